/*
 * Hosts a Game surface view, a start button and a progress bar, and switches Wi-Fi from a polling
 * thread according to the view's count field. onCreate builds the views, a wake lock and an
 * arPrivacy dialog helper, then starts a thread that every 100 ms posts a check to the UI thread:
 * Wi-Fi goes off while count is 20–100, back on while 200–280, and one dialog appears once count
 * reaches 533. The button, the exit menu item and the back key all go through Exit, which finishes
 * at once only when count is 0 or above 533 and otherwise asks first.
 */
package melridor.internetbooster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syrelin.internetspeeder.R;

import melridor.internetbooster.lib.ssAudio;
import melridor.lib.utils.arPrivacy;

//Main da APP
public class InternetBooster extends Activity
{    
    //DEFINES
	static String _ADMOB_ID=        	"YOUR_ADMOB_AD_UNIT_ID";
	//Versao FULL?
	static boolean _FULL=false;
	//DEBUG?
	static boolean _DEBUG=true;
	//Auto publicidade
	static String _MORE_APPS="https://play.google.com/store/apps/developer?id=exampledev";
	//Versao full
	static String _FULL_VER="https://play.google.com/store/apps/details?id=com.example.appfull";
	
	//Gerenciar energia
	private PowerManager.WakeLock wake_lock;
	/**
	 * Used only in onCreate to build the wake lock.
	 */
	private PowerManager power_manager;
	//Elementos visuais
	protected Button button;
	/**
	 * Its count field drives the polling thread, the button and Exit; write, mac and current_scene
	 * are also set or read from here.
	 */
	protected Game game_view;
	protected ProgressBar progress;
	protected LinearLayout game_layout;
	//Manipulador de dialog
	arPrivacy privacy;
	//Mostrando ?
	private boolean show;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        //Apenas Portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Setar layout
        setContentView(R.layout.main);       
        //Setar power manager
        power_manager=(PowerManager)getSystemService(Context.POWER_SERVICE);
        // This wake lock keeps the screen on and turns it on when acquired. It is acquired in
        // onResume and released in onPause, so it is held only while the activity is in front.
        wake_lock = power_manager.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP,getClass().getName());
        	
        //Pega o botao    
        button=findViewById(R.id.button1);
        //Progresso
        progress=findViewById(R.id.progressBar1);
        //Pega o layout
        game_layout=findViewById(R.id.game_layout);
        //Cria o game view. Adiciona ao layout
        game_view=new Game(this,new ssAudio(this,40));
        // The view is built with 40 sound slots, so ssAudio indices 0..39 are valid. Adding it to
        // the layout lets its surface be created, which starts its ssGameThread.
        game_layout.addView(game_view);
        
        WifiManager wim = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
        // Only when a WifiManager is returned is the current connection's MAC address stored on
        // the game view.
        if (wim != null) 
            game_view.mac= wim.getConnectionInfo().getMacAddress();
        
        privacy=new arPrivacy(this,"http://privacy.example/privacy/app.php");      	
        	
        //Seta id admob
        privacy.setAdID(_ADMOB_ID);
        // The startup call passes false as its last argument; the privacy menu item makes the same
        // call with true.
        privacy.setAdLayoutID(R.id.ad_layout);
        //Mostra a politica de privacidade
        privacy.ShowDialog(R.string.privacy_title,R.string.privacy_text,R.string.privacy_dont_ask_again,R.string.privacy_laccept,R.string.privacy_linfo,R.string.privacy_lexit,false);
        
        
        //Está mostrando o alertdialog de sucesso?
        show=false;
        //Inicia a thread, para verificar algumas coisas
        myThread();
        
        
        //Se o botão for clicado
        button.setOnClickListener(new View.OnClickListener() 
        {
				public void onClick(View v) {
					// A count of 0 starts the process: write is set on the view, the progress bar
					// appears and the label changes. Any later click goes to Exit.
					if (game_view.count==0) {
						//Tempo de espera
						game_view.write=true;
						//Exibe a barra de progresso
						progress.setVisibility(View.VISIBLE);
						//Altera o texto
						button.setText(R.string.msg2);						
					} else {
						Exit();
					}
				}
				
        });        
    }
            
    //Faz algumas modificacoes com base no contador
    public void myThread() {
    	Thread my_thread;
    	// The loop has no exit condition and ends only on interruption; onDestroy ends the process
    	// with System.exit, which stops it.
    	my_thread=new Thread() {
    		public void run() {
    			try {

    				while (true) {
                		Thread.sleep(100);
                		// The checks change views and show dialogs, so each tick is posted to the
                		// UI thread instead of running on this thread.
                		runOnUiThread(new Runnable() {
                			public void run() {
                				//Mostra o count
                				System.out.println(game_view.count);
                				//De 20 a 100, desativa o WiFi
                				if (game_view.count>=20 && game_view.count<=100) {
                					// The state check means repeated ticks in the window do not
                					// call setWifiEnabled again. At count 50 with Wi-Fi enabled it
                					// is switched off; on the next tick the state is no longer
                					// ENABLED, so nothing is called.
                					WifiManager localwm=(WifiManager)getBaseContext().getApplicationContext().getSystemService(WIFI_SERVICE);
                           		 	//Ta ligado?
                            		 if (localwm.getWifiState()==WifiManager.WIFI_STATE_ENABLED)
                            			 localwm.setWifiEnabled(false);
                        	 	}
                				//De 200 a 280, liga o WiFi
                				if (game_view.count>=200 && game_view.count<=280) {
                					// At count 150, between the two windows, neither branch runs
                					// and Wi-Fi is left as it is.
                					WifiManager localwm=(WifiManager)getBaseContext().getApplicationContext().getSystemService(WIFI_SERVICE);
                           		 	//Ta desligado?
                            		 if (localwm.getWifiState()==WifiManager.WIFI_STATE_DISABLED)
                            			 localwm.setWifiEnabled(true);
                        	 	}
                				//Mostra a mensagem de sucesso
                				if (game_view.count>=533 && !show) {
                					// The flag is set first because count stays at 533 or above on
                					// later ticks; without it a new dialog would open every 100
                					// ms.
                					show=true;
                					//Esconde a barra de progresso e, uma mensagem para informar
                					progress.setVisibility(View.GONE);
                					//Mensagem de sucesso
                					AlertDialog.Builder builder=new AlertDialog.Builder(InternetBooster.this);
                    				builder.setCancelable(true);
                        			builder.setTitle(R.string.msg5);
                        			builder.setMessage(R.string.msg6);
                        			builder.setIcon(R.drawable.icon);
                        			builder.setInverseBackgroundForced(true);                      			
                        			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            				public void onClick(DialogInterface dialog, int which) {
                            					dialog.dismiss();
                            				}
                        			});                       			                        			           				
                        			AlertDialog dialog=builder.create();
                        			dialog.show();
                				}
                			}                			
                		});
                	}
                					
    			} catch (InterruptedException e) { 					
    			}
    		}
    	};
    	// Called once from onCreate, so each activity instance starts one polling thread.
    	my_thread.start();
    }
    
    //Cria o menu
   	public boolean onCreateOptionsMenu(Menu menu)
   	{
   		//Inflate
   		getMenuInflater().inflate(R.xml.mmenu, menu);
   		return true;
   	}
    
   	//Menu item selecionado
   	public boolean onOptionsItemSelected(MenuItem item)
   	{
   		// The privacy item reopens the dialog; the exit item uses the same confirmation rule as
   		// the button and the back key.
   		switch (item.getItemId()) {
   		case R.id.mm_privacy:
   			privacy.ShowDialog(R.string.privacy_title,R.string.privacy_text,R.string.privacy_dont_ask_again,R.string.privacy_laccept,R.string.privacy_linfo,R.string.privacy_lexit,true);
   		return (true);
   		case R.id.mm_exit:
   			Exit();
   		return (true);
   		}
   		// Other items fall back to the default handling.
   		return super.onOptionsItemSelected(item);
   	}
   	
   //Sair
   	public void Exit()
   	{
   		//Durante o processo, confirma a saida.
   		if (game_view.count>533 || game_view.count==0)
   			finish();
   		else {
   			//Alerta
   			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			// Reached when count is 1 to 533. At exactly 533 the success dialog has already shown,
			// but exit still asks, because the finish test is count > 533.
			builder.setCancelable(true);
        	builder.setTitle(R.string.msg3);
        	builder.setMessage(R.string.msg4);
        	builder.setIcon(R.drawable.icon);
        	builder.setInverseBackgroundForced(true);                      			
        	builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					// Yes finishes the activity; No only closes the dialog and leaves the
    					// process running.
    					finish();
    				}
			});
			
        	builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
			});
			AlertDialog dialog=builder.create();
			dialog.show();
   		}
   	}
   	
    //On resume
    public void onResume() 
    {
    	// This pairs with the release in onPause, so acquire and release alternate.
    	super.onResume();
    	//Ativa o wake_lock
    	wake_lock.acquire();
    }
    
    //On pause
    public void onPause() 
    {
    	super.onPause();
    	//Desativa o wake_lock
    	wake_lock.release();    	
    }
    
    //Quando solta uma tecla
    public boolean onKeyUp(int keyCode, KeyEvent msg) 
    {
    	//Menu aperatado
    	if (keyCode == KeyEvent.KEYCODE_MENU && game_view.current_scene==0)
    		return true;
    	    	
    	//Botao de voltar
    	if (keyCode==KeyEvent.KEYCODE_BACK) {
    		Exit();
    		// The back key is consumed here so the default back behaviour cannot finish the
    		// activity without the confirmation.
    		return true;
    	}
    	
    	// Returning false leaves all other keys to the default handling.
    	return false;
    }
    
    //Ao destruir
    public void onDestroy()
    {
    	super.onDestroy();
    	System.runFinalizersOnExit(true);
    	// Ends the whole process, which also stops the polling thread started in myThread.
    	System.exit(0);
    }
}

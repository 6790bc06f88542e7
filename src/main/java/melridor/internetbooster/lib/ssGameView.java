package melridor.internetbooster.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import melridor.utils.ssUtil;

public class ssGameView extends SurfaceView implements SurfaceHolder.Callback,View.OnTouchListener
{
	//Audio
	public ssAudio audio;
	
	//Loop
	public ssGameThread game_thread;	
	//Contexto
	protected Context context;	
	
	
	//Cria
	public ssGameView(Context mcontext,ssAudio maudio)
	{
		super(mcontext);
		
		context=mcontext;		
		//Engine de audio
		audio=maudio;
		//Touch
		setOnTouchListener(this);
		//Adiciona o callback
		getHolder().addCallback(this);				
	}
	
	//Surface foi criada
	public void surfaceCreated(SurfaceHolder holder) 
	{
		//Executa a thread do jogo
		game_thread=new ssGameThread(getHolder(),this);
        // A new thread is made on each surfaceCreated because a finished Thread cannot be started
        // again. surfaceDestroyed joins it before the surface goes away.
        game_thread.setRunning(true);
        game_thread.start();          
	}

	//Surface foi alterada
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		
	}
	
	//Surface foi destruida
    public void surfaceDestroyed(SurfaceHolder holder) 
    {
    	//Termina a thread
    	game_thread.Terminated();    	    	   	
    }  
        
    //Uma mensagem curta
    public void Message(int message_res,boolean long_duration)
    {
    	ssUtil.Toast(context,message_res,long_duration);
    }
    
    //Sobre rescrever me serve
    public void onDraw(Canvas canvas) 
    {
  
    }
        
    //Sobre rescrever me serve
    public boolean onTouch(View v, MotionEvent event)
    {  	
    	// Returning true consumes every touch, so this view keeps getting the rest of the gesture.
    	// Subclasses override this, onDraw and run; the game thread calls run and then onDraw once
    	// per frame.
    	return true;
    }
    
    //Sobre rescrever me serve
    public void run()
    {    	
    	
    }   
}

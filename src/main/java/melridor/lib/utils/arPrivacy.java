package melridor.lib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syrelin.internetspeeder.R;

import melridor.utils.ssUtil;

//Consentimento de privacidade e o banner de anuncios
public class arPrivacy 
{
	//Preferencias
	private static final String PREFS="arPrivacy",DONT_ASK_AGAIN="dont_ask_again";
	//Atividade
	private Activity activity;
	//Politica de privacidade
	private String privacy_url;
	//Anuncio
	private String ad_id;
	private int ad_layout_id;
	private AdView ad_view;
	
	//Cria
	public arPrivacy(Activity mactivity,String mprivacy_url)
	{
		activity=mactivity;
		privacy_url=mprivacy_url;
	}
	
	//Id do anuncio
	public void setAdID(String id)
	{
		ad_id=id;
	}
	
	//Layout do anuncio
	public void setAdLayoutID(int id)
	{
		ad_layout_id=id;
	}
	
	/**
	 * always is false at start, where the dialog is skipped (and the banner shown at once) once the
	 * user accepted with "don't ask again" ticked; from the menu it is true and the dialog opens.
	 */
	public void ShowDialog(int title,int text,int dont_ask_again,int accept,int info,int exit,boolean always)
	{
		final SharedPreferences prefs=activity.getSharedPreferences(PREFS,Context.MODE_PRIVATE);
		if (!always && prefs.getBoolean(DONT_ASK_AGAIN,false)) {
			showAd();
			return;
		}
		//Nao perguntar novamente
		final CheckBox check=new CheckBox(activity);
		check.setText(dont_ask_again);
		check.setChecked(prefs.getBoolean(DONT_ASK_AGAIN,false));
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(text);
		builder.setView(check);
		builder.setPositiveButton(accept, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean(DONT_ASK_AGAIN,check.isChecked()).apply();
				showAd();
			}
		});
		builder.setNeutralButton(info, null);
		builder.setNegativeButton(exit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		AlertDialog dialog=builder.create();
		dialog.show();
		// Info opens the policy and leaves the dialog open, so the user can still accept.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(privacy_url)));
				} catch (ActivityNotFoundException e) {
					ssUtil.Toast(activity,R.string.err_no_browser,false);
				}
			}
		});
	}
	
	//Coloca o banner no layout, uma vez
	private void showAd()
	{
		if (ad_view!=null) return;
		ad_view=new AdView(activity);
		ad_view.setAdSize(AdSize.BANNER);
		ad_view.setAdUnitId(ad_id);
		((ViewGroup)activity.findViewById(ad_layout_id)).addView(ad_view);
		ad_view.loadAd(new AdRequest.Builder().build());
	}
}

package melridor.utils;

import android.content.Context;

//Utilitarios
public class ssUtil 
{
	//Mostra uma mensagem curta ou longa
	public static void Toast(Context context,int message_res,boolean long_duration)
	{
		android.widget.Toast.makeText(context,message_res,
			long_duration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
	}
}

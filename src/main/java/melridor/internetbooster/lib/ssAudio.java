package melridor.internetbooster.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

//Manipula os sons
public class ssAudio 
{	
	//Contexto
	private Context context;
	//Sound pool
    private SoundPool sound_pool;
    //Sons
    private HashMap<Integer,Integer> sounds;
    //Tocando
    private int[] playing;
    //Gerenciador de audio
    private AudioManager audio_manager;
	
	/**
	 * sound_count sizes the playing array, so every index passed to play, stop, setRate or setLoop
	 * must be below it. The pool mixes at most 4 streams at once.
	 */
	public ssAudio(Context mcontext,int sound_count)
	{
		//Contexto
		context=mcontext;
		//Tocando
		playing=new int[sound_count];
		//Inicializa
		sound_pool=new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sounds=new HashMap<Integer,Integer>();
		//Configura o audio
		audio_manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	//Adiciona um som
	public void addSound(int index,int resource_id)
	{
		// Every index must be added before it is played. get returns null for an unknown index,
		// and unboxing that null throws NullPointerException. Adding an index again replaces its
		// sample.
		sounds.put(index,sound_pool.load(context,resource_id,1));
	}
	
	//Para um som
	public void stopSound(int index)
	{
		// playing keeps only the latest stream id per index, so stop, setRate and setLoop act on
		// the most recent play of that index.
		sound_pool.stop(playing[index]);
	}
	
	//Para todos os sons
	public void stopSoundAll()
	{
		for (int i=0;i<playing.length;i++)
			sound_pool.stop(playing[i]);
	}
	
	//Toca o som normalmente
	public void playSound(int index)
	{
		//Volume
		float current_volume=audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		//Toca o som
		playing[index]=sound_pool.play(sounds.get(index),current_volume,current_volume,1,0,1f);
	}
	
	//Toca o som normalmente
	public void playSound(int index,float rate)
	{
		//Volume
		float current_volume=audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		//Toca o som
		playing[index]=sound_pool.play(sounds.get(index),current_volume,current_volume,1,0,rate);
	}
	
	//Toca o som de forma repetitiva
	public void playLoopedSound(int index)
	{
		//Volume
		float current_volume=audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A loop value of -1 repeats until stopped, so the sound ends only through stopSound or
		// setLoop.
		//Toca o som
		playing[index]=sound_pool.play(sounds.get(index),current_volume,current_volume,1,-1,1f);
	}
	
	//Toca o som de forma repetitiva
	public void playLoopedSound(int index,float rate)
	{
		//Volume
		float current_volume=audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		//Toca o som
		playing[index]=sound_pool.play(sounds.get(index),current_volume,current_volume,1,-1,rate);
	}
	
	//Altera a taxa
	public void setRate(int index,float rate)
	{
		sound_pool.setRate(playing[index],rate);
	}
	
	//Altera loop
	public void setLoop(int index,int l)
	{
		sound_pool.setLoop(playing[index],l);
	}
}

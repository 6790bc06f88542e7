/*
 * Checks two pieces of the game under Robolectric. A GameScene drawn onto a RecordingCanvas must
 * paint its colour, then its background bitmap, then each added sprite's first frame, in the order
 * the sprites were added. Starting the InternetBooster activity with the recording SoundPool
 * shadow must load the way sound into audio slot one, so that playing slot one gives a single
 * non-looping play at rate 1.0.
 */
package melridor.internetbooster;

import static org.junit.Assert.*;

import android.content.Context;

import com.syrelin.internetspeeder.R;

import java.util.Arrays;

import melridor.internetbooster.lib.EngineTest.StreamSoundPool;
import melridor.internetbooster.lib.RecordingCanvas;
import melridor.internetbooster.lib.ssAudio;
import melridor.internetbooster.lib.ssGameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	@Test
	public void gameSceneDrawsColourBackgroundThenItemsInOrder()
	{
		Context context=RuntimeEnvironment.getApplication();
		ssGameView view=new ssGameView(context,new ssAudio(context,1));
		GameScene scene=new GameScene(view,R.drawable.icon,0);
		SceneItem first=new SceneItem(view,R.drawable.icon,1,0,0f,0f);
		SceneItem second=new SceneItem(view,R.drawable.icon,1,0,0.5f,0.5f);
		scene.addSprite(first);
		scene.addSprite(second);
		RecordingCanvas canvas=new RecordingCanvas();
		scene.draw(canvas);
		// The cast to Object fixes the expected list's element type, so a colour value and bitmaps
		// compare element by element with what the canvas recorded; order counts, so sprites must
		// follow the background and keep addSprite order.
		assertEquals(Arrays.asList((Object)scene.bg_color,scene.background.bitmap,first.frames.get(0),second.frames.get(0)),
			canvas.drawn);
	}

	@Test
	@Config(shadows=StreamSoundPool.class)
	public void gameLoadsTheWaySoundIntoSlotOne()
	{
		// calls is static and shared by every test that installs this shadow, so it is emptied
		// first or entries from an earlier test would come before these.
		StreamSoundPool.calls.clear();
		InternetBooster activity=Robolectric.buildActivity(InternetBooster.class).setup().get();
		activity.game_view.audio.playSound(1);
		// Sound id 1 comes from the pool's first load, which must already have happened during
		// setup; "as 1" is the shadow's first stream id.
		assertEquals(Arrays.asList("load "+R.raw.way+" as 1","play 1 loop 0 rate 1.0 as 1"),StreamSoundPool.calls);
	}
}

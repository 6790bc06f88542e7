/*
 * Exercises the engine classes behind the game. It covers ssGameThread's run-then-draw loop,
 * pausing and joining; ssGameView's surface callbacks and toasts; and ssScene's layout and scroll
 * clamping. It also covers ssSprite's frame cutting, placement, flips, rotation and hit tests, and
 * ssAudio's mapping from slots to SoundPool streams. CountingView swaps run and onDraw for
 * counters, RecordingCanvas captures what a sprite draws, and StreamSoundPool logs each SoundPool
 * call as a string.
 */
package melridor.internetbooster.lib;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.syrelin.internetspeeder.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
	private final Context context=RuntimeEnvironment.getApplication();

	// A game view of a given size that counts its frames, as a game overrides run and onDraw.
	static class CountingView extends ssGameView
	{
		/**
		 * The counters are atomic and the flag volatile because the game thread writes them while
		 * the test thread reads them.
		 */
		final AtomicInteger runs=new AtomicInteger(),draws=new AtomicInteger();
		volatile boolean drawn_after_run=true;

		CountingView(Context context,int width,int height)
		{
			super(context,new ssAudio(context,1));
			// layout gives the view a size without a window; scenes and sprites built on it read
			// this size.
			layout(0,0,width,height);
		}

		@Override
		public void run()
		{
			runs.incrementAndGet();
		}

		@Override
		public void onDraw(Canvas canvas)
		{
			// Before the nth draw, runs must equal n; a draw with no run before it, or two runs in
			// a row, clears the flag for good.
			if (runs.get()!=draws.get()+1) drawn_after_run=false;
			draws.incrementAndGet();
		}
	}

	private static void waitFor(AtomicInteger value,int at_least) throws InterruptedException
	{
		// Up to 500 waits of 10 ms, about five seconds, before the assertion fails.
		for (int i=0;i<500 && value.get()<at_least;i++) Thread.sleep(10);
		assertTrue(value.get()>=at_least);
	}

	@Test
	public void loopRunsThenDrawsEachFrameSkipsWhilePausedAndJoins() throws InterruptedException
	{
		CountingView view=new CountingView(context,32,96);
		final AtomicInteger locks=new AtomicInteger(),unlocks=new AtomicInteger();
		// Counting both calls shows whether each locked canvas was posted back, as the final
		// equality checks.
		SurfaceHolder holder=new ShadowSurfaceView.FakeSurfaceHolder() {
			final Canvas canvas=new Canvas();
			@Override
			public Canvas lockCanvas() { locks.incrementAndGet(); return canvas; }
			@Override
			public void unlockCanvasAndPost(Canvas c) { unlocks.incrementAndGet(); }
		};
		ssGameThread thread=new ssGameThread(holder,view);
		thread.setRunning(true);
		thread.start();
		waitFor(view.draws,3);
		// The first 50 ms lets a frame already under way finish before the count is sampled; the
		// next 100 ms must add no draw.
		thread.setPausing(true);
		Thread.sleep(50);
		int paused_at=view.draws.get();
		Thread.sleep(100);
		assertEquals(paused_at,view.draws.get());
		thread.setPausing(false);
		waitFor(view.draws,paused_at+3);
		// Terminated is expected to stop the loop and wait for the thread, so it is dead once the
		// call returns.
		thread.Terminated();
		assertFalse(thread.isAlive());
		assertTrue(view.drawn_after_run);
		assertEquals(locks.get(),unlocks.get());

		// Each surfaceCreated starts a new thread; surfaceDestroyed ends and joins it.
		view.surfaceCreated(view.getHolder());
		// surfaceCreated is expected to store and start its new thread in game_thread.
		ssGameThread first=view.game_thread;
		assertTrue(first.isAlive());
		view.surfaceDestroyed(view.getHolder());
		assertFalse(first.isAlive());
		view.surfaceCreated(view.getHolder());
		assertNotSame(first,view.game_thread);
		assertTrue(view.game_thread.isAlive());
		view.surfaceDestroyed(view.getHolder());

		// true gives a long toast and false a short one, with the resource's text.
		view.Message(R.string.ok,true);
		assertEquals(context.getString(R.string.ok),ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG,ShadowToast.getLatestToast().getDuration());
		view.Message(R.string.no,false);
		assertEquals(Toast.LENGTH_SHORT,ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void sceneLaysOutOverBackgroundOrScreenAndClampsItsScroll()
	{
		// The 48 px background is wider than the 32 px view and shorter than its 96 px height.
		CountingView view=new CountingView(context,32,96);
		ssScene scene=new ssScene(view,R.drawable.icon);
		ssSprite sprite=new ssSprite(view,R.drawable.icon,1,0f,0f);
		scene.addSprite(sprite);

		// Scroll values are fractions of the view's size: x ranges from (32-48)/32 = -0.5 to 0 and
		// starts centred at -0.25, while y is fixed at (96-48)/96/2 = 0.25, centring the shorter
		// background.
		scene.surfaceCreated(ssScene.BACKGROUND_AREA);
		assertEquals(48f,scene.scene_width,0);
		assertEquals(-0.5f,scene.scroll_min_x,1e-6f);
		assertEquals(0f,scene.scroll_max_x,0);
		assertEquals(-0.25f,scene.scroll_x,1e-6f);
		assertEquals(0.25f,scene.scroll_y,1e-6f);
		assertEquals(0.25f,scene.scroll_min_y,1e-6f);
		assertEquals(0.25f,scene.scroll_max_y,1e-6f);
		assertEquals(48f,sprite.getAreaX(),0);
		assertEquals(48f,scene.background.getAreaY(),0);

		scene.scroll_x=-2f;
		scene.scroll_y=1f;
		// run clamps -2 up to -0.5 and 1 down to 0.25, then passes the scene's scroll on to its
		// sprites and its background.
		scene.run();
		assertEquals(-0.5f,scene.scroll_x,1e-6f);
		assertEquals(0.25f,scene.scroll_y,1e-6f);
		assertEquals(-0.5f,sprite.scroll_x,1e-6f);
		assertEquals(0.25f,scene.background.scroll_y,1e-6f);
		scene.scroll_x=1f;
		// 1 is clamped down to the maximum of 0.
		scene.run();
		assertEquals(0f,scene.scroll_x,0);

		// With check_scroll off, run still passes scroll to the sprites but no longer clamps it.
		scene.check_scroll=false;
		scene.scroll_x=-2f;
		scene.run();
		assertEquals(-2f,scene.scroll_x,0);
		assertEquals(-2f,sprite.scroll_x,0);

		// Over the screen the scene takes the view's size and is pinned at 0.
		scene.surfaceCreated(ssScene.SCREEN_AREA);
		// Over the screen the scene is exactly the view's 32 x 96, so there is no room to scroll
		// on either axis.
		assertEquals(32f,scene.scene_width,0);
		assertEquals(96f,scene.scene_height,0);
		assertEquals(0f,scene.scroll_x,0);
		assertEquals(0f,scene.scroll_min_y,0);
		assertEquals(0f,scene.scroll_max_y,0);
	}

	private static void assertRect(float left,float top,float right,float bottom,RectF rect)
	{
		// Rounds each edge to two decimals and compares the printed forms, so small float error is
		// ignored and -0.0 prints as 0.0.
		assertEquals(Arrays.asList(left,top,right,bottom).toString(),
			Arrays.asList(Math.round(rect.left*100)/100f,Math.round(rect.top*100)/100f,
				Math.round(rect.right*100)/100f,Math.round(rect.bottom*100)/100f).toString());
	}

	// The frame drawn lands on the hit box: left, top, 24 x 48 px.
	private static void assertDrawnAt(ssSprite sprite,float left,float top)
	{
		RecordingCanvas canvas=new RecordingCanvas();
		sprite.draw(canvas);
		assertSame(sprite.frames.get(sprite.current_frame),canvas.drawn.get(0));
		assertRect(left,top,left+24,top+48,canvas.places.get(0));
		// Hits include the box edges: both corners hit, while one pixel past either side misses.
		assertTrue(sprite.checkCollision(left,top));
		assertTrue(sprite.checkCollision(left+24,top+48));
		assertFalse(sprite.checkCollision(left+25,top));
		assertFalse(sprite.checkCollision(left-1,top+48));
	}

	@Test
	public void spriteDrawsAndHitsItsFrameWithScrollFlipsAndSpin()
	{
		CountingView view=new CountingView(context,480,800);
		// Two frames, placed at half the area's width and a quarter of its height.
		ssSprite sprite=new ssSprite(view,R.drawable.icon,2,0.5f,0.25f);
		// Two 24 px frames cut from the 48 px icon: its left edge is clear, its middle is not.
		assertEquals(2,sprite.frames.size());
		assertEquals(24,sprite.frames.get(1).getWidth());
		assertEquals(0,Color.alpha(sprite.frames.get(0).getPixel(0,24)));
		assertEquals(0xff1e88e5,sprite.frames.get(1).getPixel(0,24));

		// Relative: 0.5 of 480 less a quarter view of scroll is 120; 0.25 of 800 is 200.
		sprite.setAreaXY(480,800);
		sprite.setScrollXY(-0.25f,0f);
		assertDrawnAt(sprite,120,200);
		sprite.current_frame=1;
		// Each flip, and each undoing of it, must leave the 24 x 48 box at 120, 200.
		sprite.HFlip();
		assertDrawnAt(sprite,120,200);
		sprite.VFlip();
		assertDrawnAt(sprite,120,200);
		sprite.HFlip();
		assertDrawnAt(sprite,120,200);
		sprite.VFlip();
		// Each run adds dangle to angle, so two runs give 180; a half turn of a 24 x 48 frame
		// about its centre covers the same box.
		sprite.dangle=90f;
		sprite.run();
		sprite.run();
		assertEquals(180f,sprite.angle,0);
		assertDrawnAt(sprite,120,200);

		// A disabled sprite neither turns on run, nor hits, nor draws.
		sprite.enabled=false;
		sprite.run();
		assertEquals(180f,sprite.angle,0);
		assertFalse(sprite.checkCollision(130,210));
		RecordingCanvas canvas=new RecordingCanvas();
		sprite.draw(canvas);
		assertTrue(canvas.drawn.isEmpty());

		// Absolute: pixels, scroll left out.
		sprite.enabled=true;
		sprite.angle=0f;
		// In absolute mode x and y are pixels, and the -0.25 scroll set earlier is ignored.
		sprite.useXYAbsolute=true;
		sprite.x=10f;
		sprite.y=20f;
		assertDrawnAt(sprite,10,20);
		// Rect follows the same mode. Absolute takes the pixels as given; relative gives left
		// 0.5*480-120 = 120, top 0.25*800 = 200, right 480-120 = 360 and bottom 0.5*800 = 400.
		sprite.Rect(canvas,10,20,30,40,new Paint());
		assertRect(10,20,30,40,canvas.places.get(0));
		sprite.useXYAbsolute=false;
		sprite.Rect(canvas,0.5f,0.25f,1f,0.5f,new Paint());
		assertRect(120,200,360,400,canvas.places.get(1));
	}

	/** SoundPool with a stream id for each play, recording what ssAudio asks of it. */
	@Implements(SoundPool.class)
	public static class StreamSoundPool extends ShadowSoundPool
	{
		/**
		 * Public and static so other tests, GameTest among them, can read it; it must be cleared
		 * before each use.
		 */
		public static final List<String> calls=new ArrayList<String>();
		/**
		 * Counted per shadow instance; each play returns the next stream id, starting at 1.
		 */
		private int streams;

		@Implementation
		@Override
		protected int load(Context context,int resource_id,int priority)
		{
			// The sound id given by the base shadow is both recorded and returned.
			int sound=super.load(context,resource_id,priority);
			calls.add("load "+resource_id+" as "+sound);
			return sound;
		}

		@Implementation
		@Override
		protected int _play(int sound,float left,float right,int priority,int loop,float rate)
		{
			// The base shadow still sees the play, but the stream id returned comes from this
			// counter.
			super._play(sound,left,right,priority,loop,rate);
			calls.add("play "+sound+" loop "+loop+" rate "+rate+" as "+(++streams));
			return streams;
		}

		/**
		 * stop, setRate and setLoop only record their arguments.
		 */
		@Implementation
		protected void stop(int stream) { calls.add("stop "+stream); }

		@Implementation
		protected void setRate(int stream,float rate) { calls.add("rate "+stream+" "+rate); }

		@Implementation
		protected void setLoop(int stream,int loop) { calls.add("loop "+stream+" "+loop); }
	}

	@Test
	@Config(shadows=StreamSoundPool.class)
	public void audioPlaysLoopsReratesAndStopsBySlot()
	{
		StreamSoundPool.calls.clear();
		ssAudio audio=new ssAudio(context,8);
		audio.addSound(1,R.raw.way);
		audio.addSound(5,R.raw.way);
		// Slot 1 holds sound 1 and slot 5 holds sound 2. Plays use loop 0, looped plays loop -1,
		// and rate defaults to 1.0. setRate, setLoop and stopSound act on the stream last started
		// in that slot (2 for slot 5, 1 for slot 1), and replaying slot 1 takes streams 3 and then
		// 4.
		audio.playSound(1);
		audio.playLoopedSound(5,1.5f);
		audio.setRate(5,2f);
		audio.setLoop(5,0);
		audio.stopSound(1);
		audio.playSound(1,0.5f);
		audio.playLoopedSound(1);
		assertEquals(Arrays.asList("load "+R.raw.way+" as 1","load "+R.raw.way+" as 2",
			"play 1 loop 0 rate 1.0 as 1","play 2 loop -1 rate 1.5 as 2","rate 2 2.0","loop 2 0","stop 1",
			"play 1 loop 0 rate 0.5 as 3","play 1 loop -1 rate 1.0 as 4"),StreamSoundPool.calls);

		StreamSoundPool.calls.clear();
		// Only membership is checked, so the order of the stops is left open; stopping slot 1
		// gives 4, its latest stream.
		audio.stopSoundAll();
		assertTrue(StreamSoundPool.calls.contains("stop 4"));
		assertTrue(StreamSoundPool.calls.contains("stop 2"));
	}
}

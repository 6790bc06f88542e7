/*
 * Drives the InternetBooster activity: a boost started by its button, the Wi-Fi switches and
 * success dialog expected at given frame counts, the on-screen log, when exit asks for
 * confirmation, and the options menu. Frames are advanced by hand with tickTo, which calls the
 * game view's run and onDraw as its thread would. poll then gives the activity's polling thread
 * time to post its checks and runs them on the main looper. Tests that depend on Wi-Fi state or
 * dialogs need both steps, in that order. Each activity starts with its consent dialog dismissed.
 */
package melridor.internetbooster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.syrelin.internetspeeder.R;

import java.util.Arrays;

import melridor.internetbooster.lib.RecordingCanvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InternetBoosterTest
{
	/**
	 * Replaced several times in exitAsksOnlyFromCountOneTo533, so tickTo and the other helpers
	 * always act on the newest activity.
	 */
	private InternetBooster activity;
	private WifiManager wifi;

	@Before
	public void start()
	{
		activity=startActivity();
		// The shadowed WifiManager, through which tests both read and set the Wi-Fi state the
		// activity acts on.
		wifi=(WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	// The polling thread ends only with the process (onDestroy); stop it as that would.
	@After
	public void stopPolling()
	{
		// Matches threads whose class is declared inside InternetBooster and interrupts them, so
		// threads left by one test do not keep posting work into later tests.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getEnclosingClass()==InternetBooster.class) t.interrupt();
	}

	private InternetBooster startActivity()
	{
		InternetBooster started=Robolectric.buildActivity(InternetBooster.class).setup().get();
		// Setup opens the privacy consent dialog; closing it leaves only the dialogs a test
		// triggers showing.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return started;
	}

	// As the game thread does: run, then draw, once a frame.
	private void tickTo(long count)
	{
		// A real 480 x 800 bitmap gives onDraw a surface to paint on; its pixels are never
		// checked.
		Canvas canvas=new Canvas(Bitmap.createBitmap(480,800,Bitmap.Config.ARGB_8888));
		// Relies on run raising count, or the loop would never end; calling tickTo(n) when count
		// is already at or past n does nothing.
		while (activity.game_view.count<count) {
			activity.game_view.run();
			activity.game_view.onDraw(canvas);
		}
	}

	// Lets the polling thread post its 100 ms checks, then runs them on the main thread.
	private void poll() throws InterruptedException
	{
		// 250 ms spans at least two check periods, so a check has seen the count just reached
		// before idle runs what it posted.
		Thread.sleep(250);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog latestDialog()
	{
		return (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
	}

	private void assertAsksToExit(InternetBooster asking)
	{
		// The activity must still be running while the question is on screen.
		assertFalse(asking.isFinishing());
		// msg3 and msg4 are the title and message of the exit question.
		assertEquals(asking.getString(R.string.msg3),shadowOf(latestDialog()).getTitle().toString());
		assertEquals(asking.getString(R.string.msg4),shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void boostSwitchesWifiOffAndOnThenReportsSuccessOnce() throws InterruptedException
	{
		// The first click starts the boost: writing is switched on, the progress bar appears and
		// the button text becomes msg2.
		activity.button.performClick();
		assertTrue(activity.game_view.write);
		assertEquals(View.VISIBLE,activity.progress.getVisibility());
		assertEquals(activity.getString(R.string.msg2),activity.button.getText().toString());

		// Wi-Fi should be off by count 20 and back on by 200; each step needs a poll before the
		// thread acts on the new count.
		tickTo(20);
		poll();
		assertEquals(WifiManager.WIFI_STATE_DISABLED,wifi.getWifiState());
		tickTo(200);
		poll();
		assertEquals(WifiManager.WIFI_STATE_ENABLED,wifi.getWifiState());

		// At count 533 the success dialog (msg5, msg6) should be showing and the progress bar
		// gone.
		tickTo(533);
		poll();
		AlertDialog done=latestDialog();
		assertTrue(done.isShowing());
		assertEquals(activity.getString(R.string.msg5),shadowOf(done).getTitle().toString());
		assertEquals(activity.getString(R.string.msg6),shadowOf(done).getMessage().toString());
		assertEquals(View.GONE,activity.progress.getVisibility());
		// The positive button closes the dialog; idle runs the dismissal it posts.
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(done.isShowing());

		// A few frames later no new dialog has been created: the latest is still the same closed
		// one, so success is reported only once.
		tickTo(540);
		poll();
		assertSame(done,latestDialog());
		assertFalse(done.isShowing());
	}

	@Test
	public void wifiIsSwitchedOnlyInsideItsCountsAndFromTheStateAsked() throws InterruptedException
	{
		activity.button.performClick();
		// While the state is ENABLING, the check at count 50 must not switch Wi-Fi off, because
		// switching off is expected only from ENABLED.
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLING);
		tickTo(50);
		poll();
		assertEquals(WifiManager.WIFI_STATE_ENABLING,wifi.getWifiState());
		// Once enabled, Wi-Fi stays on through count 101, so the switch-off step must no longer
		// act by then.
		wifi.setWifiEnabled(true);
		tickTo(101);
		poll();
		assertEquals(WifiManager.WIFI_STATE_ENABLED,wifi.getWifiState());

		// In the same way, a DISABLING state must block the switch back on at count 250.
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLING);
		tickTo(250);
		poll();
		assertEquals(WifiManager.WIFI_STATE_DISABLING,wifi.getWifiState());
		wifi.setWifiEnabled(false);
		// Still disabled at count 281, so the switch-on step must have stopped acting by then.
		tickTo(281);
		poll();
		assertEquals(WifiManager.WIFI_STATE_DISABLED,wifi.getWifiState());
	}

	private RecordingCanvas drawLog(long count,int height)
	{
		Game game=activity.game_view;
		game.layout(0,0,480,height);
		// Forces writing on and sets count directly, so the log shows that count's lines without
		// running any frames.
		game.write=true;
		game.count=count;
		game.onDraw(new RecordingCanvas());
		RecordingCanvas canvas=new RecordingCanvas();
		game.onDraw(canvas);
		// The scene paints its colour first, under the log.
		assertEquals(0xff000000,canvas.drawn.remove(0));
		// Also drops the colour's empty place, so drawn and places stay aligned index by index for
		// the log lines.
		canvas.places.remove(0);
		return canvas;
	}

	@Test
	public void logWritesItsStepsWithOkMarksAndScrollsUp()
	{
		// At count 121 the log holds three step lines, with an OK mark after the second.
		RecordingCanvas log=drawLog(121,800);
		String ok="[OK]";
		assertEquals(Arrays.asList(activity.getString(R.string.log1),activity.getString(R.string.log2),ok,
			activity.getString(R.string.log3)),log.drawn);
		// lh is the line height, the distance between the first two baselines; the first baseline
		// itself sits one line height down.
		float lh=log.places.get(1).top-log.places.get(0).top;
		assertTrue(lh>0);
		assertEquals(lh,log.places.get(0).top,0.01);
		// The OK mark shares the second line's baseline and is right-aligned: its x is 480 less
		// the mark's text width, within 1 px.
		assertEquals(log.places.get(1).top,log.places.get(2).top,0.01);
		assertEquals(480-log.paint.measureText(ok),log.places.get(2).left,1);
		// The third text line sits on row 3, so the OK mark takes no row of its own.
		assertEquals(3*lh,log.places.get(3).top,0.01);

		// 18 rows in a view five and a half rows high: only the last five show, the last at 5 rows.
		log=drawLog(531,(int)(5.5f*lh));
		// 5.5*lh is cast down to int, so a sixth row cannot fit and the log scrolls until log14 to
		// log18 fill rows 1 to 5.
		assertEquals(Arrays.asList(activity.getString(R.string.log14),activity.getString(R.string.log15),
			activity.getString(R.string.log16),activity.getString(R.string.log17),ok,activity.getString(R.string.log18)),log.drawn);
		// The first visible line is drawn on row 1, not on the row it held before scrolling.
		assertEquals(lh,log.places.get(0).top,0.01);
		assertEquals(5*lh,log.places.get(5).top,0.01);
	}

	@Test
	public void exitAsksOnlyFromCountOneTo533()
	{
		// 0: not started, the menu's Exit finishes at once.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mm_exit));
		assertTrue(activity.isFinishing());

		// 1: the button's second click asks; No keeps the process going.
		activity=startActivity();
		// The first click starts the boost and tickTo(1) moves count to 1; the second click is
		// then treated as a request to exit.
		activity.button.performClick();
		tickTo(1);
		activity.button.performClick();
		assertAsksToExit(activity);
		// The negative button (No) must leave the activity running.
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		tickTo(2);

		// 533: BACK asks; Yes finishes.
		activity=startActivity();
		// 533 is the last count at which exit should ask; it is set directly, without running
		// frames.
		activity.game_view.count=533;
		// true means BACK is consumed here instead of falling through to the default handling.
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK)));
		assertAsksToExit(activity);
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// 534: done, BACK finishes at once.
		activity=startActivity();
		// 534 is one past the asking range.
		activity.game_view.count=534;
		activity.onKeyUp(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuGivesPrivacyAndExitAndConsumesMenuKeyOnSceneZero()
	{
		RoboMenu menu=new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		// The menu holds exactly these two items.
		assertEquals(2,menu.size());
		assertEquals(activity.getString(R.string.privacy),menu.findItem(R.id.mm_privacy).getTitle().toString());
		assertEquals(activity.getString(R.string.exit),menu.findItem(R.id.mm_exit).getTitle().toString());

		// The privacy item reopens the consent dialog even though it was dismissed at start.
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.mm_privacy)));
		assertEquals(activity.getString(R.string.privacy_title),shadowOf(latestDialog()).getTitle().toString());
		assertTrue(latestDialog().isShowing());

		KeyEvent menu_up=new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_MENU);
		// A MENU key-up is consumed while current_scene is 0; other keys are not, and MENU is
		// passed on once the scene is 1.
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU,menu_up));
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_A,new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_A)));
		activity.game_view.current_scene=1;
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_MENU,menu_up));
	}
}

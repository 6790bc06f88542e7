/*
 * Starts InternetBooster from the launch intent, as the launcher would, and checks its first
 * state. It expects the button to show msg1 with the progress bar hidden, and the game view to sit
 * in game_layout with the screen held in portrait. It also checks that the Wi-Fi MAC address is
 * copied to the game view, that the consent dialog is showing, and that a wake lock is held while
 * the activity is resumed and released when it pauses.
 */
package melridor.internetbooster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.syrelin.internetspeeder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherStartsTheMainScreen()
	{
		Context app=RuntimeEnvironment.getApplication();
		WifiInfo info=ShadowWifiInfo.newInstance();
		// The MAC address is placed in the shadow's Wi-Fi connection info before the activity
		// starts, so the value the game view reads can be compared.
		shadowOf(info).setMacAddress("12:34:56:78:9a:bc");
		shadowOf((WifiManager)app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// The intent is resolved from the manifest's launcher entry, which must name
		// InternetBooster.
		Intent launch=app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(InternetBooster.class.getName(),launch.getComponent().getClassName());

		ActivityController<InternetBooster> controller=Robolectric.buildActivity(InternetBooster.class,launch).setup();
		InternetBooster activity=controller.get();

		assertEquals(activity.getString(R.string.msg1),activity.button.getText().toString());
		assertEquals(View.GONE,activity.progress.getVisibility());
		assertSame(activity.findViewById(R.id.game_layout),activity.game_view.getParent());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,activity.getRequestedOrientation());
		assertEquals("12:34:56:78:9a:bc",activity.game_view.mac);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Pausing must release the same wake lock that resuming acquired.
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}

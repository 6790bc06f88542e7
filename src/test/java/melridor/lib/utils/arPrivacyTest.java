/*
 * Checks the consent dialog that arPrivacy shows when InternetBooster starts. Accepting with the
 * tick saves the choice, so later starts skip the dialog and show the banner at once, yet the menu
 * still asks again. Accepting without the tick brings the dialog back at the next start. Info
 * opens the policy, or toasts err_no_browser when no browser can take it, and leaves the dialog
 * open, while Exit finishes the activity. banners counts AdView children of ad_layout, which shows
 * that showAd adds no more than one.
 */
package melridor.lib.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdView;
import com.syrelin.internetspeeder.R;

import melridor.internetbooster.InternetBooster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class arPrivacyTest
{
	private InternetBooster start()
	{
		// Clears the recorded latest dialog, so a start that shows none leaves
		// getLatestAlertDialog null; saved preferences are not cleared, so a tick carries over to
		// later starts within a test.
		ShadowAlertDialog.reset();
		return Robolectric.buildActivity(InternetBooster.class).setup().get();
	}

	private AlertDialog dialog()
	{
		return (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
	}

	private void accept(boolean dont_ask_again)
	{
		((CheckBox)shadowOf(dialog()).getView()).setChecked(dont_ask_again);
		// The CheckBox set from the dialog's custom view is read when the positive button is
		// clicked, and its state is what gets saved.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle lets the dismissal finish before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int banners(Activity activity)
	{
		ViewGroup ad_layout=(ViewGroup)activity.findViewById(R.id.ad_layout);
		int n=0;
		for (int i=0;i<ad_layout.getChildCount();i++)
			if (ad_layout.getChildAt(i) instanceof AdView) n++;
		return n;
	}

	@Test
	public void acceptWithTheTickSkipsTheDialogLaterAndShowsTheBannerOnce()
	{
		InternetBooster first=start();
		assertEquals(0,banners(first));
		accept(true);
		assertFalse(dialog().isShowing());
		assertEquals(1,banners(first));

		InternetBooster later=start();
		// With the tick saved, ShowDialog shows the banner and returns before any dialog is built.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1,banners(later));

		// The menu always asks again; accepting once more adds no second banner.
		later.onOptionsItemSelected(new RoboMenuItem(R.id.mm_privacy));
		// The menu passes always as true, which bypasses the saved tick.
		assertTrue(dialog().isShowing());
		// The box opens ticked because its state is read from the saved preference.
		assertTrue(((CheckBox)shadowOf(dialog()).getView()).isChecked());
		accept(true);
		// showAd returns early because this activity's ad_view is already set.
		assertEquals(1,banners(later));
	}

	@Test
	public void acceptWithoutTheTickAsksAgainAtTheNextStart()
	{
		start();
		accept(false);
		start();
		assertTrue(dialog().isShowing());
	}

	@Test
	public void infoOpensThePolicyAndKeepsTheDialog()
	{
		InternetBooster activity=start();
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The neutral button's listener is set after show and does not dismiss, so the dialog
		// stays up.
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW,intent.getAction());
		assertEquals(Uri.parse("http://privacy.example/privacy/app.php"),intent.getData());
		assertTrue(dialog().isShowing());
	}

	@Test
	public void infoWithoutABrowserSaysSo()
	{
		InternetBooster activity=start();
		// With activity checking on, startActivity throws ActivityNotFoundException when nothing
		// can handle the intent, which leads to the toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(activity.getString(R.string.err_no_browser),ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitFinishesTheActivity()
	{
		InternetBooster activity=start();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// idle runs the click's posted work before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}

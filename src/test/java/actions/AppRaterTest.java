/*
 * Each launch() starts a fresh MainActivity against the same stored preferences, so the launch
 * count and the user's choices carry over between launches within one test. The tests expect the
 * seeded activity to count as the first start, so the first launch() is the second start.
 */
package actions;

import static com.cyvolix.telugucalender.TestSupport.seededMainActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvolix.telugucalender.R;
import com.cyvolix.telugucalender.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /** Starts the app once more and gives the rate dialog it showed, or null. */
    private static AlertDialog launch() {
        // Without the reset, getLatestDialog could return a dialog left over from an earlier
        // launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A dialog that exists but is no longer showing counts as no prompt.
        return dialog == null || !dialog.isShowing() ? null : dialog;
    }

    /** Taps a button: the dialog hands the click on through the main looper. */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The dialog delivers the click through a posted message, so the click listener runs only
        // once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theThirdStartAsksForARatingAndRateOpensTheStore() {
        MainActivity first = seededMainActivity();
        // The second start stays below the threshold, so no dialog appears. The next launch is the
        // third start and gets the prompt.
        assertNull(launch());
        AlertDialog dialog = launch();
        assertEquals(first.getString(R.string.rate_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(first.getApplication()).getNextStartedActivity();
        // The test expects the market: link, because Robolectric resolves that intent and so the
        // web fallback is never taken.
        assertEquals("market://details?id=com.cyvolix.telugucalender", store.getDataString());
    }

    @Test
    public void laterAsksAgainThreeStartsLaterAndNoThanksNeverAgain() {
        seededMainActivity();
        launch();
        // The third start prompts, and the test answers Later.
        click(launch(), DialogInterface.BUTTON_NEUTRAL);
        // After Later, the next two starts are expected to stay silent and the third to ask again.
        assertNull(launch());
        assertNull(launch());
        click(launch(), DialogInterface.BUTTON_NEGATIVE);
        // After No thanks, no later start is expected to prompt, even though the count keeps
        // growing.
        for (int i = 0; i < 4; i++) {
            assertNull(launch());
        }
    }
}

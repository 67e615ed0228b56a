/*
 * Checks Docking's static entry points under Robolectric. It covers the floating helper that
 * activity creation puts on the content view, what a click on it does in each mode, which ad scene
 * each game event requests, the item toast, and the delayed ad. Docking keeps static state in
 * helperMode and pandaFloatHelper. setUp resets both before the application hooks and SDK init, so
 * each test starts with no helper. The blacklist flag is the system property tenddata.blacklist:
 * create sets it before each activity creation and tearDown clears it.
 */
package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.decrypt_string;
import com.tendcloud.tenddata.y1;
import com.uniadsdk.plugin.YDUniAdSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DockingTest {
    /**
     * The same bare activity is passed to fromActivityOnCreate on every create, so later creates
     * reuse its content view.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These static fields survive between tests. -1000 matches no mode the tests produce, so
        // the first create counts as a change of mode.
        Docking.helperMode = -1000;
        // A null helper means no view tied to an earlier test's activity is reused.
        Docking.pandaFloatHelper = null;
        Docking.fromApplicationAttachBaseContext(activity.getApplication());
        Docking.fromApplicationOnCreate(activity.getApplication());
        YDUniAdSDK.getInstance().init(activity);
    }

    @After
    public void tearDown() {
        System.clearProperty("tenddata.blacklist");
    }

    private void create(boolean blacklisted) {
        // The property is set before fromActivityOnCreate, which reads the blacklist flag. The
        // idle then runs posted work so the helper is attached before any check.
        System.setProperty("tenddata.blacklist", String.valueOf(blacklisted));
        Docking.fromActivityOnCreate(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView helperView() {
        // PandaFloatHelper adds its TextView to android.R.id.content, and the bare Activity puts
        // nothing else there, so child 0 is the helper. The result is null once destroy has
        // removed it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() == 0 ? null : (TextView) content.getChildAt(0);
    }

    @Test
    public void activityCreationShowsHelperInModeOfBlacklist() {
        // Not blacklisted: text Panda and no onShield call.
        create(false);
        assertEquals("Panda", helperView().getText().toString());
        assertTrue(ShadowLog.getLogsForTag("Helper").isEmpty());

        // Created again on the same activity with the blacklist, the same view switches to Shield
        // and Helper.onShield runs once.
        create(true);
        assertEquals("Shield", helperView().getText().toString());
        assertEquals(1, ShadowLog.getLogsForTag("Helper").size());
    }

    @Test
    public void clickInModeZeroDestroysHelperAndSameModeShowsNothingNew() {
        create(false);
        // A click in Panda mode toasts text containing the last 12 characters of the device id
        // from y1.u, then destroys the helper.
        helperView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String id = y1.u();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(id.substring(id.length() - 12)));
        assertNull(helperView());

        // Creating again in the unchanged mode brings no helper back.
        create(false);
        assertNull(helperView());

        // A change to the blacklisted mode shows the helper again, and a click in that mode leaves
        // it in place.
        create(true);
        assertEquals("Shield", helperView().getText().toString());
        helperView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shield", helperView().getText().toString());
    }

    @Test
    public void getLast12CharsKeepsShortInputAndMapsNull() {
        // Input shorter than 12 characters comes back whole. Null gives a fixed decrypt result
        // rather than an exception.
        assertEquals("abc", Docking.getLast12Chars("abc"));
        assertEquals(decrypt_string.decrypt(new int[]{34727}), Docking.getLast12Chars(null));
    }

    @Test
    public void gameEventsAskForTheirScenes() {
        create(false);
        // Seven events in a row. The one idle afterwards runs all posted work, so every request
        // has shown its dialog before the checks.
        Docking.ShowGiftMenu();
        Docking.ShowInventoryMenu();
        Docking.ShowSettingsWindow();
        Docking.GameFail();
        Docking.GameFailOnClickNext();
        Docking.OpenMainMenuScene();
        Docking.OnClickStartGame();
        shadowOf(Looper.getMainLooper()).idle();
        String[] scenes = {
                decrypt_string.decrypt(new int[]{51871, 204, 247, 240, 232, 207, 237, 240, 239, 236, 202, 214}),
                decrypt_string.decrypt(new int[]{30773, 102, 93, 90, 66, 101, 71, 90, 69, 70, 96, 124}),
                decrypt_string.decrypt(new int[]{52092, 47, 20, 19, 11, 47, 25, 8, 8, 21, 18, 27, 41, 53}),
                decrypt_string.decrypt(new int[]{39232, 7, 33, 45, 37, 6, 33, 41, 44}),
                decrypt_string.decrypt(new int[]{913, 222, 255, 210, 253, 248, 242, 250, 195, 244, 226, 229, 240, 227, 229, 211, 229, 255}),
                decrypt_string.decrypt(new int[]{14466, 205, 236, 193, 238, 235, 225, 233, 192, 227, 225, 233, 202, 237, 239, 231, 192, 246, 236}),
                decrypt_string.decrypt(new int[]{55103, 120, 94, 82, 90, 108, 75, 94, 77, 75})};
        // Exactly one dialog per event and no others, in call order: title i must be the scene for
        // the i-th call.
        assertEquals(scenes.length, ShadowDialog.getShownDialogs().size());
        for (int i = 0; i < scenes.length; i++) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(i);
            assertEquals(scenes[i], shadowOf(dialog).getTitle().toString());
        }
    }

    @Test
    public void takeItemToastsOnlyWhenBlacklisted() {
        create(false);
        // Not blacklisted, TakeItem shows no toast.
        Docking.TakeItem();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        create(true);
        // Blacklisted, it shows this toast and opens no dialog at all.
        Docking.TakeItem();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(decrypt_string.decrypt(new int[]{17903, 4807, 5255, 11022, 13163, 9514, 5210, 3044, 6633, 3042, 53999, 52334, 50776, 5689, 206}),
                ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void delayedAdShowsAfterDelayAndReportsNothing() {
        create(false);
        Docking.delayShowAdByScene("scene", 500);
        // At 499 ms no ad dialog exists. The next millisecond brings one titled with the scene
        // passed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("scene", shadowOf(ad).getTitle().toString());
        // After a Fail and a full second, past the 800 ms window, the game has heard nothing, so
        // this delayed ad's failure is not reported to it.
        ad.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowLog.getLogsForTag("JavaUnity").isEmpty());
    }
}

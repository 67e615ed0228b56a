/*
 * Drives AdManager.showAdByScene under Robolectric. Here YDUniAdSDK shows each scene as an
 * AlertDialog titled with that scene, and its positive, negative and neutral buttons fire the
 * reward-and-close, skip-and-close and failure callbacks. Each test then checks three things: what
 * the game heard (read back from the JavaUnity log tag), which toasts appeared, and when a
 * SafeCount3Dialog showed. setUp clears the AdManager singleton and registers a fresh activity
 * with Docking and the SDK. The blacklist flag comes from the system property tenddata.blacklist,
 * which tests set and tearDown clears.
 */
package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.common.decrypt_string;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /** Each scene is the decrypt result of the comparison in AdManager that it has to meet. */
    private static final String TOAST_SCENE = decrypt_string.decrypt(new int[]{59295, 220, 211, 222, 214, 210, 192, 205, 218, 200, 222, 205, 219});
    private static final String DIALOG_SCENE = decrypt_string.decrypt(new int[]{29790, 29, 18, 31, 23, 19, 1, 12, 27, 9, 31, 12, 26});
    private static final String CLOSED_SCENE = decrypt_string.decrypt(new int[]{18236, 127, 112, 125, 117, 113, 99, 110, 121, 107, 125, 110, 120});
    private static final String SHOW_SCENE = decrypt_string.decrypt(new int[]{41315, 32, 47, 34, 42, 46, 60, 49, 38, 52, 34, 49, 39});
    private static final String FAILED_SCENE = decrypt_string.decrypt(new int[]{63797, 118, 121, 116, 124, 120, 106, 103, 112, 98, 116, 103, 113});

    /**
     * The activity built in setUp. Most tests reach it only through Docking and the context the
     * SDK stores.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The singleton sits in a static field, which can outlive a test, so it is nulled by
        // reflection and getInstance then builds a new AdManager for each test.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Docking.fromActivityOnCreate(activity);
        // init stores the activity as the context the SDK shows ad dialogs on. A later test sets
        // it to null so the SDK fails at once.
        YDUniAdSDK.getInstance().init(activity);
        // Runs whatever the creation calls posted to the main looper, so that work does not run
        // inside a test's first step.
        idle(0);
    }

    @After
    public void tearDown() {
        System.clearProperty("tenddata.blacklist");
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then. With 0 it
     * only runs tasks already due, which flushes posted work without reaching the 800 ms failure
     * timer.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Requests the scene and idles so the ad dialog is showing. It then clicks the chosen button
     * of the newest AlertDialog and idles again so work posted from the callbacks runs. The click
     * always goes to the newest AlertDialog, so the scene must have shown one.
     */
    private static void answer(String scene, int button) {
        AdManager.getInstance().showAdByScene(scene);
        idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    /**
     * The calls the game received, in order, since each JavaUnity call logs its own name under
     * that tag.
     */
    private static List<String> gameHeard() {
        return logged("JavaUnity");
    }

    /**
     * ShadowLog keeps every message logged since the test began, so the list only grows and tests
     * compare whole lists or sizes.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }

    /**
     * getShownDialogs keeps dismissed dialogs too, so this counts every countdown dialog shown in
     * the test, not just open ones.
     */
    private static long safeDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SafeCount3Dialog).count();
    }

    @Test
    public void showRewardVideoRewardedAndClosedReportsSuccess() {
        Docking.ShowRewardVideo();
        idle(0);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        // The expected title is built with decrypt as well, so the check does not rest on the text
        // decrypt returns.
        assertEquals(decrypt_string.decrypt(new int[]{3729, 210, 221, 208, 216, 220, 206, 195, 212, 198, 208, 195, 213}),
                shadowOf(ad).getTitle().toString());
        // Watch fires onReward and then onClosed, which must give exactly one success report.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(List.of("RewardCallBackSeccess"), gameHeard());
    }

    @Test
    public void rewardIsClearedOnCloseAndCloseWithoutRewardFails() {
        // Watch then Skip on the same scene: the first close follows a reward and reports success,
        // the second follows none and reports failure. Had the reward not been cleared on close,
        // the second would report success again.
        answer(CLOSED_SCENE, AlertDialog.BUTTON_POSITIVE);
        answer(CLOSED_SCENE, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("RewardCallBackSeccess", "RewardCallBackFail"), gameHeard());
        // Not blacklisted, a close without reward shows no countdown dialog.
        assertEquals(0, safeDialogs());

        System.setProperty("tenddata.blacklist", "true");
        // Blacklisted, the same Skip still adds one report, making three, and also shows a
        // SafeCount3Dialog.
        answer(CLOSED_SCENE, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, gameHeard().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SafeCount3Dialog);
        // The countdown starts at 3 and ticks each 1000 ms: 2 at 1000 ms, 1 at 2000 ms, and 0 at
        // 3000 ms, when it dismisses itself. So it is open at 2000 ms and gone by 3500 ms.
        idle(2000);
        assertTrue(dialog.isShowing());
        idle(1500);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherSceneRewardIsClearedOnCloseAndCloseWithoutRewardReportsNothing() {
        // For this scene a close without reward reports nothing at all.
        answer(SHOW_SCENE, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(gameHeard().isEmpty());
        answer(SHOW_SCENE, AlertDialog.BUTTON_POSITIVE);
        // The Skip after a Watch adds no second success, so the reward did not carry over to the
        // next close.
        answer(SHOW_SCENE, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("RewardCallBackSeccess"), gameHeard());
    }

    @Test
    public void sdkFailureReportsOnceAfter800msUnlessAnAdShows() {
        // Two failures at nearly the same moment, inside one 800 ms window, must give a single
        // report: nothing at 700 ms, one failure by 900 ms.
        answer(FAILED_SCENE, AlertDialog.BUTTON_NEUTRAL);
        answer(FAILED_SCENE, AlertDialog.BUTTON_NEUTRAL);
        idle(700);
        assertTrue(gameHeard().isEmpty());
        idle(200);
        assertEquals(List.of("RewardCallBackFail"), gameHeard());

        // A failure followed by an ad that shows within the window adds no report, even after 1000
        // ms. The shown ad is left unanswered, so it reports nothing itself.
        answer(FAILED_SCENE, AlertDialog.BUTTON_NEUTRAL);
        AdManager.getInstance().showAdByScene(SHOW_SCENE);
        idle(1000);
        assertEquals(1, gameHeard().size());
    }

    @Test
    public void delayedFailureShowsDialogWhenBlacklistedWithContextElseToast() {
        // Built with decrypt like the scenes, so the check does not rest on its text.
        String toast = decrypt_string.decrypt(new int[]{27295, 13257, 14382, 59688, 14665, 13725, 13479, 38291, 57704, 4242, 16017, 15122, 57674});
        answer(FAILED_SCENE, AlertDialog.BUTTON_NEUTRAL);
        // Not blacklisted, the failure shows this toast once 800 ms pass, and no countdown dialog.
        idle(800);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(0, safeDialogs());

        System.setProperty("tenddata.blacklist", "true");
        answer(FAILED_SCENE, AlertDialog.BUTTON_NEUTRAL);
        // Blacklisted with a context, the delayed failure shows a countdown dialog instead, and
        // the toast count stays at 1.
        idle(800);
        assertEquals(1, safeDialogs());
        assertEquals(1, ShadowToast.shownToastCount());

        // With a null context the SDK calls onFailed at once and shows no dialog. Despite the
        // blacklist, the delayed failure then falls back to a toast. Each of the three windows
        // added one failure report.
        YDUniAdSDK.getInstance().init(null);
        AdManager.getInstance().showAdByScene(FAILED_SCENE);
        idle(800);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(3, gameHeard().size());
    }

    @Test
    public void preAdToastAndBlacklistedPreAdDialog() {
        // This scene shows a toast before the ad. The expected text is built with decrypt.
        AdManager.getInstance().showAdByScene(TOAST_SCENE);
        idle(0);
        assertEquals(decrypt_string.decrypt(new int[]{14186, 28220, 26075, 26901, 25376, 25625, 27500, 26730, 28321, 68, 68, 68}),
                ShadowToast.getTextOfLatestToast());
        AdManager.getInstance().showAdByScene(DIALOG_SCENE);
        idle(0);
        // Not blacklisted, this scene shows no countdown dialog.
        assertEquals(0, safeDialogs());

        System.setProperty("tenddata.blacklist", "true");
        AdManager.getInstance().showAdByScene(DIALOG_SCENE);
        idle(0);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Blacklisted, the countdown dialog is the second-newest shown dialog and the ad titled
        // with the scene is the newest, so the countdown shows first and the ad opens over it.
        assertTrue(shown.get(shown.size() - 2) instanceof SafeCount3Dialog);
        assertEquals(DIALOG_SCENE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void safeDialogDoesNotShowOverFinishingActivity() {
        // finish makes isFinishing true, so show returns before super.show and ShadowDialog never
        // records the dialog.
        activity.finish();
        new SafeCount3Dialog(activity).show();
        assertEquals(0, safeDialogs());
    }

    @Test
    public void loginReportHandsEachEntryToTheSdkBridge() {
        AdManager.getInstance().doLoginReport("u1", 3, "web");
        List<String> logged = logged("YDSDK");
        // YDSDK logs each map entry as key=value under its tag, so three lines mean three entries.
        // containsAll keeps the map's iteration order out of the check.
        assertEquals(3, logged.size());
        assertTrue(logged.containsAll(List.of(
                decrypt_string.decrypt(new int[]{63619, 230, 245, 230, 237, 247, 205, 226, 238, 230}) + "=u1",
                decrypt_string.decrypt(new int[]{27557, 215, 192, 214, 208, 201, 209, 230, 202, 193, 192}) + "=3",
                decrypt_string.decrypt(new int[]{51386, 200, 223, 201, 207, 214, 206, 247, 201, 221}) + "=web")));
    }
}

/*
 * Example host: plays the game's part under Robolectric. It starts Docking as the game's
 * Application and Activity would, calls the Docking entry points named in -Dcalls, answers each
 * ad with the button named in -Dad (Watch, Skip or Fail) and clicks the floating helper once,
 * printing after each step what the user sees and what the game hears.
 * Run: mvn -q test -Dtest=ExampleHost [-Dcalls=ShowRewardVideo,TakeItem] [-Dad=Skip] [-Dtenddata.blacklist=true]
 */
package com.google.android.gms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.uniadsdk.plugin.YDUniAdSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    private int toastsSeen;
    private int dialogsSeen;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Docking.fromApplicationAttachBaseContext(activity.getApplication());
        Docking.fromApplicationOnCreate(activity.getApplication());
        Docking.fromActivityOnCreate(activity);
        YDUniAdSDK.getInstance().init(activity);
        step();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            System.out.println("helper: " + ((TextView) content.getChildAt(0)).getText());
        }

        String calls = System.getProperty("calls", "ShowRewardVideo,ShowGiftMenu,ShowInventoryMenu,"
                + "ShowSettingsWindow,GameFail,GameFailOnClickNext,OpenMainMenuScene,OnClickStartGame,TakeItem");
        for (String call : calls.split(",")) {
            Method method = Docking.class.getDeclaredMethod(call.trim());
            method.setAccessible(true);
            System.out.println("> Docking." + call.trim() + "()");
            method.invoke(null);
            step();
        }

        System.out.println("> click the floating helper");
        if (content.getChildCount() > 0) {
            content.getChildAt(0).performClick();
        }
        step();
    }

    /** Runs the main looper past the 800 ms failure window, answering each ad that shows, and prints the latest new toast. */
    private void step() {
        shadowOf(Looper.getMainLooper()).idle();
        dialogs();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialogs();
        if (ShadowToast.shownToastCount() > toastsSeen) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = ShadowToast.shownToastCount();
    }

    private void dialogs() {
        String ad = System.getProperty("ad", "Watch");
        while (dialogsSeen < ShadowDialog.getShownDialogs().size()) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(dialogsSeen++);
            if (dialog instanceof AlertDialog) {
                System.out.println("ad shown: " + shadowOf((AlertDialog) dialog).getTitle() + ", answered " + ad);
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button button = ((AlertDialog) dialog).getButton(which);
                    if (ad.contentEquals(button.getText())) {
                        button.performClick();
                    }
                }
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                System.out.println("dialog:" + texts(dialog.getWindow().getDecorView()));
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}

/*
 * launch turns an intent into a running activity by loading the class its component names and
 * taking it through setup. follow checks the application's record of started intents and launches
 * the next one, or keeps the current screen when nothing was started. print walks the visible view
 * tree depth first, writing each non-empty text and putting buttons in brackets.
 */
package mr.hindicalendar2019;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the host's part under Robolectric. Launches the launcher activity that the manifest
 * declares, follows the activities it starts, waits for the first-run sync, prints the setup screen,
 * presses Go and prints the home menu. Run through surefire's -Dtest (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity may pass straight on to another one, so the screen used is the one
        // follow lands on.
        Activity screen = follow(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        // Go becomes visible when the sync ends, so waiting on it lets the printed screen show the
        // outcome.
        AppTestSupport.idleUntil(() -> screen.findViewById(R.id.btnGo).getVisibility() == View.VISIBLE);
        print(screen);
        screen.findViewById(R.id.btnGo).performClick();
        // Go starts the next activity, and follow launches it so that its menu is printed.
        print(follow(screen));
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        return next == null ? activity : launch(next);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped along with all its children.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

package com.torlarix.stems;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, under Robolectric, and prints the screen it settles on:
 * the activity's name, then the visible texts and hints of its views in order. Not a test: run it
 * with mvn -q test -Dtest=Launch [-Dstems.activity=NAME] (README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        // On a device the libraries' content providers start with the app: Picasso's, and Firebase's,
        // which initialises FirebaseApp.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        // An installed app is signed, and SplashScreen reads its signature; Robolectric's package
        // has none, so the run gives it one, as a device would.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("5354454d53")};
        String name = System.getProperty("stems.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            intent.setClassName(app, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, name.contains(".") ? name : "com.torlarix.stems." + name);
        }
        Activity shown = start(intent);
        for (int i = 0; i < 20; i++) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("-> " + next.getComponent().getClassName());
            shown = start(next);
        }
        settle();
        print(shown);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the background work the screen started has come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println(text.getText());
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

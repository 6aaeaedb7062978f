package com.torlarix.stems;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;
import com.torlarix.helper.StemsPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: each test starts with empty stand-ins (Firestore, Auth,
 * Storage) and preferences, as a new install does, and gets helpers to seed data, sign in, start
 * screens and wait for the work they start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StemsCase {

    protected Application app;

    @Before
    public void startAfresh() throws Exception {
        clearStatic(FirebaseFirestore.class, "instance");
        clearStatic(FirebaseAuth.class, "instance");
        clearStatic(FirebaseStorage.class, "instance");
        clearStatic(StemsPreferences.class, "preferences");
        clearStatic(StemsPreferences.class, "userProfile");
        clearStatic(StemsPreferences.class, "member");
        // Material queues a snackbar behind one still showing from an earlier test.
        clearStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        app = RuntimeEnvironment.getApplication();
        // An installed app is signed, and SplashScreen reads its signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("5354454d53")};
        // On a device the libraries' content providers start with the app: Picasso's, and Firebase's,
        // which initialises FirebaseApp.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The member the app has signed in: preferences set up with the mobile number, as SplashScreen does. */
    protected void member(String mobileNumber) {
        StemsPreferences.setPref(app);
        StemsPreferences.setMobileNumber(mobileNumber);
    }

    /** Signs the phone number in through the Auth stand-in, reading the code from the log as a user would. */
    protected void signIn(String phoneNumber) {
        final String[] verificationId = new String[1];
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber(phoneNumber)
                .setTimeout(120L, TimeUnit.SECONDS)
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(@NonNull FirebaseException e) {
                        throw new AssertionError(e);
                    }

                    @Override
                    public void onCodeSent(@NonNull String id, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                        verificationId[0] = id;
                    }
                }).build());
        idle();
        result(FirebaseAuth.getInstance().signInWithCredential(
                PhoneAuthProvider.getCredential(verificationId[0], sentCode())));
    }

    /** The last code the Auth stand-in wrote to the log. */
    protected static String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        String message = logs.get(logs.size() - 1).msg;
        return message.substring(message.length() - 6);
    }

    /** Stores a document, e.g. put("Promotions/p1", "status", "Active", "title", "Sale"). */
    protected static void put(String path, Object... fieldsAndValues) {
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            fields.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        result(FirebaseFirestore.getInstance().document(path).set(fields));
    }

    protected static DocumentSnapshot doc(String path) {
        return result(FirebaseFirestore.getInstance().document(path).get());
    }

    /** The documents of a collection whose field has the value. */
    protected static List<DocumentSnapshot> docs(String collection, String field, Object value) {
        return result(FirebaseFirestore.getInstance().collection(collection).whereEqualTo(field, value).get()).getDocuments();
    }

    protected static <T> T result(Task<T> task) {
        until(task::isComplete);
        if (!task.isSuccessful()) {
            throw new AssertionError(task.getException());
        }
        return task.getResult();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, giving background work (AsyncTasks, Glide) time, until the condition holds. */
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // A screen the test has left keeps its window here, and with it a snackbar that the new
        // screen's would wait behind; on a device that window goes.
        try {
            clearStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        T activity = Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
        idle();
        return activity;
    }

    /** The next screen the app started, or null; screens of other apps named by package (Play services' pickers) are passed over. */
    protected Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !isOurs(next)) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private boolean isOurs(Intent intent) {
        String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        return target == null || target.equals(app.getPackageName());
    }

    /** Every visible text of the activity, in order, hints in brackets (as Launch prints them). */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text of the snackbar the activity shows, or null. */
    protected static String snackbar(Activity activity) {
        return snackbar(activity.getWindow().getDecorView());
    }

    /** The text of the snackbar shown under the view (a dialog's decor view, say), or null. */
    protected static String snackbar(View root) {
        View text = root.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    protected static void snackbarShows(Activity activity, String text) {
        snackbarShows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Waits (on the looper's clock, in steps) until the view shows the snackbar text, then until it
     * has timed out. Material holds a snackbar that waits behind another only weakly, so a garbage
     * collection may drop it; one shown with none before it is held by its view.
     */
    protected static void snackbarShows(View root, String text) {
        for (int i = 0; i < 50 && !text.equals(snackbar(root)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(text, snackbar(root));
        for (int i = 0; i < 50 && snackbar(root) != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}

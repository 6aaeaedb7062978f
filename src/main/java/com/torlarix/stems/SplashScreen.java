/*
 * Startup screen that, when a network is available, sends the user on. A signed-in Firebase user
 * goes to HomeActivity, with their phone number stored in StemsPreferences; otherwise the user
 * goes to LoginActivity. Before that, the screen computes short hashes of the app's package name
 * and signing certificates, which end up only in the log. The same routing runs again in onRestart
 * whenever the screen comes back into view.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class SplashScreen extends BaseActivity {
    private User profileInfoFilled;
    private SaveResult result;
    private String appName;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Runs before loadUser, which stores the phone number through StemsPreferences.
        StemsPreferences.setPref(this);
        AppSignatureHelper appSignature = new AppSignatureHelper(getApplicationContext());
        // The returned list is discarded, so the hashes are visible only through the log line in
        // hash.
        appSignature.getAppSignatures();
        if (HttpUtils.IsNetwork(this)) {
            loadUser();
        } else {
            networkSnackBarForGet();
        }
    }

    /**
     * This activity does not finish itself after forwarding, so returning to it lands here and
     * repeats the network check and the routing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (HttpUtils.IsNetwork(this)) {
            loadUser();
        } else {
            networkSnackBarForGet();
        }
    }

    private void loadUser() {
        FirebaseApp.initializeApp(this);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // getCurrentUser is non-null when a Firebase Auth session already exists on the device, so
        // a signed-in user skips the login flow.
        if (auth.getCurrentUser() != null) {
            Log.d("Splash Screen", "User Exist " + auth.getCurrentUser().getPhoneNumber());
            StemsPreferences.setMobileNumber(auth.getCurrentUser().getPhoneNumber());
            Intent in = new Intent(getApplicationContext(), HomeActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP only clears activities above an existing instance of the
            // target in the task; it does not remove this screen.
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        } else {
            Log.d("Splash Screen", "User does not Exist");
            Intent in = new Intent(getApplicationContext(), LoginActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }
    }

    private void getDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.setContentView(R.layout.app_update_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(dialog.findViewById(R.id.upgrade_text), dialog.findViewById(R.id.upgrade_content), dialog.findViewById(R.id.upgrade_button));
        Button update = dialog.findViewById(R.id.upgrade_button);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity((new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName))));
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * ContextWrapper over the application context, which gives the helper access to getPackageName
     * and getPackageManager.
     */
    public class AppSignatureHelper extends ContextWrapper {
        public final String TAG = AppSignatureHelper.class.getSimpleName();

        /**
         * Default Constructor
         */
        public AppSignatureHelper(Context context) {
            super(context);
        }

        /**
         * Produces one hash per signing certificate reported for this package. If the package
         * cannot be found, an error is logged and the list comes back empty.
         */
        public ArrayList<String> getAppSignatures() {
            ArrayList<String> appSignatures = new ArrayList<>();
            try {
                final String packageName = getPackageName();
                final PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                for (Signature signature : packageInfo.signatures) {
                    String hash = hash(packageName, signature.toCharsString());
                    if (hash != null) {
                        appSignatures.add(String.format("%s", hash));
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Unable to find package to obtain hash.", e);
            }
            return appSignatures;
        }

        private static final String HASH_TYPE = "SHA-256";
        public static final int NUM_HASHED_BYTES = 9;
        public static final int NUM_BASE64_CHAR = 11;

        /**
         * Digests "<package> <certificate chars>" as UTF-8 with SHA-256, keeps the first 9 bytes
         * and Base64-encodes them without padding or line breaks. Nine bytes are 72 bits, which is
         * exactly 12 Base64 characters, and the substring keeps the first 11. Returns null only if
         * SHA-256 is unavailable, and getAppSignatures skips such results.
         */
        private String hash(String packageName, String signature) {
            String appInfo = packageName + " " + signature;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
                messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
                byte[] hashSignature = messageDigest.digest();
                hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES);
                String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
                base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);
                Log.d(TAG, String.format("pkg: %s -- hash: %s", packageName, base64Hash));
                return base64Hash;
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "hash:NoSuchAlgorithm", e);
            }
            return null;
        }
    }
}

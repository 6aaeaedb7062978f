package com.torlarix.stems;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.DialogKeyValueAdapter;
import com.torlarix.adapter.DialogListingAdapter;
import com.torlarix.adapter.DialogLocationAdapter;
import com.torlarix.adapter.DialogServicesAdapter;
import com.torlarix.adapter.ForumImagesAdapter;
import com.torlarix.adapter.ImageDialogAdapter;
import com.torlarix.dataobject.Areas;
import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.dataobject.LocationDetails;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.SubServices;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.helper.StemsTextWatcher;
import com.torlarix.utils.FontTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 * Base of the app's screens: fonts, snackbars, validation, the common pickers, the camera/gallery
 * chooser, the location prompt and logout.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected FontTypes fontTypes;
    /**
     * Pick lists of the enrolment forms, filled by loadPickLists().
     */
    protected List<Areas> areasList = new ArrayList<>();
    protected List<SubServices> subServicesList = new ArrayList<>();
    protected List<String> qualificationList = new ArrayList<>();
    /**
     * Non-null while the address field holds a typed location (see addTextChangedListener).
     */
    protected LocationDetails locationDetails;
    protected GPSTracker gpsTracker;
    protected String currentLocationText;
    protected Uri picUri;
    /**
     * Ids of the entries last picked in getDialogForID, one field per picker title.
     */
    public String z_Ocup_ID, z_org_ID, z_qual_ID, z_memShip_ID, z_district_ID, z_mandal_ID, z_ward_ID,
            z_master_serv_ID, z_serCat_ID, z_servType_ID, z_servSubType_ID, z_product_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontTypes = new FontTypes(getApplicationContext());
    }

    /**
     * Nothing is shared between the screens' clickable views, so subclasses handle every id.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Sets the app font on the views with these ids; missing ids are skipped.
     */
    public void setFontType(int... ids) {
        for (int id : ids) {
            fontTypes.setTypeface(findViewById(id));
        }
    }

    public void setBoldFontType(int... ids) {
        for (int id : ids) {
            fontTypes.setBoldTypeface(findViewById(id));
        }
    }

    /**
     * Sets the app font on the titles of the drawer menu (R.id.nav_view).
     */
    public void setNavigationViewFont() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        setMenuFont(navigationView.getMenu(), Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf"));
    }

    public void hideKeyBoard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Lets the caller do network work on the main thread (synchronous image loading).
     */
    public void getNetWorkAccessOnMainThread() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    /**
     * Appends a red '*' to the field's hint.
     */
    public void getMandatorySymbol(EditText editText) {
        SpannableStringBuilder hint = new SpannableStringBuilder(editText.getHint() == null ? "" : editText.getHint());
        hint.append(" *");
        hint.setSpan(new ForegroundColorSpan(Color.RED), hint.length() - 1, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(hint);
    }

    /**
     * No connection while loading: the snackbar stays until Ok, which starts this screen again.
     */
    public void networkSnackBarForGet() {
        makeSnackBar(findViewById(android.R.id.content), getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", v -> {
                    startActivity(getIntent());
                    finish();
                })
                .setActionTextColor(Color.parseColor("#3da56b"))
                .show();
    }

    /**
     * No connection while sending: the user can submit again once online.
     */
    public void networkSnackBarForPost() {
        makeSnackBar(findViewById(android.R.id.content), getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
    }

    void setSnackBarValidation(String message) {
        makeSnackBar(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows the message inside the dialog, above its content.
     */
    public void dialogShowSnackBar(Dialog dialog, String message) {
        makeSnackBar(dialog.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public void dialogShowSnackBar1(BottomSheetDialog dialog, String message) {
        makeSnackBar(dialog.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * True when the field's trimmed text is not empty; otherwise shows the message and returns
     * false.
     */
    public boolean validateTextDetails(TextView textView, String message) {
        if (textView.getText().toString().trim().isEmpty()) {
            setSnackBarValidation(message);
            return false;
        }
        return true;
    }

    /**
     * As validateTextDetails, for fields inside a dialog: the message shows in the field's own
     * window.
     */
    public boolean validateTextDetails1(TextView textView, String message) {
        if (textView.getText().toString().trim().isEmpty()) {
            makeSnackBar(textView, message, Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Asks to type a location, using the field's hint as the message, and focuses the field.
     */
    public void locationSnackBar(AutoCompleteTextView addressView, Activity activity) {
        makeSnackBar(activity.findViewById(android.R.id.content), addressView.getHint(), Snackbar.LENGTH_LONG).show();
        addressView.requestFocus();
    }

    /**
     * Watches the address field for the user's own edits: a typed location sets locationDetails
     * (no coordinates are known for it), an emptied field clears it.
     */
    public void addTextChangedListener(AutoCompleteTextView addressView) {
        addressView.addTextChangedListener(new StemsTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                locationDetails = s.toString().trim().isEmpty() ? null : new LocationDetails();
            }
        });
    }

    /**
     * Single-choice picker of texts; the pick is written into textView.
     */
    public void getDialog(List<String> list, TextView textView, String title) {
        Dialog dialog = createListDialog(R.layout.locations_dialog_layout, Gravity.BOTTOM, title);
        ListView listView = dialog.findViewById(R.id.dialogListView);
        DialogListingAdapter adapter = new DialogListingAdapter(getApplicationContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            textView.setText(adapter.getItem(position));
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * Picker of id/description pairs: the description is written into textView and the id into
     * the z_*_ID field that belongs to the title. An occupation or profession pick then calls
     * getOrganizations().
     */
    public void getDialogForID(List<KeyValueVO> list, TextView textView, String title) {
        Dialog dialog = createListDialog(R.layout.locations_dialog_layout, Gravity.BOTTOM, title);
        ListView listView = dialog.findViewById(R.id.dialogListView);
        DialogKeyValueAdapter adapter = new DialogKeyValueAdapter(getApplicationContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            KeyValueVO picked = adapter.getItem(position);
            textView.setText(picked.getDescription());
            dialog.cancel();
            String zID = picked.getID();
            if (title.equals(getString(R.string.profession)) || title.equals(getString(R.string.occupation))) {
                z_Ocup_ID = zID;
                getOrganizations();
            } else if (title.equals(getString(R.string.organization))) {
                z_org_ID = zID;
            } else if (title.equals(getString(R.string.qualification))) {
                z_qual_ID = zID;
            } else if (title.equals(getString(R.string.membershipType))) {
                z_memShip_ID = zID;
            } else if (title.equals(getString(R.string.district))) {
                z_district_ID = zID;
            } else if (title.equals(getString(R.string.mandal))) {
                z_mandal_ID = zID;
            } else if (title.equals(getString(R.string.ward_panchayat))) {
                z_ward_ID = zID;
            } else if (title.equals(getString(R.string.service_title))) {
                z_master_serv_ID = zID;
            } else if (title.equals(getString(R.string.service_category))) {
                z_serCat_ID = zID;
            } else if (title.equals(getString(R.string.service_Type))) {
                z_servType_ID = zID;
            } else if (title.equals(getString(R.string.sub_category))) {
                z_servSubType_ID = zID;
            } else if (title.equals(getString(R.string.select_product))) {
                z_product_ID = zID;
            }
        });
        dialog.show();
    }

    /**
     * Fills the enrolment forms' pick lists from Firestore: areasList from Areas, subServicesList
     * from SubServices and qualificationList from the Qualification_Type of Qualifications.
     */
    public void loadPickLists() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("Areas").get().addOnSuccessListener(snapshot -> areasList.addAll(snapshot.toObjects(Areas.class)));
        db.collection("SubServices").get().addOnSuccessListener(snapshot -> subServicesList.addAll(snapshot.toObjects(SubServices.class)));
        db.collection("Qualifications").get().addOnSuccessListener(snapshot -> {
            for (DocumentSnapshot document : snapshot.getDocuments()) {
                qualificationList.add(document.getString("Qualification_Type"));
            }
        });
    }

    /**
     * Waits for a Firestore or Storage task, so it runs off the main thread (in a StemsAsyncTask's
     * process()): the result's message is "Success", or else the failure's message.
     */
    public SaveResult awaitResult(Task<?> task) {
        SaveResult result = new SaveResult();
        try {
            Tasks.await(task);
            result.setSuccess(true);
            result.setErrorMessage("Success");
        } catch (ExecutionException | InterruptedException e) {
            result.setErrorMessage(e.getMessage());
        }
        return result;
    }

    /**
     * Called after an occupation or profession is picked; screens with an organization picker
     * refresh it here.
     */
    public void getOrganizations() {
    }

    /**
     * Picker of areas; the area name is written into textView and the area handed to
     * onAreaPicked.
     */
    public void getLocationDialog(List<Areas> list, TextView textView) {
        Dialog dialog = createListDialog(R.layout.locations_dialog_layout, Gravity.BOTTOM, "Select Location");
        ListView listView = dialog.findViewById(R.id.dialogListView);
        DialogLocationAdapter adapter = new DialogLocationAdapter(getApplicationContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            textView.setText(adapter.getItem(position).getAreaName());
            onAreaPicked(adapter.getItem(position));
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * Called with the area picked in getLocationDialog; forms that post its id keep it here.
     */
    void onAreaPicked(Areas area) {
    }

    /**
     * Picker of sub-services; the name is written into textView. Form screens override it to keep
     * the picked id as well.
     */
    void getServicesDialog(List<SubServices> list, TextView textView, String title) {
        Dialog dialog = createListDialog(R.layout.dialog_layout, Gravity.CENTER, title);
        ListView listView = dialog.findViewById(R.id.dialogListView);
        DialogServicesAdapter adapter = new DialogServicesAdapter(getApplicationContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            textView.setText(adapter.getItem(position).getName());
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * Date picker starting at today; the picked date is written into textView as dd-MM-yyyy.
     */
    public void getDateDialog(TextView textView) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, day) ->
                textView.setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year)),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Asks to log out; yes signs out, clears the stored session and opens the login screen as a
     * new task.
     */
    public void getLogoutDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.logout_allert_layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView heading = dialog.findViewById(R.id.heading);
        TextView desc = dialog.findViewById(R.id.desc_text);
        desc.setVisibility(View.VISIBLE);
        heading.setText("Logout");
        desc.setText("Are you sure you want to logout?");
        fontTypes.setTypeface(heading, desc);
        Button yesButton = dialog.findViewById(R.id.order_confirm);
        fontTypes.setBoldTypeface(yesButton);
        yesButton.setOnClickListener(view -> {
            dialog.dismiss();
            FirebaseAuth.getInstance().signOut();
            StemsPreferences.setMobileNumber(null);
            StemsPreferences.setZohoID(null);
            StemsPreferences.setRole(null);
            StemsPreferences.setLoggedIn(false);
            StemsPreferences.setUserProfileGiven(null);
            StemsPreferences.setMember(null);
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
        dialog.show();
    }

    /**
     * Opens the camera/gallery chooser once camera and storage permissions are granted; otherwise
     * requests them. The screens answer request 8 with the 800/1008 pair, 9 with 700/1007 and 10
     * with 100/11111, so the request code follows the camera code.
     */
    public void getPermissionForCameraAndGallery(int cameraCode, int galleryCode, Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            getCameraDialog(activity, cameraCode, galleryCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, cameraCode == 800 ? 8 : cameraCode == 700 ? 9 : 10);
        }
    }

    /**
     * Camera / Gallery chooser: the camera result comes back under cameraCode with the picture in
     * the "data" extra, the gallery result under galleryCode with the picked image's uri.
     */
    public void getCameraDialog(Activity activity, int cameraCode, int galleryCode) {
        Dialog dialog = createListDialog(R.layout.locations_dialog_layout, Gravity.BOTTOM, "Choose Image From");
        ListView listView = dialog.findViewById(R.id.dialogListView);
        listView.setAdapter(new ImageDialogAdapter(getApplicationContext(), Arrays.asList("Camera", "Gallery")));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (position == 0) {
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraCode);
            } else {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryCode);
            }
        });
        dialog.show();
    }

    /**
     * Shows the picked images (encoded strings or URLs); each one's cancel button removes it.
     */
    public void captureImagesFromCameraandGallery(RecyclerView recyclerView, List<String> images) {
        recyclerView.setVisibility(View.VISIBLE);
        ForumImagesAdapter adapter = new ForumImagesAdapter(getApplicationContext(), images);
        adapter.setOnItemClickListener((view, position) -> {
            if (view.getId() == R.id.cancel_button) {
                images.remove(position);
                adapter.notifyDataSetChanged();
                if (images.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setMenuFont(Menu menu, Typeface typeface) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                setMenuFont(item.getSubMenu(), typeface);
            }
            SpannableString title = new SpannableString(item.getTitle() == null ? "" : item.getTitle());
            title.setSpan(new MetricAffectingSpan() {
                @Override
                public void updateMeasureState(TextPaint paint) {
                    paint.setTypeface(typeface);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setTypeface(typeface);
                }
            }, 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            item.setTitle(title);
        }
    }

    /**
     * A full-width dialog with the given list layout and its R.id.heading_text set to heading.
     */
    private Dialog createListDialog(int layout, int gravity, String heading) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(gravity);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView headingText = dialog.findViewById(R.id.heading_text);
        headingText.setText(heading);
        fontTypes.setTypeface(headingText);
        return dialog;
    }

    /**
     * A snackbar in the app's style (white, green text, app font) in the window that holds anchor.
     */
    private Snackbar makeSnackBar(View anchor, CharSequence message, int duration) {
        Snackbar snackbar = Snackbar.make(anchor, message, duration);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(Color.WHITE);
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        fontTypes.setTypeface(textView);
        textView.setTextColor(Color.parseColor("#3da56b"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        return snackbar;
    }
}

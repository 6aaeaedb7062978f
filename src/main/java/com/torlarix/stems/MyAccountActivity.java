/*
 * Registration and profile-edit screen that loads the signed-in member's profile from Firestore,
 * lets the user pick values from Firestore-backed option lists and set a photo, and writes the
 * result to the temp_member collection. onCreate binds the views and, when online, starts two
 * asynchronous lookups: one for the referrer and, when action is "edit", one for the profile.
 * getUserDetails reads the profile from temp_member, or from Member if that finds nothing, and
 * then loadUserDetails fills the form. Each picker in onClick runs its own query and opens a
 * selection dialog once the results arrive. District, mandal and ward pickers filter on the text
 * already shown on the parent button, so they have to be chosen in that order. Photo results come
 * back through onActivityResult and storeImage, which records the new Storage path in location;
 * saving then overwrites the existing temp_member document for the mobile number, or adds one, and
 * opens MyAccountDetailActivity.
 */
package com.torlarix.stems;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.soundcloud.android.crop.Crop;
import com.torlarix.adapter.ServiceRegisAdapter;
import com.torlarix.dataobject.Address;
import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.Service;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;
import com.torlarix.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every bound view registers this as its click listener, so all taps arrive in onClick below.
 * z_qual_ID, z_Ocup_ID, z_org_ID, z_memShip_ID and fontTypes are used here without being declared
 * in this class, so they come from the parent type and are shared with its helpers.
 */
public class MyAccountActivity extends BaseActivity implements ServiceRegisAdapter.OnItemClickListener {

    private ImageView profileBackgroundImage, profileImage, cameraImage;
    private EditText firstName, lastName, email;
    /**
     * The picker buttons hold the chosen description as their text. Save copies that text into the
     * matching ...Txt field of the user, and the district and mandal buttons' text is also the
     * filter value for the next picker's query, so changing how a button's text is set changes
     * those queries too.
     */
    private Button occupation, orgBtn, qualification, bloodGrp, btnDistrict, btnMandal, btnWard, btnDistrict1, btnMandal1, btnWard1,
            memberTypeBtn;
    /**
     * action comes from the launching intent's "action" extra. Only the exact value "edit"
     * triggers loading the stored profile, and the value is copied unchanged into the saved user
     * whatever it is, including null.
     */
    private String service_type, action;
    private EditText doorNo, buildingNo, streetName, mandal, district, streetName1, mandal1, district1;
    private RadioButton scButton, stButton, otherButton;
    /**
     * rb is the caste radio button whose label save writes as the caste. It is reassigned whenever
     * the group's checked button changes, so it follows the user's latest choice.
     */
    private RadioButton rb;
    private RadioGroup rg;
    private RecyclerView serviceRecycler;
    private TextView name_text, occupation_text, org_text, qualification_text, blood_grp_text, email_text, select_service_text;
    private ServiceRegisAdapter serviceAdapter;
    private List<Service> serviceList;
    private final List<Service> selectedServices = new ArrayList<>();
    private SaveResult saveResult;
    private User user;
    private final List<Address> addressList = new ArrayList<>();
    private String profileBitmapToString = "", categoryName;
    boolean doubleBackToExitPressedOnce = false;
    int backButtonCount = 0;
    List<String> qualifications = new ArrayList<>();
    List<String> bloodGroups = new ArrayList<>();
    /**
     * Shared Firestore handle. Most methods reassign it with getInstance just before querying, and
     * the save callbacks read the field again when they run, so it is not a per-call value.
     */
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Set only by the getMyReferrer callback. It stays null until that query completes, and also
     * stays null if the query fails or matches no document; save copies whatever it holds at that
     * moment into referredBy.
     */
    private String referedBy;
    private TextView offAddTitle;
    /**
     * pinCode is a display view. Save reads its current text into the user's pin code, so whatever
     * text it shows at save time is stored.
     */
    private TextView pinCode, memberTypeTxt;
    List<KeyValueVO> keyValueList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_layout);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        final Toolbar toolbar = (Toolbar) collapsingToolbarLayout.findViewById(R.id.toolbar);
        final TextView headTitleTextView = (TextView) toolbar.findViewById(R.id.heading);
        // The heading always shows the registration title, both for a new registration and for the
        // "edit" action.
        headTitleTextView.setText(R.string.registration);
        headTitleTextView.setTextSize(14f);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        setFontType(R.id.heading);
        fontTypes = new FontTypes(getApplicationContext());
        FirebaseApp.initializeApp(getApplicationContext());

        // With no extras, action stays null. That takes the non-edit path in onCreate, so the form
        // starts empty and no profile query runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            action = bundle.getString("action");
        }

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                if (scrollRange + verticalOffset == 0) {
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.stems));
                } else {
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.stems));

                }
            }
        });

        profileBackgroundImage = findViewById(R.id.user_background_image);
        profileImage = findViewById(R.id.profile_image);
        cameraImage = findViewById(R.id.camera_image);
        // The profile photo and the small camera icon share one onClick case that asks for camera
        // and gallery permissions.
        profileImage.setOnClickListener(this);
        cameraImage.setOnClickListener(this);

        firstName = findViewById(R.id.first_name);
        lastName = findViewById(R.id.last_name);
        email = findViewById(R.id.enter_email_text);
        occupation = findViewById(R.id.occupationBtn);
        orgBtn = findViewById(R.id.orgBtn);
        qualification = findViewById(R.id.qualification_type_text);
        bloodGrp = findViewById(R.id.blood_grp_type);

        btnDistrict = findViewById(R.id.select_district);
        btnMandal = findViewById(R.id.select_mandal);
        btnWard = findViewById(R.id.select_ward_panchayat);

        btnDistrict1 = findViewById(R.id.select_district1);
        btnMandal1 = findViewById(R.id.select_mandal1);
        btnWard1 = findViewById(R.id.select_ward_panchayat1);
        memberTypeBtn = findViewById(R.id.memberTypeBtn);
        memberTypeTxt = findViewById(R.id.memberTypeTxt);

        pinCode = findViewById(R.id.pinCode_val);

        // Each picker button sends its taps to onClick, where a case keyed on its view id runs the
        // Firestore query for its options.
        occupation.setOnClickListener(this);
        orgBtn.setOnClickListener(this);
        qualification.setOnClickListener(this);
        bloodGrp.setOnClickListener(this);
        btnMandal.setOnClickListener(this);
        btnDistrict.setOnClickListener(this);
        btnWard.setOnClickListener(this);
        memberTypeBtn.setOnClickListener(this);
        btnMandal1.setOnClickListener(this);
        btnDistrict1.setOnClickListener(this);
        btnWard1.setOnClickListener(this);

        offAddTitle = findViewById(R.id.off_add_title);

        // Tapping the office address title makes the office_address block visible. Nothing in this
        // class hides it again.
        offAddTitle.setOnClickListener(this);

        doorNo = findViewById(R.id.house_no);
        buildingNo = findViewById(R.id.building_no);
        streetName = findViewById(R.id.area_street_name);
        streetName1 = findViewById(R.id.area_street_name1);
        mandal = findViewById(R.id.mandal);
        mandal1 = findViewById(R.id.mandal1);
        district = findViewById(R.id.district);
        district1 = findViewById(R.id.district1);

        scButton = findViewById(R.id.sc_radio_button);
        stButton = findViewById(R.id.st_radio_button);
        otherButton = findViewById(R.id.other_radio_button);

        name_text = findViewById(R.id.name_text);
        occupation_text = findViewById(R.id.occupation_text);
        org_text = findViewById(R.id.org_text);
        qualification_text = findViewById(R.id.qualification_text);
        blood_grp_text = findViewById(R.id.blood_grp_text);
        email_text = findViewById(R.id.email_text);
        select_service_text = findViewById(R.id.select_service_text);

        rg = findViewById(R.id.radio_group);

        Button cancelBtn = findViewById(R.id.cancel_button);
        Button saveBtn = findViewById(R.id.save_button);
        saveBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        serviceRecycler = findViewById(R.id.services_recycler_view);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getApplicationContext());
        serviceRecycler.setLayoutManager(linearLayoutManager);

        // Both lookups run only when online. The referrer lookup runs for every launch, while the
        // profile load depends on action. When offline, only the snackbar is shown and referedBy
        // and the form stay unset.
        if (HttpUtils.isOnline(getApplicationContext())) {
            getMyReferrer();
            if ("edit".equals(action)) {
                getUserDetails();
            }

        } else {
            networkSnackBarForGet();
        }

        // rb starts as whichever caste button the layout has checked, so save can read a caste
        // even if the user never touches the group.
        int id = rg.getCheckedRadioButtonId();

        rb = findViewById(id);

        // Every change of the checked button updates rb, which save reads, and categoryName. The
        // log line uses the label of the newly checked button.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            rb = findViewById(checkedId);
            categoryName = rb.getText().toString();
            Log.d("Category Selected :: ", categoryName);
        });

        setFontType(R.id.pin_text,
                R.id.pinCode_val,
                R.id.district_txt,
                R.id.mandal_txt,
                R.id.mandal_txt1,
                R.id.district_txt1,
                R.id.ward_panchayat_txt,
                R.id.ward_panchayat_txt1,
                R.id.other_radio_button,
                R.id.category_text,
                R.id.mandal,
                R.id.area_street_name,
                R.id.off_add_title,
                R.id.resi_add_title,
                R.id.house_no,
                R.id.building_no,
                R.id.area_street_name1,
                R.id.mandal1,
                R.id.district,
                R.id.district1,
                R.id.first_name,
                R.id.last_name,
                R.id.occupationBtn,
                R.id.enter_email_text,
                R.id.cancel_button,
                R.id.save_button,
                R.id.name_text,
                R.id.org_text,
                R.id.qualification_text,
                R.id.occupation_text,
                R.id.blood_grp_text,
                R.id.email_text,
                R.id.select_service_text,
                R.id.memberTypeTxt,
                R.id.memberTypeTxt);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen directly. It does not go through the two-press
        // rule in onBackPressed.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Looks up the ReferAFriend document whose phone equals the stored mobile number and keeps its
     * member id in referedBy. The call returns at once; the field is written later in the
     * callback.
     */
    private void getMyReferrer() {
        db = FirebaseFirestore.getInstance();
        db.collection("ReferAFriend").whereEqualTo("phone", StemsPreferences.getMobileNumber())
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Only the first matching document is used. If several referral documents
                        // share the phone number, the order Firestore returns decides which one
                        // becomes the referrer.
                        if (task.getResult().getDocuments().size() > 0) {
                            DocumentSnapshot document = task.getResult().getDocuments().get(0);
                            referedBy = document.getString("zohoMemberID");
                        }
                    }
                });
    }

    private void getQualifications() {
        db = FirebaseFirestore.getInstance();
        db.collection("Qualifications")
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            qualifications.add(document.getString("Type"));
                            Log.d("Qualification...", document.getString("Type"));
                        }
                    }
                });
    }

    private void getBloodGroups() {
        db = FirebaseFirestore.getInstance();
        db.collection("Blood Groups")
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            bloodGroups.add(document.getString("Group Name"));
                        }
                    }
                });
    }

    /**
     * Loads the profile for the stored mobile number by querying temp_member first and Member
     * second. Whichever query matches builds a User, stores it in preferences and calls
     * loadUserDetails. The query uses a local db, so the shared field is left untouched.
     */
    private void getUserDetails() {
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        List<User> userList = new ArrayList<>();
        db.collection("temp_member")
                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                .get()
                .addOnCompleteListener(task -> {
                    // The fallback branch runs both when the temp_member query fails and when it
                    // succeeds with no documents. An existing temp_member entry therefore takes
                    // priority over the Member record.
                    if (task.isSuccessful() && !task.getResult().isEmpty() && task != null) {
                        // Only the first document is read. If several temp_member documents share
                        // the mobile number, the one returned first wins.
                        DocumentSnapshot documentSnapshot = task.getResult().getDocuments().get(0);
                        documentSnapshot.exists();
                        Log.d("User Info :: ", documentSnapshot.getString("firstName"));
                        user = new User();
                        user.setFirstName(documentSnapshot.getString("firstName"));
                        user.setLastName(documentSnapshot.getString("lastName"));
                        user.setMobileNumber(documentSnapshot.getString("mobileNumber"));
                        user.setCaste(documentSnapshot.getString("caste"));
                        user.setWorkingOrganization(documentSnapshot.getString("workingOrganization"));
                        user.setOrganizationTxt(documentSnapshot.getString("organizationTxt"));
                        user.setQualification(documentSnapshot.getString("qualification"));
                        user.setQualificationTxt(documentSnapshot.getString("qualificationTxt"));
                        user.setOccupation(documentSnapshot.getString("occupation"));
                        user.setMemberShipType(documentSnapshot.getString("memberShipType"));
                        user.setMemberShipTypeTxt(documentSnapshot.getString("memberShipTypeTxt"));
                        user.setOccupationTxt(documentSnapshot.getString("occupationTxt"));
                        user.setBloodGroup(documentSnapshot.getString("bloodGroup"));
                        user.setImage(documentSnapshot.getString("image"));
                        // The loaded user is always flagged as a member, whichever collection the
                        // data came from.
                        user.setMember(true);
                        user.setEmail(documentSnapshot.getString("email"));
                        // The profile and mobile number are saved to preferences before the form
                        // is filled, so other screens see the loaded data even if filling the form
                        // fails part way.
                        StemsPreferences.setUserProfileGiven(user);
                        StemsPreferences.setMobileNumber(user.getMobileNumber());
                        loadUserDetails();
                    } else {
                        // Same mapping as above, applied to the Member collection. The two blocks
                        // need to stay in step if fields are added or renamed.
                        db.collection("Member")
                                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                                .get()
                                .addOnCompleteListener(task1 -> {
                                    // If Member also has no match, or the query fails, nothing
                                    // happens: user stays as it was and the form is not filled.
                                    if (task1.isSuccessful() && !task1.getResult().isEmpty()) {
                                        DocumentSnapshot documentSnapshot = task1.getResult().getDocuments().get(0);
                                        Log.d("User Info :: ", documentSnapshot.getString("firstName"));
                                        user = new User();
                                        user.setFirstName(documentSnapshot.getString("firstName"));
                                        user.setLastName(documentSnapshot.getString("lastName"));
                                        user.setMobileNumber(documentSnapshot.getString("mobileNumber"));
                                        user.setCaste(documentSnapshot.getString("caste"));
                                        user.setWorkingOrganization(documentSnapshot.getString("workingOrganization"));
                                        user.setOrganizationTxt(documentSnapshot.getString("organizationTxt"));
                                        user.setQualification(documentSnapshot.getString("qualification"));
                                        user.setQualificationTxt(documentSnapshot.getString("qualificationTxt"));
                                        user.setOccupation(documentSnapshot.getString("occupation"));
                                        user.setMemberShipType(documentSnapshot.getString("memberShipType"));
                                        user.setMemberShipTypeTxt(documentSnapshot.getString("memberShipTypeTxt"));
                                        user.setOccupationTxt(documentSnapshot.getString("occupationTxt"));
                                        user.setBloodGroup(documentSnapshot.getString("bloodGroup"));
                                        user.setImage(documentSnapshot.getString("image"));
                                        user.setMember(true);
                                        user.setEmail(documentSnapshot.getString("email"));
                                        StemsPreferences.setUserProfileGiven(user);
                                        StemsPreferences.setMobileNumber(user.getMobileNumber());
                                        loadUserDetails();
                                    }

                                });

                    }
                });
    }

    /**
     * Fills the form from user. It also sets the hidden ID fields and location that save reads, so
     * an edit saved without touching a picker or the photo keeps the stored IDs and image path.
     */
    private void loadUserDetails() {
        if (user != null) {
            // The image value is treated as a Firebase Storage path, the same form that storeImage
            // writes. A null or empty value skips both image loads and leaves the default artwork.
            if (user.getImage() != null && user.getImage().length() > 0) {
                getNetWorkAccessOnMainThread();
                try {
                    Log.d("Image URL", user.getImage());
                    if (user.getImage() != null && !user.getImage().isEmpty()) {
                        FirebaseStorage storage = FirebaseStorage.getInstance();

                        // First load: the stored image, circle-cropped, into the profile view.
                        Glide.with(getApplicationContext())
                                .load(storage.getReference(user.getImage()))
                                .optionalCircleCrop()
                                .into(profileImage);


                        // Second, independent load of the same image as a raw Bitmap. It is
                        // blurred and set as the header background, so the two views update at
                        // different times.
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(storage.getReference(user.getImage()))
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        Log.d("Resource Ready", "On Resource.....");
                                        Bitmap blurImage = HttpUtils.getBlurImage(resource, getApplicationContext());
                                        BitmapDrawable dr = new BitmapDrawable(getResources(), blurImage);
                                        profileBackgroundImage.setBackground(dr);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each preference value is read back from the EditText after setting it, so a null
            // first or last name is stored as the text the field reports rather than as null.
            firstName.setText(user.getFirstName());
            StemsPreferences.setFirstName(this, firstName.getText().toString());

            lastName.setText(user.getLastName());
            StemsPreferences.setLastName(this, lastName.getText().toString());
            StemsPreferences.setUserProfileGiven(user);

            occupation.setText(user.getOccupationTxt());
            memberTypeBtn.setText(user.getMemberShipTypeTxt());
            // The IDs behind the picker texts are copied into the shared fields that save writes.
            // Without these lines an edit would save null IDs next to the displayed texts.
            z_qual_ID = user.getQualification();
            z_Ocup_ID = user.getOccupation();
            z_org_ID = user.getWorkingOrganization();
            z_memShip_ID = user.getMemberShipType();
            // location takes the stored image path, so save keeps the current photo unless
            // storeImage replaces the path with a new upload.
            location = user.getImage();
            qualification.setText(user.getQualificationTxt());
            memberTypeBtn.setText(user.getMemberShipTypeTxt());
            orgBtn.setText(user.getOrganizationTxt());
            bloodGrp.setText(user.getBloodGroup());
            email.setText(user.getEmail());

            // The caste matches "S.C", "S.T" or "Others", ignoring case. Any other value, or null,
            // leaves the radio group as the layout set it, and rb keeps pointing at that button.
            if (user.getCaste() != null && !user.getCaste().isEmpty() && user.getCaste().equalsIgnoreCase("S.C")) {
                scButton.setChecked(true);
                stButton.setChecked(false);
                otherButton.setChecked(false);
            } else if (user.getCaste() != null && !user.getCaste().isEmpty() && user.getCaste().equalsIgnoreCase("S.T")) {
                stButton.setChecked(true);
                scButton.setChecked(false);
                otherButton.setChecked(false);
            } else if (user.getCaste() != null && !user.getCaste().isEmpty() && user.getCaste().equalsIgnoreCase("Others")) {
                otherButton.setChecked(true);
                stButton.setChecked(false);
                scButton.setChecked(false);
            }

            // Runs after the occupation text is set, because the organization query filters on
            // that text. Calling it earlier would decide the organization row's visibility from an
            // empty occupation.
            getOrganizations();
        }
    }

    private void selectedServices(List<Service> services) {
        selectedServices.clear();
        for (int i = 0; i < serviceList.size(); i++) {
            for (int j = 0; j < services.size(); j++) {
                if (serviceList.get(i).getId() == services.get(j).getId()) {
                    serviceList.get(i).setSelected(true);
                    selectedServices.add(serviceList.get(i));
                    break;
                }
            }
        }
    }

    /**
     * The first back press only shows the toast and raises the counter; the second closes the
     * screen. The counter is never reset, so after one warning every later back press closes at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (backButtonCount >= 1) {
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    /**
     * One switch handles every registered view. The cancel button closes the screen, save builds
     * and writes the user, and each picker case starts a Firestore query whose callback opens a
     * selection dialog.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        List<User> userList = new ArrayList<>();
        // New option lists are created on each click and filled inside the query callback. Because
        // they are local, repeated taps never pile up entries from earlier queries.
        List<KeyValueVO> options = new ArrayList<>();
        List<String> optionStr = new ArrayList<>();
        switch (view.getId()) {
            case R.id.cancel_button:
                finish();
                break;
            case R.id.save_button:
                // Validation stops at the first failure: first name, then last name, then a
                // non-empty occupation. Only the occupation case shows its message from this
                // method.
                if (validateTextDetails(firstName, "Enter First Name")) {
                    if (validateTextDetails(lastName, "Enter Last Name")) {
                        if (!occupation.getText().toString().isEmpty()) {

                            // A new User is built from the current screen state rather than from
                            // the loaded user. Any stored field not set here, such as those filled
                            // only by getUserDetails, is absent from the saved object.
                            User _user = new User();
                            // location is either the path kept by loadUserDetails or the path just
                            // chosen by storeImage. That assignment happens before the upload
                            // finishes, so save can run while the upload is still in progress.
                            _user.setImage(location);
                            _user.setFirstName(firstName.getText().toString());
                            StemsPreferences.setFirstName(this, firstName.getText().toString());
                            _user.setLastName(lastName.getText().toString());
                            StemsPreferences.setLastName(this, lastName.getText().toString());
                            _user.setMobileNumber(StemsPreferences.getMobileNumber());
                            // The IDs come from the shared z_* fields, while the matching
                            // descriptions come from the button texts. Save reads both as they
                            // stand, so each depends on the last time it was set.
                            _user.setWorkingOrganization(z_org_ID);
                            _user.setOrganizationTxt(orgBtn.getText().toString());
                            _user.setOccupationTxt(occupation.getText().toString());
                            _user.setOccupation(z_Ocup_ID);
                            _user.setQualificationTxt(qualification.getText().toString());
                            _user.setQualification(z_qual_ID);
                            _user.setProfileGiven(true);
                            // The blood group is stored as its display text only; no ID is kept
                            // for it.
                            _user.setBloodGroup(bloodGrp.getText().toString());
                            _user.setEmail(email.getText().toString());
                            _user.setMember(true);
                            _user.setUserRole("Member");
                            _user.setPinCode(pinCode.getText().toString());
                            // The caste is the label of rb, the caste button currently tracked by
                            // the group listener or the initial lookup.
                            _user.setCaste(rb.getText().toString());
                            _user.setMemberShipType(z_memShip_ID);
                            _user.setMemberShipTypeTxt(memberTypeBtn.getText().toString());
                            _user.setReferredBy(referedBy);
                            _user.setReload(true);
                            _user.setAction(action);

                            db = FirebaseFirestore.getInstance();
                            // Looks up an existing temp_member entry by mobile number to decide
                            // between updating it and creating a new one.
                            db.collection("temp_member")
                                    .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                                    .get()
                                    .addOnCompleteListener(task -> {
                                        if (task.isSuccessful() && task.getResult().getDocuments().size() > 0) {
                                            Log.d("Doc Ref ID ", task.getResult().getDocuments().get(0).getId());
                                            // The first matching document is replaced with set,
                                            // which writes the whole object, so fields absent from
                                            // _user are not kept in that document. On success the
                                            // screen opens the detail screen and finishes.
                                            db.document("temp_member/" + task.getResult().getDocuments().get(0).getId())
                                                    .set(_user)
                                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void unused) {
                                                            setSnackBarValidation("Profile Updated Successfully");
                                                            Log.d("Profile Update", "Profile Updated...");
                                                            StemsPreferences.setMobileNumber(_user.getMobileNumber());
                                                            Intent intent = new Intent(getApplicationContext(), MyAccountDetailActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    });
                                        } else {
                                            // The else branch also runs when the lookup fails, so
                                            // a failed lookup leads to adding a new document
                                            // rather than updating.
                                            db = FirebaseFirestore.getInstance();
                                            db.collection("temp_member")
                                                    .add(_user)
                                                    .addOnCompleteListener(task1 -> {
                                                        if (task1.isSuccessful()) {
                                                            hideKeyBoard(this);
                                                            Intent intent = new Intent(getApplicationContext(), MyAccountDetailActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        } else {
                                                            setSnackBarValidation("Failed to Add Member");
                                                        }
                                                    });
                                        }

                                    });

                        } else {
                            setSnackBarValidation("Select Your Profession");
                        }
                    }
                }

                break;

            case R.id.profile_image:
            case R.id.camera_image:
                // Request codes 100 and 11111 are passed on and match the camera and gallery
                // branches that onActivityResult checks.
                getPermissionForCameraAndGallery(100, 11111, MyAccountActivity.this);
                break;
            case R.id.occupationBtn:
                db = FirebaseFirestore.getInstance();
                // Lists active occupations. The dialog opens even when the query fails or returns
                // nothing, in which case it shows an empty list.
                db.collection("Occupations")
                        .whereEqualTo("status", "Active")
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful() && task.getResult().size()>0) {
                                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                    KeyValueVO keyValueVO = new KeyValueVO();
                                    keyValueVO.setID(document.getString("ID"));
                                    keyValueVO.setDescription(document.getString("occupationType"));
                                    options.add(keyValueVO);
                                    Log.d("Occupation Type::", document.getString("description"));
                                }
                            }
                            // The dialog opens inside the callback, after the loop, so it always
                            // shows the complete result of this query.
                            getDialogForID(options, occupation, getString(R.string.profession));

                        });

                break;

            case R.id.orgBtn:
                db = FirebaseFirestore.getInstance();
                // The organization options are filtered by the occupation button's current text,
                // so picking an occupation first narrows the list. With no occupation the filter
                // is an empty string.
                db.collection("working_organizations")
                        .whereEqualTo("occupationType.display_value",occupation.getText().toString())
                        .whereEqualTo("status", "Active")
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful() && task.getResult().size()>0) {
                                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                    KeyValueVO keyValueVO = new KeyValueVO();
                                    keyValueVO.setID(document.getString("ID"));
                                    keyValueVO.setDescription(document.getString("organizationName"));
                                    options.add(keyValueVO);
                                    Log.d("Occupation Type::", document.getString("organizationName"));
                                }

                            }
                            getDialogForID(options, orgBtn, getString(R.string.organization));

                        });
                break;

            case R.id.qualification_type_text:
                db = FirebaseFirestore.getInstance();
                // Lists active qualifications. Unlike the occupation and organization cases there
                // is no size check, so a failed or empty query opens an empty dialog the same way.
                db.collection("Qualifications")
                        .whereEqualTo("Status", "Active")
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                    KeyValueVO keyValueVO = new KeyValueVO();
                                    keyValueVO.setID(document.getString("ID"));
                                    keyValueVO.setDescription(document.getString("Qualification_Type"));
                                    options.add(keyValueVO);
                                    Log.d("Qualification...", document.getString("Qualification_Type"));
                                }
                            }
                            getDialogForID(options, qualification, getString(R.string.qualification));
                        });
                break;

            case R.id.blood_grp_type:
                db = FirebaseFirestore.getInstance();
                // Blood groups come from eight fixed fields, option1 to option8, of one settings
                // document. A missing field adds null, and extra options beyond the eighth are not
                // read.
                db.document("/Settings/blood_groups")
                        .get()
                        .addOnCompleteListener((Task<DocumentSnapshot> task) -> {
                            if (task.isSuccessful()) {
                                optionStr.add(task.getResult().getString("option1"));
                                optionStr.add(task.getResult().getString("option2"));
                                optionStr.add(task.getResult().getString("option3"));
                                optionStr.add(task.getResult().getString("option4"));
                                optionStr.add(task.getResult().getString("option5"));
                                optionStr.add(task.getResult().getString("option6"));
                                optionStr.add(task.getResult().getString("option7"));
                                optionStr.add(task.getResult().getString("option8"));

                            }
                            // This uses the plain string dialog, so no ID is set for the blood
                            // group, which matches save storing only the text.
                            getDialog(optionStr, bloodGrp, "Blood Group");

                        });
                break;

            case R.id.select_district:
                db = FirebaseFirestore.getInstance();
                // Lists all districts without a status filter. The chosen name becomes the filter
                // for the mandal picker.
                db.collection("Districts")
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                    KeyValueVO keyValueVO = new KeyValueVO();
                                    keyValueVO.setID(document.getString("ID"));
                                    keyValueVO.setDescription(document.getString("District_Name"));
                                    options.add(keyValueVO);
                                    Log.d("District Name...", document.getString("District_Name"));
                                }
                            }
                            getDialogForID(options, btnDistrict, getString(R.string.district));

                        });
                break;

            case R.id.memberTypeBtn:
                db = FirebaseFirestore.getInstance();
                // Lists active membership types by their mDescription field. Save takes the ID
                // from z_memShip_ID and the text from this button.
                db.collection("MembershipTypes")
                        .whereEqualTo("status", "Active")
                        .get()
                        .addOnCompleteListener(task -> {
                            Log.d("Occupation Type::", String.valueOf(task.isSuccessful() ? task.getResult().size() : 0));
                            if (task.isSuccessful() && task.getResult().size() > 0) {
                                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                    KeyValueVO keyValueVO = new KeyValueVO();
                                    keyValueVO.setID(document.getString("ID"));
                                    keyValueVO.setDescription(document.getString("mDescription"));
                                    options.add(keyValueVO);
                                    Log.d("Occupation Type::", document.getString("mDescription"));
                                }
                            }
                            getDialogForID(options, memberTypeBtn, getString(R.string.membershipType));

                        });
                break;

            // Same district query as above, but it fills the second address block's district
            // button.
            case R.id.select_district1:
                db = FirebaseFirestore.getInstance();
                db.collection("Districts")
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                    KeyValueVO keyValueVO = new KeyValueVO();
                                    keyValueVO.setID(document.getString("ID"));
                                    keyValueVO.setDescription(document.getString("District_Name"));
                                    options.add(keyValueVO);
                                    Log.d("District Name...", document.getString("District_Name"));
                                }
                            }
                            getDialogForID(options, btnDistrict1, getString(R.string.district));

                        });
                break;

            case R.id.select_ward_panchayat1:
                db = FirebaseFirestore.getInstance();
                // Wards for the second address block, filtered by the text of the second mandal
                // button.
                db.collection("Panchayats")
                        .whereEqualTo("Mandals.display_value", btnMandal1.getText().toString())
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                    KeyValueVO keyValueVO = new KeyValueVO();
                                    keyValueVO.setID(document.getString("ID"));
                                    keyValueVO.setDescription(document.getString("Ward_or_Panchayat"));
                                    options.add(keyValueVO);
                                    Log.d("Panchayat.....", document.getString("Ward_or_Panchayat"));

                                }
                            }
                            getDialogForID(options, btnWard1, getString(R.string.ward_panchayat));

                        });
                break;
            case R.id.select_mandal1:
                db = FirebaseFirestore.getInstance();
                Log.d("District", btnDistrict.getText().toString());
                // Mandals for the second address block, filtered by the second district button's
                // text. A district has to be picked there first, otherwise the filter is the
                // button's initial text.
                db.collection("Mandals")
                        .whereEqualTo("Districts.display_value", btnDistrict1.getText().toString())
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                    KeyValueVO keyValueVO = new KeyValueVO();
                                    keyValueVO.setID(document.getString("ID"));
                                    keyValueVO.setDescription(document.getString("Mandal_or_Taluka"));
                                    options.add(keyValueVO);
                                }

                            }
                            getDialogForID(options, btnMandal1, getString(R.string.mandal));
                        });
                break;
            case R.id.select_mandal:
                db = FirebaseFirestore.getInstance();
                Log.d("District", btnDistrict.getText().toString());
                // Mandals matching the first district button's text. The text must equal the
                // display value stored in Firestore for any results to come back.
                db.collection("Mandals")
                        .whereEqualTo("Districts.display_value", btnDistrict.getText().toString())
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                for (DocumentSnapshot document : task.getResult().getDocuments()) {

                                    KeyValueVO keyValueVO = new KeyValueVO();
                                    keyValueVO.setID(document.getString("ID"));
                                    keyValueVO.setDescription(document.getString("Mandal_or_Taluka"));
                                    options.add(keyValueVO);

                                }
                            }
                            getDialogForID(options, btnMandal, getString(R.string.mandal));
                        });
                break;
            case R.id.select_ward_panchayat:
                Log.d("Mandal Name...", btnMandal.getText().toString());
                db = FirebaseFirestore.getInstance();
                // Wards or panchayats matching the first mandal button's text, so this depends on
                // the mandal having been picked first.
                db.collection("Panchayats")
                        .whereEqualTo("Mandals.display_value", btnMandal.getText().toString())
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                    KeyValueVO keyValueVO = new KeyValueVO();
                                    keyValueVO.setID(document.getString("ID"));
                                    keyValueVO.setDescription(document.getString("Ward_or_Panchayat"));
                                    options.add(keyValueVO);

                                }
                            }
                            getDialogForID(options, btnWard, getString(R.string.ward_panchayat));
                        });
                break;
            case R.id.off_add_title:
                findViewById(R.id.office_address).setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Shows or hides the organization row depending on whether any active organization exists for
     * the occupation text currently shown.
     */
    @Override
    public void getOrganizations(){
        db = FirebaseFirestore.getInstance();
        db.collection("working_organizations")
                .whereEqualTo("occupationType.display_value",occupation.getText().toString())
                .whereEqualTo("status", "Active")
                .get()
                .addOnCompleteListener(task -> {
                    // The row is hidden, and the organization text cleared, only when the query
                    // succeeds with zero results. Clearing the text means save then stores an
                    // empty organization description.
                    if (task.isSuccessful() && task.getResult().isEmpty()) {
                       orgBtn.setText("");
                       findViewById(R.id.org_text).setVisibility(View.GONE);
                       findViewById(R.id.orgBtn).setVisibility(View.GONE);
                    } else {
                       findViewById(R.id.org_text).setVisibility(View.VISIBLE);
                       findViewById(R.id.orgBtn).setVisibility(View.VISIBLE);
                    }

                });
    }


    private boolean emailValidation(String email) {
        //Semi pattern check for emails
        String regex = "^[a-zA-Z0-9_+&*-]+(?:\\."+"[a-zA-Z0-9_+&*-]+)*@" + "(?:[a-zA-Z0-9-]+\\.)+[a-z" + "A-Z]{2,7}$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    @Override
    public void onItemClickService(int pos) {
        Service service = serviceAdapter.getServiceItem(pos);
        if (service.isSelected()) {
            service.setSelected(false);
            selectedServices.remove(service);
        } else {
            service.setSelected(true);
            selectedServices.add(service);
        }
    }


    /**
     * Handles the results of the camera, gallery, crop and request code 88 flows. Each branch
     * updates the round profile view and the blurred header from the same bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is processed only while camera, read and write storage permissions are all
        // granted; otherwise it is ignored.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // A null result intent is ignored, so even the RESULT_CANCELED branch below runs only
            // when the intent itself is present.
            if (data != null) {

                // Camera capture: the bitmap comes from the "data" extra of the result intent. It
                // is uploaded and shown at once.
                if (requestCode == 100 && resultCode == RESULT_OK) {

                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bm = (Bitmap) extras.get("data");
                        if (bm != null) {

                            profileBitmapToString = HttpUtils.BitMapToString(bm);
                            // Uploading here sets location to a new path right away, so a later
                            // save points at this photo.
                            storeImage(HttpUtils.BitMapToBytes(bm));
                            profileImage.setImageDrawable(HttpUtils.createRoundedBitmapDrawableWithBorder(bm, getResources()));
                            Bitmap blurImage = HttpUtils.getBlurImage(bm, getApplicationContext());
                            BitmapDrawable dr = new BitmapDrawable(getResources(), blurImage);
                            profileBackgroundImage.setBackground(dr);
                        }
                    }
                } else {
                    // Gallery pick: the selected image is not used directly but is sent to the
                    // crop screen, whose result comes back with Crop.REQUEST_CROP.
                    if (requestCode == 11111 && resultCode == RESULT_OK) {
                        // The crop output is always the same file, "cropped", in the cache
                        // directory, so each crop overwrites the last. The output is at most 170
                        // by 170 pixels and square.
                        Crop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), "cropped")))
                                .withMaxSize(170, 170).asSquare().start(this);

                    } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
                        // Crop result: the file's raw bytes are uploaded as they are, and a bitmap
                        // is decoded from the same Uri for display.
                        Uri myUri = Crop.getOutput(data);
                        try (InputStream in = getContentResolver().openInputStream(myUri)) {
                            // The cropped file's bytes go straight to storeImage without being
                            // re-encoded.
                            byte[] inputData = IOUtils.toByteArray(in);
                            storeImage(inputData);
                            Bitmap myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), myUri);
                            profileBitmapToString = HttpUtils.BitMapToString(myBitmap);
                            profileImage.setImageBitmap(HttpUtils.GetBitmapClippedCircle(myBitmap));
                            Bitmap blurImage = HttpUtils.getBlurImage(myBitmap, getApplicationContext());
                            BitmapDrawable dr = new BitmapDrawable(getResources(), blurImage);
                            profileBackgroundImage.setBackground(dr);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (requestCode == 88 && resultCode == RESULT_OK) {

                        // Request code 88 updates the views from the "data" extra but does not
                        // call storeImage, so location and the saved image path stay as before.
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap bm = (Bitmap) extras.getParcelable("data");
                            if (bm != null) {
                                profileBitmapToString = HttpUtils.BitMapToString(bm);
                                profileImage.setImageDrawable(HttpUtils.createRoundedBitmapDrawableWithBorder(bm, getResources()));
                                Bitmap blurImage = HttpUtils.getBlurImage(bm, getApplicationContext());
                                BitmapDrawable dr = new BitmapDrawable(getResources(), blurImage);
                                profileBackgroundImage.setBackground(dr);
                            }
                        }
                    } else if (resultCode == RESULT_CANCELED) {
                        profileImage.setImageResource(R.drawable.ic_profile);
                        cameraImage.setImageResource(R.drawable.ic_camera);
                    }

                }

            }
        }
    }

    /**
     * Storage path of the profile image that save writes. loadUserDetails sets it to the stored
     * path, and storeImage replaces it with a new one.
     */
    private String location;
    /**
     * Uploads the bytes to a new random path under profile_pics. location is assigned before the
     * upload is started, so it changes even if the upload later fails.
     */
    private void storeImage(byte[] bytes) {
        FirebaseStorage storage = FirebaseStorage.getInstance();
        // Each call uses a fresh random UUID, so every new photo gets its own object and earlier
        // uploads stay in place.
        location = "profile_pics/" + UUID.randomUUID().toString();
        StorageReference storageReference = storage.getReference(location);
        // putBytes runs asynchronously. This method returns right away, and the listener only logs
        // on success.
        UploadTask task = storageReference.putBytes(bytes);
        task.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                StringUtils.println("Uploaded to file " + task1.getResult().getUploadSessionUri());
                Log.d("Uploaded to file ", task1.getResult().getUploadSessionUri().toString());
            }
        }) ;

    }



    /**
     * Only request code 10 is handled. Whether the camera or gallery dialog opens depends on the
     * first permission result alone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        if (requestCode == 10) {
            if ((results.length > 0) && (results[0] == PackageManager.PERMISSION_GRANTED)) {
                // The dialog receives the same codes, 100 for the camera and 11111 for the
                // gallery, that onActivityResult checks.
                getCameraDialog(MyAccountActivity.this, 100, 11111);
            }
        }
    }

}

/*
 * Shows the signed-in member's profile and lets the member add and remove addresses, dependents,
 * hobbies, associations and service leads, all stored in Firestore. Everything is keyed by the
 * mobile number or member ID held in StemsPreferences. onCreate binds the views and calls
 * getUserDetailsFromFS, which finds the member record and passes it to loadUserDetails; that fills
 * the header and starts five independent list loads. A single onClick dispatches on view ID for
 * section toggles, picker fields inside the add dialogs, and save buttons. Each in-memory list
 * mirrors the Firestore documents shown on screen, and every entry carries its document path so
 * the delete callbacks can remove the matching document.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.adapter.AddressAdapter;
import com.torlarix.adapter.DialogKeyValueAdapter;
import com.torlarix.adapter.DialogListingAdapter;
import com.torlarix.adapter.DocumentAdapter;
import com.torlarix.adapter.FamilyDetailAdapter;
import com.torlarix.adapter.MembersLeadsAdapter;
import com.torlarix.adapter.MyAssociationsAdapter;
import com.torlarix.adapter.MyHobbiesAdapter;
import com.torlarix.adapter.ServiceRegisAdapter;
import com.torlarix.dataobject.Address;
import com.torlarix.dataobject.FamilyDetail;
import com.torlarix.dataobject.HobbiesVO;
import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.dataobject.Leads;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.helper.StemsTextWatcher;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click callbacks of five list adapters. Each adapter receives this activity
 * through setOnItemClickListener1, and each delete callback finds its row by position in the list
 * that adapter was built from, so a list and its adapter must stay paired.
 */
public class MyAccountDetailActivity extends BaseActivity implements FamilyDetailAdapter.OnItemClickListener, AddressAdapter.OnItemClickListener, MyHobbiesAdapter.OnItemClickListener, MyAssociationsAdapter.OnItemClickListener, MembersLeadsAdapter.OnItemClickListener {

    private ImageView profileImage;
    private ImageView profileBackgroundImage;
    private TextView nameText;
    private TextView detailsText;
    private TextView personalDetailText;
    private TextView addressHeaderText;
    private TextView familyHeaderText;
    /**
     * The address-form views from here down to pincode are bound only when saveAddressDialog runs.
     * The address pickers and the save_button branch of onClick read them, so those branches
     * depend on that dialog having been opened first.
     */
    private TextView addressType;
    private TextView district;
    private TextView ward;
    private TextView houseNo;
    private TextView locality;
    private TextView taluka;
    private TextView pincode;
    /**
     * Bound by addService to the four cascading pickers in the service dialog. Each picker's
     * Firestore query filters on the text currently shown in the picker before it: master service,
     * then category, then type, then sub-category.
     */
    private TextView masterService;
    private TextView serviceType;
    private TextView servCategory;
    private TextView servSubCategory;
    private TextView documentHeaderText;
    /**
     * Bound by saveDependent, together with the dep* fields below, to the views of the dependent
     * dialog. These views are re-bound each time that dialog opens, so save_button1 always reads
     * the dialog opened last.
     */
    private TextView dependentType;
    private TextView email;
    private TextView occupation;
    private TextView mobileText;
    private TextView qualification;
    /**
     * Together these hold the dependent's names, profession, qualification, blood group and mobile
     * number. The pickers fill the profession, qualification and blood group views through
     * onClick. The name and mobile views take typed text.
     */
    private TextView depFirst;
    private TextView depLastName;
    private TextView depProf;
    private TextView depQul;
    private TextView depBG;
    private TextView depMobile;
    private TextView catTxt;
    private TextView memShipTxt;
    private TextView memberType;
    /**
     * Bound by saveAssociationDialog. associationCategory matters only while assCatflag is "Y",
     * which means the chosen association type has active categories.
     */
    private TextView associationType;
    private TextView associationCategory;
    private LinearLayout personalDetailLayout;
    /**
     * Open/closed flags for the collapsible sections. Only the personal section starts open,
     * because its layout is visible from the start. isAddressOpen is flipped both by the address
     * header and by the member_type header.
     */
    private boolean isPersonalOpen = true;
    private boolean isAddressOpen;
    private boolean isFamilyOpen;
    private boolean isDocumentOpen;
    private Address address;
    private String city;
    /**
     * Set to "Y" by getDialogForAssociation when the picked association type has active
     * categories. While it is "Y", save_button3 refuses to save without a category. It returns to
     * "" when the type has none and after each successful save.
     */
    private String assCatflag="";

    private RecyclerView addressRecycler;
    /**
     * Shows the member's hobbies. loadMemberHobbies attaches an adapter to it, and addHobbie
     * attaches a fresh one after every successful add.
     */
    private RecyclerView hobbies_recycler;
    private RecyclerView hobbiesRecycler;
    private RecyclerView membershipRecycler;
    private RecyclerView familyDetailRecycler;
    private RecyclerView documentRecyler;
    private RecyclerView serviceRecycler;
    private RecyclerView leadDetailsRecycler;

    AddressAdapter addressAdapter;
    MyHobbiesAdapter mHA;

    MyAssociationsAdapter associationsAdapter;
    FamilyDetailAdapter familyDetailAdapter;
    private ServiceRegisAdapter serviceAdapter;
    /**
     * fdList, myAddresses, myLeads and assList receive one entry per Firestore document. They are
     * appended to by the loads and by the save callbacks, and shrink only through the delete
     * callbacks. Nothing here clears them, so each holds exactly what its single load in
     * loadUserDetails returned plus later changes.
     */
    List<FamilyDetail> fdList = new ArrayList<>();
    List<Address> myAddresses = new ArrayList<>();
    List<Leads> myLeads = new ArrayList<>();
    List<KeyValueVO> assList = new ArrayList<>();
    /**
     * Categories offered by the association-category picker. getDialogForAssociation replaces this
     * with a new list whenever the picked type has categories. Before any type is picked, it is
     * the empty list created here.
     */
    List<KeyValueVO> assCat = new ArrayList<>();
    Button saveAddress, saveAssociation,addSrvice,addDependent,addHobby,addAssociation;
    /**
     * The one add dialog currently open, whether for an address, dependent, service or
     * association. The cancel and header IDs in onClick dismiss whatever dialog this holds.
     * getDialogForAssociation reaches into it to show or hide the category row.
     */
    Dialog addDialog;
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    MembersLeadsAdapter membersLeadsAdapter;
    private User user;
    List<String> bloodGroups = new ArrayList<>();
    /**
     * Hobbies shown in hobbies_recycler, each with its document path. addHobbie checks for
     * duplicates against this list by exact hobby text.
     */
    List<HobbiesVO> hobbieList = new ArrayList<>();
    private RequestQueue mRequestQueue;
    /**
     * Counts back presses for onBackPressed. It is never reset, so after the first press any later
     * press closes the screen.
     */
    int backButtonCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below. Otherwise every lookup returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_detail_layout);
        // A per-activity Volley queue. getDataFromPinCode uses it for the pin-code lookup.
        mRequestQueue = Volley.newRequestQueue(this);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);

        Toolbar topToolBar = collapsingToolbarLayout.findViewById(R.id.toolbar);
        TextView textView = topToolBar.findViewById(R.id.heading);
        textView.setText(R.string.registration);
        textView.setTextSize(14);
        setSupportActionBar(topToolBar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setFontType(R.id.heading);
        fontTypes = new FontTypes(getApplicationContext());

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // Both outcomes in this listener set the toolbar to the stems colour, so the toolbar keeps
        // one colour however far the app bar is scrolled.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + offset == 0) {
                    topToolBar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.stems));
                } else {
                    topToolBar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.stems));
                }
            }
        });
        profileBackgroundImage = findViewById(R.id.user_background_image);
        profileImage = findViewById(R.id.profile_image);
        nameText = findViewById(R.id.name_text);
        detailsText = findViewById(R.id.details_text);
        personalDetailText = findViewById(R.id.personal_detail_text);
        personalDetailLayout = findViewById(R.id.personal_detail_layout);
        hobbies_recycler= findViewById(R.id.hobbies_recycler);
        email = findViewById(R.id.email_text);
        occupation = findViewById(R.id.occupation_text);
        mobileText = findViewById(R.id.mobile_text);
        qualification = findViewById(R.id.qualification_type_text);
        catTxt = findViewById(R.id.categoryTxt);
        memShipTxt = findViewById(R.id.memTypeTxt);
        memberType = findViewById(R.id.member_type);
        // The service list gets an adapter only in loadUserDetails, and only when the user object
        // carries services. Until then it shows nothing.
        serviceRecycler = findViewById(R.id.service_recycler);
        LinearLayoutManager serviceManager = new LinearLayoutManager(getApplicationContext());
        serviceManager.setOrientation(LinearLayoutManager.VERTICAL);
        serviceRecycler.setLayoutManager(serviceManager);
        
        hobbies_recycler= findViewById(R.id.hobbies_recycler);
        LinearLayoutManager hobbiesManager = new LinearLayoutManager(getApplicationContext());
        serviceManager.setOrientation(LinearLayoutManager.VERTICAL);
        hobbies_recycler.setLayoutManager(hobbiesManager);

        addressHeaderText = findViewById(R.id.address_detail_text);
        addressRecycler = findViewById(R.id.address_recycler);
        membershipRecycler=findViewById(R.id.membership_recycler);
        addHobby = findViewById(R.id.add_hobby);
        // addHobby, addAssociation and the other buttons register this activity as their listener.
        // Every tap therefore goes through the ID switch in onClick.
        addHobby.setOnClickListener(this);
        LinearLayoutManager addressManager = new LinearLayoutManager(getApplicationContext());
        addressManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressRecycler.setLayoutManager(addressManager);
        LinearLayoutManager membershipManager = new LinearLayoutManager(getApplicationContext());
        membershipManager.setOrientation(LinearLayoutManager.VERTICAL);
        membershipRecycler.setLayoutManager(membershipManager);

        addAssociation = findViewById(R.id.membership_button);
        addAssociation.setOnClickListener(this);

        familyHeaderText = findViewById(R.id.family_detail_text);
        familyDetailRecycler = findViewById(R.id.family_detail_recycler);
        LinearLayoutManager familyManager = new LinearLayoutManager(getApplicationContext());
        familyManager.setOrientation(LinearLayoutManager.VERTICAL);
        familyDetailRecycler.setLayoutManager(familyManager);
        leadDetailsRecycler = findViewById(R.id.lead_detail_recycler);
        LinearLayoutManager leadManager = new LinearLayoutManager(getApplicationContext());
        familyManager.setOrientation(LinearLayoutManager.VERTICAL);
        leadDetailsRecycler.setLayoutManager(leadManager);
        
        documentHeaderText = findViewById(R.id.document_detail_text);
        documentRecyler = findViewById(R.id.document_recycler);
        LinearLayoutManager documentManager = new LinearLayoutManager(getApplicationContext());
        documentManager.setOrientation(LinearLayoutManager.VERTICAL);
        documentRecyler.setLayoutManager(documentManager);

        // The field names do not match the IDs here. addDependent holds the add_service button and
        // addSrvice holds add_dependent. This does not change behaviour, because onClick
        // dispatches on the view ID: add_service opens addService and add_dependent opens
        // saveDependent.
        saveAddress = findViewById(R.id.add_button);
        addDependent = findViewById(R.id.add_service);
        addSrvice = findViewById(R.id.add_dependent);
        addDependent.setOnClickListener(this);
        addSrvice.setOnClickListener(this);
        saveAddress.setOnClickListener(this);
        personalDetailText.setOnClickListener(this);
        addressHeaderText.setOnClickListener(this);
        familyHeaderText.setOnClickListener(this);
        documentHeaderText.setOnClickListener(this);
        // Profile data loads only when the device is online. Offline, only a snackbar appears.
        // onRestart repeats the snackbar but does not retry the load, so data arrives only when
        // the activity is created again.
        if (HttpUtils.isOnline(getApplicationContext())) {
            getUserDetailsFromFS();
        } else
            networkSnackBarForGet();
        // Applies the app font to the main-layout views listed by ID. The dialog views get their
        // font separately, when each dialog is built.
        setFontType(R.id.membership_button,R.id.member_type,R.id.add_button,R.id.hobbies_text,R.id.add_hobby,R.id.add_dependent,R.id.add_service,R.id.services_required_text,R.id.header_text,R.id.name_text, R.id.details_text, R.id.occupation_text, R.id.occupation_val, R.id.qualification_type_text, R.id.qualification_text,
                R.id.contact_text, R.id.mobile_text, R.id.categoryTxt, R.id.memTypeTxt,R.id.email_text,
                R.id.i_want_text, R.id.address_detail_text,R.id.family_detail_text,R.id.document_detail_text,R.id.personal_detail_text);
    }

    /**
     * Queries Dependents for documents whose memMobileNo matches the stored mobile number and
     * turns each into a FamilyDetail. Each entry keeps its document path in refID for
     * onItemFamilyDelete. The adapter is created only when the list ends up non-empty. Otherwise
     * familyDetailAdapter stays null and the recycler is hidden.
     */
    private void loadFamilyDetails() {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("Dependents")
                .whereEqualTo("memMobileNo", StemsPreferences.getMobileNumber()).get()
                .addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful() && !task1.getResult().isEmpty()) {
                        for (DocumentSnapshot documentSnapshot : task1.getResult().getDocuments()) {
                            FamilyDetail fd = new FamilyDetail();
                            fd.setMemZID(documentSnapshot.getString("memZID"));
                            fd.setBloodGrp(documentSnapshot.getString("bloodGrp"));
                            fd.setRelation(documentSnapshot.getString("bloodGrp"));
                            // String concatenation turns a missing name field into the text
                            // "null". For example, firstName "A" with no lastName gives "A null".
                            fd.setName(documentSnapshot.getString("firstName")+" "+documentSnapshot.getString("lastName"));
                            fd.setQualificationTxt(documentSnapshot.getString("qualificationTxt"));
                            fd.setRelation(documentSnapshot.getString("relation"));
                            // getPath returns the document's path relative to the database root,
                            // such as collection/id. FirebaseFirestore.document accepts that form
                            // directly when the entry is deleted.
                            fd.setRefID(documentSnapshot.getReference().getPath());
                            fdList.add(fd);
                        }
                    }
                    // This check runs whether or not the query succeeded. After a failure, the
                    // list is shown only if it already held entries.
                    if (fdList != null && fdList.size() > 0) {
                        Log.d("Family Details", "Family Details");
                        familyDetailAdapter = new FamilyDetailAdapter(this.getApplicationContext(), fdList);
                        familyDetailRecycler.setAdapter(familyDetailAdapter);
                        familyDetailAdapter.setOnItemClickListener1(this);
                        familyHeaderText.setVisibility(View.VISIBLE);
                        familyDetailRecycler.setVisibility(View.VISIBLE);
                    } else
                        familyDetailRecycler.setVisibility(View.GONE);
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates refresh_menu. Its tool_bar_image item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens MyAccountActivity with action "edit", then finishes this screen so it is not
            // left on the back stack beneath the editor.
            case R.id.tool_bar_image:
                Intent i = new Intent(getApplicationContext(), MyAccountActivity.class);
                i.putExtra("action", "edit");
                startActivity(i);
                finish();
                return true;
            // The toolbar up arrow closes the screen at once, bypassing the two-press rule in
            // onBackPressed.
            case android.R.id.home:
                finish();
                Log.d("Back button ", "Clicked");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only warns when offline. The profile is not reloaded here.
        if (!HttpUtils.isOnline(getApplicationContext())) {
            networkSnackBarForGet();
        }
    }


    @Override
    public void onBackPressed() {

        // The first press shows the toast and raises the count to 1; a later press finishes the
        // activity. super.onBackPressed is never called, so finish() is the only way back from
        // here.
        if (backButtonCount >= 1) {
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    private void getUserDetailsFromFS() {
        // initializeApp runs before getInstance so that Firestore has a default app to attach to
        // even if none was set up earlier.
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        List<KeyValueVO> statesList = new ArrayList<>();
        // Looks the member up in temp_member first and falls back to Member when that query fails
        // or finds nothing. In either collection, only the first matching document is used.
        store.collection("temp_member").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        DocumentSnapshot document = task.getResult().getDocuments().get(0);
                        Log.d("User Info :: ", document.getString("firstName"));
                        user = new User();
                        user.setFirstName(document.getString("firstName"));
                        user.setLastName(document.getString("lastName"));
                        user.setMobileNumber(document.getString("mobileNumber"));
                        user.setCaste(document.getString("caste"));
                        user.setQualificationTxt(document.getString("qualificationTxt"));
                        user.setOccupationTxt(document.getString("occupationTxt"));
                        user.setOrganizationTxt(document.getString("organizationTxt"));
                        user.setBloodGroup(document.getString("bloodGroup"));
                        user.setImage(document.getString("image"));
                        user.setEmail(document.getString("email"));
                        user.setMemberShipTypeTxt(document.getString("memberShipTypeTxt"));
                        user.setZohoMemberID(document.getString("zohoMemberID"));
                        // Stores the loaded profile in StemsPreferences and replaces the stored
                        // mobile number with the one read from the document. Later queries in this
                        // class read that stored value.
                        StemsPreferences.setUserProfileGiven(user);
                        StemsPreferences.setMobileNumber(user.getMobileNumber());
                        // In the temp_member path, loadUserDetails runs only after a match. In the
                        // Member path below, it runs even when nothing matched; loadUserDetails
                        // then returns at once because user is still null.
                        loadUserDetails();
                    } else {
                        store.collection("Member").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                                .get()
                                .addOnCompleteListener(task1 -> {
                                    if (task1.isSuccessful() && !task1.getResult().isEmpty()) {
                                        DocumentSnapshot document = task1.getResult().getDocuments().get(0);
                                        Log.d("User Info 1:: ", document.getString("firstName"));
                                        user = new User();
                                        user.setFirstName(document.getString("firstName"));
                                        user.setLastName(document.getString("lastName"));
                                        user.setMobileNumber(document.getString("mobileNumber"));
                                        user.setCaste(document.getString("caste"));
                                        user.setQualificationTxt(document.getString("qualificationTxt"));
                                        user.setOccupationTxt(document.getString("occupationTxt"));
                                        user.setOrganizationTxt(document.getString("organizationTxt"));
                                        user.setBloodGroup(document.getString("bloodGroup"));
                                        user.setImage(document.getString("image"));
                                        user.setEmail(document.getString("email"));
                                        user.setMemberShipTypeTxt(document.getString("memberShipTypeTxt"));
                                        user.setZohoMemberID(document.getString("zohoMemberID"));
                                        StemsPreferences.setUserProfileGiven(user);
                                        StemsPreferences.setMobileNumber(user.getMobileNumber());
                                    }
                                    loadUserDetails();
                                });
                    }
                });
    }

    /**
     * Fills the header and personal-detail views from user, then starts the five list loads.
     * Without a user, nothing is shown and no list is loaded.
     */
    private void loadUserDetails() {
        if (user != null) {
            Log.d("User Details:: ", user.getMobileNumber());
            if (user.getImage() != null && user.getImage().length() > 0) {
                getNetWorkAccessOnMainThread();
                try {
                    if (user.getImage() != null && !user.getImage().isEmpty()) {
                        FirebaseStorage storage = FirebaseStorage.getInstance();
                        // Two independent Glide loads start for the same picture. This one
                        // resolves the image string as a Storage reference and draws it,
                        // circle-cropped, into profileImage.
                        Glide.with(getApplicationContext()).load(storage.getReference(user.getImage())).optionalCircleCrop().into(profileImage);
                        // This load treats the image string as a plain model and fetches it as a
                        // Bitmap. When ready, it sets a circle-clipped copy on profileImage and a
                        // blurred copy as the header background. The two loads can finish in
                        // either order.
                        Glide.with(getApplicationContext()).asBitmap().load(user.getImage())
                                .into(new CustomTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        Log.d("Resource Ready", "On Resource.....");
                                        profileImage.setImageBitmap(HttpUtils.GetBitmapClippedCircle(bitmap));
                                        Bitmap bitmap1 = HttpUtils.getBlurImage(bitmap, getApplicationContext());
                                        BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap1);
                                        profileBackgroundImage.setBackground(ob);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }
                                });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Shows first and last name through the middle_space format string. A null name part
            // is formatted as "null".
            nameText.setText(String.format(getString(R.string.middle_space), user.getFirstName(), user.getLastName()));
            detailsText.setText(String.format(getString(R.string.division1), user.getOrganizationTxt(), user.getBloodGroup()));
            email.setText(user.getEmail());
            // Formats the label and the value with the hyphen string. setColorForPath then colours
            // the first place where the label text appears. The same pattern is repeated below for
            // qualification, category and mobile.
            SpannableString occupationSpan =
                    new SpannableString(String.format(getString(R.string.hyphen), getString(R.string.occupation),
                            user.getOccupationTxt()));
            String occupationStr = getString(R.string.occupation);
            String[] occupationSubStrings = {occupationStr};
            setColorForPath(occupationSpan, occupationSubStrings);
            occupation.setText(occupationSpan);
            SpannableString qualificationSpan =
                    new SpannableString(String.format(getString(R.string.hyphen), getString(R.string.qualification),
                            user.getQualificationTxt()));
            String qualificationStr = getString(R.string.qualification);
            String[] qualificationSubStrings = {qualificationStr};
            setColorForPath(qualificationSpan, qualificationSubStrings);
            qualification.setText(qualificationSpan);
            SpannableString cat =
                    new SpannableString(String.format(getString(R.string.hyphen), getString(R.string.Category),
                            user.getCaste()));
            String catStr = getString(R.string.Category);
            String[] catStringsSpan = {catStr};
            setColorForPath(cat, catStringsSpan);
            catTxt.setText(cat);
            // The membership-type line is always hidden on this screen.
            memShipTxt.setVisibility(View.GONE);
            SpannableString mobile =
                    new SpannableString(String.format(getString(R.string.hyphen), getString(R.string.mobile),
                            user.getMobileNumber()));
            String mobileStr = getString(R.string.mobile);
            String[] mobileStrSpan = {mobileStr};
            setColorForPath(mobile, mobileStrSpan);
            mobileText.setText(mobile);

            //hide email text
            email.setVisibility(View.GONE);


            // ServiceRegisAdapter is used only when the user carries at least one service. The 2
            // is passed to it unchanged.
            if (user.getServices() != null && user.getServices().size() > 0) {
                serviceAdapter = new ServiceRegisAdapter(getApplicationContext(), user.getServices(), 2);
                serviceRecycler.setAdapter(serviceAdapter);
            }

            // When documents exist, the header is shown but the list stays hidden. isDocumentOpen
            // starts false, so the first tap on the header reveals the list.
            if (user.getDocumentList() != null && user.getDocumentList().size() > 0) {
                DocumentAdapter documentAdapter = new DocumentAdapter(getApplicationContext(), user.getDocumentList());
                documentRecyler.setAdapter(documentAdapter);
                documentHeaderText.setVisibility(View.VISIBLE);
                documentRecyler.setVisibility(View.GONE);
            } else {
                documentHeaderText.setVisibility(View.GONE);
                documentRecyler.setVisibility(View.GONE);
            }

            // The five loads run concurrently. Each callback touches only its own list and
            // recycler, so they can complete in any order. Leads are keyed by the stored member
            // ID; the other four are keyed by the mobile number.
            loadFamilyDetails();
            loadAddressDetails();
            loadMemberHobbies();
            loadAssociations();
            loadMemberLeads(StemsPreferences.getZohoID());
        }
    }
    /**
     * Loads the member's associations from my_associations into assList. Unlike the family,
     * address and lead loads, this one attaches an adapter even when the result is empty.
     * associationsAdapter is therefore set once the query completes, whatever the result.
     */
    private void loadAssociations(){
        db = FirebaseFirestore.getInstance();
        List<HobbiesVO> HobbieList = new ArrayList<HobbiesVO>();
        Task<QuerySnapshot> task1 = db
                .collection("my_associations")
                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        for (DocumentSnapshot documentSnapshot : task.getResult()
                                .getDocuments()) {
                            KeyValueVO kV = new KeyValueVO();
                            kV.setAssCategory(documentSnapshot.getString("assCategory"));
                            kV.setMemAssociation(documentSnapshot.getString("memAssociation"));
                            kV.setMobileNumber(documentSnapshot.getString("mobileNumber"));
                            kV.setRefPath(documentSnapshot.getReference().getPath());
                            assList.add(kV);
                        }
                    }

                     // Runs after success and after failure alike, so the recycler always gets an
                     // adapter over assList.
                     associationsAdapter = new MyAssociationsAdapter(getApplicationContext(), assList);
                    membershipRecycler.setAdapter(associationsAdapter);
                    associationsAdapter.setOnItemClickListener1(this);
                    associationsAdapter.notifyDataSetChanged();
                });
    }
    /**
     * Loads my_hubbies documents for the stored mobile number into hobbieList. Each entry keeps
     * its document path for onDeleteHobbie. The adapter is created even for an empty result, so
     * mHA is set once the query completes.
     */
    private void loadMemberHobbies() {
        db = FirebaseFirestore.getInstance();
        List<HobbiesVO> HobbieList = new ArrayList<HobbiesVO>();
        Task<QuerySnapshot> task1 = db
                .collection("my_hubbies")
                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        for (DocumentSnapshot documentSnapshot : task.getResult()
                                .getDocuments()) {
                            HobbiesVO hobbie = new HobbiesVO();
                            hobbie.setzMemID(documentSnapshot.getString("zMemID"));
                            hobbie.setHobby(documentSnapshot.getString("hobby"));
                            hobbie.setDocRef(documentSnapshot.getReference().getPath());
                            hobbieList.add(hobbie);
                        }
                    }
                     mHA = new MyHobbiesAdapter(getApplicationContext(), hobbieList);
                    hobbies_recycler.setAdapter(mHA);
                    mHA.setOnItemClickListener1(this);
                    mHA.notifyDataSetChanged();
                });
    }
    /**
     * Loads the Leads_Deals documents whose memZID equals zID into myLeads. Each entry keeps its
     * path in fsRef. The adapter is created only for a non-empty list; save_button2 in onClick
     * creates it when it is still null.
     */
    private void loadMemberLeads(String zID) {
        db = FirebaseFirestore.getInstance();
        db.collection("Leads_Deals")
                .whereEqualTo("memZID", zID)
               .get()
                .addOnCompleteListener(task -> {
                    // Logs the number of documents returned, or 0 when the query failed.
                    Log.d("Task count",String.valueOf(task.isSuccessful() ? task.getResult().size() : 0));
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                            Leads lead = new Leads();
                            lead.setMstrServiceTxt(documentSnapshot.getString("mstrServiceTxt"));
                            lead.setServTypTxt(documentSnapshot.getString("servTypTxt"));
                            lead.setCategoryTxt(documentSnapshot.getString("categoryTxt"));
                            lead.setSubCatTxt(documentSnapshot.getString("subCatTxt"));
                            lead.setFsRef(documentSnapshot.getReference().getPath());
                            myLeads.add(lead);
                        }
                    }
                    if (myLeads != null && myLeads.size() > 0) {
                        Log.d("Leads count", String.valueOf(myLeads.size()));
                        membersLeadsAdapter = new MembersLeadsAdapter(getApplicationContext(), myLeads, "");
                        leadDetailsRecycler.setAdapter(membersLeadsAdapter);
                        membersLeadsAdapter.setOnItemClickListener1(this);
                        leadDetailsRecycler.setVisibility(View.VISIBLE);
                    } else
                        leadDetailsRecycler.setVisibility(View.GONE);
                });
    }

    /**
     * Loads addresses matching both the stored mobile number and recStatus "new". Addresses saved
     * through save_button are written with recStatus "new", so they match this query on later
     * loads.
     */
    private void loadAddressDetails() {
        db = FirebaseFirestore.getInstance();
        db.collection("MyAddresses")
                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                .whereEqualTo("recStatus", "new")
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                            Address address = new Address();
                            address.setMandalTxt(documentSnapshot.getString("mandalTxt"));
                            address.setDistrictTxt(documentSnapshot.getString("districtTxt"));
                            address.setWardTxt(documentSnapshot.getString("wardTxt"));
                            address.setDoorNo(documentSnapshot.getString("doorNo"));
                            address.setStreet(documentSnapshot.getString("street"));
                            address.setState(documentSnapshot.getString("state"));
                            address.setAddressType(documentSnapshot.getString("addressType"));
                            address.setRefID(documentSnapshot.getReference().getPath());
                            // Documents without a pincode field get an empty string instead of
                            // null, so the adapter always has text to show.
                            if(documentSnapshot.contains("pincode"))
                              address.setPincode(documentSnapshot.getString("pincode"));
                            else
                                address.setPincode("");
                            myAddresses.add(address);
                        }
                    }
                    // addressAdapter is created only when there is at least one address. Otherwise
                    // it stays null until save_button creates it.
                    if (myAddresses != null && myAddresses.size() > 0) {
                        addressAdapter = new AddressAdapter(getApplicationContext(), myAddresses);
                        addressRecycler.setAdapter(addressAdapter);
                        addressAdapter.setOnItemClickListener1(this);
                        addressHeaderText.setVisibility(View.VISIBLE);
                        addressRecycler.setVisibility(View.VISIBLE);
                    } else
                        addressRecycler.setVisibility(View.GONE);
                });
    }

    /**
     * iTList and zh are new for every click and are captured by that click's Firestore callback.
     * Repeated taps therefore build separate option lists instead of adding to a shared one.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        List<KeyValueVO> iTList = new ArrayList<>();
        List<String> zh = new ArrayList<>();

        switch (view.getId()) {
            // Lists every ServicesAvailable document and keeps one option per distinct
            // masterService.ID. For example, documents with IDs A, A and B give options A and B,
            // each keeping the description of its first occurrence. On failure, the picker still
            // opens with an empty list.
            case R.id.master_service_val:
                FirebaseFirestore db1 = FirebaseFirestore.getInstance();
                Log.d("Master Categories", "Services");
                db1.collection("ServicesAvailable").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO kVO = new KeyValueVO();
                            // The dotted strings are Firestore field paths, so they read the ID
                            // and display_value fields inside the masterService map.
                            kVO.setID(document.getString("masterService.ID"));
                            kVO.setDescription(document.getString("masterService.display_value"));
                            boolean containsID = false;
                            // A linear scan over the options gathered so far. A matching ID marks
                            // the document as a duplicate, and it is skipped below.
                            for (int i = 0; i < iTList.size(); i++) {
                                Log.d("Count..", String.valueOf(iTList.size()));
                                if (iTList.get(i).getID().equals(kVO.getID())) {
                                    Log.d("current ID", iTList.get(i).getID().toString());
                                    Log.d("kVO ID", kVO.getID().toString());

                                    containsID = true;
                                }
                            }
                            if (!containsID)
                                iTList.add(kVO);
                            Log.d("masterService...", document.getString("masterService.display_value"));
                        }
                    }
                    getDialogForID(iTList, masterService, getString(R.string.service_title));
                });
                break;
            // Shows the distinct service categories among the documents whose master service
            // display value equals the text currently in the master picker. A category therefore
            // follows the master service picked before it.
            case R.id.select_category_val:
                FirebaseFirestore db2 = FirebaseFirestore.getInstance();
                Log.d("Master Category Value :", masterService.getText().toString());
                db2.collection("ServicesAvailable")
                        .whereEqualTo("masterService.display_value", masterService.getText().toString())
                        .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO kVO = new KeyValueVO();
                            kVO.setID(document.getString("serviceCategory.ID"));
                            kVO.setDescription(document.getString("serviceCategory.display_value"));
                            boolean containsID = false;
                            for (int i = 0; i < iTList.size(); i++) {
                                Log.d("Count..", String.valueOf(iTList.size()));
                                if (iTList.get(i).getID().equals(kVO.getID())) {
                                    Log.d("current ID", iTList.get(i).getID().toString());
                                    Log.d("kVO ID", kVO.getID().toString());

                                    containsID = true;
                                }
                            }
                            if (!containsID)
                                iTList.add(kVO);
                            Log.d("masterService...", document.getString("serviceCategory.display_value"));
                        }
                    }
                    getDialogForID(iTList, servCategory, getString(R.string.service_category));
                });
                break;
            // Shows the distinct service types among the documents whose category display value
            // equals the category chosen before. The filter compares text, not IDs.
            case R.id.select_type_val:
                FirebaseFirestore db3 = FirebaseFirestore.getInstance();
                Log.d("Master Categories", "Services");
                db3.collection("ServicesAvailable")
                        .whereEqualTo("serviceCategory.display_value", servCategory.getText().toString())
                        .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO kVO = new KeyValueVO();
                            kVO.setID(document.getString("serviceType.ID"));
                            kVO.setDescription(document.getString("serviceType.display_value"));
                            boolean containsID = false;
                            for (int i = 0; i < iTList.size(); i++) {
                                Log.d("Count..", String.valueOf(iTList.size()));
                                if (iTList.get(i).getID().equals(kVO.getID())) {
                                    Log.d("current ID", iTList.get(i).getID().toString());
                                    Log.d("kVO ID", kVO.getID().toString());

                                    containsID = true;
                                }
                            }
                            if (!containsID)
                                iTList.add(kVO);
                            Log.d("masterService...", document.getString("serviceType.display_value"));
                        }
                    }
                    getDialogForID(iTList, serviceType, getString(R.string.service_Type));
                });
                break;
            // Shows the distinct sub-categories among the documents whose type display value
            // equals the chosen service type. This is the last step of the master → category →
            // type → sub-category chain.
            case R.id.select_sub_category_val:
                FirebaseFirestore db4 = FirebaseFirestore.getInstance();
                Log.d("Master Categories", "Services");
                db4.collection("ServicesAvailable")
                        .whereEqualTo("serviceType.display_value", serviceType.getText().toString())
                        .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO kVO = new KeyValueVO();
                            kVO.setID(document.getString("subCategory.ID"));
                            kVO.setDescription(document.getString("subCategory.display_value"));
                            boolean containsID = false;
                            for (int i = 0; i < iTList.size(); i++) {
                                Log.d("Count..", String.valueOf(iTList.size()));
                                if (iTList.get(i).getID().equals(kVO.getID())) {
                                    Log.d("current ID", iTList.get(i).getID().toString());
                                    Log.d("kVO ID", kVO.getID().toString());

                                    containsID = true;
                                }
                            }
                            if (!containsID)
                                iTList.add(kVO);
                            Log.d("masterService...", document.getString("subCategory.display_value"));
                        }
                    }
                    getDialogForID(iTList, servSubCategory, getString(R.string.sub_category));
                });
                break;
            // saveAddressDialog declares JSONException. Here the exception is only printed, and no
            // dialog appears.
            case R.id.add_button:
                try {
                    saveAddressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The cancel buttons of all four add dialogs, plus their header text, dismiss
            // whichever dialog addDialog holds at the moment.
            case R.id.cancel_button:
            case R.id.cancel_button1:
            case R.id.cancel_button2:
            case R.id.cancel_button3:
            case R.id.header_text:
                addDialog.dismiss();
                break;
            // Address types come from four option fields of /Settings/AddressTypes. A missing
            // field adds a null entry. After a failed read, the picker opens empty.
            case R.id.address_type_val:
                FirebaseFirestore instance = FirebaseFirestore.getInstance();
                instance.document("/Settings/AddressTypes").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        zh.add(task.getResult().getString("option1"));
                        zh.add(task.getResult().getString("option2"));
                        zh.add(task.getResult().getString("option3"));
                        zh.add(task.getResult().getString("option4"));
                    }
                    getDialog(zh, addressType, "Address Type");
                });

                break;
            // Each tap flips isAddressOpen and shows or hides the address list. When the list is
            // shown, requestChildFocus asks its parent to bring it into view.
            case R.id.address_detail_text:
                if (isAddressOpen) {
                    addressRecycler.setVisibility(View.GONE);
                    addressHeaderText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_down_arrow, 0);
                    isAddressOpen = false;
                } else {
                    addressRecycler.setVisibility(View.VISIBLE);
                    addressHeaderText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_down_arrow, 0);
                    isAddressOpen = true;
                    addressRecycler.getParent().requestChildFocus(addressRecycler, addressRecycler);
                }
                break;
            // Lists every Districts document, with no filter and no removal of duplicates.
            case R.id.select_district_val:
                FirebaseFirestore.getInstance().collection("Districts").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO kVO = new KeyValueVO();
                            kVO.setID(document.getString("ID"));
                            kVO.setDescription(document.getString("District_Name"));
                            iTList.add(kVO);
                            Log.d("District Name...", document.getString("District_Name"));
                        }
                    }
                    getDialogForID(iTList, district, getString(R.string.district));
                });
                break;
            // Mandals are matched on the district text. That text comes from the district picker
            // or from the pin-code lookup in getDataFromPinCode.
            case R.id.select_mandal_val:
                FirebaseFirestore db7 = FirebaseFirestore.getInstance();
                Log.d("District", district.getText().toString());
                db7.collection("Mandals")
                        .whereEqualTo("Districts.display_value", district.getText().toString())
                        .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO kVO = new KeyValueVO();
                            kVO.setID(document.getString("ID"));
                            kVO.setDescription(document.getString("Mandal_or_Taluka"));
                            iTList.add(kVO);
                        }
                    }
                    getDialogForID(iTList, taluka, getString(R.string.mandal));
                });
                break;
            // Wards and panchayats are matched on the mandal text chosen in the taluka picker.
            case R.id.select_ward_val:
                FirebaseFirestore.getInstance().collection("Panchayats").whereEqualTo("Mandals.display_value", taluka.getText().toString())
                        .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO kVO = new KeyValueVO();
                            kVO.setID(document.getString("ID"));
                            kVO.setDescription(document.getString("Ward_or_Panchayat"));
                            iTList.add(kVO);
                        }
                    }
                    getDialogForID(iTList, ward, getString(R.string.ward_panchayat));
                });
                break;
            // Shows or hides the personal-detail block. isPersonalOpen starts true, so the first
            // tap hides it.
            case R.id.personal_detail_text:
                if (isPersonalOpen) {
                    personalDetailLayout.setVisibility(View.GONE);
                    isPersonalOpen = false;
                    personalDetailText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_down_arrow, 0);
                } else {
                    personalDetailLayout.setVisibility(View.VISIBLE);
                    personalDetailText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_down_arrow, 0);
                    isPersonalOpen = true;
                }
                break;
            // Validates the address form in this order: no duplicate of a one-per-member type, an
            // address type chosen, house number and locality filled, then a district or a pincode.
            // The first failed check shows its message inside the dialog.
            case R.id.save_button:
                FirebaseFirestore db5 = FirebaseFirestore.getInstance();
                boolean avilable = false;
                // Only "Present Address" and "Native Address" are limited to one each; other types
                // may repeat. For example, with a Present Address already in myAddresses, choosing
                // Present Address again shows "Present Address already saved, please delete if
                // needed and add new".
                for (Address addressType : myAddresses) {
                    if (addressType.getAddressType().equals(this.addressType.getText().toString())&&
                            (this.addressType.getText().toString().equals("Present Address")||(this.addressType.getText().toString().equals("Native Address")))){
                        avilable = true;
                    }
                }
                if (!avilable) {

                    if (!addressType.getText().toString().isEmpty()) {

                        if (!houseNo.getText().toString().isEmpty() &&
                                !locality.getText().toString().isEmpty()) {
                            // Either field is enough. An empty district with pincode "500001"
                            // passes, and so does a chosen district with an empty pincode.
                            if (!district.getText().toString().equals("") || !pincode.getText().toString().equals("")) {
                                Address address = new Address();
                                address.setAddressType(addressType.getText().toString());
                                address.setDistrictTxt(district.getText().toString());
                                address.setWardTxt(ward.getText().toString());
                                address.setMandalTxt(taluka.getText().toString());
                                address.setDoorNo(houseNo.getText().toString());
                                address.setStreet(locality.getText().toString());
                                // The ward, district and mandal IDs come from z_ward_ID,
                                // z_district_ID and z_mandal_ID. The text fields above come from
                                // the dialog views.
                                address.setWard(z_ward_ID);
                                address.setDistrict(z_district_ID);
                                address.setMandal(z_mandal_ID);
                                address.setState("Andhra Pradesh");
                                address.setRecStatus("new");
                                address.setMemZID(StemsPreferences.getZohoID());
                                address.setMobileNumber(StemsPreferences.getMobileNumber());
                                address.setPincode(pincode.getText().toString());

                                // On success, the new document path is stored in refID and the
                                // address is appended. The adapter is then rebuilt, so this works
                                // whether or not addressAdapter existed before. On failure, the
                                // dialog stays open and shows no message.
                                db5.collection("MyAddresses").add(address).addOnCompleteListener(task -> {
                                    if (task.isSuccessful() && !task.toString().isEmpty()) {
                                        addDialog.dismiss();
                                        address.setRefID(task.getResult().getPath());
                                        myAddresses.add(address);
                                        addressAdapter = new AddressAdapter(getApplicationContext(), myAddresses);
                                        addressRecycler.setAdapter(addressAdapter);
                                        addressAdapter.setOnItemClickListener1(this);
                                        addressRecycler.setVisibility(View.VISIBLE);
                                        addressAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else
                                dialogShowSnackBar(addDialog, "Please select district, pincode");
                        } else
                            dialogShowSnackBar(addDialog, "Please enter locality and house number");
                    } else
                        dialogShowSnackBar(addDialog, "Please select address type");
                } else {
                    dialogShowSnackBar(addDialog, this.addressType.getText().toString()+
                            " already saved, please delete if needed and add new");
                }
                break;
            // Offers only qualifications whose Status is "Active". The choice is written into
            // depQul in the dependent dialog.
            case R.id.select_qualification_val:
                FirebaseFirestore.getInstance().collection("Qualifications").whereEqualTo("Status", "Active").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO kVO = new KeyValueVO();
                            kVO.setID(document.getString("ID"));
                            kVO.setDescription(document.getString("Qualification_Type"));
                            iTList.add(kVO);
                            Log.d("Qualification...", document.getString("Qualification_Type"));
                        }
                    }
                    getDialogForID(iTList, depQul, getString(R.string.qualification));
                });
                break;
            // Blood groups come from fields option1 to option8 of /Settings/blood_groups. As with
            // the other settings pickers, a missing field adds a null entry.
            case R.id.select_bloodGrp_val:
                FirebaseFirestore instance1 = FirebaseFirestore.getInstance();
                instance1.document("/Settings/blood_groups").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        zh.add(task.getResult().getString("option1"));
                        zh.add(task.getResult().getString("option2"));
                        zh.add(task.getResult().getString("option3"));
                        zh.add(task.getResult().getString("option4"));
                        zh.add(task.getResult().getString("option5"));
                        zh.add(task.getResult().getString("option6"));
                        zh.add(task.getResult().getString("option7"));
                        zh.add(task.getResult().getString("option8"));
                    }
                    getDialog(zh, depBG, "Blood Group");

                });
                break;
            // Offers only occupations whose status is "Active", showing each occupationType. The
            // picker opens even when none are found.
            case R.id.select_profession_val:
                FirebaseFirestore db6 = FirebaseFirestore.getInstance();
                db6.collection("Occupations").whereEqualTo("status", "Active").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult().size() > 0) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO kVO = new KeyValueVO();
                            kVO.setID(document.getString("ID"));
                            kVO.setDescription(document.getString("occupationType"));
                            iTList.add(kVO);
                            Log.d("Occupation Type::", document.getString("description"));
                        }
                    }
                    getDialogForID(iTList, depProf, getString(R.string.occupation));
                });
                break;
            // Validates and saves a dependent. Duplicates are refused only for Wife, Father and
            // Mother, so other relations may be added more than once. After a dependent type is
            // chosen, qualification, blood group, mobile, first name and last name are all
            // required. Profession is optional.
            case R.id.save_button1:
                boolean avilable1 = false;
                for (FamilyDetail family : fdList
                ) {
                    if (family.getRelation().equals(dependentType.getText().toString())&&
                          (  dependentType.getText().toString().equals("Wife")||
                                    (dependentType.getText().toString().equals("Father")||
                                            dependentType.getText().toString().equals("Mother")))){
                        avilable1 = true;
                    }
                }
                if (!avilable1) {
                    FamilyDetail fd = new FamilyDetail();
                    if (!dependentType.getText().toString().isEmpty()) {
                        if (depQul.getText().toString().isEmpty() ||
                                depQul.getText().toString().isEmpty() ||
                                depBG.getText().toString().isEmpty() ||
                                depMobile.getText().toString().isEmpty() ||
                                depFirst.getText().toString().isEmpty() ||
                                depLastName.getText().toString().isEmpty())
                            dialogShowSnackBar(addDialog, "Please enter all details");
                        else {
                            fd.setRelation(dependentType.getText().toString());
                            fd.setQualificationTxt(depQul.getText().toString());
                            fd.setQualification(z_qual_ID);
                            fd.setMemZID(StemsPreferences.getZohoID());
                            fd.setFirstName(depFirst.getText().toString());
                            fd.setLastName(depLastName.getText().toString());
                            fd.setName(depFirst.getText().toString() + " " + depLastName.getText().toString());
                            fd.setBloodGrp(depBG.getText().toString());
                            fd.setProfessionTxt(depProf.getText().toString());
                            fd.setProfession(z_Ocup_ID);
                            // The mobile number is stored with "+91" in front of the typed digits.
                            // For example, 1234567890 becomes +911234567890.
                            fd.setMobileNo("+91" + depMobile.getText().toString());
                            fd.setMemMobileNo(StemsPreferences.getMobileNumber());
                            // fd joins fdList once the write succeeds, so when the first
                            // dependent ever is saved the list holds exactly one entry by the time
                            // the callback checks its size.
                            FirebaseFirestore.getInstance().collection("Dependents").add(fd).
                                    addOnCompleteListener(task -> {
                                        if (task.isSuccessful()) {
                                            addDialog.dismiss();
                                            fd.setRefID(task.getResult().getPath());
                                            fdList.add(fd);
                                            if (fdList.size() == 1) {
                                                familyDetailAdapter = new FamilyDetailAdapter(getApplicationContext(), fdList);
                                                familyDetailRecycler.setAdapter(familyDetailAdapter);
                                                familyDetailAdapter.setOnItemClickListener1(this);
                                                familyDetailRecycler.setVisibility(View.VISIBLE);
                                            }
                                            familyDetailAdapter.notifyDataSetChanged();
                                        }
                                    });
                        }
                    } else
                        dialogShowSnackBar(addDialog, "Please select dependent type");
                } else {
                    dialogShowSnackBar(addDialog, dependentType.getText().toString()+
                            " information already added");
                }
                break;
            // Saves a lead without checking the form. Empty pickers are written as empty text, and
            // the ZID fields take whatever z_servSubType_ID, z_serCat_ID, z_master_serv_ID and
            // z_servType_ID hold.
            case R.id.save_button2:
                Leads lead = new Leads();
                lead.setCategoryTxt(servCategory.getText().toString());
                lead.setMstrServiceTxt(masterService.getText().toString());
                lead.setServTypTxt(serviceType.getText().toString());
                lead.setSubCatTxt(servSubCategory.getText().toString());
                lead.setSubCatZID(z_servSubType_ID);
                lead.setCatZID(z_serCat_ID);
                lead.setMstrZID(z_master_serv_ID);
                lead.setServTypZID(z_servType_ID);
                lead.setMemZID(StemsPreferences.getZohoID());
                FirebaseFirestore.getInstance().collection("Leads_Deals").add(lead).
                        addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                addDialog.dismiss();
                                lead.setFsRef(task.getResult().getPath());
                                myLeads.add(lead);
                                // the leads adapter does not exist until the first lead is shown
                                if (membersLeadsAdapter == null) {
                                    membersLeadsAdapter = new MembersLeadsAdapter(getApplicationContext(), myLeads, "");
                                    leadDetailsRecycler.setAdapter(membersLeadsAdapter);
                                    membersLeadsAdapter.setOnItemClickListener1(this);
                                    leadDetailsRecycler.setVisibility(View.VISIBLE);
                                }
                                membersLeadsAdapter.notifyDataSetChanged();
                            }
                        });
                break;
            // Validates and saves an association. A type is always required, and a category too
            // while assCatflag is "Y". The duplicate scan then compares the choice with every
            // saved entry.
            case R.id.save_button3:
                KeyValueVO memAss = new KeyValueVO();
                boolean already = false;
                if (!associationType.getText().toString().isEmpty()) {
                    if(assCatflag.equals("Y")&&associationCategory.getText().toString().isEmpty()){
                        dialogShowSnackBar(addDialog,"Please select association category");
                    } else {
                        memAss.setMemAssociation(associationType.getText().toString());
                        memAss.setMobileNumber(StemsPreferences.getMobileNumber());
                        memAss.setAssCategory(associationCategory.getText().toString());
                        String title = "";
                        for (KeyValueVO ml : assList) {
                                // Entries without a category clash on the same association type;
                                // entries with a category clash on the same category. For example,
                                // with {T, ""} saved, picking T again gives "T already added".
                                // With {T, C} saved, any type with category C gives "C already
                                // added".
                                if(ml.getAssCategory().equals("")&&ml.getMemAssociation().equals(associationType.getText().toString())||
                                        !ml.getAssCategory().equals("")&&ml.getAssCategory().equals(associationCategory.getText().toString())){
                                    title = ml.getAssCategory().equals("") ? ml.getMemAssociation() : ml.getAssCategory();
                                    already = true;
                                }
                        }
                        if (!already) {

                            FirebaseFirestore.getInstance().collection("my_associations").add(memAss).addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    addDialog.dismiss();
                                    memAss.setRefPath(task.getResult().getPath());
                                    assList.add(memAss);
                                    // associationsAdapter is created in loadAssociations even for
                                    // an empty list, and here when that load never completed.
                                    if (associationsAdapter == null) {
                                        associationsAdapter = new MyAssociationsAdapter(getApplicationContext(), assList);
                                        membershipRecycler.setAdapter(associationsAdapter);
                                        associationsAdapter.setOnItemClickListener1(this);
                                    }
                                    associationsAdapter.notifyDataSetChanged();
                                    // Clears the category requirement after a successful save, so
                                    // the next association dialog starts without it.
                                    assCatflag="";
                                }

                            });
                        } else
                            dialogShowSnackBar(addDialog, title + " already added");

                    }
                }else
                dialogShowSnackBar(addDialog, "Please select association type");
                break;
            case R.id.add_service:
                addService();
                break;
            case R.id.add_dependent:
                saveDependent();
                break;
            // Hobbies come from fields option1 to option5 of /Settings/hobbies. addHobbie opens
            // even after a failed read, with an empty or partial list.
            case R.id. add_hobby:
                db = FirebaseFirestore.getInstance();
                db.document("/Settings/hobbies").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        zh.add(task.getResult().getString("option1"));
                        zh.add(task.getResult().getString("option2"));
                        zh.add(task.getResult().getString("option3"));
                        zh.add(task.getResult().getString("option4"));
                        zh.add(task.getResult().getString("option5"));
                    }
                    addHobbie(zh);

                });
                break;
            // Each tap flips isDocumentOpen and shows or hides the document list. When shown, the
            // list is brought into view.
            case R.id.document_detail_text:
                if (isDocumentOpen) {
                    documentRecyler.setVisibility(View.GONE);
                    documentHeaderText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_down_arrow, 0);
                    isDocumentOpen = false;
                } else {
                    documentRecyler.setVisibility(View.VISIBLE);
                    documentHeaderText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_down_arrow, 0);
                    isDocumentOpen = true;
                    documentRecyler.getParent().requestChildFocus(documentRecyler, documentRecyler);
                }
                break;
            // Opens the category picker over assCat. Its contents were set by the last association
            // type picked in getDialogForAssociation.
            case R.id.select_association_val:
                getDialogForID(assCat, associationCategory, getString(R.string.select_association_category));
                break;
            case R.id.membership_button:
                saveAssociationDialog();
                break;
            // Offers the active MembershipTypes through getDialogForAssociation. That dialog,
            // unlike getDialogForID, also fetches the categories of the picked type.
            case R.id.member_association_val:
                FirebaseFirestore.getInstance().collection("MembershipTypes")
                        .whereEqualTo("status", "Active")
                        .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO kVO = new KeyValueVO();
                            kVO.setID(document.getString("ID"));
                            kVO.setDescription(document.getString("mDescription"));
                            iTList.add(kVO);
                        }
                    }
                    getDialogForAssociation(iTList, associationType, getString(R.string.membershipType));
                });
                break;
            case R.id.family_detail_text:
                if (isFamilyOpen) {
                    familyDetailRecycler.setVisibility(View.GONE);
                    familyHeaderText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_down_arrow, 0);
                    isFamilyOpen = false;
                } else {
                    familyDetailRecycler.setVisibility(View.VISIBLE);
                    familyHeaderText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_down_arrow, 0);
                    isFamilyOpen = true;
                    familyDetailRecycler.getParent().requestChildFocus(familyDetailRecycler, familyDetailRecycler);
                }
                break;
            // Shows or hides the association list using isAddressOpen, the same flag the address
            // header flips.
            case R.id.member_type:
                if (isAddressOpen) {
                    membershipRecycler.setVisibility(View.GONE);
                    memberType.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_down_arrow, 0);
                    isAddressOpen = false;
                } else {
                    membershipRecycler.setVisibility(View.VISIBLE);
                    memberType.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_down_arrow, 0);
                    isAddressOpen = true;
                    membershipRecycler.getParent().requestChildFocus(membershipRecycler, membershipRecycler);
                }
                break;
            // Dependent types come from fields option1 to option5 of the "/Settings/Dependent
            // Types" document. The space in the document ID is part of the path.
            case R.id.dependent_type_val:
                FirebaseFirestore instance2 = FirebaseFirestore.getInstance();
                instance2.document("/Settings/Dependent Types").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        zh.add(task.getResult().getString("option1"));
                        zh.add(task.getResult().getString("option2"));
                        zh.add(task.getResult().getString("option3"));
                        zh.add(task.getResult().getString("option4"));
                        zh.add(task.getResult().getString("option5"));
                    }
                    getDialog(zh, dependentType, "Dependent Type");
                });
                break;
        }
    }

    /**
     * Builds the dependent dialog as a bottom sheet, binds the dep* fields and dependentType to
     * its views, and routes its picker, save and cancel clicks to onClick. The dialog is stored in
     * addDialog so the save and cancel branches can close it.
     */
    private void saveDependent() {
        addDialog = new Dialog(this);
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (addDialog.getWindow() != null) {
            addDialog.getWindow().setGravity(Gravity.BOTTOM);
            addDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
            addDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The content view must be set before findViewById can find the dialog's views, and before
        // the window attributes are copied below.
        addDialog.setContentView(R.layout.fill_familydetails_dailog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = addDialog.getWindow();
        // Copies the current window attributes, then forces full width and wrapped height. Calling
        // setLayout alone on a themed dialog does not always keep the width after the content is
        // set.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        addDialog.findViewById(R.id.cancel_button1).setOnClickListener(this);
        addDialog.findViewById(R.id.save_button1).setOnClickListener(this);
        addDialog.findViewById(R.id.header_text).setOnClickListener(this);
        dependentType = addDialog.findViewById(R.id.dependent_type_val);
        depFirst = addDialog.findViewById(R.id.first_name);
        depLastName = addDialog.findViewById(R.id.last_name);
        depProf = addDialog.findViewById(R.id.select_profession_val);
        depQul = addDialog.findViewById(R.id.select_qualification_val);
        depBG = addDialog.findViewById(R.id.select_bloodGrp_val);
        depMobile = addDialog.findViewById(R.id.contact_no_text);
        depQul.setOnClickListener(this);
        depProf.setOnClickListener(this);
        depBG.setOnClickListener(this);
        dependentType.setOnClickListener(this);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(addDialog.findViewById(R.id.delivery_header),
                addDialog.findViewById(R.id.save_button1),
                addDialog.findViewById(R.id.header_text),
                addDialog.findViewById(R.id.select_bloodGrp_txt),
                addDialog.findViewById(R.id.select_profession_txt),
                addDialog.findViewById(R.id.select_qualification_txt),
                addDialog.findViewById(R.id.first_name),
                addDialog.findViewById(R.id.last_name),
                addDialog.findViewById(R.id.dependent_name_txt),
                addDialog.findViewById(R.id.dependent_type_val),
                addDialog.findViewById(R.id.dependent_typeTXT),
                addDialog.findViewById(R.id.country_code),
                addDialog.findViewById(R.id.contact_no_text),
                addDialog.findViewById(R.id.contact_no_title),
                addDialog.findViewById(R.id.cancel_button1)
                , dependentType, depProf, depBG, depQul
        );
        addDialog.show();
    }
    /**
     * Shows the hobby options in a list dialog. Tapping one saves it to my_hubbies unless
     * hobbieList already holds the same text. This dialog is local, so it does not replace
     * addDialog.
     */
    private void addHobbie(List<String> zohoHubbiesList) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.locations_dialog_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView title = dialog.findViewById(R.id.heading_text);
        title.setText("Select Hobby");
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView lv = dialog.findViewById(R.id.dialogListView);
        DialogListingAdapter adapter = new DialogListingAdapter(getApplicationContext(), zohoHubbiesList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HobbiesVO hb= new HobbiesVO();
                hb.setzMemID(StemsPreferences.getZohoID());
                hb.setHobby(adapter.getItem(position));
                hb.setMobileNumber(StemsPreferences.getMobileNumber());
                boolean already= false;
                for (HobbiesVO temp1 : hobbieList) {
                    // An exact, case-sensitive match on hobby text counts as a duplicate.
                    if (temp1.getHobby().equals(adapter.getItem(position))) {
                        already = true;
                    }
                }
                if(!already) {
                    db = FirebaseFirestore.getInstance();
                    // On success, the adapter is rebuilt over hobbieList and the new hobby is
                    // appended with its document path. The dialog closes only then. On failure, it
                    // stays open and shows no message.
                    db.collection("my_hubbies").add(hb).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            mHA = new MyHobbiesAdapter(getApplicationContext(), hobbieList);
                            hobbies_recycler.setAdapter(mHA);
                            mHA.setOnItemClickListener1(MyAccountDetailActivity.this);
                            mHA.notifyDataSetChanged();
                            hb.setDocRef(task.getResult().getPath());
                            hobbieList.add(hb);
                            dialog.cancel();
                        }
                    });
                }else {
                    // A duplicate closes the picker and shows the message on the main screen, not
                    // inside the dialog.
                    dialog.cancel();
                    setSnackBarValidation("Hobby added already");
                }
            }
        });
        dialog.show();
    }
    /**
     * Builds the service dialog, binds the four picker fields to its views and routes their clicks
     * to onClick. save_button2 saves the lead from whatever the pickers show.
     */
    private void addService() {

        addDialog = new Dialog(this);
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (addDialog.getWindow() != null) {
            addDialog.getWindow().setGravity(Gravity.BOTTOM);
            addDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
            addDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        addDialog.setContentView(R.layout.fill_services_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = addDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        addDialog.findViewById(R.id.cancel_button2).setOnClickListener(this);
        addDialog.findViewById(R.id.save_button2).setOnClickListener(this);
        addDialog.findViewById(R.id.header_text).setOnClickListener(this);
        servCategory = addDialog.findViewById(R.id.select_category_val);
        masterService = addDialog.findViewById(R.id.master_service_val);
        serviceType = addDialog.findViewById(R.id.select_type_val);
        servSubCategory = addDialog.findViewById(R.id.select_sub_category_val);
        servCategory.setOnClickListener(this);
        masterService.setOnClickListener(this);
        serviceType.setOnClickListener(this);
        servSubCategory.setOnClickListener(this);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(addDialog.findViewById(R.id.delivery_header),
                addDialog.findViewById(R.id.save_button2),
                addDialog.findViewById(R.id.header_text),
                addDialog.findViewById(R.id.select_category_val),
                addDialog.findViewById(R.id.service_val),
                addDialog.findViewById(R.id.select_type_val),
                addDialog.findViewById(R.id.select_sub_category_val),
                addDialog.findViewById(R.id.service_TXT),
                addDialog.findViewById(R.id.select_category_txt),
                addDialog.findViewById(R.id.select_type_txt),
                addDialog.findViewById(R.id.select_sub_category_txt),
                addDialog.findViewById(R.id.master_service_val),
                addDialog.findViewById(R.id.cancel_button2)
        );
        addDialog.show();
    }

    /**
     * Removes the association from assList and redraws before Firestore answers. If the delete
     * fails, nothing is restored and only the success log is skipped, so the entry reappears on
     * the next load.
     */
    @Override
    public void onDeleteAssociation(int position) {
        // The path must be read before the entry is removed, because the position then points to a
        // different entry or past the end.
        String docPath= assList.get(position).getRefPath();
        assList.remove(position);
        associationsAdapter.setOnItemClickListener1(this);
        associationsAdapter.notifyDataSetChanged();
        db = FirebaseFirestore.getInstance();
        db.document(docPath).delete().addOnCompleteListener(task -> {
            if(task.isSuccessful()) {
                Log.d("Document Deleted...", "Deleted");
            }
        });
    }

    /**
     * Removes the hobby locally and then deletes its document without waiting. A failed delete
     * leaves the document in my_hubbies, and it is loaded again next time.
     */
    @Override
    public void onDeleteHobbie(int position) {
        String docPath= hobbieList.get(position).getDocRef();
        hobbieList.remove(position);
        mHA.setOnItemClickListener1(this);
        mHA.notifyDataSetChanged();
        db = FirebaseFirestore.getInstance();
        db.document(docPath).delete().addOnCompleteListener(task -> {
            if(task.isSuccessful()) {
                Log.d("Hobby Deleted...", "Deleted");
            }
        });
    }

    /**
     * Builds the association dialog and binds associationType and associationCategory to its
     * views. Whether the category row is shown is decided later by getDialogForAssociation, once a
     * type is picked.
     */
    private void saveAssociationDialog() {
        addDialog = new Dialog(this);
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (addDialog.getWindow() != null) {
            addDialog.getWindow().setGravity(Gravity.BOTTOM);
            addDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
            addDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        addDialog.setContentView(R.layout.dialog_membership_type_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = addDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        addDialog.findViewById(R.id.save_button3).setOnClickListener(this);
        addDialog.findViewById(R.id.header_text).setOnClickListener(this);
        addDialog.findViewById(R.id.cancel_button3).setOnClickListener(this);
        associationType = addDialog.findViewById(R.id.member_association_val);
        associationCategory = addDialog.findViewById(R.id.select_association_val);
        saveAssociation = addDialog.findViewById(R.id.save_button3);
        associationType.setOnClickListener(this);
        associationCategory.setOnClickListener(this);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(addDialog.findViewById(R.id.delivery_header),
                        addDialog.findViewById(R.id.save_button3),
                        addDialog.findViewById(R.id.header_text),
                        addDialog.findViewById(R.id.membership_TXT),
                        addDialog.findViewById(R.id.select_category_txt),
            addDialog.findViewById(R.id.cancel_button3),
                        associationCategory, associationType       );
        addDialog.show();
    }

    /**
     * Builds the address dialog and binds the address form fields to its views. Picker and save
     * clicks go to onClick. A pin-code watcher can fill district and locality automatically.
     */
    private void saveAddressDialog() throws JSONException {
        addDialog = new Dialog(this);
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (addDialog.getWindow() != null) {
            addDialog.getWindow().setGravity(Gravity.BOTTOM);
            addDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
            addDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        addDialog.setContentView(R.layout.fill_address_dialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = addDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        addDialog.findViewById(R.id.save_button).setOnClickListener(this);
        addDialog.findViewById(R.id.header_text).setOnClickListener(this);
        addDialog.findViewById(R.id.cancel_button).setOnClickListener(this);
        houseNo = addDialog.findViewById(R.id.house_no_val);
        locality = addDialog.findViewById(R.id.locality_name_val);
        addressType = addDialog.findViewById(R.id.address_type_val);
        district = addDialog.findViewById(R.id.select_district_val);
        taluka = addDialog.findViewById(R.id.select_mandal_val);
        ward = addDialog.findViewById(R.id.select_ward_val);
        saveAddress = addDialog.findViewById(R.id.save_button);
        addressType.setOnClickListener(this);
        district.setOnClickListener(this);
        taluka.setOnClickListener(this);
        ward.setOnClickListener(this);
        pincode = addDialog.findViewById(R.id.pin_code_val);
        pincode.addTextChangedListener(new StemsTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The lookup fires whenever the text becomes exactly 6 characters long. Typing the
                // sixth digit triggers it; a seventh does not; deleting back to six triggers it
                // again.
                if (editable.toString().length() == 6) {
                    getDataFromPinCode(pincode.getText().toString());
                    hideKeyBoard(MyAccountDetailActivity.this);
                }
            }
        });
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(addDialog.findViewById(R.id.delivery_header),
                addDialog.findViewById(R.id.save_button),
                addDialog.findViewById(R.id.header_text),
                addDialog.findViewById(R.id.select_district_txt),
                addDialog.findViewById(R.id.house_no_txt),
                addDialog.findViewById(R.id.house_no_val),
                addDialog.findViewById(R.id.locality_name_txt),
                addDialog.findViewById(R.id.locality_name_val),
                addDialog.findViewById(R.id.select_manadal_txt),
                addDialog.findViewById(R.id.select_ward_txt),
                addDialog.findViewById(R.id.address_typeTXT),
                addDialog.findViewById(R.id.pin_code_txt),
                addDialog.findViewById(R.id.pin_code_val),
                addDialog.findViewById(R.id.cancel_button),
                addressType, district, taluka, ward
        );
        addDialog.show();
    }


    /**
     * Fetches postal data for pincode and copies the first post office's District into district
     * and its Name into locality. Clearing the cache first means a repeated pin code is fetched
     * again rather than served from the cache.
     */
    private void getDataFromPinCode(String pincode) {
        mRequestQueue.getCache().clear();
        String url = "http://www.postalpincode.in/api/pincode/" + pincode;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        // When PostOffice is absent or JSON null, getJSONArray throws. The catch
                        // below then reports an invalid pin code.
                        JSONArray postOffice = response.getJSONArray("PostOffice");
                        if (postOffice.length() > 0) {
                            // An empty PostOffice array, or a Status of "Error", leaves the form
                            // unchanged with no message.
                            if (!response.getString("Status").equals("Error")) {
                                JSONObject jsonObject = postOffice.getJSONObject(0);
                                String distrctName = jsonObject.getString("District");
                                district.setText(distrctName);
                                locality.setText(jsonObject.getString("Name"));
                                String circleName = jsonObject.getString("Circle");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MyAccountDetailActivity.this, "Pin code is not valid", Toast.LENGTH_SHORT).show();
                        // Clearing the field fires the watcher with length 0, so no new lookup
                        // starts.
                        MyAccountDetailActivity.this.pincode.setText("");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only show a toast; the typed pin code stays.
                Toast.makeText(MyAccountDetailActivity.this, "Pin code is not valid.", Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(request);
    }

    @Override
    public void onItemClickAddress(int position) {
        // Keeps the tapped row in the address field.
        address = addressAdapter.getItem(position);
    }
    @Override
    public void onItemAddressDelete(int position) {
        // Asks for confirmation before deleting. Unlike hobbies and associations, the row is
        // removed from myAddresses only after Firestore confirms the delete. The position and the
        // address are captured now, when the dialog opens.
        Address address = myAddresses.get(position);
        Dialog msgDialog = new Dialog(this);
        msgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (msgDialog.getWindow() != null) {
            msgDialog.getWindow().setGravity(Gravity.CENTER);
            msgDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            msgDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }
        msgDialog.setContentView(R.layout.logout_allert_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = msgDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView tvHeading = msgDialog.findViewById(R.id.heading);
        TextView tvDesc = msgDialog.findViewById(R.id.desc_text);
        tvDesc.setVisibility(View.VISIBLE);
        tvHeading.setText("Delete Entry");
        tvDesc.setText("Are you sure you want to delete the entry?");
        fontTypes.setTypeface(msgDialog.findViewById(R.id.heading), msgDialog.findViewById(R.id.desc_text));
        Button ok = msgDialog.findViewById(R.id.order_confirm);
        fontTypes.setBoldTypeface(msgDialog.findViewById(R.id.order_confirm));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                db.document(address.getRefID()).delete().addOnCompleteListener(task -> {
                    if(task.isSuccessful()) {
                        Log.d("Address entry", "REMOVED");
                        myAddresses.remove(position);
                        addressAdapter.notifyDataSetChanged();
                        setSnackBarValidation(address.getAddressType()+" deleted successfully");
                    }
                });
                // The confirm dialog closes at once, without waiting for the delete to finish.
                msgDialog.dismiss();
            }
        });
        msgDialog.show();
    }
    /**
     * For each substring, colours only its first occurrence. A substring that is not found ends
     * the whole loop, so later substrings are skipped. For example, "Mobile - 123" with {"Mobile"}
     * colours characters 0 to 6.
     */
    private void setColorForPath(Spannable text, String[] asubStrings) {
        for (String subString : asubStrings) {
            int index = text.toString().indexOf(subString);
            if (index == -1) return;
            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), index, index + subString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onDeleteProperty(int position) {
        // The lead leaves myLeads and the list is redrawn at once. With no stored path, nothing
        // is deleted in Firestore.
        String docPath= myLeads.get(position).getFsRef();
        myLeads.remove(position);
        membersLeadsAdapter.notifyDataSetChanged();
        db = FirebaseFirestore.getInstance();
        if (docPath != null) {
            db.document(docPath).delete().addOnCompleteListener(task -> {
                if(task.isSuccessful()) {
                    Log.d("Delete", "Successful");
                    // The row was already removed above. This second redraw only repeats the first
                    // after the delete succeeds.
                    membersLeadsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Deletes without asking for confirmation. The row leaves fdList only after the Firestore
     * delete succeeds, and the message names the relation, for example "Wife deleted
     * successfully".
     */
    @Override
    public void onItemFamilyDelete(int position) {
        FamilyDetail fd= fdList.get(position);
        FirebaseFirestore.getInstance().document(fd.getRefID()).delete()
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()) {
                        Log.d("Dependent entry", "REMOVED");
                        fdList.remove(position);
                        familyDetailAdapter.notifyDataSetChanged();
                        setSnackBarValidation(fd.getRelation()+" deleted successfully");
                    }
                });
    }
    /**
     * Lists the membership types. A tap writes the chosen description into TextServ and closes the
     * picker, then fetches the active association_categories whose associationTitle equals that
     * description. Because it reaches into addDialog for the category row, it assumes the
     * association dialog is the one open.
     */
    void getDialogForAssociation(List<KeyValueVO> zohoServiceList, TextView TextServ, String title) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.locations_dialog_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView title1 = dialog.findViewById(R.id.heading_text);
        title1.setText(title);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView lv = dialog.findViewById(R.id.dialogListView);
        DialogKeyValueAdapter adapter = new DialogKeyValueAdapter(getApplicationContext(), zohoServiceList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextServ.setText(adapter.getItem(position).getDescription());
                dialog.cancel();
                db = FirebaseFirestore.getInstance();
                Task<QuerySnapshot> task = db.collection("association_categories")
                        .whereEqualTo("associationTitle",adapter.getItem(position).getDescription())
                        .whereEqualTo("status","Active")
                        .get()
                        .addOnCompleteListener(task1 -> {
                            // When categories exist, the category row is shown, assCatflag becomes
                            // "Y" and assCat is rebuilt from each document's id and category.
                            // Otherwise, or when the query fails, the flag and any chosen category
                            // are cleared and the row is hidden.
                            if(task1.isSuccessful() && !task1.getResult().isEmpty()){
                                // A new list, so categories from a type picked earlier do not
                                // remain among the options.
                                assCat= new ArrayList<>();
                                addDialog.findViewById(R.id.select_association_val).setVisibility(View.VISIBLE);
                                addDialog.findViewById(R.id.select_category_txt).setVisibility(View.VISIBLE);
                                assCatflag="Y";
                                for(DocumentSnapshot documentSnapshot:task1.getResult().getDocuments()){
                                    KeyValueVO kV= new KeyValueVO();
                                    kV.setID(documentSnapshot.getString("id"));
                                    kV.setDescription(documentSnapshot.getString("category"));
                                    assCat.add(kV);
                                }
                            } else {
                                assCatflag="";
                                associationCategory.setText("");
                                addDialog.findViewById(R.id.select_association_val).setVisibility(View.GONE);
                                addDialog.findViewById(R.id.select_category_txt).setVisibility(View.GONE);
                            }
                        });
            }
        });
        dialog.show();
    }
}

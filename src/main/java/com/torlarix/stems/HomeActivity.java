/*
 * Home screen that fills a navigation drawer header and several lists from Firestore and sends the
 * user on to other screens. onCreate wires the toolbar, drawer, recyclers and banner pager, then,
 * only when the network is available, starts five independent queries: banners, sale services,
 * service listings, user profile and promotions. Each query's completion callback builds its list
 * and attaches an adapter, so the adapter fields stay null until their query returns with data,
 * and the item click handlers read from those adapters. Banner auto-scroll is driven by a Timer
 * that posts to a main-thread Handler, and onDestroy stops both.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.torlarix.adapter.CategoryAdapter;
import com.torlarix.adapter.FutureServicesAdapter;
import com.torlarix.adapter.PromotionsListAdapter;
import com.torlarix.adapter.PropertySaleAdapter;
import com.torlarix.adapter.ServicesAdapter;
import com.torlarix.dataobject.Banners;
import com.torlarix.dataobject.CartInfo;
import com.torlarix.dataobject.CartItem;
import com.torlarix.dataobject.Category;
import com.torlarix.dataobject.Product;
import com.torlarix.dataobject.Promotion;
import com.torlarix.dataobject.Service;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.stems.notification.NotificationsHelper;
import com.torlarix.stems.notification.RegistrationIntentService;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

/**
 * Acts as the click target for the drawer menu, each list adapter and the views wired in onClick,
 * so one instance receives every navigation event on this screen.
 */
public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, ServicesAdapter.OnItemClickListener,
        PropertyBannersAdapter.OnItemClickListener, CategoryAdapter.OnItemClickListener,FutureServicesAdapter.OnItemClickListener,PromotionsListAdapter.OnItemClickListener{

    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = " HomeActivity";
    private ImageView cartImage;
    private TextView cartText;
    private RecyclerView propertyRecycler;
    private RecyclerView categoryRecycler;
    private RecyclerView serviceRecycler;
    private RecyclerView futureserviceRecycler;
    private PropertyBannersAdapter propertyBannersAdapter;
    private PromotionsListAdapter promotionsListAdapter;
    private List<Promotion> promotions;
    private PropertySaleAdapter propertySaleAdapter;
    private List<Category> categoryList;
    private List<Service> services;
    private List<Service> futureservices;
    private List<CartItem> cartItemList;
    private List<Banners> bannersList;
    private ServicesAdapter servicesAdapter;
    private TextView propertyText;
    private CategoryAdapter categoryAdapter;
    private FutureServicesAdapter futureServicesAdapter;
    private BroadcastReceiver mRegistrationBroadCastReceiver;
    /**
     * Set to false before the supplier switch lookup in onClick and to true in loadPage when a
     * provider listing is found; elsewhere it is only written to a log.
     */
    private boolean switchFlag;
    /**
     * Guards registerReceiver so the broadcast receiver is not added twice; onPause clears it
     * after unregistering.
     */
    private boolean isReceiverRegistered;
    private DrawerLayout drawerLayout;
    private int categoryId;
    /**
     * Static, so the next banner index survives across instances of this activity; getBanners'
     * runnable reads and advances it.
     */
    private static int currentPage = 0;
    private List<Banners> homebanners;
    /**
     * Created only in getBanners once banners exist, which is why onDestroy checks it for null
     * before cancelling.
     */
    Timer timer;
    private TextView future_service_text;
    private Product product;
    boolean isExpert;
    /**
     * Holds the most recent promotion dialog so onClick can dismiss it from the close and cancel
     * buttons.
     */
    Dialog addDialog;
    String service_type;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Counts back presses that reached the exit check; the shown code never resets it, so after
     * the first toast every later back press goes to the launcher.
     */
    int backButtonCount = 0;
    ImageView serviceImage;
    TextView contentTxt;
    TextView dialogHeader;
    private Button enrol_btn;

    ViewPager viewPager;
    CircleIndicator indicator;
    private CartInfo cartInfo;
    TextView supplierText;
    private static long sayBackPress;
    TextView userName;
    ImageView userImage;
    TextView switchText;
    ImageView switchIcon;
    /**
     * Built when the activity is constructed on the main thread, so runnables posted to it from
     * the Timer thread run on the UI thread.
     */
    final Handler handler = new Handler();
    private User user;
    String service_type1;
    boolean isSupplier = true;
    private TextView home_text;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationsHelper.addListener(this);
        setContentView(R.layout.home_activity);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Runs before any other StemsPreferences call in this method, which read and write stored
        // values below.
        StemsPreferences.setPref(this);

        // Extras are null when the activity starts without any; only then is the stored mobile
        // number refreshed from the signed-in Firebase user.
        Bundle bundle = getIntent().getExtras();

        service_type = "present";
        service_type1= "future";

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Asks for the FCM registration token asynchronously; the result is only logged, and a
        // failed task logs a warning and returns without a token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // Log the token
                        String msg = getString(R.string.front_space, token);
                        Log.d(TAG, msg);
                    }
                });

        drawerLayout = findViewById(R.id.main_layout);

        // Links the drawer to the toolbar's home button; syncState after adding the listener makes
        // the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_white, getApplicationContext().getTheme()));
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        // These three views are looked up on the navigation view, not its header, and all route to
        // onClick's supplier-switch branch.
        switchText = navigationView.findViewById(R.id.switch_text);
        switchIcon = navigationView.findViewById(R.id.switch_icon);
        supplierText = navigationView.findViewById(R.id.supplier_text);
        supplierText.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        switchText.setOnClickListener(this);
        userImage = headerView.findViewById(R.id.user_image);
        userName = headerView.findViewById(R.id.name);
        home_text = headerView.findViewById(R.id.hometext);

        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (bundle == null)
            StemsPreferences.setMobileNumber(auth.getCurrentUser().getPhoneNumber());

        // The header shows the mobile number at first; getUserInfo replaces it with "first,last"
        // once a profile document is found.
        userName.setText(StemsPreferences.getMobileNumber());
        Typeface tfDesNew = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        userName.setTypeface(tfDesNew);
        home_text.setTypeface(tfDesNew);

        setNavigationViewFont();

        // Registered here and again in onResume; the isReceiverRegistered flag keeps the second
        // call from adding a duplicate.
        registerReceiver();
        // get device token
        if (checkPlayServices()) {
            // The registration service is started only when checkPlayServices reports Play
            // Services available; otherwise that method has shown a dialog or finished the
            // activity.
            Intent intent = new Intent(getApplicationContext(), RegistrationIntentService.class);
            startService(intent);
        }

        cartImage = findViewById(R.id.cart_image);
        cartText = findViewById(R.id.cart_text);


        //Promotions recycler
        categoryRecycler = findViewById(R.id.category_recycler);
        // This horizontal list receives the PromotionsListAdapter in loadPromotions.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(horizontalLayoutManager);

        // Property recycler
        propertyText = findViewById(R.id.property_text);
        propertyRecycler = findViewById(R.id.property_recycler);
        LinearLayoutManager propertyLayoutManager = new LinearLayoutManager(getApplicationContext());
        propertyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        propertyRecycler.setLayoutManager(propertyLayoutManager);

        // Service recycler
        serviceRecycler = findViewById(R.id.service_recycler);
        // Two-column grid; nested scrolling is turned off on this list.
        GridLayoutManager verticalLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        serviceRecycler.setLayoutManager(verticalLayoutManager);
        serviceRecycler.setNestedScrollingEnabled(false);

        // Future Service recycler
        futureserviceRecycler = findViewById(R.id.future_service_recycler);
        GridLayoutManager verticalLayoutManager1 = new GridLayoutManager(getApplicationContext(), 2);
        futureserviceRecycler.setLayoutManager(verticalLayoutManager1);
        futureserviceRecycler.setNestedScrollingEnabled(false);

        indicator = (CircleIndicator) findViewById(R.id.indicator);

        // propertyBannersAdapter is still null at this point, so the pager starts empty;
        // getBanners sets the real adapter and re-binds the indicator when its query returns.
        viewPager.setAdapter(propertyBannersAdapter);
        indicator.setViewPager(viewPager);


        // The five loads run concurrently and their callbacks may finish in any order, each
        // touching only its own views and fields; with no network none of them run and a snackbar
        // is shown instead.
        if (HttpUtils.isNetworkAvailable(getApplicationContext())) {
            getBanners();
            loadServices();
            loadOnlyServices();
            getUserInfo();
            loadPromotions();

        } else {
            networkSnackBarForGet();
        }

        cartImage.setOnClickListener(this);
        cartText.setOnClickListener(this);

        // Applies the base class font helper to these views by id, including the drawer header
        // label.
        setFontType(R.id.supplier_text,
                R.id.switch_text,
                R.id.category_text,
                R.id.property_text,
                R.id.service_text,
                R.id.cart_text,
                R.id.hometext,
                R.id.funture_service_text);
    }

    /**
     * Reads every Promotions document with status "Active" and maps its fields into a fresh list.
     * The adapter is created and attached only when the query succeeds with at least one document;
     * on failure or an empty result the list stays empty and the recycler keeps no adapter, so
     * onClickPromotions can only fire after a successful load.
     */
    private void loadPromotions() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        promotions = new ArrayList<>();
        Task<QuerySnapshot> promotionsCollection = firestore.collection("Promotions").whereEqualTo("status","Active").get().addOnCompleteListener(task -> {
            if(task.isSuccessful() && !task.getResult().isEmpty()) {
                List<DocumentSnapshot> promotionslist = task.getResult().getDocuments();
                for (DocumentSnapshot mSnapshot : promotionslist) {
                    Promotion promotion = new Promotion();
                    promotion.setTitle(mSnapshot.getString("title"));
                    promotion.setAction(mSnapshot.getString("action"));
                    promotion.setDesc(mSnapshot.getString("description"));
                    promotion.setImage(mSnapshot.getString("image"));
                    promotion.setStatus(mSnapshot.getString("status"));
                    promotion.setRefServiceID(mSnapshot.getString("ref_service_id"));
                    promotion.setRefFunctionID(mSnapshot.getString("ref_fun_id"));
                    promotions.add(promotion);
                }

                promotionsListAdapter = new PromotionsListAdapter(getApplicationContext(), promotions);
                categoryRecycler.setAdapter(promotionsListAdapter);
                // Routes taps on a promotion to onClickPromotions in this activity.
                promotionsListAdapter.setOnclickListener(this);
            }

        });
    }

    /**
     * Loads active AllServices documents of type "sale" into the services list behind the
     * two-column grid; servicesAdapter, which onItemClickService reads, is only set when at least
     * one document was mapped.
     */
    private void loadServices() {

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        services = new ArrayList<>();
        Task<QuerySnapshot> serviceCollection = firestore.collection("AllServices")
                .whereEqualTo("type","sale")
                .whereEqualTo("Status","Active").get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        List<DocumentSnapshot> services1 = task.getResult().getDocuments();
                        for (DocumentSnapshot snapshot1 : services1) {
                            Service service = new Service();
                            // serviceID is stored as a string and parsed to int; a missing or
                            // non-numeric value throws NumberFormatException inside the callback.
                            // The parsed id is what onItemClickService compares against its fixed
                            // set.
                            service.setId(Integer.parseInt(snapshot1.getString("serviceID")));
                            service.setName(snapshot1.getString("ServiceName"));
                            service.setDescription(snapshot1.getString("Description"));
                            // Image and the "ID" field are copied only when Header_Image is not
                            // the empty string; a missing Header_Image (null) also passes this
                            // check.
                            if (!"".equals(snapshot1.getString("Header_Image"))) {
                                service.setImage(snapshot1.getString("Header_Image"));
                                service.setZohoID(snapshot1.getString("ID"));

                            }
                            services.add(service);
                        }
                    }
                    // The list was replaced with a new empty one at the start of the method, so
                    // this is true only when the query returned documents.
                    if (services != null && services.size() > 0) {
                        servicesAdapter = new ServicesAdapter(getApplicationContext(), services);
                        serviceRecycler.setAdapter(servicesAdapter);
                        servicesAdapter.setOnItemClickListener1(this);
                    }
                });
    }
    /**
     * Same query and mapping as loadServices but for type "service", feeding the future-service
     * grid and futureServicesAdapter. vertical_image and more_details are optional fields, copied
     * only when the document contains them, so services without them keep the Service defaults.
     */
    private void loadOnlyServices() {

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        futureservices = new ArrayList<>();
        Task<QuerySnapshot> serviceCollection = firestore.collection("AllServices")
                .whereEqualTo("type","service")
                .whereEqualTo("Status","Active").get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        List<DocumentSnapshot> services1 = task.getResult().getDocuments();
                        for (DocumentSnapshot snapshot1 : services1) {
                            Service service = new Service();
                            service.setId(Integer.parseInt(snapshot1.getString("serviceID")));
                            service.setName(snapshot1.getString("ServiceName"));
                            service.setDescription(snapshot1.getString("Description"));
                            if (!"".equals(snapshot1.getString("Header_Image"))) {
                                service.setImage(snapshot1.getString("Header_Image"));
                                service.setZohoID(snapshot1.getString("ID"));

                            }
                            if (snapshot1.contains("vertical_image")) {
                                service.setVerticalImage(snapshot1.getString("vertical_image"));
                            }
                            if (snapshot1.contains("more_details")) {
                                service.setDetailedDesc(snapshot1.getString("more_details"));
                            }
                            futureservices.add(service);
                        }
                    }
                    if (futureservices != null && futureservices.size() > 0) {
                        futureServicesAdapter = new FutureServicesAdapter(getApplicationContext(), futureservices);
                        futureserviceRecycler.setAdapter(futureServicesAdapter);
                        futureServicesAdapter.setOnItemClickListener1(this);
                    }
                });
    }

    /**
     * Finds the profile by the stored mobile number, trying temp_member first and falling back to
     * Member only when that query fails or is empty. The first matching document fills a local
     * User captured by the callbacks, updates the drawer header and image, and is written back to
     * StemsPreferences. The header label is set to "Guest" up front and stays so when neither
     * collection has a match.
     */
    private void getUserInfo() {
        User user = new User();
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        List<User> users = new ArrayList<>();

        home_text.setText("Guest");
        Task<QuerySnapshot> contributorCollection = firestore.collection("temp_member")
                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful() && !task.getResult().isEmpty()) {
                        DocumentSnapshot snapshot = task.getResult().getDocuments().get(0);
                        Log.d("User Info :: ", snapshot.getString("firstName"));
                        user.setFirstName(snapshot.getString("firstName"));
                        user.setLastName(snapshot.getString("lastName"));
                        user.setMobileNumber(snapshot.getString("mobileNumber"));
                        user.setCaste(snapshot.getString("caste"));
                        user.setQualification(snapshot.getString("qualification"));
                        user.setOccupation(snapshot.getString("occupation"));
                        user.setBloodGroup(snapshot.getString("bloodGroup"));
                        user.setImage(snapshot.getString("image"));
                        // In this branch member is read unconditionally; the Member branch below
                        // only sets it when the field exists.
                        user.setMember(snapshot.getBoolean("member"));
                        user.setZohoMemberID(snapshot.getString("zohoMemberID"));
                        user.setUserRole(snapshot.getString("userRole"));

                        // The image field is a Firebase Storage path; Glide loads it through the
                        // StorageReference and crops it to a circle when possible.
                        if(snapshot.getString("image") != null){
                            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
                            StorageReference contributorImage = firebaseStorage.getReference(snapshot.getString("image"));

                            Glide.with(getApplicationContext())
                                    .load(contributorImage)
                                    .optionalCircleCrop()
                                    .into(userImage);
                        }

                        // Joins the names with a comma and no space, e.g. first "Asha", last "Rao"
                        // gives "Asha,Rao"; a missing field shows as "null".
                        userName.setText(user.getFirstName() + "," + user.getLastName());
                        home_text.setText(user.getUserRole());
                        StemsPreferences.setUserProfileGiven(user);
                        StemsPreferences.setMember(user);
                        // Overwrites the stored mobile number with the one from the document, so
                        // later lookups use the stored form.
                        StemsPreferences.setMobileNumber(user.getMobileNumber());
                        StemsPreferences.setZohoID(user.getZohoMemberID());
                    }
                    else {
                        // Fallback lookup with the same mobile number; when it also finds nothing,
                        // the header keeps "Guest" and the mobile number, and no preferences are
                        // changed.
                        Task<QuerySnapshot> memberCollection = firestore.collection("Member")
                                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()
                                .addOnCompleteListener(task1 -> {
                                    if(task1.isSuccessful() && !task1.getResult().isEmpty()) {
                                        DocumentSnapshot snapshot = task1.getResult().getDocuments().get(0);
                                        Log.d("User Info :: ", snapshot.getString("firstName"));
                                        user.setFirstName(snapshot.getString("firstName"));
                                        user.setLastName(snapshot.getString("lastName"));
                                        user.setMobileNumber(snapshot.getString("mobileNumber"));
                                        user.setCaste(snapshot.getString("caste"));
                                        user.setQualification(snapshot.getString("qualification"));
                                        user.setOccupation(snapshot.getString("occupation"));
                                        user.setBloodGroup(snapshot.getString("bloodGroup"));
                                        user.setImage(snapshot.getString("image"));
                                        if(snapshot.contains("member")) {
                                            user.setMember(snapshot.get("member", Boolean.class));
                                        }
                                        user.setZohoMemberID(snapshot.getString("zohoMemberID"));
                                        user.setUserRole(snapshot.getString("userRole"));

                                        if(snapshot.getString("image") != null){
                                            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
                                            StorageReference contributorImage = firebaseStorage.getReference(snapshot.getString("image"));

                                            Glide.with(getApplicationContext())
                                                    .load(contributorImage)
                                                    .optionalCircleCrop()
                                                    .into(userImage);
                                        }

                                        userName.setText(user.getFirstName() + "," + user.getLastName());
                                        home_text.setText(user.getUserRole());
                                        StemsPreferences.setUserProfileGiven(user);
                                        StemsPreferences.setMember(user);
                                        StemsPreferences.setMobileNumber(user.getMobileNumber());
                                        StemsPreferences.setZohoID(user.getZohoMemberID());
                                        Log.d("Zoho Member ID",StemsPreferences.getZohoID());
                                    }
                                });
                    }
                });

    }

    /**
     * Pairs with onPause: each return to the foreground re-adds the receiver that onPause removed,
     * using the flag to avoid double registration.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag after unregistering lets the next onResume register again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadCastReceiver);
        isReceiverRegistered = false;
    }

    /**
     * Cancelling the timer stops further posts, and clearing the handler drops any banner update
     * already queued, so neither touches the pager after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Refreshes the drawer header from the stored profile when returning to this activity, without
     * querying Firestore. With a stored profile it shows the label "Member", the name formatted by
     * the middle_space string, and the image only when its path is non-null and non-empty; without
     * one it shows "Guest" and the mobile number.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            if (StemsPreferences.getUserProfileGiven() != null) {
                home_text.setText("Member");
                userName.setText(String.format(getString(R.string.middle_space), StemsPreferences.getUserProfileGiven().getFirstName(),
                        StemsPreferences.getUserProfileGiven().getLastName()));
                if (StemsPreferences.getUserProfileGiven().getImage() != null &&
                        !StemsPreferences.getUserProfileGiven().getImage().isEmpty()) {

                    FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
                    StorageReference contributorImage = firebaseStorage.getReference(StemsPreferences.getUserProfileGiven().getImage());
                    Glide.with(getApplicationContext())
                            .load(contributorImage)
                            .optionalCircleCrop()
                            .into(userImage);
                }
            } else {
                home_text.setText("Guest");
                userName.setText(StemsPreferences.getMobileNumber());
            }
        } else {
            networkSnackBarForGet();
        }
    }

    /**
     * Listens on the local broadcast manager for the "registrationComplete" action; does nothing
     * when the flag says it is already registered.
     */
    private void registerReceiver() {
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadCastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A user-resolvable problem shows
     * Google's error dialog with PLAY_SERVICES_RESOLUTION_REQUEST; any other code logs and
     * finishes this activity. Both failure paths return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.d(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own clicks first; this switch then handles the ids wired in
        // this activity.
        super.onClick(view);
        switch (view.getId()) {
            // close_btn and cancel_button2 live in the promotion dialog, so addDialog has been set
            // by onClickPromotions before this fires.
            case R.id.close_btn:
            case R.id.cancel_button2:
                addDialog.dismiss();
                break;

            case R.id.supplier_text:
            case R.id.switch_icon:
            case R.id.switch_text:
                switchFlag = false;
                // Switching requires a stored profile. The Vendors collection is searched by
                // mobile number: a match opens SupplierHomeActivity, anything else, including a
                // failed query, opens SwitchToSupplierActivity. Both paths finish this activity,
                // so the user cannot go back to it.
                if (StemsPreferences.getUserProfileGiven() != null) {
                    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    Task<QuerySnapshot> vendorCollection = firestore.collection("Vendors")
                            .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()
                            .addOnCompleteListener(task -> {
                                if(task.isSuccessful() && !task.getResult().isEmpty()) {
                                    Log.d("Switch Flag:",String.valueOf(switchFlag));
                                    Intent switchSupplier = new Intent(getApplicationContext(), SupplierHomeActivity.class);
                                    startActivity(switchSupplier);
                                    finish();
                                }
                                else {
                                    Intent switchSupplier = new Intent(getApplicationContext(), SwitchToSupplierActivity.class);
                                    startActivity(switchSupplier);
                                    finish();
                                }
                            });
                } else {
                    setSnackBarValidation("Please fill your basic details in My Account");
                }
                break;
        }
    }

    /**
     * The parameter shadows the field. When false, it looks up services_providers_listings by
     * mobile number and sets the field to true only on a match before opening
     * SupplierHomeActivity; a miss or failure opens SwitchToSupplierActivity. When true it opens
     * SupplierHomeActivity directly. Every path finishes this activity.
     */
    private void loadPage(boolean switchFlag) {
        if (!switchFlag) {
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            Task<QuerySnapshot> vendorCollection = firestore.collection("services_providers_listings")
                    .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()
                    .addOnCompleteListener(task -> {
                        if(task.isSuccessful() && !task.getResult().isEmpty()) {
                            this.switchFlag = true;
                            Intent switchSupplier = new Intent(getApplicationContext(), SupplierHomeActivity.class);
                            startActivity(switchSupplier);
                            finish();
                        }
                        else {
                            Intent switchSupplier = new Intent(getApplicationContext(), SwitchToSupplierActivity.class);
                            startActivity(switchSupplier);
                            finish();
                        }
                    });

        } else {
            Intent switchSupplier = new Intent(getApplicationContext(), SupplierHomeActivity.class);
            startActivity(switchSupplier);
            finish();

        }
    }


    /**
     * Loads active advertisements into homebanners, one Banners per document holding only its
     * image. On a non-empty result it attaches the banner adapter and indicator and starts
     * auto-scrolling. A failed or empty query leaves the pager with no adapter and no timer.
     */
    private void getBanners() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        homebanners = new ArrayList<>();
        Task<QuerySnapshot> bannersCollection = firestore.collection("advertisements").whereEqualTo("status","Active").get().addOnCompleteListener(task -> {
            if(task.isSuccessful() && !task.getResult().isEmpty()) {
                List<DocumentSnapshot> bannersList = task.getResult().getDocuments();
                for (DocumentSnapshot mSnapshot : bannersList) {
                    Banners banners = new Banners();
                    banners.setBannerImageUrl(mSnapshot.getString("image"));
                    homebanners.add(banners);
                }
                if (homebanners.size() > 0) {
                    propertyBannersAdapter = new PropertyBannersAdapter(homebanners, getApplicationContext());
                    viewPager.setAdapter(propertyBannersAdapter);
                    indicator.setViewPager(viewPager);
                    // Turning off clip-to-padding with uneven left and right padding and a page
                    // margin lets parts of the neighbouring banners show beside the current one.
                    viewPager.setClipToPadding(false);
                    viewPager.setPadding(20, 0, 50, 0);
                    viewPager.setPageMargin(20);
                    propertyBannersAdapter.setOnItemClickListener1(this);
                    final Runnable Update = new Runnable() {
                        public void run() {
                            try {
                                // The index is posted and then incremented. With 3 banners it
                                // posts 0, 1, 2 and 3; ViewPager clamps 3 to the last page, and
                                // when currentPage reaches 4 it is reset so the next post shows
                                // page 0 again.
                                if (currentPage > 0 && currentPage >= homebanners.size() + 1) {
                                    currentPage = 0;
                                }
                                viewPager.setCurrentItem(currentPage++, true);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    };

                    // The TimerTask runs on the Timer's own thread, so it only posts Update to the
                    // main handler. It first fires after 1000 ms, then every 3000 ms, until
                    // onDestroy cancels it.
                    timer = new Timer(); // This will create a new Thread
                    timer.schedule(new TimerTask() { // task to be scheduled
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 1000, 3000);
                }
                else {
                    propertyText.setVisibility(View.GONE);
                    propertyRecycler.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Closes an open drawer first. Otherwise the first press only shows a toast. Any later press
     * launches the home screen with a new-task intent, which moves the app to the background
     * without finishing this activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.main_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (backButtonCount >= 1) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
                backButtonCount++;
            }
        }
    }



    /**
     * Account settings opens the detail screen when a profile is stored, or the account form with
     * action "new" when it is not. The drawer is closed after any item, and returning true marks
     * the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_account_settings:
                if (StemsPreferences.getUserProfileGiven() != null) {
                    startActivity(new Intent(getApplicationContext(), MyAccountDetailActivity.class));
                } else {
                    Intent intent = new Intent(getApplicationContext(), MyAccountActivity.class);
                    intent.putExtra("action", "new");
                    startActivity(intent);
                }
                break;
            case R.id.nav_my_orders:
                startActivity(new Intent(getApplicationContext(), MyOrdersTabActivity.class));
                break;
            case R.id.nav_notifications:
                startActivity(new Intent(getApplicationContext(), NotificationActivity.class));
                break;
            case R.id.nav_feedback:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case R.id.nav_privacy_policy:
                startActivity(new Intent(getApplicationContext(), PrivacyPolicyActivity.class));
                break;
            case R.id.nav_refer_friend:
                startActivity(new Intent(getApplicationContext(), InviteFriendScreen.class));
                break;

            case R.id.nav_logout:
                getLogoutDialog();
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onItemClickCategory(int position) {


    }

    @Override
    public void onItemClickProject(int position) {
        propertyBannersAdapter.getItem(position);
    }

    /**
     * Ids 1009, 1010, 1012 and 1013, parsed from serviceID in loadServices, open AllSalesActivity
     * with the item's "ID" field and name and the type "customer". Any other id opens
     * ServiceDetailActivity with the description, name, image and numeric id.
     */
    @Override
    public void onItemClickService(int position) {
        Service item = servicesAdapter.getItem(position);
        if(item.getId() == 1009 ||item.getId() == 1010 ||item.getId() == 1012 ||item.getId() == 1013 ) {
            Intent intent1 = new Intent(getApplicationContext(), AllSalesActivity.class);
            intent1.putExtra("id", item.getZohoID());
            intent1.putExtra("service_type", item.getName());
            intent1.putExtra("type","customer");
            startActivity(intent1);
        }
        else {
            Intent intent = new Intent(getApplicationContext(), ServiceDetailActivity.class);
            intent.putExtra("description", item.getDescription());
            intent.putExtra("name", item.getName());
            intent.putExtra("image", item.getImage());
            intent.putExtra("id", item.getId());
            startActivity(intent);
        }
    }

    /**
     * Only the listed ids open AllServicesActivity, passing the whole Service as an extra, which
     * requires Service to be Serializable or Parcelable. Taps on any other id do nothing.
     */
    @Override
    public void onItemClickFutureService(int position) {
        Service item = futureServicesAdapter.getItem(position);
        if(item.getId() == 1001 || item.getId() == 1002 || item.getId() == 1003 || item.getId() == 1004 || item.getId() == 1005|| item.getId() == 1006 || item.getId() == 1007 ||item.getId() == 1008 || item.getId() == 1011 || item.getId() == 1014) {
            Intent intent = new Intent(getApplicationContext(), AllServicesActivity.class);
            intent.putExtra("service", item);
            startActivity(intent);
        }

    }

    /**
     * Builds a bottom-anchored, full-width dialog for the tapped promotion and keeps it in
     * addDialog so onClick can dismiss it from the close and cancel buttons.
     */
    @Override
    public void onClickPromotions(int position) {
        final Promotion promotion = promotionsListAdapter.getItem(position);
        addDialog = new Dialog(HomeActivity.this);
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (addDialog.getWindow() != null) {
            addDialog.getWindow().setGravity(Gravity.BOTTOM);
            addDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
            addDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        addDialog.setContentView(R.layout.view_promotions_layout);
        // Copies the window's current attributes and reapplies width and height after
        // setContentView, so the dialog keeps full width with content height.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = addDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width =
                ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height =
                ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // The enrol button's listener set here is replaced by the anonymous listener below,
        // because a view keeps only its last click listener.
        addDialog.findViewById(R.id.cancel_button2).setOnClickListener(this);
        addDialog.findViewById(R.id.enrol_status_btn).setOnClickListener(this);
        addDialog.findViewById(R.id.header_text).setOnClickListener(this);

        enrol_btn = addDialog.findViewById(R.id.enrol_status_btn);
        // The button bar is shown only for the actions "enrol" and "status", with the action as
        // the button label; for other actions the layout's default visibility remains.
        if(promotion.getAction().equals("enrol") || promotion.getAction().equals("status")) {
            enrol_btn.setText(promotion.getAction().toString());
            addDialog.findViewById(R.id.save_cancel_layout).setVisibility(View.VISIBLE);
            enrol_btn.setVisibility(View.VISIBLE);
        }
        addDialog.findViewById(R.id.enrol_status_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
                // Routes by referenced service and action: "1014" with "enrol" or "view" opens
                // ProjectDetailActivity with an empty status, "1014" with "status" opens
                // PropertyStatusActivity, and "1008" opens DonorRegistrationActivity with the
                // function id as subCatID. Other combinations only close the dialog.
                if (promotion.getRefServiceID().equals("1014") && (promotion.getAction().equals("enrol") || promotion.getAction().equals("view"))) {
                    Intent intent = new Intent(getApplicationContext(), ProjectDetailActivity.class);
                    intent.putExtra("propertyID", promotion.getRefFunctionID());
                    intent.putExtra("status", "");
                    startActivity(intent);
                }
                if (promotion.getRefServiceID().equals("1014") && promotion.getAction().equals("status")) {
                    Intent intent = new Intent(getApplicationContext(), PropertyStatusActivity.class);
                    intent.putExtra("propertyID", promotion.getRefFunctionID());
                    startActivity(intent);
                }
                else if (promotion.getRefServiceID().equals("1008")) {
                    Intent intent = new Intent(getApplicationContext(), DonorRegistrationActivity.class);
                    intent.putExtra("subCatID", promotion.getRefFunctionID());
                    intent.putExtra("screen", "home_screen");
                    startActivity(intent);
                }
            }
        });
        serviceImage = addDialog.findViewById(R.id.service_image);
        contentTxt = addDialog.findViewById(R.id.content_text);
        dialogHeader = addDialog.findViewById(R.id.header_text);
        addDialog.findViewById(R.id.close_btn).setOnClickListener(this);

        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        // The promotion's image field is a Firebase Storage path that Glide loads through the
        // reference.
        StorageReference storageReference = firebaseStorage.getReference(promotion.getImage());
        Glide.with(getApplicationContext())
                .load(storageReference).into(serviceImage);
        // The description is rendered as HTML, so its markup shows as formatting rather than raw
        // tags.
        contentTxt.setText(Html.fromHtml(promotion.getDesc().toString()));
        dialogHeader.setText(promotion.getTitle().toString());

        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(addDialog.findViewById(R.id.delivery_header),
                addDialog.findViewById(R.id.enrol_status_btn),
                addDialog.findViewById(R.id.header_text),
                addDialog.findViewById(R.id.detail_text),
                addDialog.findViewById(R.id.details_text),
                addDialog.findViewById(R.id.cancel_button2),
                addDialog.findViewById(R.id.content_text));
        // Shown only after every view is filled and styled, so the user never sees the empty
        // layout.
        addDialog.show();

    }
}

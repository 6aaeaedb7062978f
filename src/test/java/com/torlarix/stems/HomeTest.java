/*
 * Drives HomeActivity for a signed-in user and checks what it shows and where its controls lead.
 * Each test stores documents under collection paths with put before starting the activity. It then
 * reads the screen through texts and view lookups, and reads launches through nextStarted, which
 * gives null when nothing started. The @Before sign-in runs before every test, so each screen
 * opens for the same phone number. Tests that add data and start the activity again check that a
 * fresh start reads the new documents.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.dataobject.Service;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.stems.notification.RegistrationIntentService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends StemsCase {

    /**
     * Phone number signed in before each test and written as mobileNumber into the member, vendor
     * and other records the tests seed. With no member record, the name label shows this number
     * itself.
     */
    private static final String PHONE = "+919876543210";

    @Before
    public void signedIn() {
        signIn(PHONE);
    }

    /** Stores a one-colour PNG in the Storage stand-in, as an upload would. */
    static void storeImage(String path, int color) {
        // The size is arbitrary. The banner check compares the decoded bitmap's width with the
        // page's width, not with 30.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored and the stored bytes decode back to
        // the same single colour.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bytes go under path, the same string a document's image field names, e.g. ads/a1.png
        // for advertisement a1.
        result(FirebaseStorage.getInstance().getReference(path).putBytes(out.toByteArray()));
    }

    /**
     * Stores four AllServices records: two of type sale, one of type service carrying
     * more_details, and one Inactive. The tests expect the sale tiles in service_recycler in this
     * order, the service tile in future_service_recycler, and the Inactive one nowhere.
     */
    private void seedTiles() {
        put("AllServices/s1", "type", "sale", "Status", "Active", "serviceID", "1009", "ServiceName", "Groceries",
                "Description", "Daily needs", "Header_Image", "svc/groceries.png", "ID", "Z1009");
        // Tailoring is a sale tile like Groceries, yet the tiles test expects it to open
        // ServiceDetailActivity rather than AllSalesActivity. The target therefore depends on more
        // than type.
        put("AllServices/s2", "type", "sale", "Status", "Active", "serviceID", "1015", "ServiceName", "Tailoring",
                "Description", "Stitching", "Header_Image", "svc/tailor.png", "ID", "Z1015");
        // This is the only tile with more_details. The tiles test reads it back through
        // getDetailedDesc on the Service passed to AllServicesActivity.
        put("AllServices/s3", "type", "service", "Status", "Active", "serviceID", "1008", "ServiceName", "Blood donors",
                "Description", "Give blood", "Header_Image", "svc/blood.png", "ID", "Z1008", "more_details", "Every drop");
        // Status Inactive keeps this tile off the screen. The first test checks that its name is
        // absent.
        put("AllServices/s4", "type", "service", "Status", "Inactive", "serviceID", "1001", "ServiceName", "Closed one",
                "Description", "Gone", "Header_Image", "svc/closed.png", "ID", "Z1001");
    }

    /**
     * Clicks the service_layout inside the row at position, then calls idle before the caller
     * checks nextStarted. findViewHolderForAdapterPosition returns null for a row that is not laid
     * out, so position must be a visible row.
     */
    private static void clickRow(HomeActivity home, int recycler, int position) {
        RecyclerView list = home.findViewById(recycler);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.service_layout).performClick();
        idle();
    }

    /**
     * Class name of the next started activity, or null when none started. Tests that only compare
     * names can skip the null check.
     */
    private String started() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsBannersPromotionsTilesAndTheMember() {
        // Two ads are seeded, but only the Active one is expected as a banner page, so the adapter
        // count below is 1.
        put("advertisements/a1", "status", "Active", "image", "ads/a1.png");
        put("advertisements/a2", "status", "Expired", "image", "ads/a2.png");
        storeImage("ads/a1.png", 0xff2255ee);
        // The description holds HTML bold tags, and the screen is expected to show it rendered as
        // Big offers. ref_service_id 1014 with action enrol makes the dialog button open
        // ProjectDetailActivity with ref_fun_id as propertyID.
        put("Promotions/p1", "status", "Active", "title", "Diwali sale", "action", "enrol",
                "description", "<b>Big</b> offers", "image", "promo/p1.png", "ref_service_id", "1014", "ref_fun_id", "P1");
        seedTiles();
        // A temp_member record with member true. Its first and last names show joined by a comma,
        // userRole fills hometext, and zohoMemberID is saved where StemsPreferences.getZohoID
        // reads it.
        put("temp_member/m1", "mobileNumber", PHONE, "firstName", "Ravi", "lastName", "Kumar",
                "userRole", "Member", "member", true, "zohoMemberID", "Z77");

        HomeActivity home = start(HomeActivity.class);

        ViewPager banners = home.findViewById(R.id.viewPager);
        assertEquals(1, banners.getAdapter().getCount());
        // Glide crops the stored image to the page; a failed load leaves the smaller placeholder.
        ImageView page = (ImageView) banners.getChildAt(0);
        until(() -> ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == page.getWidth());
        // Expects the promotion's title, rendered description and action, plus all three active
        // tiles, among the view texts.
        assertTrue(texts(home).containsAll(Arrays.asList("Diwali sale", "Big offers", "enrol", "Groceries", "Tailoring", "Blood donors")));
        assertFalse(texts(home).contains("Closed one"));
        assertEquals("Ravi,Kumar", ((TextView) home.findViewById(R.id.name)).getText().toString());
        assertEquals("Member", ((TextView) home.findViewById(R.id.hometext)).getText().toString());
        assertEquals("Z77", StemsPreferences.getZohoID());

        // The push-token request runs; with no network its own listener logs the failure.
        assertTrue(ShadowLog.getLogsForTag(" HomeActivity").stream()
                .anyMatch(log -> log.msg.equals("Fetching FCM registration token failed")));

        // A promotion opens its dialog; for 1014/enrol its button opens the project.
        RecyclerView promotions = home.findViewById(R.id.category_recycler);
        promotions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("Diwali sale", "enrol")));
        // Cancel closes it and opens nothing.
        dialog.findViewById(R.id.cancel_button2).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        // The same row is clicked again to get a fresh dialog, since cancel dismissed the first.
        // getLatestDialog now returns the new one.
        promotions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_layout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.enrol_status_btn).performClick();
        Intent project = nextStarted();
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        // The promotion's ref_fun_id P1 travels as the propertyID extra.
        assertEquals("P1", project.getStringExtra("propertyID"));
    }

    @Test
    public void homeOpensEmptyWithoutDataAndFindsTheMemberInMember() {
        HomeActivity home = start(HomeActivity.class);
        // With nothing seeded, the banner pager has no pages, and both lists are left with no
        // adapter at all rather than an empty one.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPager)).getChildCount());
        assertNull(((RecyclerView) home.findViewById(R.id.service_recycler)).getAdapter());
        assertNull(((RecyclerView) home.findViewById(R.id.category_recycler)).getAdapter());
        assertEquals(PHONE, ((TextView) home.findViewById(R.id.name)).getText().toString());
        // With no member record, the role text falls back to Guest.
        assertEquals("Guest", ((TextView) home.findViewById(R.id.hometext)).getText().toString());

        // Seeded only now, and in the Member collection instead of temp_member. The second start
        // must find it there and show the names.
        put("Member/m2", "mobileNumber", PHONE, "firstName", "Sita", "lastName", "Devi", "userRole", "Member");
        home = start(HomeActivity.class);
        assertEquals("Sita,Devi", ((TextView) home.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLogoutSignsOut() {
        HomeActivity home = start(HomeActivity.class);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Drawer ids and expected screens are parallel arrays: entry i of one pairs with entry i
        // of the other, so both must change together.
        int[] items = {R.id.nav_account_settings, R.id.nav_my_orders, R.id.nav_notifications, R.id.nav_feedback,
                R.id.nav_privacy_policy, R.id.nav_refer_friend};
        Class<?>[] screens = {MyAccountActivity.class, MyOrdersTabActivity.class, NotificationActivity.class,
                FeedbackActivity.class, PrivacyPolicyActivity.class, InviteFriendScreen.class};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only account settings, index 0, is checked for the action extra new.
            if (i == 0) {
                assertEquals("new", next.getStringExtra("action"));
            }
        }

        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Are you sure you want to logout?"));
        // Confirms the user is still signed in while the dialog is open, so the sign-out below
        // follows from order_confirm and not from opening the dialog.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);
        dialog.findViewById(R.id.order_confirm).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void tilesOpenSalesServicesOrDetail() {
        seedTiles();
        HomeActivity home = start(HomeActivity.class);

        clickRow(home, R.id.service_recycler, 0);
        Intent sales = nextStarted();
        assertEquals(AllSalesActivity.class.getName(), sales.getComponent().getClassName());
        // The id extra carries the tile's ID field Z1009, not its serviceID.
        assertEquals("Z1009", sales.getStringExtra("id"));
        assertEquals("Groceries", sales.getStringExtra("service_type"));

        clickRow(home, R.id.service_recycler, 1);
        Intent detail = nextStarted();
        assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Here id is the int serviceID 1015, read with getIntExtra. The default 0 would show up if
        // the extra were missing.
        assertEquals(1015, detail.getIntExtra("id", 0));

        // Service-type tiles list in their own recycler, so row 0 there is the blood donors tile.
        clickRow(home, R.id.future_service_recycler, 0);
        Intent landing = nextStarted();
        assertEquals(AllServicesActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("Every drop", ((Service) landing.getSerializableExtra("service")).getDetailedDesc());
    }

    @Test
    public void supplierSwitchNeedsAProfileAndFollowsVendors() {
        HomeActivity home = start(HomeActivity.class);
        // With no member record, tapping switch_text only shows a snackbar asking for basic
        // details and starts nothing.
        home.findViewById(R.id.switch_text).performClick();
        idle();
        snackbarShows(home, "Please fill your basic details in My Account");
        assertNull(nextStarted());

        // With a member record, supplier_text opens SwitchToSupplierActivity and finishes the home
        // screen.
        put("temp_member/m1", "mobileNumber", PHONE, "firstName", "Ravi", "lastName", "Kumar", "member", true);
        home = start(HomeActivity.class);
        home.findViewById(R.id.supplier_text).performClick();
        idle();
        assertEquals(SwitchToSupplierActivity.class.getName(), started());
        assertTrue(home.isFinishing());

        // Added on top of the member record: an Active Vendors record for the same number makes
        // the switch open SupplierHomeActivity instead.
        put("Vendors/v1", "mobileNumber", PHONE, "status", "Active");
        home = start(HomeActivity.class);
        home.findViewById(R.id.switch_icon).performClick();
        idle();
        assertEquals(SupplierHomeActivity.class.getName(), started());
    }

    @Test
    public void notificationsListActivePromotionsAndTokenFailureIsLogged() {
        // updatedAt 2024-01-05T10:00:00Z is expected on screen as 05-01-2024, in day-month-year
        // order.
        put("Promotions/p1", "status", "Active", "title", "Diwali sale", "description", "Big offers",
                "image", "promo/p1.png", "updatedAt", "2024-01-05T10:00:00Z");
        // The Inactive promotion must not be listed, which the check for Old offers below
        // confirms.
        put("Promotions/p2", "status", "Inactive", "title", "Old", "description", "Old offers", "image", "promo/p2.png");
        HomeActivity home = start(HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notifications, 0);
        // The intent the drawer started is handed to start, so NotificationActivity gets the same
        // extras it would get from the drawer.
        NotificationActivity notifications = start(NotificationActivity.class, nextStarted());
        assertTrue(texts(notifications).containsAll(Arrays.asList("Notifications", "Big offers", "05-01-2024")));
        assertFalse(texts(notifications).contains("Old offers"));
        // With one active promotion listed, the empty-state text stays hidden.
        assertFalse(texts(notifications).contains("No notifications yet"));

        // The token registration HomeActivity starts on a device with Play services.
        Robolectric.buildService(RegistrationIntentService.class).create().startCommand(0, 1);
        until(() -> ShadowLog.getLogsForTag("RegistrationService").stream()
                .anyMatch(log -> log.msg.equals("Fetching FCM registration token failed")));
    }
}

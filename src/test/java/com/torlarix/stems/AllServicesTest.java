/*
 * Tests AllServicesActivity, the landing page a home-screen service tile opens with a Service
 * extra. open builds that Service, and row, rows and delete reach into the screen's RecyclerViews.
 * The categories shown match the service's categoryID and Active status. The history switches
 * between its two lists through taps on my_plans_text and rqst_history_text, and history rows
 * delete through a confirmation dialog. The last tests check the screen and extra each category
 * opens, and that the header image opens FullScreenImageActivity, which shows the stored image for
 * its path or a fallback bitmap when nothing is stored there.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.dataobject.Service;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AllServicesTest extends StemsCase {

    private static final String PHONE = "+919876543210";

    /**
     * Runs before each test so that every screen opens for a registered member.
     */
    @Before
    public void signedIn() {
        member(PHONE);
    }

    /** The landing page as a service tile on the home screen opens it. */
    private AllServicesActivity open(int id, String name) {
        Service service = new Service();
        service.setId(id);
        service.setName(name);
        service.setDescription("About " + name);
        // The image path follows the id: a service with id 1005 points at svc/1005.png, where the
        // image test stores its file.
        service.setImage("svc/" + id + ".png");
        return start(AllServicesActivity.class, new Intent().putExtra("service", service));
    }

    private static View row(AllServicesActivity screen, int recycler, int position) {
        // Only rows that have been laid out have a holder, so position must be on screen.
        return ((RecyclerView) screen.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's delete icon and confirms. */
    private static void delete(AllServicesActivity screen, int position) {
        // Checks the confirmation text before confirming, so a missing prompt fails here.
        row(screen, R.id.rqst_hist_recycler, position).findViewById(R.id.del_lead).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Are you sure you want to delete the entry?"));
        dialog.findViewById(R.id.order_confirm).performClick();
        idle();
    }

    private static int rows(AllServicesActivity screen) {
        // Counts the adapter's items, not just the rows laid out.
        return ((RecyclerView) screen.findViewById(R.id.rqst_hist_recycler)).getAdapter().getItemCount();
    }

    @Test
    public void realEstateListsCategoriesEnrollmentsAndPlansAndDeletesAPlan() {
        put("AllCategories/c1", "categoryID", "1014", "status", "Active", "Category_Name", "Plots",
                "Category_Image", "cat/plots.png", "sub_categoryID", "101401");
        // The Inactive category for the same service and the Active one for service 1008 must both
        // stay hidden.
        put("AllCategories/c2", "categoryID", "1014", "status", "Inactive", "Category_Name", "Old plots",
                "Category_Image", "cat/old.png", "sub_categoryID", "101402");
        put("AllCategories/c3", "categoryID", "1008", "status", "Active", "Category_Name", "Donate",
                "Category_Image", "cat/donate.png", "sub_categoryID", "DONATE");
        put("enrollments/e1", "mobileNumber", PHONE, "serviceCategory", "Villas", "location", "Guntur");
        put("my_plans/p1", "mobileNumber", PHONE, "action", "PLAN", "serviceName", "Flat", "location", "Vijayawada", "desc", "2BHK");
        put("my_plans/p2", "mobileNumber", PHONE, "action", "PLAN", "serviceName", "House", "location", "Tenali", "desc", "3BHK");
        // A plan for another number, which must not be listed.
        put("my_plans/p3", "mobileNumber", "+910000000000", "action", "PLAN", "serviceName", "Shop", "location", "Ongole", "desc", "Other");

        AllServicesActivity screen = open(1014, "Real estate");
        List<String> texts = texts(screen);
        assertTrue(texts.containsAll(Arrays.asList("Real estate", "About Real estate", "Plots", "Enrolled for  - Villas", "My Plans")));
        assertFalse(texts.contains("Old plots") || texts.contains("Donate"));

        // Switches the history to plans; only the two plans for PHONE are counted.
        screen.findViewById(R.id.my_plans_text).performClick();
        idle();
        assertEquals(2, rows(screen));
        assertTrue(texts(screen).contains("Planing to buy  - House"));
        assertFalse(texts(screen).contains("Planing to buy  - Shop"));

        // Row 0 is the Flat plan, p1, as the document check below shows.
        delete(screen, 0);
        assertFalse(doc("my_plans/p1").exists());
        assertEquals(1, rows(screen));
        assertFalse(texts(screen).contains("Planing to buy  - Flat"));
    }

    @Test
    public void bloodDonorsListsDonationsAndRequestsAndDeletesADonation() {
        put("all_donors/d1", "mobileNumber", PHONE, "action", "DONATE", "bloodGroup", "O+", "donorType", "Self", "age", 30, "altMobile", "9000000001");
        put("all_donors/r1", "mobileNumber", PHONE, "action", "REQUEST", "bloodGroup", "AB-", "age", 52, "altMobile", "9000000002",
                "name", "Lakshmi", "hospital", "City Hospital", "condition", "Surgery");

        AllServicesActivity screen = open(1008, "Blood donors");
        // Donations list under Enrollments with the donor type and age.
        assertTrue(texts(screen).containsAll(Arrays.asList("Enrollments", "Requests", "Self", "Age - 30")));

        screen.findViewById(R.id.my_plans_text).performClick();
        idle();
        // The request tab shows the patient's name and hospital.
        assertTrue(texts(screen).containsAll(Arrays.asList("Patient Name - Lakshmi", "Hospital Details - City Hospital")));

        // Back on the donations tab; deleting its single row removes d1 and leaves the request r1
        // in place.
        screen.findViewById(R.id.rqst_history_text).performClick();
        idle();
        delete(screen, 0);
        assertFalse(doc("all_donors/d1").exists());
        assertTrue(doc("all_donors/r1").exists());
        assertEquals(0, rows(screen));

        // With neither donations nor requests the history stays hidden.
        result(FirebaseFirestore.getInstance().document("all_donors/r1").delete());
        screen = open(1008, "Blood donors");
        assertEquals(View.GONE, screen.findViewById(R.id.request_layout).getVisibility());
    }

    @Test
    public void categoriesOpenTheScreensTheyRouteTo() {
        put("AllCategories/c1", "categoryID", "1014", "status", "Active", "Category_Name", "Plots", "Category_Image", "cat/a.png", "sub_categoryID", "101401");
        put("AllCategories/c2", "categoryID", "1014", "status", "Active", "Category_Name", "My plan", "Category_Image", "cat/b.png", "sub_categoryID", "101404");
        put("AllCategories/c3", "categoryID", "1008", "status", "Active", "Category_Name", "Donate", "Category_Image", "cat/c.png", "sub_categoryID", "DONATE");
        put("AllCategories/c4", "categoryID", "1005", "status", "Active", "Category_Name", "Plumbers", "Category_Image", "cat/d.png", "sub_categoryID", "100501");
        // Each route gives the service id, the category row to tap, the expected activity class,
        // and an extra name and value to check, or null when no extra is checked.
        String[][] routes = {
                {"1014", "0", PropertiesActivity.class.getName(), "propType", "Plots"},
                {"1014", "1", MyPlansActivity.class.getName(), null, null},
                {"1008", "0", DonorRegistrationActivity.class.getName(), "subCatID", "DONATE"},
                {"1005", "0", ServiceProvidersListing.class.getName(), "category_id", "100501"}};
        for (String[] route : routes) {
            AllServicesActivity screen = open(Integer.parseInt(route[0]), "Service " + route[0]);
            // The tap goes to the row's sub_category_layout, not to the row itself.
            row(screen, R.id.categories_recycler, Integer.parseInt(route[1])).findViewById(R.id.sub_category_layout).performClick();
            Intent next = nextStarted();
            assertEquals(route[2], next.getComponent().getClassName());
            if (route[3] != null) {
                assertEquals(route[4], next.getStringExtra(route[3]));
            }
        }
    }

    @Test
    public void serviceImageOpensFullScreenAndShowsTheStoredImage() {
        // Stores an image at the path that service 1005's header uses.
        HomeTest.storeImage("svc/1005.png", 0xff00aa00);
        AllServicesActivity screen = open(1005, "Plumbing");
        ImageView header = screen.findViewById(R.id.service_image);
        // The header loads asynchronously and is tapped only once it shows.
        until(() -> header.getDrawable() != null);
        header.performClick();
        Intent next = nextStarted();
        // The extra carries the storage path, despite its name.
        assertEquals("svc/1005.png", next.getStringExtra("imageResId"));

        FullScreenImageActivity full = start(FullScreenImageActivity.class, next);
        ImageView image = full.findViewById(R.id.fullScreenImageView);
        // Waits for the bitmap and compares one pixel with the stored colour value.
        until(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5) == 0xff00aa00);

        // A path with no stored file shows the error image.
        FullScreenImageActivity missing = start(FullScreenImageActivity.class, new Intent().putExtra("imageResId", "svc/none.png"));
        ImageView empty = missing.findViewById(R.id.fullScreenImageView);
        // A path with nothing stored shows the fallback bitmap, told apart here by its 48-pixel
        // width.
        until(() -> empty.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) empty.getDrawable()).getBitmap().getWidth() == 48);
    }
}

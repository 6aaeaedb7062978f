/*
 * Drives the supplier-side screens of the app under Robolectric, seeding Firestore documents
 * through the inherited StemsCase helpers, clicking views and then checking both the rendered
 * texts and the stored documents. A small in-process HTTP server, installed as the JVM's http
 * proxy, answers the pincode look-ups the forms make, and the @After hook stops it and clears the
 * proxy properties so no later test sends HTTP to a dead port. Shared helpers pick entries in
 * picker dialogs, type into fields, click views inside list rows and wait for the locality a form
 * fills in from the look-up. Every test first signs in a member with a profile, then walks one
 * flow: enrolling as a supplier, the dashboard, quotations, the product catalog, expert listings,
 * choosing products, form refusals and the provider listing.
 */
package com.torlarix.stems;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The supplier side: becoming a supplier, the dashboard, quotations, the catalog and finding
 * providers, run through the screens as a member does.
 */
public class SupplierSideTest extends StemsCase {

    /**
     * The signed-in member's mobile number; seeded documents carry it as mobileNumber and the
     * checks query by it, so each lookup finds only this member's documents.
     */
    private static final String ME = "9876543210";
    /**
     * Null until pincodeServer runs; stopPincodes relies on that to know whether there is a server
     * to stop and proxy properties to undo.
     */
    private HttpServer pincodes;

    @After
    public void stopPincodes() {
        // The proxy properties are only ever set together with creating the server, so clearing
        // them only when it exists still leaves the JVM as it was before the test.
        if (pincodes != null) {
            // A delay of 0 stops the server at once instead of waiting for open exchanges to
            // finish.
            pincodes.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Answers the pincode look-up in-process, reached as the JVM's http proxy: 500081 is Madhapur. */
    private void pincodeServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // proxy port is set; backlog 0 takes the system default.
        pincodes = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pincodes.createContext("/", exchange -> {
            // Through a proxy the request URI is the full URL, host included, so the match is made
            // on its ending; only the known pincode gets a success body with one post office, and
            // any other code gets an Error status with a null PostOffice, which is what the
            // invalid-pincode check in formsRefuseWhatTheyCannotTake depends on.
            byte[] body = (exchange.getRequestURI().toString().endsWith("/api/pincode/500081")
                    ? "{\"Status\":\"Success\",\"PostOffice\":[{\"Name\":\"Madhapur\",\"District\":\"Hyderabad\","
                    + "\"State\":\"Telangana\",\"Country\":\"India\"}]}"
                    : "{\"Status\":\"Error\",\"PostOffice\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Both answers go out with status 200, so a refusal can only be read from the Status
            // field of the body, and the declared length matches the bytes written.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response body stream completes the exchange; without it the client would
            // wait for more bytes.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        pincodes.start();
        // The proxy properties are set only after start and after binding, because the port is
        // unknown until the server has bound; any http request the app makes from then on goes to
        // this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(pincodes.getAddress().getPort()));
    }

    /** A signed-in member with a profile. */
    private void supplierMember() {
        // Signs in with ME and then stores a profile, so screens that greet the member or store
        // the member's name find it; the expert listing later stores the two name parts joined by
        // one space.
        member(ME);
        User user = new User();
        user.setFirstName("Ravi");
        user.setLastName("Kumar");
        StemsPreferences.setUserProfileGiven(user);
    }

    /** Taps the entry of the open picker dialog that shows the text. */
    private static void pick(String text) {
        // Only the newest dialog is searched, so each pick must follow the click that opened its
        // picker.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built straight from the adapter with no recycled view, so entries
            // can be found even if the ListView has not laid out its children.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                // The position is passed as the id as well, and only the first matching entry is
                // tapped; idle then runs the work the click posted.
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        // Thrown when no entry of the dialog shows the text.
        throw new AssertionError(text + " not offered");
    }

    /**
     * setText fires the field's text watchers, which is how typing a pincode here starts the
     * look-up that untilLocality waits for.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Clicks the view with the id in the first row of the list that holds the text. */
    private static void clickInRow(RecyclerView list, String text, int id) {
        // Only rows currently attached to the RecyclerView are seen, so the wanted row must be
        // laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                // The click goes to the child view with the id inside the matching row, not to the
                // row itself, and idle lets the screen react before the caller checks it.
                list.getChildAt(i).findViewById(id).performClick();
                idle();
                return;
            }
        }
        // The message lists every text in the list, which shows what was there instead of the
        // wanted row.
        throw new AssertionError(text + " not listed in " + texts(list));
    }

    /** Taps an option of the dashboard's first service card. */
    private static void option(Activity home, String name) {
        // The dashboard list and the options list inside each service card share the same id;
        // searching from the first card finds its inner options list, so only that card's options
        // can be tapped this way.
        RecyclerView services = home.findViewById(R.id.options_recycler);
        clickInRow(services.getChildAt(0).findViewById(R.id.options_recycler), name, R.id.service_name);
    }

    /** Waits until the screen's pincode look-up has answered (the form keeps the locality to itself). */
    private static void untilLocality(Activity activity) throws Exception {
        // The field is read by reflection from the activity's own class; getDeclaredField sees no
        // fields inherited from a superclass.
        Field locality = activity.getClass().getDeclaredField("locality");
        locality.setAccessible(true);
        // Polls until the field holds the post-office name the pincode server returns for the
        // known code; the lambda cannot throw the checked exception, so it is rethrown as an
        // AssertionError.
        until(() -> {
            try {
                return "Madhapur".equals(locality.get(activity));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    private <T extends Activity> T next(Class<T> type) {
        // Checks that the activity the last screen started is of the expected class, then starts
        // it with that same intent so its extras reach the new screen.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private void seedRole() {
        // One supplier role whose categoryID is a string; enrolling under it stores serviceId as
        // the number 1009, as memberBecomesSupplierOnce checks.
        put("vendor_roles/r1", "ID", "R1", "role", "Grocery supplier", "desc", "Supply groceries to members",
                "image", "roles/grocery.png", "vendor_type", "supplier", "categoryID", "1009");
        // The four options offered by the supplier-type picker on the enrollment form.
        put("Settings/supplier_types", "option1", "Wholesaler", "option2", "Retailer", "option3", "Distributor", "option4", "Farmer");
    }

    /** The member's Vendors entry and the options of its role, as EnrollSupplierFormActivity and the back office leave them. */
    private void seedVendor() {
        // The member's existing supplier entry for role R1, as the dashboard tests need it to be
        // listed.
        put("Vendors/v1", "mobileNumber", ME, "zServiceID", "R1", "firmName", "Ravi Stores", "supplierType", "supplier",
                "serviceId", 1009, "status", "Active", "location", "500081");
        // The card for R1 takes its title and options from the vendor_options document whose
        // vendor_serivce ID matches the entry's zServiceID; the option shown as "Catalog ,
        // Supplier" appears on the dashboard as Add Product.
        put("vendor_options/o1", "vendor_serivce", Map.of("ID", "R1", "display_value", "Groceries"), "options",
                List.of(Map.of("display_value", "Catalog , Supplier"), Map.of("display_value", "Quotations"),
                        Map.of("display_value", "Reviews")));
    }

    @Test
    public void memberBecomesSupplierOnce() throws Exception {
        // Enrolling needs a real look-up of the pincode, because the stored entry takes its
        // locality and district from the answer.
        pincodeServer();
        supplierMember();
        seedRole();
        SwitchToSupplierActivity roles = start(SwitchToSupplierActivity.class);
        assertTrue(texts(roles).containsAll(List.of("Choose your role", "Grocery supplier", "Supply groceries to members")));
        // Tapping the role's expert_layout starts the enrollment form; its intent is kept so the
        // form can be opened twice with the same extras.
        clickInRow(roles.findViewById(R.id.role_recycler), "Grocery supplier", R.id.expert_layout);
        Intent form = nextStarted();

        // The first attempt must create the Vendors entry; the second, with identical input for
        // the same role, must be refused and write nothing.
        for (int attempt = 0; attempt < 2; attempt++) {
            // A copy of the intent is used on each attempt so starting one form cannot change the
            // extras the other receives.
            EnrollSupplierFormActivity enroll = start(EnrollSupplierFormActivity.class, new Intent(form));
            assertTrue(texts(enroll).containsAll(List.of("Grocery supplier", "Supply groceries to members", "[Select supplier type]")));
            enroll.findViewById(R.id.service_type_val1).performClick();
            idle();
            pick("Retailer");
            type(enroll, R.id.name_val, "Ravi Stores");
            // Typed as ten digits; the stored alternate number carries the +91 prefix, as checked
            // below.
            type(enroll, R.id.number_val, "9123456780");
            type(enroll, R.id.location_val, "500081");
            // Confirming before the look-up has answered would store no locality, so the test
            // waits for it first.
            untilLocality(enroll);
            enroll.findViewById(R.id.confirm_btn).performClick();
            idle();
            if (attempt == 0) {
                // The write is asynchronous, so the test waits for the entry before checking that
                // the dashboard was started.
                until(() -> !docs("Vendors", "mobileNumber", ME).isEmpty());
                assertEquals(SupplierHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
            } else {
                // A repeat enrollment shows a snackbar on the form and starts no screen.
                snackbarShows(enroll, "Your role added already");
                assertNull(nextStarted());
            }
        }
        List<com.google.firebase.firestore.DocumentSnapshot> vendors = docs("Vendors", "mobileNumber", ME);
        // Exactly one entry after two attempts shows the second attempt wrote nothing.
        assertEquals(1, vendors.size());
        assertEquals("R1", vendors.get(0).getString("zServiceID"));
        assertEquals(Integer.valueOf(1009), vendors.get(0).get("serviceId", Integer.class));
        assertEquals("Ravi Stores", vendors.get(0).getString("firmName"));
        assertEquals("+919123456780", vendors.get(0).getString("altrMobile"));
        assertEquals("Madhapur", vendors.get(0).getString("locality"));
        assertEquals("Hyderabad", vendors.get(0).getString("district"));
        assertEquals("Active", vendors.get(0).getString("status"));
    }

    @Test
    public void dashboardTogglesDeletesAndOpensReviews() {
        supplierMember();
        seedVendor();
        // Reviews are matched to the member by mobileNumber; the rating 4 appears as the text "4".
        put("Reviews/w1", "mobileNumber", ME, "text", "Fresh stock, delivered on time", "rating", 4);
        // Two further entries for the member, each with its own vendor_options title and no
        // options, give three service cards, so deleting the first makes the others bind again
        // into rows already in use.
        put("Vendors/v2", "mobileNumber", ME, "zServiceID", "R2", "firmName", "Ravi Farms", "supplierType", "supplier",
                "serviceId", 1009, "status", "Active", "location", "500081");
        put("vendor_options/o2", "vendor_serivce", Map.of("ID", "R2", "display_value", "Vegetables"), "options", List.of());
        put("Vendors/v3", "mobileNumber", ME, "zServiceID", "R3", "firmName", "Ravi Farms", "supplierType", "supplier",
                "serviceId", 1009, "status", "Active", "location", "500081");
        put("vendor_options/o3", "vendor_serivce", Map.of("ID", "R3", "display_value", "Fruits"), "options", List.of());
        SupplierHomeActivity home = start(SupplierHomeActivity.class);
        assertTrue(texts(home).containsAll(List.of("Dashboard", "Ravi", "Groceries", "Firm Name - Ravi Stores",
                "Add Product", "Quotations", "Reviews", "Delete")));
        RecyclerView services = home.findViewById(R.id.options_recycler);

        // Turning the Vegetables switch off writes "In Active" to its entry, and the card then
        // shows the inactive notice.
        clickInRow(services, "Vegetables", R.id.material_switch);
        until(() -> "In Active".equals(doc("Vendors/v2").getString("status")));
        assertTrue(texts(home).contains("This service is inactive: customers don't see it"));

        // The Reviews option of the first card, the Groceries one, opens the member's reviews.
        option(home, "Reviews");
        MyReviewsActivity reviews = next(MyReviewsActivity.class);
        assertTrue(texts(reviews).containsAll(List.of("My Reviews", "Fresh stock, delivered on time", "4")));
        assertFalse(texts(reviews).contains("No reviews yet"));

        // Delete on the Groceries card asks for confirmation first; order_confirm removes the
        // entry, and idle lets the list rebind before the texts are read.
        clickInRow(services, "Groceries", R.id.cancel_text);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Are you sure you want to delete the entry?"));
        confirm.findViewById(R.id.order_confirm).performClick();
        until(() -> !doc("Vendors/v1").exists());
        idle();
        assertFalse(texts(home).contains("Groceries"));
        // Vegetables, bound again in the row Groceries left, stays off as written; one tap turns it on.
        android.widget.CompoundButton vegetables = services.getChildAt(0).findViewById(R.id.material_switch);
        assertTrue(texts(services.getChildAt(0)).contains("Vegetables"));
        // The stored status still says inactive, so the switch shown unchecked agrees with the
        // data, not with the row's earlier state.
        assertEquals("In Active", doc("Vendors/v2").getString("status"));
        assertFalse(vegetables.isChecked());
        vegetables.performClick();
        until(() -> "Active".equals(doc("Vendors/v2").getString("status")));
        // Fruits, bound again in the row Vegetables left, shows as active; binding wrote nothing.
        assertFalse(texts(home).contains("This service is inactive: customers don't see it"));
        // Exactly two Status log entries, one for each switch tap in this test, show that
        // rebinding the rows logged no status change of its own.
        assertEquals(2, ShadowLog.getLogsForTag("Status").size());
    }

    /** Fills the quotation form: product, quantity, unit, rate, payment terms and delivery date. */
    private static void fillQuotation(Dialog form) {
        // The product picker lists ServicesAvailable names, so the caller must have seeded Basmati
        // rice, the payment terms and the weight parameters.
        form.findViewById(R.id.product_val).performClick();
        idle();
        pick("Basmati rice");
        type(form, R.id.qty_val_txt, "50");
        // The unit is picked twice: weight_txt sets the unit of the quantity and
        // select_weight_type that of the rate, which gives the listed "50 quintal" and
        // "4200/quintal".
        form.findViewById(R.id.weight_txt).performClick();
        idle();
        pick("quintal");
        type(form, R.id.rate_val_txt, "4200");
        form.findViewById(R.id.select_weight_type).performClick();
        idle();
        pick("quintal");
        form.findViewById(R.id.select_payment_val).performClick();
        idle();
        pick("Credit 15 days");
        form.findViewById(R.id.date_text).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        form.findViewById(R.id.save_button2).performClick();
        // Saving writes asynchronously; the test waits for the quotation document before the list
        // is read.
        until(() -> !docs("quotations", "mobileNumber", ME).isEmpty());
        idle();
    }

    @Test
    public void quotationsAreAddedListedAndDeleted() {
        supplierMember();
        seedVendor();
        // The addQuotation functionality is Active here, which lets the dashboard's add button
        // open the form; formsRefuseWhatTheyCannotTake covers the Inactive case.
        put("functionalities/f1", "functionalityType", "addQuotation", "status", "Active");
        put("ServicesAvailable/s1", "masterService", Map.of("display_value", "Groceries & Provisions"), "serviceName", "Basmati rice", "ID", "S1");
        put("Settings/payment_terms", "option1", "Cash", "option2", "Credit 15 days", "option3", "Credit 30 days");
        put("Settings/weight_parameters", "option1", "kg", "option2", "quintal", "option3", "tonne", "option4", "bag",
                "option5", "litre");
        // The same row texts are expected on the dashboard and on the quotations screen, so both
        // lists present a quotation alike.
        List<String> row = List.of("Product - Basmati rice", "Supply qty - 50 quintal", "Rate - 4200/quintal",
                "Payment terms - Credit 15 days", "Open");
        SupplierHomeActivity home = start(SupplierHomeActivity.class);
        home.findViewById(R.id.add_quotation).performClick();
        idle();
        fillQuotation(ShadowDialog.getLatestDialog());
        // productZID takes the ID of the ServicesAvailable document chosen, not its name.
        assertEquals("S1", docs("quotations", "mobileNumber", ME).get(0).getString("productZID"));
        assertTrue(texts(home).containsAll(row));
        // The quotation's delete button removes the document with no confirmation dialog, unlike
        // the vendor and catalog deletions.
        clickInRow(home.findViewById(R.id.service_recycler), "Product - Basmati rice", R.id.del_button);
        until(() -> docs("quotations", "mobileNumber", ME).isEmpty());
        idle();
        assertFalse(texts(home).contains("Product - Basmati rice"));

        // The Quotations option opens CatalogActivity, which titles itself My Quotations and shows
        // the empty notice once the only quotation is gone.
        option(home, "Quotations");
        CatalogActivity catalog = next(CatalogActivity.class);
        assertTrue(texts(catalog).containsAll(List.of("My Quotations", "Add a Quotation", "Sorry, No quotations to show")));
        catalog.findViewById(R.id.add_to_catalog).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // Saving an empty form shows "Select a product" and leaves the dialog open, so the same
        // dialog is filled and saved afterwards.
        form.findViewById(R.id.save_button2).performClick();
        idle();
        snackbarShows(form.findViewById(R.id.product_val).getRootView(), "Select a product");
        fillQuotation(form);
        // A successful save closes the dialog and the new row appears in place of the empty
        // notice.
        assertFalse(form.isShowing());
        assertTrue(texts(catalog).containsAll(row));
        assertFalse(texts(catalog).contains("Sorry, No quotations to show"));
        clickInRow(catalog.findViewById(R.id.refer_list), "Product - Basmati rice", R.id.del_button);
        until(() -> docs("quotations", "mobileNumber", ME).isEmpty());
        idle();
        assertFalse(texts(catalog).contains("Product - Basmati rice"));
    }

    @Test
    public void supplierAddsProductToCatalogOnce() throws Exception {
        pincodeServer();
        supplierMember();
        seedVendor();
        // The master category is tied to serviceID "1009", the serviceId of the member's entry,
        // then category C1 under it, product P1 under C1 and the unit kg for C1.
        put("AllMasterCategories/m1", "serviceID", "1009", "ID", "M1", "masterCategory", "Grains", "desc", "Rice, wheat and millets");
        put("AllCategories/c1", "masterCategory", Map.of("ID", "M1"), "status", "Active", "ID", "C1", "Category_Name", "Rice");
        put("ProductDetails/p1", "Categories", Map.of("ID", "C1"), "Product_Name", "Sona Masoori", "ID", "P1");
        put("unit_of_measures/u1", "categoryID", "C1", "uom", "kg", "ID", "U1");
        SupplierHomeActivity home = start(SupplierHomeActivity.class);
        // Add Product opens CatalogActivity as My Catalog, and its add button leads to the product
        // selection screen.
        option(home, "Add Product");
        CatalogActivity catalog = next(CatalogActivity.class);
        assertTrue(texts(catalog).containsAll(List.of("My Catalog", "Add to catalog", "Sorry, No products to show")));
        catalog.findViewById(R.id.add_to_catalog).performClick();
        GroceriesActivity groceries = next(GroceriesActivity.class);
        assertTrue(texts(groceries).containsAll(List.of("Select Product", "Grains", "Rice, wheat and millets", "Rice")));
        RecyclerView rice = groceries.findViewById(R.id.category_recycler).findViewById(R.id.category_recycler);
        // Tapping the Rice category opens the product details form for that category.
        clickInRow(rice, "Rice", R.id.sub_category_layout);

        // The first attempt adds the product; the second reaches the same form again through the
        // catalog and must refuse the same product at the moment it is picked.
        for (int attempt = 0; attempt < 2; attempt++) {
            AgentEnrollmentActivity form = next(AgentEnrollmentActivity.class);
            assertTrue(texts(form).containsAll(List.of("Product Details", "Select sub category from Rice list",
                    "[Quantity]", "[Unit]", "[Choose your service range]")));
            form.findViewById(R.id.product_val).performClick();
            idle();
            pick("Sona Masoori");
            if (attempt == 1) {
                snackbarShows(form, "Product already added");
                // A refused product leaves the product field empty, so the form cannot be saved
                // with it.
                assertEquals("", ((TextView) form.findViewById(R.id.product_val)).getText().toString());
                break;
            }
            type(form, R.id.qty_val_txt, "100");
            form.findViewById(R.id.weight_txt).performClick();
            idle();
            pick("kg");
            type(form, R.id.number_val, "9123456780");
            type(form, R.id.pincode_val, "500081");
            untilLocality(form);
            // The range entries offered here and in the expert test carry the district or locality
            // the look-up returned, so the range is picked only after untilLocality.
            form.findViewById(R.id.range_val).performClick();
            idle();
            pick("Hyderabad Local");
            form.findViewById(R.id.save_button2).performClick();
            until(() -> !docs("Suppliers", "mobileNumber", ME).isEmpty());
            idle();
            com.google.firebase.firestore.DocumentSnapshot supply = docs("Suppliers", "mobileNumber", ME).get(0);
            // subCatID holds the ID of the picked product, and serviceId and minSupplyQty are
            // stored as numbers.
            assertEquals("P1", supply.getString("subCatID"));
            assertEquals(Integer.valueOf(1009), supply.get("serviceId", Integer.class));
            assertEquals(Integer.valueOf(100), supply.get("minSupplyQty", Integer.class));

            // After saving, the form starts the catalog, which lists the new product with its
            // category, quantity with unit, contact and pincode.
            catalog = next(CatalogActivity.class);
            assertTrue(texts(catalog).containsAll(List.of("Product Category - Rice", "Product Name - Sona Masoori",
                    "Min supply qty - 100kg", "9123456780", "Pincode - 500081")));
            catalog.findViewById(R.id.add_to_catalog).performClick();
            groceries = next(GroceriesActivity.class);
            rice = groceries.findViewById(R.id.category_recycler).findViewById(R.id.category_recycler);
            clickInRow(rice, "Rice", R.id.sub_category_layout);
        }
        // One Suppliers document after both attempts shows the refused pick wrote nothing.
        assertEquals(1, docs("Suppliers", "mobileNumber", ME).size());

        // Catalog products are deleted through del_lead and then the confirmation dialog's
        // order_confirm.
        clickInRow(catalog.findViewById(R.id.refer_list), "Product Name - Sona Masoori", R.id.del_lead);
        ShadowDialog.getLatestDialog().findViewById(R.id.order_confirm).performClick();
        until(() -> docs("Suppliers", "mobileNumber", ME).isEmpty());
        idle();
        assertFalse(texts(catalog).contains("Product Name - Sona Masoori"));
    }

    @Test
    public void expertListsServiceWithItsContactNumber() throws Exception {
        pincodeServer();
        supplierMember();
        // An expert role: its category C2 points at it through Service_Type and carries
        // sub_categoryID SC1, which selects the vendor_settings and the variants used below.
        put("vendor_roles/r2", "ID", "R2", "role", "Plumber", "desc", "Home plumbing", "image", "roles/plumber.png",
                "vendor_type", "expert", "categoryID", "9");
        put("AllCategories/c2", "categoryID", "9", "status", "Active", "sub_categoryID", "SC1", "Category_Name", "Plumbing",
                "Service_Type", Map.of("ID", "R2"));
        // The flags are strings: rate and service are "true" and msq is "false", so the form shows
        // Price and Per and hides Quantity, as asserted after it opens.
        put("vendor_settings/t1", "Vendor_Sub_Category", Map.of("display_value", "SC1"), "hintText", "Pick the plumbing work you do",
                "text_header_title", "Service", "Service_Title_Text", "Service", "rate_flag", "true", "msq_flag", "false",
                "service_flag", "true");
        put("vendor_variants/x1", "categoryID", "SC1", "name", "Tap repair", "ID", "V1");
        // The options of the Per picker for the price.
        put("Settings/time_durations", "option1", "per hour", "option2", "per day", "option3", "per job");
        // The catalog is opened straight with expert extras, as the role's Catalog option would
        // open it.
        CatalogActivity catalog = start(CatalogActivity.class, new Intent().putExtra("type", "expert")
                .putExtra("option", "Catalog").putExtra("zRoleID", "R2").putExtra("serviceID", 9));
        assertTrue(texts(catalog).containsAll(List.of("Add a service", "Sorry, No services to show")));
        catalog.findViewById(R.id.add_to_catalog).performClick();
        GroceriesActivity groceries = next(GroceriesActivity.class);
        assertTrue(texts(groceries).containsAll(List.of("Select Service", "Plumber", "Plumbing")));
        clickInRow(groceries.findViewById(R.id.category_recycler).findViewById(R.id.category_recycler), "Plumbing",
                R.id.sub_category_layout);

        AgentEnrollmentActivity form = next(AgentEnrollmentActivity.class);
        assertTrue(texts(form).containsAll(List.of("Service Details", "Pick the plumbing work you do", "Service", "[Price]", "[Per]")));
        assertFalse(texts(form).contains("[Quantity]"));
        form.findViewById(R.id.product_val).performClick();
        idle();
        pick("Tap repair");
        type(form, R.id.rate_val_txt, "300");
        form.findViewById(R.id.select_weight_type).performClick();
        idle();
        pick("per hour");
        type(form, R.id.number_val, "9123456780");
        type(form, R.id.pincode_val, "500081");
        untilLocality(form);
        form.findViewById(R.id.range_val).performClick();
        idle();
        pick("Madhapur Area");
        form.findViewById(R.id.save_button2).performClick();
        until(() -> !docs("services_providers_listings", "mobileNumber", ME).isEmpty());
        com.google.firebase.firestore.DocumentSnapshot listing = docs("services_providers_listings", "mobileNumber", ME).get(0);
        // An expert listing stores the member's first and last name joined, and its locality from
        // the look-up.
        assertEquals("Ravi Kumar", listing.getString("name"));
        assertEquals("Madhapur", listing.getString("locality"));
        // serviceZID takes the ID of the picked variant.
        assertEquals("V1", listing.getString("serviceZID"));

        catalog = next(CatalogActivity.class);
        assertTrue(texts(catalog).containsAll(List.of("Service - Tap repair", "Service range - Madhapur Area",
                "Offer price - 300 per hour", "9123456780")));

        // Settings that leave out a flag show the entry without that row.
        put("vendor_settings/t1", "Vendor_Sub_Category", Map.of("display_value", "SC1"), "text_header_title", "Service",
                "Service_Title_Text", "Service", "rate_flag", "true", "service_flag", "true");
        // A second screen reads the changed settings; the price row must still appear, which is
        // why the test waits on it.
        CatalogActivity again = start(CatalogActivity.class, new Intent().putExtra("type", "expert")
                .putExtra("option", "Catalog").putExtra("zRoleID", "R2").putExtra("serviceID", 9));
        until(() -> texts(again).contains("Offer price - 300 per hour"));
    }

    @Test
    public void supplierChoosesProductsToSupply() {
        supplierMember();
        // Two products in different service categories, so picking one category must show only its
        // own product.
        put("ServicesAvailable/s1", "masterService", Map.of("display_value", "Groceries & Provisions"), "serviceName", "Basmati rice",
                "ID", "S1", "serviceCategory", Map.of("ID", "G1", "display_value", "Grains"));
        put("ServicesAvailable/s2", "masterService", Map.of("display_value", "Groceries & Provisions"), "serviceName", "Toor dal",
                "ID", "S2", "serviceCategory", Map.of("ID", "G2", "display_value", "Pulses"));
        // A catalog product is a Suppliers document too, written by AgentEnrollmentActivity.
        put("Suppliers/c1", "mobileNumber", ME, "action", "ADD", "serviceCategory", "Rice", "subCategory", "Sona Masoori");
        SupplierEnrollmentFormActivity form = start(SupplierEnrollmentFormActivity.class, new Intent().putExtra("operation", "Edit"));
        // Confirming with no category chosen is refused with a snackbar.
        form.findViewById(R.id.confirm_button).performClick();
        idle();
        snackbarShows(form, "Please select Category");
        form.findViewById(R.id.trader_type_text).performClick();
        idle();
        // Choosing Pulses fills the product list with that category's products only.
        pick("Pulses");
        assertTrue(texts(form).containsAll(List.of("Products listing", "Pulses", "Toor dal")));
        assertFalse(texts(form).contains("Basmati rice"));
        form.findViewById(R.id.confirm_button).performClick();
        idle();
        // A category alone is not enough: at least one product must be ticked.
        snackbarShows(form, "Select atleast one product");

        clickInRow(form.findViewById(R.id.categories_recycler), "Toor dal", R.id.service_check_image);
        form.findViewById(R.id.confirm_button).performClick();
        // The enrolment is a new Suppliers document with action ENROL, leaving the existing
        // product document with its own values.
        until(() -> !docs("Suppliers", "action", "ENROL").isEmpty());
        idle();
        com.google.firebase.firestore.DocumentSnapshot supply = docs("Suppliers", "action", "ENROL").get(0);
        assertEquals("Pulses", supply.getString("serviceCategory"));
        assertEquals("Sona Masoori", doc("Suppliers/c1").getString("subCategory"));
        // suppliesList holds one map per ticked product, carrying the product's ID as id and its
        // name as description.
        List<?> supplies = (List<?>) supply.get("suppliesList");
        assertEquals(1, supplies.size());
        assertEquals("S2", ((Map<?, ?>) supplies.get(0)).get("id"));
        assertEquals("Toor dal", ((Map<?, ?>) supplies.get(0)).get("description"));
        // After the write the form opens the dashboard.
        assertEquals(SupplierHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void formsRefuseWhatTheyCannotTake() throws Exception {
        pincodeServer();
        supplierMember();
        seedVendor();
        // With addQuotation Inactive, tapping the add button shows the functionality's description
        // as a snackbar and opens no dialog.
        put("functionalities/f1", "functionalityType", "addQuotation", "status", "Inactive", "description", "Quotations open on Monday");
        SupplierHomeActivity home = start(SupplierHomeActivity.class);
        home.findViewById(R.id.add_quotation).performClick();
        idle();
        snackbarShows(home.findViewById(R.id.add_quotation).getRootView(), "Quotations open on Monday");
        assertNull(ShadowDialog.getLatestDialog());

        // An expert enrollment shows no supplier-type placeholder, since that picker applies to
        // suppliers.
        EnrollSupplierFormActivity enroll = start(EnrollSupplierFormActivity.class, new Intent().putExtra("serviceName", "Plumber")
                .putExtra("type", "expert").putExtra("serviceID", 9).putExtra("hint", "Home plumbing").putExtra("zID", "R2"));
        assertFalse(texts(enroll).contains("[Select supplier type]"));
        // The firm name is checked first; a nine-digit alternate number is then refused, and no
        // Vendors entry is written for R2.
        enroll.findViewById(R.id.confirm_btn).performClick();
        idle();
        snackbarShows(enroll.findViewById(R.id.confirm_btn).getRootView(), "Enter your firm name");
        type(enroll, R.id.name_val, "Suresh Plumbing");
        type(enroll, R.id.number_val, "912345678");
        enroll.findViewById(R.id.confirm_btn).performClick();
        idle();
        snackbarShows(enroll.findViewById(R.id.confirm_btn).getRootView(), "Mobile number should be 10 digits");
        assertTrue(docs("Vendors", "zServiceID", "R2").isEmpty());

        AgentEnrollmentActivity form = start(AgentEnrollmentActivity.class, new Intent().putExtra("categoryID", "C1")
                .putExtra("name", "Rice").putExtra("serviceID", 1009).putExtra("zRoleID", "C1").putExtra("type", "supplier"));
        // Saving the product form before any product is picked is refused.
        form.findViewById(R.id.save_button2).performClick();
        idle();
        snackbarShows(form.findViewById(R.id.save_button2).getRootView(), "Add your product details");
        EditText pincode = form.findViewById(R.id.pincode_val);
        // An unknown pincode gets the Error answer from the server; the form then clears the field
        // and shows that the code is not valid.
        pincode.setText("999999");
        until(() -> pincode.getText().length() == 0);
        snackbarShows(pincode.getRootView(), "Pin code is not valid");
        // With no valid pincode the range picker does not open and asks for the pincode instead.
        form.findViewById(R.id.range_val).performClick();
        idle();
        snackbarShows(pincode.getRootView(), "Please enter pincode first");
        assertTrue(docs("Suppliers", "mobileNumber", ME).isEmpty());
    }

    @Test
    public void providersOfCategoryAreListedAndSearchedByLocality() {
        supplierMember();
        // Three providers of SC1; the one whose status is "In Active" must not be listed.
        put("services_providers_listings/a", "categoryID", "SC1", "status", "Active", "name", "Suresh", "mobileNumber", "9000000001",
                "locality", "Madhapur", "subCategory", "Tap repair");
        put("services_providers_listings/b", "categoryID", "SC1", "status", "Active", "name", "Mahesh", "mobileNumber", "9000000002",
                "locality", "Kondapur", "subCategory", "Pipe fitting");
        put("services_providers_listings/c", "categoryID", "SC1", "status", "In Active", "name", "Ramesh", "mobileNumber", "9000000003",
                "locality", "Kondapur", "subCategory", "Pipe fitting");
        ServiceProvidersListing listing = start(ServiceProvidersListing.class, new Intent()
                .putExtra("category_id", "SC1").putExtra("category_name", "Plumbing"));
        // The listing shows an All chip and one chip for each sub-category among the listed
        // providers, plus a Call action per row.
        assertTrue(texts(listing).containsAll(List.of("Plumbing Listing", "All", "Tap repair", "Pipe fitting",
                "Suresh", "Madhapur", "Mahesh", "Kondapur", "Call")));
        assertFalse(texts(listing).contains("Ramesh"));

        Toolbar toolbar = listing.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.actionSearch).getActionView();
        // A partial lower-case query matches the provider whose locality starts with a capital, so
        // the search ignores case, and the other provider drops out.
        search.setQuery("kond", false);
        idle();
        assertTrue(texts(listing).contains("Mahesh"));
        assertFalse(texts(listing).contains("Suresh"));

        clickInRow(listing.findViewById(R.id.refer_list), "Mahesh", R.id.call_text);
        // The Call action starts a dial intent whose tel: URI holds that row's mobile number.
        assertEquals("tel:9000000002", org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getDataString());

        // Tapping the Tap repair chip lists that sub-category's provider even though the search
        // text set earlier does not match its locality, and leaves out the other sub-category.
        clickInRow(listing.findViewById(R.id.status_list), "Tap repair", R.id.chip_txt);
        until(() -> texts(listing).contains("Suresh"));
        assertFalse(texts(listing).contains("Mahesh"));
    }
}

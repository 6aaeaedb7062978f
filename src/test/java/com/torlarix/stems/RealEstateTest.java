/*
 * Drives the real-estate and blood-bank screens under Robolectric against seeded documents,
 * checking what each screen shows and what it writes back. Each test seeds categories, properties
 * or settings with put, then starts the landing screen with a Service extra and taps a category
 * row. It takes the Intent that tap started from nextStarted and starts the next screen with it,
 * so screens are chained by hand. Stored results are read back with docs queries, mostly on the
 * member's mobile number. The static helpers lay out recycler lists and click rows or list-dialog
 * entries on the tests' behalf.
 */
package com.torlarix.stems;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.Service;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Properties, project detail and status, property plans, blood donors. */
public class RealEstateTest extends StemsCase {

    /**
     * Passed to member and used as the mobileNumber filter for the docs queries that check what
     * the screens wrote. It is written without the +91 prefix, while the donor test expects
     * altMobile back as +919000000002.
     */
    private static final String MOBILE = "9000000001";

    /** Lays the list out and clicks the view with the id in its row. */
    static void clickRow(Activity activity, int listId, int row, int viewId) {
        // Clicks the child view inside the row rather than the row itself, so the listener bound
        // to that child fires. idle follows, so callers assert only after the click's queued work
        // has had its turn.
        row(activity, listId, row).findViewById(viewId).performClick();
        idle();
    }

    /**
     * Forces a measure and layout pass before asking for the holder. Without that pass a
     * RecyclerView created in the test has bound no holders, findViewHolderForAdapterPosition
     * returns null, and itemView throws a NullPointerException. A position whose row falls below
     * the 5000-pixel height is also not bound.
     */
    static View row(Activity activity, int listId, int row) {
        RecyclerView list = activity.findViewById(listId);
        // EXACTLY fixes the width at 1080. AT_MOST lets the list grow as tall as its rows, up to
        // 5000, so every row of these short lists is laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** Picks the row with the text in the list dialog that is showing. */
    static void pick(String text) {
        // Only the most recently shown dialog is searched. Its list must carry the id
        // dialogListView.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialogListView);
        // Each row is built afresh with getView and a null convertView just to read its text. The
        // first row containing the text wins, so a repeated label always resolves to its earliest
        // position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                // Passes the matched position as both position and id, so the dialog's item
                // listener sees the index of the chosen entry.
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        // On no match the error lists every text in the dialog window, which shows what the picker
        // did offer.
        throw new AssertionError(text + " not in " + texts(dialog.getWindow().getDecorView()));
    }

    /**
     * Built by hand as the Service extra for the landing screen. Id 1014 is the same value as the
     * categoryID on the seeded real-estate categories. bloodLanding reuses this object, changing
     * only the id and name.
     */
    private static Service realEstate() {
        Service service = new Service();
        service.setId(1014);
        service.setName("Real Estate");
        service.setDescription("Plots and villas");
        service.setImage("services/real_estate.png");
        return service;
    }

    /**
     * Each call starts a new landing screen, so its text reflects what is stored at that moment.
     * The enrolment check after marking relies on this.
     */
    private AllServicesActivity landing() {
        return start(AllServicesActivity.class, new Intent().putExtra("service", realEstate()));
    }

    @Test
    public void categoryListsItsPropertiesAndMarkingWritesAndDeletesEnrolments() {
        member(MOBILE);
        // The only Active category seeded under 1014, so it is row 0 on the landing list.
        put("AllCategories/c1", "categoryID", "1014", "status", "Active", "Category_Name", "Villas",
                "sub_categoryID", "101401");
        // Two properties of type Villas and one of type Plots. Open Plots must stay off the screen
        // opened for the Villas category.
        put("Properties/p1", "ID", "P1", "propertyType", "Villas", "propertyName", "Green Villas",
                "propLocation", "Kondapur", "propertyDescription", "3 BHK");
        put("Properties/p2", "ID", "P2", "propertyType", "Villas", "propertyName", "Lake Villas",
                "propLocation", "Gachibowli", "propertyDescription", "4 BHK");
        put("Properties/p3", "ID", "P3", "propertyType", "Plots", "propertyName", "Open Plots",
                "propLocation", "Shamshabad", "propertyDescription", "200 yards");

        // The tap starts PropertiesActivity. The started Intent is kept as opened and reused
        // further down to start the same screen a second time with identical extras.
        clickRow(landing(), R.id.categories_recycler, 0, R.id.sub_category_layout);
        Intent opened = nextStarted();
        assertEquals(PropertiesActivity.class.getName(), opened.getComponent().getClassName());
        PropertiesActivity properties = start(PropertiesActivity.class, opened);
        List<String> shown = texts(properties);
        assertTrue(shown.toString(), shown.containsAll(List.of("Villas", "Green Villas", "Lake Villas")));
        assertFalse(shown.contains("Open Plots"));

        // Marking rows 0 and 1 writes one enrolment each, so two documents exist after both taps.
        // A new landing screen then includes Lake Villas, the second one marked.
        clickRow(properties, R.id.categories_recycler, 0, R.id.service_check_image);
        snackbarShows(properties, "Preference added");
        clickRow(properties, R.id.categories_recycler, 1, R.id.service_check_image);
        snackbarShows(properties, "Preference added");
        assertEquals(2, docs("enrollments", "mobileNumber", MOBILE).size());
        assertTrue(texts(landing()).contains("Enrolled for  - Lake Villas"));

        // The second marked property, unmarked, loses its own enrolment.
        clickRow(properties, R.id.categories_recycler, 1, R.id.service_check_image);
        List<com.google.firebase.firestore.DocumentSnapshot> left = docs("enrollments", "mobileNumber", MOBILE);
        assertEquals(1, left.size());
        // The survivor's serviceCategory is Green Villas, the row 0 property.
        assertEquals("Green Villas", left.get(0).getString("serviceCategory"));

        // Opened again, the screen shows the enrolment marked, and unmarking deletes it.
        PropertiesActivity again = start(PropertiesActivity.class, opened);
        // The new instance shows row 0 checked from the stored enrolment. The earlier
        // PropertiesActivity still exists but holds no link to this one.
        assertTrue(((CheckBox) row(again, R.id.categories_recycler, 0).findViewById(R.id.service_check_image)).isChecked());
        clickRow(again, R.id.categories_recycler, 0, R.id.service_check_image);
        // Unmarking here removes the last enrolment, leaving the member with none.
        assertTrue(docs("enrollments", "mobileNumber", MOBILE).isEmpty());

        // The history holds every type's enrolments, once after a return to the screen; a row
        // below the one plot's row deletes too.
        put("enrollments/e1", "mobileNumber", MOBILE, "serviceCategory", "Open Plots",
                "properties", List.of(java.util.Map.of("id", "P3", "description", "Shamshabad")));
        // Each seeded enrolment stores its property as a map of id and description inside a
        // properties list: P3 for e1, P1 for e2.
        put("enrollments/e2", "mobileNumber", MOBILE, "serviceCategory", "Green Villas",
                "properties", List.of(java.util.Map.of("id", "P1", "description", "Kondapur")));
        // Built with a controller instead of start so the stop, restart and resume cycle can be
        // driven by hand. The screen opens on propType Plots.
        org.robolectric.android.controller.ActivityController<PropertiesActivity> back = org.robolectric.Robolectric
                .buildActivity(PropertiesActivity.class, new Intent(app, PropertiesActivity.class).putExtra("propType", "Plots")).setup();
        // After this full pause-to-resume cycle the history must still hold exactly two rows, one
        // per seeded document.
        back.pause().stop().restart().start().resume();
        idle();
        PropertiesActivity plots = back.get();
        assertEquals(2, ((RecyclerView) plots.findViewById(R.id.rqst_hist_recycler)).getAdapter().getItemCount());
        // Deleting row 1 leaves e1, so row 1 held e2 and the delete removed only the document
        // behind the tapped row.
        clickRow(plots, R.id.rqst_hist_recycler, 1, R.id.del_lead);
        assertEquals("e1", docs("enrollments", "mobileNumber", MOBILE).get(0).getId());
        assertEquals(1, docs("enrollments", "mobileNumber", MOBILE).size());
    }

    @Test
    public void promotionOpensProjectDetailAndItsStatusWithImages() throws Exception {
        put("Properties/p1", "ID", "P1", "propertyType", "Villas", "propertyName", "Green Villas",
                "propLocation", "Kondapur", "propertyDescription", "3 BHK villas");
        // s1 matches the property through zohoID P1. s2 carries P9 and must not be listed, which
        // the item count of 1 checks.
        put("property_status/s1", "zohoID", "P1", "propertyName", "Green Villas", "description",
                "Foundation laid", "created_at", "01-02-2024", "image", "status/s1.png");
        put("property_status/s2", "zohoID", "P9", "propertyName", "Other", "description", "Roofing");
        // Uploads a drawable read from the source tree to the path named in s1's image field, so
        // the status row has real bytes to load. The relative path resolves against the process's
        // working directory.
        result(com.google.firebase.storage.FirebaseStorage.getInstance().getReference("status/s1.png")
                .putBytes(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/variant.png"))));

        // Opened with propertyID P1 and an empty status extra. It shows the seeded property's
        // name, type, location and description.
        ProjectDetailActivity detail = start(ProjectDetailActivity.class,
                new Intent().putExtra("propertyID", "P1").putExtra("status", ""));
        assertTrue(texts(detail).containsAll(List.of("Green Villas", "Villas", "Kondapur", "3 BHK villas")));
        detail.findViewById(R.id.status_btn).performClick();
        Intent status = nextStarted();
        // The status button forwards the same property id to the next screen.
        assertEquals("P1", status.getStringExtra("propertyID"));

        PropertyStatusActivity progress = start(PropertyStatusActivity.class, status);
        RecyclerView list = progress.findViewById(R.id.refer_list);
        // The clickRow layout pass is what binds row 0. Only because of it does the
        // findViewHolderForAdapterPosition call below get a holder back.
        clickRow(progress, R.id.refer_list, 0, R.id.plat_name);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row).containsAll(List.of("Foundation laid", "Green Villas", "01-02-2024")));
        // The image arrives after the text, so until polls for the ImageView's drawable instead of
        // asserting at once.
        until(() -> ((android.widget.ImageView) row.findViewById(R.id.plot_image)).getDrawable() != null);
    }

    @Test
    public void planIsRefusedUntilCompleteThenStoredAndListed() {
        member(MOBILE);
        // The only Active category under 1014 here, so row 0 on the landing list opens
        // MyPlansActivity.
        put("AllCategories/c4", "categoryID", "1014", "status", "Active", "Category_Name", "My Plans",
                "sub_categoryID", "101404");
        // The Settings options become the property type picker entries, and the Mandals document
        // supplies the location picker entry.
        put("Settings/property_types", "option1", "Villa", "option2", "Flat", "option3", "Plot");
        put("Mandals/m1", "ID", "M1", "Mandal_or_Taluka", "Serilingampally");
        AllServicesActivity landing = landing();
        clickRow(landing, R.id.categories_recycler, 0, R.id.sub_category_layout);
        Intent opened = nextStarted();
        MyPlansActivity plans = start(MyPlansActivity.class, opened);

        // With nothing filled, submit stops at the property type message. Once type and location
        // are picked, it stops at the preferences message instead.
        plans.findViewById(R.id.submit_btn).performClick();
        idle();
        snackbarShows(plans, "Please property type");
        plans.findViewById(R.id.property_type_val).performClick();
        idle();
        pick("Villa");
        plans.findViewById(R.id.preferred_location_val).performClick();
        idle();
        pick("Serilingampally");
        plans.findViewById(R.id.submit_btn).performClick();
        idle();
        snackbarShows(plans, "Please enter your preferences");
        // Both refused submits wrote nothing.
        assertTrue(docs("my_plans", "mobileNumber", MOBILE).isEmpty());

        ((EditText) plans.findViewById(R.id.preferences_val)).setText("East facing, near metro");
        plans.findViewById(R.id.submit_btn).performClick();
        idle();
        List<com.google.firebase.firestore.DocumentSnapshot> saved = docs("my_plans", "mobileNumber", MOBILE);
        assertEquals(1, saved.size());
        // The stored plan carries action PLAN, and the picked type and location are stored as
        // serviceName and location.
        assertEquals("PLAN", saved.get(0).getString("action"));
        assertEquals("Villa", saved.get(0).getString("serviceName"));
        assertEquals("Serilingampally", saved.get(0).getString("location"));
        assertTrue(plans.isFinishing());
        // Robolectric does not route a finished activity's result back by itself. The finished
        // form's result code and Intent are handed to the landing screen, which must then list the
        // plan.
        shadowOf(landing).receiveResult(opened, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        idle();
        assertTrue(texts(landing).toString(), texts(landing).contains("Planing to buy  - Villa"));
    }

    /**
     * Seeds blood-bank service 1008 with DONATE as the first category and REQUEST as the second;
     * the landing passes the tapped one's sub_categoryID as subCatID. The Settings documents feed
     * the donor type and blood group pickers. The dropdown setting tied to REQUEST supplies the
     * Critical patient condition.
     */
    private void bloodBank() {
        member(MOBILE);
        put("AllCategories/d1", "categoryID", "1008", "status", "Active", "Category_Name", "Donate blood",
                "sub_categoryID", "DONATE");
        put("AllCategories/d2", "categoryID", "1008", "status", "Active", "Category_Name", "Request blood",
                "sub_categoryID", "REQUEST");
        put("AllServices/147831000000141003", "serviceID", "1008", "ServiceName", "Blood Bank",
                "Description", "Give blood", "Header_Image", "services/blood.png", "ID", "147831000000141003");
        put("Settings/Dependent Types", "option1", "Self", "option2", "Spouse", "option3", "Father",
                "option4", "Mother", "option5", "Son", "option6", "Daughter", "option7", "Other");
        put("Settings/blood_groups", "option1", "O+", "option2", "O-", "option3", "A+", "option4", "A-",
                "option5", "B+", "option6", "B-", "option7", "AB+", "option8", "AB-");
        put("app_dropdown_settings/c1", "sub_categoryID", "REQUEST", "dropdown_name", "patient_conditions",
                "name", "Critical");
    }

    /**
     * Reuses the real-estate Service object with only id and name changed, so its description and
     * image carry over.
     */
    private AllServicesActivity bloodLanding() {
        Service service = realEstate();
        service.setId(1008);
        service.setName("Blood Bank");
        return start(AllServicesActivity.class, new Intent().putExtra("service", service));
    }

    /**
     * Clicks the picker view, idles so its dialog can show, then picks the entry with the text.
     */
    private static void choose(Activity activity, int picker, String text) {
        activity.findViewById(picker).performClick();
        idle();
        pick(text);
    }

    @Test
    public void donatingAndRequestingWriteDonorsShownOnTheLandingPage() {
        bloodBank();
        AllServicesActivity landing = bloodLanding();
        clickRow(landing, R.id.categories_recycler, 0, R.id.sub_category_layout);
        Intent opened = nextStarted();
        // Row 0 is the DONATE category, and its sub_categoryID reaches the form as subCatID.
        assertEquals("DONATE", opened.getStringExtra("subCatID"));
        DonorRegistrationActivity donate = start(DonorRegistrationActivity.class, opened);
        assertTrue(texts(donate).contains("Donor Enrolment"));
        choose(donate, R.id.donor_type_val, "Self");
        choose(donate, R.id.blood_grp_val, "O+");
        ((TextView) donate.findViewById(R.id.number_val)).setText("9000000002");
        ((EditText) donate.findViewById(R.id.age_txt_val)).setText("30");
        // Self, O+, an alternate number and age 30 are enough for the form to save.
        donate.findViewById(R.id.save_button2).performClick();
        idle();
        List<com.google.firebase.firestore.DocumentSnapshot> donors = docs("all_donors", "mobileNumber", MOBILE);
        assertEquals(1, donors.size());
        assertEquals("DONATE", donors.get(0).getString("action"));
        // The ten-digit number typed is stored with a +91 prefix.
        assertEquals("+919000000002", donors.get(0).getString("altMobile"));
        shadowOf(landing).receiveResult(opened, shadowOf(donate).getResultCode(), shadowOf(donate).getResultIntent());
        idle();
        // After the result is delivered, the landing screen lists the donor's group, type and age.
        assertTrue(texts(landing).containsAll(List.of("Blood group - O+", "Self", "Age - 30")));

        // Row 1 opens the same form class for REQUEST, which takes patient name, hospital and
        // condition.
        clickRow(landing, R.id.categories_recycler, 1, R.id.sub_category_layout);
        opened = nextStarted();
        DonorRegistrationActivity request = start(DonorRegistrationActivity.class, opened);
        ((EditText) request.findViewById(R.id.patient_name_val)).setText("Ravi");
        choose(request, R.id.blood_grp_val, "B+");
        ((TextView) request.findViewById(R.id.number_val)).setText("9000000003");
        choose(request, R.id.patient_condition_txt, "Critical");
        ((EditText) request.findViewById(R.id.hospital_val)).setText("City Hospital");
        ((EditText) request.findViewById(R.id.age_txt_val)).setText("64");
        request.findViewById(R.id.save_button2).performClick();
        idle();
        // Queried by action rather than mobile number, since the member already holds the DONATE
        // document.
        assertEquals(1, docs("all_donors", "action", "REQUEST").size());
        shadowOf(landing).receiveResult(opened, shadowOf(request).getResultCode(), shadowOf(request).getResultIntent());
        idle();
        assertTrue(texts(landing).containsAll(List.of("Patient Name - Ravi", "Hospital Details - City Hospital",
                "Patient Condition - Critical")));
    }

    @Test
    public void donorFormRefusesMissingFieldsAgeOutOfRangeAndADuplicate() {
        bloodBank();
        // A DONATE record for a Spouse under the member's number, which the last save runs into.
        put("all_donors/x", "mobileNumber", MOBILE, "donorType", "Spouse", "action", "DONATE");
        DonorRegistrationActivity donate = start(DonorRegistrationActivity.class, new Intent().putExtra("subCatID", "DONATE"));
        // With nothing filled, the first refusal is the missing donor type.
        donate.findViewById(R.id.save_button2).performClick();
        idle();
        snackbarShows(donate, "Select donor type");
        choose(donate, R.id.donor_type_val, "Spouse");
        choose(donate, R.id.blood_grp_val, "O+");
        ((TextView) donate.findViewById(R.id.number_val)).setText("9000000002");
        ((EditText) donate.findViewById(R.id.age_txt_val)).setText("51");
        // Age 51 is refused with the 18 to 50 message. Age 50 passes that check and reaches the
        // duplicate check.
        donate.findViewById(R.id.save_button2).performClick();
        idle();
        snackbarShows(donate, "We are sorry, age limit should be 18 to 50 only");
        ((EditText) donate.findViewById(R.id.age_txt_val)).setText("50");
        donate.findViewById(R.id.save_button2).performClick();
        idle();
        // The refusal names the donor type already on file. The form stays open and the donor
        // count stays at 1.
        snackbarShows(donate, "Sorry your Spouse already enrolled");
        assertEquals(1, docs("all_donors", "mobileNumber", MOBILE).size());
        assertFalse(donate.isFinishing());
    }

    @Test
    public void propertyEnrolmentKeepsTheMarkedPropertiesAndTheMember() {
        member(MOBILE);
        // Two properties share the name Green Villas at different locations, and Lake Villas comes
        // after them.
        put("Properties/p1", "ID", "P1", "propertyType", "Villas", "propertyName", "Green Villas", "propLocation", "Block A");
        put("Properties/p2", "ID", "P2", "propertyType", "Villas", "propertyName", "Green Villas", "propLocation", "Block B");
        put("Properties/p3", "ID", "P3", "propertyType", "Villas", "propertyName", "Lake Villas", "propLocation", "Block C");
        PropertyEnrollmentActivity enrol = start(PropertyEnrollmentActivity.class, new Intent().putExtra("service_name", "Villas"));
        // A name listed after a repeated one is still offered.
        enrol.findViewById(R.id.select_property_val).performClick();
        // Lake Villas is picked first, then Green Villas, so both names appear in the property
        // picker.
        pick("Lake Villas");
        enrol.findViewById(R.id.select_property_val).performClick();
        pick("Green Villas");
        // Row 1 is marked, then row 0 is marked and unmarked again. Exactly one property, P2, must
        // end up in the stored enrolment.
        clickRow(enrol, R.id.property_list_recycler, 1, R.id.service_check_image);
        clickRow(enrol, R.id.property_list_recycler, 0, R.id.service_check_image);
        clickRow(enrol, R.id.property_list_recycler, 0, R.id.service_check_image);
        // Confirming writes a single enrolment document for the member and closes the screen.
        enrol.findViewById(R.id.confirm_btn).performClick();
        idle();
        List<com.google.firebase.firestore.DocumentSnapshot> saved = docs("enrollments", "mobileNumber", MOBILE);
        assertEquals(1, saved.size());
        List<?> properties = (List<?>) saved.get(0).get("properties");
        assertEquals(1, properties.size());
        assertEquals("P2", ((java.util.Map<?, ?>) properties.get(0)).get("id"));
        assertTrue(enrol.isFinishing());
    }
}

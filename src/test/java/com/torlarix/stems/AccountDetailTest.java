/*
 * Exercises the profile details screen, MyAccountDetailActivity. Each test writes documents with
 * put, opens the screen for a member, and drives an add dialog with the tap, pick and type helpers
 * imported from AccountTest. It then checks both the stored documents and the texts the screen
 * lists. Addresses, family members, hobbies with associations, and service leads are each added,
 * refused when incomplete or duplicated, and deleted through a control on their RecyclerView row.
 * The address tests start a local HTTP server holding one pincode row and point the JVM's HTTP
 * proxy properties at it, so the form's pincode look-up is answered from that CSV; the @After
 * method stops the server and clears both properties.
 */
package com.torlarix.stems;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.sun.net.httpserver.HttpServer;
import com.torlarix.helper.StemsPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pincode.PincodeServer;

import static com.torlarix.stems.AccountTest.PHONE;
import static com.torlarix.stems.AccountTest.dialog;
import static com.torlarix.stems.AccountTest.listed;
import static com.torlarix.stems.AccountTest.pick;
import static com.torlarix.stems.AccountTest.root;
import static com.torlarix.stems.AccountTest.tap;
import static com.torlarix.stems.AccountTest.text;
import static com.torlarix.stems.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account settings: the profile's details (MyAccountDetailActivity) and their add forms. */
public class AccountDetailTest extends StemsCase {

    /**
     * Set only by pincodeLookUp. It stays null in tests that never call it, which is how
     * stopPincodes knows whether there is a server to shut down. JUnit builds a new test instance
     * per method, so the field never carries over between tests.
     */
    private HttpServer pincodes;

    /**
     * Runs after every test. The proxy settings are JVM-wide system properties, so leaving them
     * set would route later tests' plain-http requests to a server that is no longer running.
     */
    @After
    public void stopPincodes() {
        if (pincodes != null) {
            // A delay of zero stops the server without waiting for open exchanges to finish.
            pincodes.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** The pincode look-up stand-in, reached as the app's run reaches it: through the JVM's proxy settings. */
    private void pincodeLookUp() throws Exception {
        // The CSV has a header and a single row, for pincode 522201 (Tenali Bazar, Guntur). The
        // second address test expects 999999 to be rejected.
        File file = File.createTempFile("pincodes", ".csv");
        Files.write(file.toPath(), ("Pincode,Name,District,State,Circle,Country\n"
                + "522201,Tenali Bazar,Guntur,Andhra Pradesh,Andhra Pradesh,India\n").getBytes());
        // The port the server actually bound is read back from its address below, rather than
        // taken from the argument.
        pincodes = PincodeServer.start(0, file);
        // http.proxyHost and http.proxyPort are the standard JVM properties for proxying
        // plain-http requests, so the app's look-up, whatever host it names, arrives at this
        // loopback server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(pincodes.getAddress().getPort()));
    }

    /**
     * Registers the member and writes a temp_member document with id abc for PHONE, named Ravi
     * Kumar, before the screen starts, so the profile is present when the screen loads.
     */
    private MyAccountDetailActivity details() {
        member(PHONE);
        put("temp_member/abc", "mobileNumber", PHONE, "firstName", "Ravi", "lastName", "Kumar");
        return start(MyAccountDetailActivity.class);
    }

    /** Taps the delete control of the list's shown row. */
    private static void delete(MyAccountDetailActivity screen, int list, int row, int control) {
        RecyclerView recycler = screen.findViewById(list);
        // findViewHolderForAdapterPosition returns a holder only for a row that has been laid out,
        // so the row must be on screen, or this line throws a NullPointerException.
        tap(recycler.findViewHolderForAdapterPosition(row).itemView, control);
    }

    @Test
    public void addressFilledFromPincodeIsSavedListedAndDeleted() throws Exception {
        // The look-up must be wired before the screen starts, because typing the pincode below
        // triggers the request.
        pincodeLookUp();
        put("Settings/AddressTypes", "option1", "Present Address", "option2", "Native Address", "option3", "Office", "option4", "Farm");
        // pickLists supplies the district, mandal and ward lists the address pickers show: Guntur
        // (D1), then Tenali (M1), then Kollipara (P1).
        AccountTest.pickLists();
        MyAccountDetailActivity screen = details();
        tap(root(screen), R.id.add_button);
        View address = dialog();
        pick(address, R.id.address_type_val, "Present Address");
        type(address, R.id.house_no_val, "12-4");
        type(address, R.id.pin_code_val, "522201");
        // The pincode answer arrives asynchronously, so the test waits for the district field to
        // fill. Guntur and Tenali Bazar are the District and Name columns of the CSV row.
        until(() -> !text(address, R.id.select_district_val).isEmpty());
        assertEquals("Guntur", text(address, R.id.select_district_val));
        assertEquals("Tenali Bazar", text(address, R.id.locality_name_val));
        // The district, mandal and ward are still picked from the lists, so that the saved codes
        // asserted below exist.
        pick(address, R.id.select_district_val, "Guntur");
        pick(address, R.id.select_mandal_val, "Tenali");
        pick(address, R.id.select_ward_val, "Kollipara");
        tap(address, R.id.save_button);

        List<DocumentSnapshot> saved = docs("MyAddresses", "mobileNumber", PHONE);
        assertEquals(1, saved.size());
        // Each place is stored twice: as the ID field of the picked pick-list document (D1, M1,
        // P1) and as its display text.
        assertEquals(Arrays.asList("D1", "Guntur", "M1", "Tenali", "P1", "Kollipara"), Arrays.asList(saved.get(0).getString("district"),
                saved.get(0).getString("districtTxt"), saved.get(0).getString("mandal"), saved.get(0).getString("mandalTxt"),
                saved.get(0).getString("ward"), saved.get(0).getString("wardTxt")));
        assertEquals("522201", saved.get(0).getString("pincode"));
        assertEquals("new", saved.get(0).getString("recStatus"));
        // The row summary joins house number and locality with ", ", then appends "Pincode" and
        // the number: "12-4, Tenali Bazar, Pincode 522201".
        assertTrue(texts(screen).containsAll(Arrays.asList("Present Address", "12-4, Tenali Bazar, Pincode 522201")));

        // Row 0 is the only address. Address deletion asks for confirmation, which the
        // order_confirm button of the newest dialog gives.
        delete(screen, R.id.address_recycler, 0, R.id.del_lead);
        tap(dialog(), R.id.order_confirm);
        assertTrue(docs("MyAddresses", "mobileNumber", PHONE).isEmpty());
        // The message is built from the deleted address's type.
        snackbarShows(screen, "Present Address deleted successfully");
        assertTrue(!texts(screen).contains("Present Address"));
    }

    @Test
    public void addressFormRefusesIncompleteDuplicateAndUnknownPincode() throws Exception {
        pincodeLookUp();
        put("Settings/AddressTypes", "option1", "Present Address", "option2", "Native Address", "option3", "Office", "option4", "Farm");
        // An address of type Present Address already exists for the number, so choosing that type
        // later reaches the duplicate check.
        put("MyAddresses/a1", "mobileNumber", PHONE, "recStatus", "new", "addressType", "Present Address", "doorNo", "1", "street", "Main");
        MyAccountDetailActivity screen = details();
        tap(root(screen), R.id.add_button);
        View address = dialog();
        // Filling the fields one at a time brings the messages in this order: address type, then
        // locality and house number, then district and pincode.
        tap(address, R.id.save_button);
        snackbarShows(address, "Please select address type");
        pick(address, R.id.address_type_val, "Office");
        type(address, R.id.house_no_val, "7");
        tap(address, R.id.save_button);
        snackbarShows(address, "Please enter locality and house number");
        type(address, R.id.locality_name_val, "Market Road");
        tap(address, R.id.save_button);
        snackbarShows(address, "Please select district, pincode");
        // 999999 has no row in the CSV. The form answers with a toast and empties the pincode
        // field; the wait is needed because the answer is asynchronous.
        type(address, R.id.pin_code_val, "999999");
        until(() -> "Pin code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(address, R.id.pin_code_val));
        // With the type switched to one already saved, the duplicate message shows even though
        // district and pincode are still empty. So that check is met before the district and
        // pincode one.
        pick(address, R.id.address_type_val, "Present Address");
        tap(address, R.id.save_button);
        snackbarShows(address, "Present Address already saved, please delete if needed and add new");
        // Only the document written at the start remains; the refused form stored nothing.
        assertEquals(1, docs("MyAddresses", "mobileNumber", PHONE).size());
    }

    @Test
    public void familyMemberIsSavedListedAndDeleted() {
        // The relation picker lists these five options.
        put("Settings/Dependent Types", "option1", "Father", "option2", "Mother", "option3", "Wife", "option4", "Son", "option5", "Daughter");
        // pickLists provides Farmer (OC1), Graduate (Q1) and the blood groups the dependent form
        // picks from.
        AccountTest.pickLists();
        MyAccountDetailActivity screen = details();
        tap(root(screen), R.id.add_dependent);
        View family = dialog();
        // Saving an empty form is refused on the dependent type first.
        tap(family, R.id.save_button1);
        snackbarShows(family, "Please select dependent type");
        pick(family, R.id.dependent_type_val, "Father");
        type(family, R.id.first_name, "Rama");
        type(family, R.id.last_name, "Kumar");
        pick(family, R.id.select_profession_val, "Farmer");
        pick(family, R.id.select_qualification_val, "Graduate");
        pick(family, R.id.select_bloodGrp_val, "B+");
        // Ten digits are typed here; the stored mobileNo asserted below carries the +91 prefix.
        type(family, R.id.contact_no_text, "9000000001");
        tap(family, R.id.save_button1);

        // Dependents are keyed by memMobileNo rather than the mobileNumber field used by the other
        // collections.
        DocumentSnapshot father = docs("Dependents", "memMobileNo", PHONE).get(0);
        assertEquals("Father", father.getString("relation"));
        assertEquals("Farmer", father.getString("professionTxt"));
        // The stored codes are the ID fields of the picked Occupations and Qualifications
        // documents.
        assertEquals("OC1", father.getString("profession"));
        assertEquals("Q1", father.getString("qualification"));
        assertEquals("+919000000001", father.getString("mobileNo"));
        assertTrue(texts(screen).containsAll(Arrays.asList("Name - Rama Kumar", "Relation - Father", "Blood group - B+")));

        // A second dependent with the same relation is refused. Cancel closes that dialog before
        // the row is deleted.
        tap(root(screen), R.id.add_dependent);
        View second = dialog();
        pick(second, R.id.dependent_type_val, "Father");
        tap(second, R.id.save_button1);
        snackbarShows(second, "Father information already added");
        tap(second, R.id.cancel_button1);

        // Family rows delete without a confirmation dialog: the collection is empty straight after
        // the tap.
        delete(screen, R.id.family_detail_recycler, 0, R.id.del_mem);
        assertTrue(docs("Dependents", "memMobileNo", PHONE).isEmpty());
        assertTrue(!texts(screen).contains("Relation - Father"));
    }

    @Test
    public void hobbyAndAssociationAreSavedListedAndDeleted() {
        // The hobby list shows these options in option order, as the assertion below checks.
        put("Settings/hobbies", "option1", "Music", "option2", "Cricket", "option3", "Reading", "option4", "Yoga", "option5", "Chess");
        // Of the two association types, only Farmers Union has a matching category (c1, Paddy)
        // through associationTitle.
        put("MembershipTypes/t1", "status", "Active", "ID", "MT1", "mDescription", "Farmers Union");
        put("MembershipTypes/t2", "status", "Active", "ID", "MT2", "mDescription", "Youth Club");
        put("association_categories/c1", "status", "Active", "associationTitle", "Farmers Union", "id", "C1", "category", "Paddy");
        MyAccountDetailActivity screen = details();
        tap(root(screen), R.id.add_hobby);
        // add_hobby opens the list itself; there is no form to fill.
        assertEquals(Arrays.asList("Music", "Cricket", "Reading", "Yoga", "Chess"), listed());
        ((ListView) dialog().findViewById(R.id.dialogListView)).performItemClick(null, 1, 1);
        // The click above chose position 1, Cricket. idle is called before the store is checked.
        idle();
        assertEquals("Cricket", docs("my_hubbies", "mobileNumber", PHONE).get(0).getString("hobby"));
        assertTrue(texts(screen).contains("Cricket"));
        // Choosing Cricket again is refused, and no second document is written.
        tap(root(screen), R.id.add_hobby);
        ((ListView) dialog().findViewById(R.id.dialogListView)).performItemClick(null, 1, 1);
        idle();
        snackbarShows(screen, "Hobby added already");
        assertEquals(1, docs("my_hubbies", "mobileNumber", PHONE).size());

        tap(root(screen), R.id.membership_button);
        View association = dialog();
        // Saving with nothing chosen is refused on the association type.
        tap(association, R.id.save_button3);
        snackbarShows(association, "Please select association type");
        pick(association, R.id.member_association_val, "Farmers Union");
        // The category picker appears only after an association is chosen, and saving is then
        // refused until a category is picked.
        assertEquals(View.VISIBLE, association.findViewById(R.id.select_association_val).getVisibility());
        tap(association, R.id.save_button3);
        snackbarShows(association, "Please select association category");
        pick(association, R.id.select_association_val, "Paddy");
        tap(association, R.id.save_button3);
        // The saved association stores both the association title and the picked category name.
        DocumentSnapshot saved = docs("my_associations", "mobileNumber", PHONE).get(0);
        assertEquals("Farmers Union", saved.getString("memAssociation"));
        assertEquals("Paddy", saved.getString("assCategory"));
        assertTrue(texts(screen).contains("Paddy"));

        // Hobby and association rows share the cancel_icon control and delete without
        // confirmation.
        delete(screen, R.id.hobbies_recycler, 0, R.id.cancel_icon);
        delete(screen, R.id.membership_recycler, 0, R.id.cancel_icon);
        assertTrue(docs("my_hubbies", "mobileNumber", PHONE).isEmpty());
        assertTrue(docs("my_associations", "mobileNumber", PHONE).isEmpty());
        assertTrue(!texts(screen).contains("Cricket") && !texts(screen).contains("Paddy"));
    }

    @Test
    public void serviceLeadIsWrittenListedAndDeleted() {
        // Both services carry the same master service, MS1 Groceries, so the master list shows it
        // once, as asserted below. Each field is a map built by service.
        put("ServicesAvailable/s1", "masterService", service("MS1", "Groceries"), "serviceCategory", service("SC1", "Rice"),
                "serviceType", service("ST1", "Sona Masoori"), "subCategory", service("SB1", "25 kg bag"));
        put("ServicesAvailable/s2", "masterService", service("MS1", "Groceries"), "serviceCategory", service("SC2", "Oil"),
                "serviceType", service("ST2", "Groundnut"), "subCategory", service("SB2", "5 litre"));
        MyAccountDetailActivity screen = details();
        // The ID is set after the screen starts but before saving; the saved lead is then looked
        // up by memZID with the same value.
        StemsPreferences.setZohoID("Z-55");
        tap(root(screen), R.id.add_service);
        View lead = dialog();
        tap(lead, R.id.master_service_val);
        assertEquals(Collections.singletonList("Groceries"), listed());
        pick(lead, R.id.master_service_val, "Groceries");
        pick(lead, R.id.select_category_val, "Rice");
        pick(lead, R.id.select_type_val, "Sona Masoori");
        pick(lead, R.id.select_sub_category_val, "25 kg bag");
        tap(lead, R.id.save_button2);

        // Except categoryTxt, the saved fields are the ID values of the picked maps.
        DocumentSnapshot saved = docs("Leads_Deals", "memZID", "Z-55").get(0);
        assertEquals("MS1", saved.getString("mstrZID"));
        assertEquals("Rice", saved.getString("categoryTxt"));
        assertEquals("ST1", saved.getString("servTypZID"));
        assertEquals("SB1", saved.getString("subCatZID"));
        // The label has two spaces before the dash, matching the text the screen builds.
        assertTrue(texts(screen).contains("Planing to buy  - Groceries"));
        // The saved lead is listed again when the profile opens.
        MyAccountDetailActivity reopened = start(MyAccountDetailActivity.class);
        // The reopened screen loads its leads asynchronously, hence the wait.
        until(() -> texts(reopened).contains("Planing to buy  - Groceries"));
        // The delete runs on the first screen's list.
        delete(screen, R.id.lead_detail_recycler, 0, R.id.del_lead);
        assertTrue(docs("Leads_Deals", "memZID", "Z-55").isEmpty());
        assertTrue(!texts(screen).contains("Planing to buy  - Groceries"));
    }

    /**
     * Builds the reference shape used by the ServicesAvailable fields, an ID with a display_value,
     * as a new mutable map on each call.
     */
    private static Map<String, Object> service(String id, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", id);
        map.put("display_value", name);
        return map;
    }
}

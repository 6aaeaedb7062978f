/*
 * Tests the profile form, MyAccountActivity, and holds static helpers that the other account tests
 * import. pickLists writes the pick-list documents the forms read. root, dialog, tap, pick, type,
 * text and listed drive views through the window's decor view or Robolectric's latest dialog. pick
 * opens a picker with tap, finds the entry's index through listed, and clicks that item in the
 * newest dialog's dialogListView, so the picker must be the latest dialog when it runs. The tests
 * cover a new profile's save and the detail screen shown after it, the validation order, editing
 * an existing document in place, and a gallery photo that is cropped, uploaded and stored as a
 * path.
 */
package com.torlarix.stems;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account settings: the profile form (MyAccountActivity), as the drawer opens it. */
public class AccountTest extends StemsCase {

    /**
     * Used both as the signed-in number and as the mobileNumber of the written documents;
     * AccountDetailTest imports it.
     */
    static final String PHONE = "+919876543210";

    /** The pick lists the form reads, as the back office keeps them. */
    static void pickLists() {
        put("Occupations/o1", "status", "Active", "ID", "OC1", "occupationType", "Farmer", "description", "Farming");
        put("Occupations/o2", "status", "Active", "ID", "OC2", "occupationType", "Teacher", "description", "Teaching");
        // Marked Closed; the new-profile test expects the occupation list to show only Farmer and
        // Teacher.
        put("Occupations/o3", "status", "Closed", "ID", "OC3", "occupationType", "Miner", "description", "Mining");
        // The organisation is tied to an occupation through the display_value name, so Govt School
        // belongs with Teacher.
        put("working_organizations/w1", "status", "Active", "ID", "WO1", "organizationName", "Govt School",
                "occupationType", Collections.singletonMap("display_value", "Teacher"));
        // Qualifications use capitalised keys (Status, Qualification_Type), unlike the other
        // lists.
        put("Qualifications/q1", "Status", "Active", "ID", "Q1", "Qualification_Type", "Graduate");
        put("Settings/blood_groups", "option1", "A+", "option2", "B+", "option3", "O+", "option4", "AB+",
                "option5", "A-", "option6", "B-", "option7", "O-", "option8", "AB-");
        put("MembershipTypes/t1", "status", "Active", "ID", "MT1", "mDescription", "Farmers Union");
        put("Districts/d1", "ID", "D1", "District_Name", "Guntur");
        put("Districts/d2", "ID", "D2", "District_Name", "Krishna");
        // Mandals point to their district by display name, not by ID. After Guntur is picked, the
        // mandal list holds only Tenali, as the new-profile test asserts.
        put("Mandals/m1", "ID", "M1", "Mandal_or_Taluka", "Tenali", "Districts", Collections.singletonMap("display_value", "Guntur"));
        put("Mandals/m2", "ID", "M2", "Mandal_or_Taluka", "Gudivada", "Districts", Collections.singletonMap("display_value", "Krishna"));
        put("Panchayats/p1", "ID", "P1", "Ward_or_Panchayat", "Kollipara", "Mandals", Collections.singletonMap("display_value", "Tenali"));
    }

    /** The entries the last picker lists, as its rows show them. */
    static List<String> listed() {
        // Returns an empty list for an empty adapter. A dismissed picker is still the latest
        // dialog until another one is created.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with no recycled view, so every entry is read,
            // including rows that are not laid out.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return texts;
    }

    /** The window's views: a screen's or the open dialog's. */
    static View root(Activity activity) {
        // The decor view covers the whole window, so findViewById reaches toolbar and content
        // views alike.
        return activity.getWindow().getDecorView();
    }

    static View dialog() {
        // getLatestDialog is null when no dialog has been created, and this call then throws.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // idle runs after the click so that work the click posted completes before the caller
        // checks.
        idle();
    }

    /** Opens a picker and taps the named entry. */
    static void pick(View root, int picker, String entry) {
        tap(root, picker);
        ListView list = dialog().findViewById(R.id.dialogListView);
        // The index comes from the row titles, so the entry must match a title exactly.
        int position = listed().indexOf(entry);
        // No row view is passed; the position doubles as the item id.
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * setText sets the text directly without key events; the view's TextWatchers still run.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Signs in and registers the number, then starts the form with the action extra "new".
     */
    MyAccountActivity newProfile() {
        signIn(PHONE);
        member(PHONE);
        // As the drawer's Account settings opens it for a member without a profile.
        return start(MyAccountActivity.class, new Intent().putExtra("action", "new"));
    }

    @Test
    public void newProfileIsSavedForTheNumberAndShown() {
        pickLists();
        // A referral for PHONE: the saved referredBy is expected to hold its zohoMemberID.
        put("ReferAFriend/r1", "phone", PHONE, "zohoMemberID", "Z-REF-9");
        View form = root(newProfile());
        type(form, R.id.first_name, "Ravi");
        type(form, R.id.last_name, "Kumar");
        type(form, R.id.enter_email_text, "ravi@example.com");
        // Opened once without a pick, only to read the list: the Closed occupation Miner is
        // absent.
        tap(form, R.id.occupationBtn);
        assertEquals(Arrays.asList("Farmer", "Teacher"), listed());
        pick(form, R.id.occupationBtn, "Teacher");
        pick(form, R.id.orgBtn, "Govt School");
        pick(form, R.id.qualification_type_text, "Graduate");
        pick(form, R.id.blood_grp_type, "O+");
        // listed still reads the blood-group picker, the latest dialog even after the pick.
        assertEquals(Arrays.asList("A+", "B+", "O+", "AB+", "A-", "B-", "O-", "AB-"), listed());
        pick(form, R.id.memberTypeBtn, "Farmers Union");
        pick(form, R.id.select_district, "Guntur");
        tap(form, R.id.select_mandal);
        assertEquals(Collections.singletonList("Tenali"), listed());
        pick(form, R.id.select_mandal, "Tenali");
        pick(form, R.id.select_ward_panchayat, "Kollipara");
        // The ST radio button is saved as caste "S.T".
        tap(form, R.id.st_radio_button);
        tap(form, R.id.save_button);

        List<DocumentSnapshot> saved = docs("temp_member", "mobileNumber", PHONE);
        assertEquals(1, saved.size());
        DocumentSnapshot member = saved.get(0);
        assertEquals("Ravi", member.getString("firstName"));
        assertEquals("OC2", member.getString("occupation"));
        assertEquals("Teacher", member.getString("occupationTxt"));
        assertEquals("WO1", member.getString("workingOrganization"));
        assertEquals("Q1", member.getString("qualification"));
        assertEquals("O+", member.getString("bloodGroup"));
        assertEquals("MT1", member.getString("memberShipType"));
        assertEquals("S.T", member.getString("caste"));
        assertEquals("Z-REF-9", member.getString("referredBy"));
        assertEquals("new", member.getString("action"));

        // The form starts the detail screen itself; that intent is replayed to check what the
        // detail screen shows.
        Intent next = nextStarted();
        assertEquals(MyAccountDetailActivity.class.getName(), next.getComponent().getClassName());
        List<String> shown = texts(start(MyAccountDetailActivity.class, next));
        // The organisation and blood group share one line, joined by " | ".
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ravi Kumar", "Govt School | O+",
                "Mobile - " + PHONE, "Occupation - Teacher", "Qualification - Graduate", "Category - S.T")));
    }

    @Test
    public void saveRefusesMissingNamesAndOccupation() {
        pickLists();
        MyAccountActivity screen = newProfile();
        View form = root(screen);
        // Each save stops at the first gap: first name, then last name, then profession. Nothing
        // is stored and no screen starts.
        tap(form, R.id.save_button);
        snackbarShows(screen, "Enter First Name");
        type(form, R.id.first_name, "Ravi");
        tap(form, R.id.save_button);
        snackbarShows(screen, "Enter Last Name");
        type(form, R.id.last_name, "Kumar");
        tap(form, R.id.save_button);
        snackbarShows(screen, "Select Your Profession");
        assertTrue(docs("temp_member", "mobileNumber", PHONE).isEmpty());
        assertEquals(null, nextStarted());
    }

    @Test
    public void editLoadsTheProfileAndSavesToTheSameDocument() {
        pickLists();
        signIn(PHONE);
        member(PHONE);
        // The existing profile has document id abc; the edit must write back to that id.
        put("temp_member/abc", "mobileNumber", PHONE, "firstName", "Ravi", "lastName", "Kumar", "caste", "S.C",
                "occupation", "OC1", "occupationTxt", "Farmer", "bloodGroup", "B+");
        MyAccountDetailActivity detail = start(MyAccountDetailActivity.class);
        // The toolbar menu item on the detail screen opens the form for editing.
        shadowOf(detail).clickMenuItem(R.id.tool_bar_image);
        View form = root(start(MyAccountActivity.class, nextStarted()));
        assertEquals("Ravi", text(form, R.id.first_name));
        assertEquals("Farmer", text(form, R.id.occupationBtn));
        assertEquals("B+", text(form, R.id.blood_grp_type));
        // Caste S.C shows as the checked SC radio button.
        assertTrue(((RadioButton) form.findViewById(R.id.sc_radio_button)).isChecked());

        type(form, R.id.last_name, "Rao");
        pick(form, R.id.blood_grp_type, "A-");
        tap(form, R.id.save_button);
        // Still one document for the number, so the edit updated abc rather than adding one. The
        // fields left untouched keep their values.
        assertEquals(1, docs("temp_member", "mobileNumber", PHONE).size());
        DocumentSnapshot member = doc("temp_member/abc");
        assertEquals("Rao", member.getString("lastName"));
        assertEquals("A-", member.getString("bloodGroup"));
        assertEquals("OC1", member.getString("occupation"));
        assertEquals("S.C", member.getString("caste"));
        assertEquals("edit", member.getString("action"));
        assertEquals(MyAccountDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndShown() throws Exception {
        pickLists();
        MyAccountActivity screen = newProfile();
        View form = root(screen);
        tap(form, R.id.camera_image);
        // The system asks for the permissions; the user allows them.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Three results of 0, which is PackageManager.PERMISSION_GRANTED, one per requested
        // permission.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0, 0});
        ListView chooser = dialog().findViewById(R.id.dialogListView);
        // Position 1 of the chooser is Gallery, which starts an ACTION_PICK intent.
        assertEquals("Gallery", chooser.getAdapter().getItem(1));
        chooser.performItemClick(null, 1, 1);
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // The picked photo is 40 by 30, not square, and is written to the app cache as a PNG.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop screen (android-crop) writes the square it cut to the output it was given.
        Intent crop = nextStarted();
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        // The crop intent names its output URI. The test writes the 30 by 30 cropped square there
        // itself and returns the same URI as the result.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap square = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        idle();
        // Once the crop result is handled, the profile image holds a bitmap.
        assertTrue(((ImageView) form.findViewById(R.id.profile_image)).getDrawable() instanceof BitmapDrawable);

        type(form, R.id.first_name, "Ravi");
        type(form, R.id.last_name, "Kumar");
        pick(form, R.id.occupationBtn, "Farmer");
        tap(form, R.id.save_button);
        String image = docs("temp_member", "mobileNumber", PHONE).get(0).getString("image");
        // The document stores a storage path under profile_pics/.
        assertTrue(image, image.startsWith("profile_pics/"));
        // The uploaded bytes must equal the crop output file. getBytes caps the download at 1 <<
        // 20, or 1,048,576 bytes.
        assertArrayEquals(Files.readAllBytes(new File(output.getPath()).toPath()),
                result(FirebaseStorage.getInstance().getReference(image).getBytes(1 << 20)));
    }
}

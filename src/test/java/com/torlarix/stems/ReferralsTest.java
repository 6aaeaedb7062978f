/*
 * Drives the referral screens under Robolectric: the invite hub, refer-a-friend, my invites, the
 * guest screen, and student and faculty referrals. It checks the documents each form writes, the
 * messages it refuses with and the screens it opens next. The nested Contacts provider is
 * registered under the contacts authority so pickContact can finish the contact-picker round trip
 * with a chosen name and number. A local SmsGatewayServer records the text messages the app sends.
 * Forms are driven through the click, type and pickFromLatestDialog helpers, and stored data is
 * checked with docs queries.
 */
package com.torlarix.stems;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import sms.SmsGatewayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReferralsTest extends StemsCase {
    /**
     * The member's number with the +91 prefix. Referrals store it as refererMobile.
     */
    private static final String ME = "+919000000001";

    /** The phone book the contact picker reads: one contact, its name and number set by the test. */
    public static class Contacts extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. pickContact sets both
         * fields before registering it.
         */
        static String name;
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI whose path starts with /contacts gets one row with _id 1 and
            // has_phone_number 1, matching the picked .../contacts/1 URI. Every other query gets
            // the number in column data1. Selection and arguments are ignored.
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor contact = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
                contact.addRow(new Object[] {"1", name, "1"});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[] {"data1"});
            phones.addRow(new Object[] {number});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A member with a profile, as HomeActivity leaves the app once it has read temp_member. */
    private void memberWithProfile() {
        member(ME);
        User user = new User();
        user.setFirstName("Asha");
        user.setLastName("Rao");
        // Stores the first and last name that the referral message later carries as Asha Rao.
        StemsPreferences.setUserProfileGiven(user);
    }

    /** Taps the contacts button and picks the contact from the phone book, as the user does. */
    private void pickContact(Activity activity, String name, String number) {
        Contacts.name = name;
        Contacts.number = number;
        // Registers the provider under ContactsContract.AUTHORITY so the app's contact and phone
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granted up front so the screen goes straight to the picker instead of stopping at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.findViewById(R.id.contacts_button).performClick();
        // The contacts button must start the picker for a result with ACTION_PICK. Robolectric
        // does not run the picker, so the contact URI is delivered back by hand with RESULT_OK.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        idle();
    }

    /**
     * Unlike pick in RealEstateTest, no idle follows the item click. Callers rely on the next
     * click call, which idles, and the error names only the missing text.
     */
    private static void pickFromLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialogListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Casts to TextView, so it also reads EditText fields and buttons.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without a keyboard, and does not idle afterwards.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void inviteHubCountsReferralsThatBecameMembersAndOpensReferAndList() {
        member(ME);
        // Of the member's two referrals only r1 has userRole Member. r3 belongs to another
        // referrer and is counted nowhere.
        put("ReferAFriend/r1", "refererMobile", ME, "userRole", "Member", "name", "Ravi");
        put("ReferAFriend/r2", "refererMobile", ME, "userRole", "Guest", "name", "Uma");
        put("ReferAFriend/r3", "refererMobile", "+919000000009", "userRole", "Member", "name", "Other");
        // The drawer's "Refer a friend" starts the hub with no extras.
        ActivityController<InviteFriendScreen> opened = Robolectric.buildActivity(InviteFriendScreen.class).setup();
        InviteFriendScreen hub = opened.get();
        assertEquals("Invite a Friend", text(hub, R.id.heading));
        ProgressBar bar = hub.findViewById(R.id.pb);
        // One member out of two referrals gives 50, shown as 1 / 2. until waits because the bar is
        // not filled at once.
        until(() -> bar.getProgress() == 50);
        assertEquals("1 / 2", text(hub, R.id.progress_text));

        click(hub, R.id.friends_list);
        assertEquals(ReferAFriendList.class.getName(), nextStarted().getComponent().getClassName());
        // Without a profile the refer screen stays closed.
        click(hub, R.id.invite_btn);
        snackbarShows(hub, "Sorry, Please update your profile and refer your friends");
        // Nothing was started by the refused tap.
        assertEquals(null, nextStarted());
        // The profile is added while the hub is already open. The next tap on invite then opens
        // the refer screen.
        memberWithProfile();
        click(hub, R.id.invite_btn);
        assertEquals(ReferAFriendActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Once the hub is gone, so is the thread that refreshes its progress bar.
        opened.destroy();
        // Scans every live thread's stack for a frame of InviteFriendScreen and keeps polling
        // until none is left.
        until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> Arrays.toString(thread.getStackTrace()).contains(InviteFriendScreen.class.getName())));
    }

    @Test
    public void referAFriendStoresAGuestAndTextsThroughTheGateway() throws Exception {
        memberWithProfile();
        // sendReferralMsg is Active here, and the message goes out. The refusal test seeds it In
        // Active.
        put("functionalities/f1", "functionalityType", "sendReferralMsg", "status", "Active");
        put("Qualifications/q1", "ID", "Q1", "Qualification_Type", "Graduate");
        // The gateway is started on port 0 and asked for the port it got, and it writes what it
        // receives to the log file. The app reaches it through the stems.sms.url property, which
        // finally clears before the server stops.
        Path log = Files.createTempFile("sms", ".log");
        SmsGatewayServer gateway = new SmsGatewayServer(0, log);
        System.setProperty("stems.sms.url", "http://localhost:" + gateway.getPort() + "/api/sendhttp.php");
        try {
            ReferAFriendActivity refer = start(ReferAFriendActivity.class);
            pickContact(refer, "Kiran", "(987) 654-3210");
            // The picked (987) 654-3210 is reduced to its ten digits.
            assertEquals("9876543210", text(refer, R.id.phone_text));
            click(refer, R.id.qualify_btn);
            pickFromLatestDialog("Graduate");
            click(refer, R.id.save_button);

            // The stored phone gains the +91 prefix.
            DocumentSnapshot stored = docs("ReferAFriend", "phone", "+919876543210").get(0);
            assertEquals("Kiran", stored.getString("name"));
            assertEquals("Guest", stored.getString("userRole"));
            assertEquals("App not downloaded", stored.getString("appStatus"));
            assertEquals("Graduate", stored.getString("qualification"));
            // With no membership type chosen, mShipType is stored as Not Specified.
            assertEquals("Not Specified", stored.getString("mShipType"));
            assertEquals(ME, stored.getString("refererMobile"));
            assertEquals(View.VISIBLE, refer.findViewById(R.id.success_popup).getVisibility());
            assertEquals(View.GONE, refer.findViewById(R.id.failure_popup).getVisibility());

            // The message arrives after the save, so the log is polled until it has content. A
            // single line means exactly one message was sent.
            until(() -> log.toFile().length() > 0);
            List<String> sent = Files.readAllLines(log);
            assertEquals(1, sent.size());
            // The gateway gets the number as 91 followed by ten digits, without the plus.
            assertTrue(sent.get(0), sent.get(0).contains("\"mobiles\": \"919876543210\""));
            assertTrue(sent.get(0), sent.get(0).contains("Asha Rao is referred you"));

            click(refer, R.id.thankyou_btn);
            assertEquals(InviteFriendScreen.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            System.clearProperty("stems.sms.url");
            gateway.stop();
        }
    }

    @Test
    public void referAFriendRefusesAnEmptyNameAndANumberReferredBefore() throws Exception {
        memberWithProfile();
        // Kiran's number was already referred, by another member.
        put("ReferAFriend/r1", "phone", "+919876543210", "name", "Kiran", "refererMobile", "+919000000009");
        put("functionalities/f1", "functionalityType", "sendReferralMsg", "status", "In Active");
        ReferAFriendActivity refer = start(ReferAFriendActivity.class);
        // Empty name is refused first, then a missing number.
        click(refer, R.id.save_button);
        snackbarShows(refer, "Enter Name");

        type(refer, R.id.name_text, "Kiran");
        click(refer, R.id.save_button);
        snackbarShows(refer, "Select Phone Number from contact list");

        pickContact(refer, "Kiran", "09876543210");
        click(refer, R.id.save_button);
        // A number picked with a leading zero shows the failure popup, and the stored count for
        // +919876543210 stays at 1.
        assertEquals(View.VISIBLE, refer.findViewById(R.id.failure_popup).getVisibility());
        assertEquals(View.GONE, refer.findViewById(R.id.success_popup).getVisibility());
        assertEquals(1, docs("ReferAFriend", "phone", "+919876543210").size());
    }

    @Test
    public void myInvitesListsTheMembersReferralsWithTheirStatus() {
        member(ME);
        put("ReferAFriend/r1", "refererMobile", ME, "name", "Ravi", "phone", "+919811111111",
                "userRole", "Member", "appStatus", "App Downloaded");
        put("ReferAFriend/r2", "refererMobile", ME, "name", "Uma", "phone", "+919822222222",
                "userRole", "Guest", "appStatus", "App not downloaded");
        // Belongs to another referrer, so it must not appear.
        put("ReferAFriend/r3", "refererMobile", "+919000000009", "name", "Other", "phone", "+919833333333");
        ReferAFriendList list = start(ReferAFriendList.class);
        List<String> shown = texts(list);
        // The first text on the screen is its heading.
        assertEquals("My Invites", shown.get(0));
        assertTrue(shown.toString(), shown.containsAll(List.of("Ravi", "+919811111111", "Member", "App Downloaded",
                "Uma", "+919822222222", "Guest", "App not downloaded")));
        assertFalse(shown.contains("Other"));

        RecyclerView rows = list.findViewById(R.id.refer_list);
        // The second laid-out row is Uma's. Its call_text starts ACTION_DIAL, which opens the
        // dialler with her stored number without placing a call.
        rows.getChildAt(1).findViewById(R.id.call_text).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919822222222", dial.getDataString());
    }

    @Test
    public void guestReferShowsTheHeadingOfTheCardTapped() {
        // ServiceDetailActivityForBanner opens it for a guest with the card's number.
        GuestReferActivity guest = start(GuestReferActivity.class, new Intent().putExtra("heading", "3"));
        List<String> shown = texts(guest);
        assertEquals("Refer as a Student", shown.get(0));
        assertTrue(shown.toString(), shown.contains("Become a Member"));
        click(guest, R.id.member_now_btn);
        // Tapping member_now shows the thank-you popup, and close then finishes the screen.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.thankyou_popup).getVisibility());
        click(guest, R.id.close_btn);
        assertTrue(guest.isFinishing());

        // Back twice leaves the screen, and nothing opens after it.
        GuestReferActivity left = start(GuestReferActivity.class, new Intent().putExtra("heading", "3"));
        // After two back presses the screen is finishing. idleFor advances the main looper two
        // seconds so any delayed work has run before checking that nothing was started.
        left.onBackPressed();
        left.onBackPressed();
        assertTrue(left.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(nextStarted());
    }

    @Test
    public void studentReferralIsStoredAndShownInTheHistory() {
        member(ME);
        put("Classes/c1", "name", "Class 9");
        put("Classes/c2", "name", "Class 10");
        // Student and faculty referrals store the number without the +91 prefix, unlike
        // ReferAFriend.
        put("StudentReferrals/s1", "refererMobile", ME, "name", "Latha", "phone", "9811111111",
                "standard", "Class 9", "appStatus", "App Downloaded");
        ReferAStudentActivity history = start(ReferAStudentActivity.class);
        List<String> shown = texts(history);
        assertEquals("Refer a Student", shown.get(0));
        // History rows show the number after a bar and a space.
        assertTrue(shown.toString(), shown.containsAll(List.of("Student referral history", "Latha", "| 9811111111",
                "Class 9", "App Downloaded")));
        click(history, R.id.refer_btn);
        Intent form = nextStarted();
        assertEquals(StudentReferralFormActivty.class.getName(), form.getComponent().getClassName());

        StudentReferralFormActivty referral = start(StudentReferralFormActivty.class, form);
        // 98765 43210 is stored as 9876543210, with the space removed.
        pickContact(referral, "Gopal", "98765 43210");
        click(referral, R.id.standard_val);
        pickFromLatestDialog("Class 10");
        click(referral, R.id.submit_btn);
        // The form finishes only after the save, so until polls for it.
        until(referral::isFinishing);
        DocumentSnapshot stored = docs("StudentReferrals", "phone", "9876543210").get(0);
        assertEquals("Gopal", stored.getString("name"));
        assertEquals("Class 10", stored.getString("standard"));
        assertEquals("App not downloaded", stored.getString("appStatus"));
        assertEquals(ME, stored.getString("refererMobile"));

        // A new history screen lists the referral just stored.
        assertTrue(texts(start(ReferAStudentActivity.class)).containsAll(List.of("Gopal", "| 9876543210", "Class 10")));
    }

    @Test
    public void studentReferralRefusesAnEmptyNameThenAnEmptyNumber() {
        member(ME);
        StudentReferralFormActivty referral = start(StudentReferralFormActivty.class);
        // The name is checked before the number, and each refusal keeps the form open with nothing
        // stored.
        click(referral, R.id.submit_btn);
        snackbarShows(referral, "Enter Name");
        type(referral, R.id.parent_name_val, "Gopal");
        click(referral, R.id.submit_btn);
        snackbarShows(referral, "Enter Phone Number");
        assertFalse(referral.isFinishing());
        assertTrue(docs("StudentReferrals", "refererMobile", ME).isEmpty());
    }

    @Test
    public void facultyReferralIsStoredAndShownInTheHistory() {
        member(ME);
        put("Qualifications/q1", "ID", "Q1", "Qualification_Type", "M.Sc");
        put("FacultyReferrals/f1", "refererMobile", ME, "name", "Meena", "phone", "9811111111",
                "qualification", "Ph.D", "appStatus", "App Downloaded");
        // Belongs to another referrer, so the history must leave it out.
        put("FacultyReferrals/f2", "refererMobile", "+919000000009", "name", "Other", "phone", "9822222222");
        ReferAFacultyActivity history = start(ReferAFacultyActivity.class);
        List<String> shown = texts(history);
        assertEquals("Refer a Faculty", shown.get(0));
        assertTrue(shown.toString(), shown.containsAll(List.of("Faculty referral history", "Meena", "Ph.D", "App Downloaded")));
        assertFalse(shown.contains("Other"));
        click(history, R.id.refer_btn);
        Intent form = nextStarted();
        assertEquals(FacultyReferralFormActivity.class.getName(), form.getComponent().getClassName());

        FacultyReferralFormActivity referral = start(FacultyReferralFormActivity.class, form);
        pickContact(referral, "Suresh", "9876543210");
        // Picking a contact also fills the name field with the contact's name.
        assertEquals("Suresh", text(referral, R.id.faculty_name_val));
        click(referral, R.id.qualification_val);
        pickFromLatestDialog("M.Sc");
        click(referral, R.id.submit_btn);
        until(referral::isFinishing);
        DocumentSnapshot stored = docs("FacultyReferrals", "phone", "9876543210").get(0);
        assertEquals("Suresh", stored.getString("name"));
        assertEquals("M.Sc", stored.getString("qualification"));
        assertEquals("App not downloaded", stored.getString("appStatus"));
        assertEquals(ME, stored.getString("refererMobile"));

        // A new history screen lists the new referral with its qualification and number.
        assertTrue(texts(start(ReferAFacultyActivity.class)).containsAll(List.of("Suresh", "M.Sc", "| 9876543210")));
    }

    @Test
    public void facultyReferralRefusesAnEmptyNameAndAShortNumber() {
        member(ME);
        FacultyReferralFormActivity referral = start(FacultyReferralFormActivity.class);
        click(referral, R.id.submit_btn);
        snackbarShows(referral, "Enter Name");
        type(referral, R.id.faculty_name_val, "Suresh");
        click(referral, R.id.submit_btn);
        snackbarShows(referral, "Enter Phone Number");
        // Five digits pass the presence check but fail the ten-digit length check, so nothing is
        // stored.
        type(referral, R.id.number_val, "98765");
        click(referral, R.id.submit_btn);
        snackbarShows(referral, "Mobile number should be 10 digits");
        assertFalse(referral.isFinishing());
        assertTrue(docs("FacultyReferrals", "refererMobile", ME).isEmpty());
    }
}

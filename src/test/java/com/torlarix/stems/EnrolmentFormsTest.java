/*
 * Robolectric tests that drive each enrolment and request form as a user would, by clicking views,
 * typing, and ticking or picking rows in dialog lists. Each test then reads back the stored
 * Firestore documents and the history screens. The @Before method puts the area, sub-service and
 * qualification documents that the pickers list. The private helpers share one path: fill either
 * types into an EditText or clicks a picker and picks from the latest dialog. pick uses find to
 * locate a view by its exact text, climbs to that view's list row, then clicks the list item or a
 * control inside the row. Every click is followed by idle before the next assertion runs.
 */
package com.torlarix.stems;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnrolmentFormsTest extends StemsCase {

    @Before
    public void pickLists() {
        // The ids given here come back in the stored documents: Gachibowli is read back as
        // localityId 1, Kukatpally as 2, Cricket as sportId 11 and Plumbing as serviceId 12.
        put("Areas/a1", "id", 1, "areaName", "Gachibowli");
        put("Areas/a2", "id", 2, "areaName", "Kukatpally");
        put("SubServices/s1", "id", 11, "name", "Cricket", "description", "Net practice");
        put("SubServices/s2", "id", 12, "name", "Plumbing", "description", "Leaks and fittings");
        // Qualifications uses the keys ID and Qualification_Type, unlike the other collections,
        // and "Graduate" is what the qualification picker is asserted to show.
        put("Qualifications/q1", "ID", "Q1", "Qualification_Type", "Graduate");
    }

    @Test
    public void genericFormInTwoModes() {
        // The currentService extra "enrollCoach" puts the generic form in coach mode; the second
        // half of the test reopens it with "healthReq".
        CommonActivity form = start(CommonActivity.class, new Intent().putExtra("name", "Enroll Coach")
                .putExtra("currentService", "enrollCoach"));
        click(form, R.id.add_services);
        assertTrue(dialogTexts().containsAll(Arrays.asList("Select Sport Types", "Cricket", "Plumbing")));
        // Done with nothing ticked keeps the dialog open, so the snackbar is looked for in the
        // dialog's own window, not the activity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.done_button));
        snackbarShows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Select Subjects");
        // A non-zero control makes pick tap that view inside the matching row (here the check
        // image) instead of clicking the list item.
        pick("Cricket", R.id.service_check_image);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.done_button));
        assertTrue(texts(form.findViewById(R.id.add_sub_recycler)).contains("Cricket"));
        click(form, R.id.qualification_val);
        assertTrue(dialogTexts().contains("Graduate"));
        // Control 0 means the row is a ListView item, clicked through performItemClick.
        pick("Graduate", 0);
        click(form, R.id.location_val);
        pick("Kukatpally", 0);
        type(form, R.id.name_val, "Ravi");
        type(form, R.id.number_val, "9876543210");
        type(form, R.id.experience_val, "6");
        click(form, R.id.confirm_btn);
        // The form finishes only after saving, so the stored document is read once isFinishing
        // turns true.
        until(form::isFinishing);
        DocumentSnapshot stored = docs("CommonVO", "name", "Ravi").get(0);
        assertEquals("Kukatpally", stored.getString("location"));
        // In this mode the experience value is stored under the key ageORexp, as a string.
        assertEquals("6", stored.getString("ageORexp"));
        // serviceList holds one map per ticked sub-service; the first entry's name is the one
        // ticked above.
        assertEquals("Cricket", ((Map<?, ?>) ((List<?>) stored.get("serviceList")).get(0)).get("name"));

        CommonActivity request = start(CommonActivity.class, new Intent().putExtra("currentService", "healthReq"));
        assertTrue(texts(request).containsAll(Arrays.asList("Assistance Required For", "Add Request Type", "Appointment Date")));
        click(request, R.id.add_services);
        // In request mode the row control is service_check_image1, and one tap both selects the
        // row and closes the dialog, with no done button needed.
        pick("Plumbing", R.id.service_check_image1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the tapped row is listed, so this mode keeps a single request type.
        assertEquals(Collections.singletonList("Plumbing"), texts(request.findViewById(R.id.add_sub_recycler)));
    }

    @Test
    public void coachPlayerExpertAndTechnicianForms() {
        EnrollCoachFormActivity coach = start(EnrollCoachFormActivity.class, new Intent().putExtra("name", "Coach"));
        // The number here has five digits, so that the first confirm trips the length rule.
        fill(coach, R.id.name_val, "Ravi", R.id.sport_type_val, "Cricket", R.id.location_val, "Gachibowli",
                R.id.qualification_val, "Graduate", R.id.experience_val, "5", R.id.number_val, "98765");
        click(coach, R.id.confirm_btn);
        // The save is refused with a ten-digit rule; only the number is refilled below, and the
        // other fields keep their picks.
        snackbarShows(coach, "Mobile number should be 10 digits");
        fill(coach, R.id.number_val, "9876543210");
        click(coach, R.id.confirm_btn);
        until(coach::isFinishing);
        DocumentSnapshot stored = docs("CoachEnrolls", "name", "Ravi").get(0);
        // 11 is Cricket's id from pickLists; Firestore hands back whole numbers as Long, hence
        // 11L.
        assertEquals(11L, stored.get("sportId"));
        assertEquals("Graduate", stored.getString("qualification"));

        PlayerEnrollmentActivity player = start(PlayerEnrollmentActivity.class);
        // An empty submit reports the name first, so the name is the first field checked.
        click(player, R.id.confirm_btn);
        snackbarShows(player, "Enter Name");
        fill(player, R.id.name_val, "Sita", R.id.sport_type_val, "Cricket", R.id.location_val, "Kukatpally",
                R.id.age_val, "14", R.id.number_val, "9876543211");
        click(player, R.id.confirm_btn);
        until(player::isFinishing);
        // The player document is found by the picked sport's id 11 and keeps the age as a string.
        assertEquals("14", docs("PlayerEnrolls", "sportId", 11).get(0).getString("age"));

        ExpertEnrollmentFormActivity expert = start(ExpertEnrollmentFormActivity.class);
        fill(expert, R.id.name_val, "Mohan", R.id.sport_type_val, "Plumbing", R.id.location_val, "Gachibowli",
                R.id.experience_val, "7", R.id.number_val, "9876543212");
        click(expert, R.id.confirm_btn);
        // Description is checked only once every other field is filled, since the first confirm
        // has all the rest set.
        snackbarShows(expert, "Enter Service Description");
        fill(expert, R.id.request_desc_val, "Pipes and taps");
        click(expert, R.id.confirm_btn);
        until(expert::isFinishing);
        DocumentSnapshot expertStored = docs("ExpertEnrolls", "name", "Mohan").get(0);
        // Plumbing gives serviceId 12 and Gachibowli gives localityId 1.
        assertEquals(12L, expertStored.get("serviceId"));
        assertEquals(1L, expertStored.get("localityId"));
        assertEquals("7", expertStored.getString("experience"));

        EngageExpertFormActivity engage = start(EngageExpertFormActivity.class);
        fill(engage, R.id.name_val, "Lata", R.id.sport_type_val, "Plumbing", R.id.location_val, "Kukatpally",
                R.id.request_desc_val, "Kitchen tap leaks", R.id.locality_val, "KPHB", R.id.number_val, "9876543213");
        click(engage, R.id.confirm_btn);
        until(engage::isFinishing);
        DocumentSnapshot request = docs("MaintenanceService", "name", "Lata").get(0);
        assertEquals("Kitchen tap leaks", request.getString("serviceDescription"));
        // localityId 2 comes from the picked area Kukatpally, while locality keeps the free text
        // typed into locality_val.
        assertEquals(2L, request.get("localityId"));
        assertEquals("KPHB", request.getString("locality"));
    }

    @Test
    public void healthAndServiceProviderFormsOpenWithLabelsAndPicker() {
        // Both activities use one layout of labels, and the name extra becomes the title.
        for (Class<? extends Activity> type : Arrays.asList(EnrollHealthAssistanceActivity.class, EnrollServiceProviderActivity.class)) {
            assertTrue(texts(start(type, new Intent().putExtra("name", "Health Care"))).containsAll(Arrays.asList(
                    "Health Care", "Service Type", "[Select]", "Qualification", "Assistance Description", "Submit")));
        }
        HealthAssistanceRequestActivity request = start(HealthAssistanceRequestActivity.class,
                new Intent().putExtra("currentService", "healthReq"));
        assertTrue(texts(request).containsAll(Arrays.asList("Request Type", "[Select]", "Appointment Date")));
        // The request screen's location picker lists the seeded areas.
        click(request, R.id.location_val);
        assertTrue(dialogTexts().contains("Gachibowli"));
    }

    @Test
    public void studentEnrolmentIsStoredAndListed() {
        // A member signed in and past Home, who reaches the history from the education hub.
        signIn("+919876543210");
        // The temp_member document for the signed-in number carries member true before
        // HomeActivity is started.
        put("temp_member/t1", "mobileNumber", "+919876543210", "firstName", "Anu", "member", true);
        start(HomeActivity.class);
        // Class X has group false, so its subjects come straight from subjectsList with no branch
        // step.
        put("Classes/c10", "id", 10, "name", "Class X", "group", false,
                "subjectsList", Arrays.asList(subject(1, "Maths"), subject(2, "Science")));
        // Only e1 has the signed-in number; e2's number differs and must not be listed, which the
        // "Bala" check below confirms.
        put("StudentEnrolls/e1", "name", "Anu", "medium", "Telugu", "className", "Class IX",
                "classList", Collections.emptyList(), "mobileNumber", "+919876543210");
        put("StudentEnrolls/e2", "name", "Bala", "classList", Collections.emptyList(), "mobileNumber", "9000000000");
        // card1 on the education hub leads to the student enrolment history.
        click(start(ServiceDetailActivityForBanner.class), R.id.card1);
        Intent opened = nextStarted();
        assertEquals(EnrollAsAStudentActivity.class.getName(), opened.getComponent().getClassName());
        EnrollAsAStudentActivity history = start(EnrollAsAStudentActivity.class, opened);
        // The history shows the medium with " Medium" appended, e.g. "Telugu" as "Telugu Medium".
        until(() -> texts(history).containsAll(Arrays.asList("Enrolment History", "Anu", "Class IX", "Telugu Medium")));
        assertFalse(texts(history).contains("Bala"));

        click(history, R.id.enroll_now_btn);
        // toForm is kept so that the later result can be delivered against the same request.
        Intent toForm = nextStarted();
        StudentEnrolmentFormActivity form = start(StudentEnrolmentFormActivity.class, toForm);
        click(form, R.id.add_subject);
        // Adding subjects before a standard is picked is refused with a snackbar.
        snackbarShows(form, "Please Select Your Standard");
        fill(form, R.id.name_val, "Kiran", R.id.location_val, "Gachibowli", R.id.medium_val, "English",
                R.id.con_no_val, "9876543210");
        click(form, R.id.save_btn);
        snackbarShows(form, "Fill all the fields");
        fill(form, R.id.standard_val, "Class X");
        click(form, R.id.add_subject);
        // The subject dialog's view is held, so that the tick and the done click act on the same
        // dialog.
        View subjects = dialog();
        pick(subjects, "Science", R.id.service_check_image);
        click(subjects.findViewById(R.id.done_button));
        assertEquals(Collections.singletonList("Science"), texts(form.findViewById(R.id.add_sub_recycler)));
        click(form, R.id.save_btn);
        until(form::isFinishing);
        // The form sets RESULT_OK before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("Class X", docs("StudentEnrolls", "name", "Kiran").get(0).getString("className"));
        // Back on the history, which restarts and then gets the result: one new history screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(history);
        // Delivering the result after the restart starts a new history screen.
        shadowOf(history).receiveResult(toForm, Activity.RESULT_OK, null);
        assertEquals(EnrollAsAStudentActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second nextStarted of null shows that the restart and the result do not each start
        // their own screen.
        assertNull(nextStarted());

        EnrollAsAStudentActivity again = start(EnrollAsAStudentActivity.class);
        until(() -> texts(again).containsAll(Arrays.asList("Anu", "Kiran", "English Medium")));
    }

    @Test
    public void facultyEnrolmentIsStoredAndListed() {
        member("9876543210");
        // Class XI is a group class, so its subjects sit under groupsList, one map per branch such
        // as MPC.
        put("Classes/c11", "id", 11, "name", "Class XI", "group", true, "groupsList", Collections.singletonList(
                Map.of("id", 1, "groupName", "MPC", "subjectsList", Arrays.asList(subject(3, "Maths"), subject(4, "Physics")))));
        EnrollAsAFacultyActivity history = start(EnrollAsAFacultyActivity.class);
        click(history, R.id.enroll_now_btn);
        EnrolmentFormActivity form = start(EnrolmentFormActivity.class, nextStarted());
        click(form, R.id.save_btn);
        snackbarShows(form, "Fill all the fields");
        fill(form, R.id.name_val, "Kiran", R.id.number_val, "9000000001", R.id.location_val, "Kukatpally",
                R.id.medium_val, "English", R.id.qualification_val, "Graduate", R.id.expr_val, "4");
        click(form, R.id.add_subject);
        View subjects = dialog();
        // stand_button opens a nested dialog, which dialog() now returns; subjects still points at
        // the outer subject dialog.
        click(subjects.findViewById(R.id.stand_button));
        pick(dialog(), "Class XI", 0);
        // The branch button is shown only after a class with group true is picked.
        assertTrue(subjects.findViewById(R.id.branch_button).isShown());
        click(subjects.findViewById(R.id.branch_button));
        pick(dialog(), "MPC", 0);
        pick(subjects, "Physics", R.id.service_check_image);
        click(subjects.findViewById(R.id.done_button));
        click(form, R.id.save_btn);
        until(form::isFinishing);
        DocumentSnapshot stored = docs("FacultyEnrolls", "name", "Kiran").get(0);
        // Faculty documents keep a subjects list of maps whose subject key holds the ticked name.
        assertEquals("Physics", ((Map<?, ?>) ((List<?>) stored.get("subjects")).get(0)).get("subject"));

        EnrollAsAFacultyActivity again = start(EnrollAsAFacultyActivity.class);
        // The history row text for the class ends in a newline, and containsAll needs the exact
        // text.
        until(() -> texts(again).containsAll(Arrays.asList("Enrolment History", "Kiran", "Graduate", "Class XI\n")));
    }

    /**
     * Builds one subject entry shaped like the maps in the Classes documents; Map.of rejects null
     * values.
     */
    private static Map<String, Object> subject(int id, String name) {
        return Map.of("id", id, "subject", name);
    }

    /** Types into text fields; a picker field is tapped and the value picked from its list. */
    private static void fill(Activity activity, Object... idsAndValues) {
        // Arguments alternate between an Integer view id and a String value; an odd count makes
        // the last lookup throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            View view = activity.findViewById((Integer) idsAndValues[i]);
            if (view instanceof EditText) {
                ((EditText) view).setText((String) idsAndValues[i + 1]);
            } else {
                // Any view that is not an EditText is treated as a picker whose click opens a
                // ListView dialog.
                click(view);
                pick(dialog(), (String) idsAndValues[i + 1], 0);
            }
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        // idle runs after each click so that dialogs and posted work settle before the caller
        // asserts.
        view.performClick();
        idle();
    }

    private static View dialog() {
        // With nested dialogs open, this is the newest one, e.g. the standard list over the
        // subject dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static List<String> dialogTexts() {
        return texts(dialog());
    }

    /** Taps the row of the latest dialog's list that shows the text: the list item, or the row's control. */
    private static void pick(String text, int control) {
        pick(dialog(), text, control);
    }

    /**
     * If no view has exactly the given text, find returns null and the loop below throws
     * NullPointerException, failing the test.
     */
    private static void pick(View root, String text, int control) {
        View view = find(root, text);
        View row = view;
        // The climb stops at the view whose parent is the list, which is the row view itself.
        while (!(row.getParent() instanceof ListView) && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        if (control == 0) {
            // This cast makes control 0 valid only for ListView rows; RecyclerView rows need a
            // non-zero control.
            ListView list = (ListView) row.getParent();
            int position = list.getPositionForView(row);
            // The row's position is passed as both the position and the item id.
            list.performItemClick(row, position, position);
        } else {
            row.findViewById(control).performClick();
        }
        idle();
    }

    /**
     * Depth-first search in child order that returns the first view whose whole text matches; a
     * partial match is not found.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

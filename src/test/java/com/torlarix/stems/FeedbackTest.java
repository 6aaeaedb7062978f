/*
 * Robolectric tests for the feedback screen and its history, the numbers it dials, the FAQ and
 * privacy lists that expand on a tap, the static screens, the cab date picker, a home tile opening
 * a service detail with its stored image, and the education hub's routing. Every test runs as the
 * member set up in @Before with MOBILE. The row, clickRow and pick helpers are shared statically
 * with RealEstateTest. The flows check the stored my_queries documents and the intents started by
 * each tap.
 */
package com.torlarix.stems;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static com.torlarix.stems.RealEstateTest.clickRow;
import static com.torlarix.stems.RealEstateTest.pick;
import static com.torlarix.stems.RealEstateTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, FAQ, the static screens and the service detail screens. */
public class FeedbackTest extends StemsCase {

    /**
     * Queries are stored under this number, and the feedback history is expected to list only
     * those.
     */
    private static final String MOBILE = "9000000001";

    @Before
    public void signedIn() {
        member(MOBILE);
    }

    @Test
    public void feedbackShowsTheContactNumberAndMyPastQueries() {
        // Both the feedback call button and ContactUS dial the number stored here.
        put("Settings/contact_us", "mobile_number", "04012345678");
        put("my_queries/q1", "mobileNumber", MOBILE, "serviceType", "Groceries", "feedbackSubject", "Late delivery",
                "feedbackDescription", "Two days late", "feedbackReply", "Refunded");
        // q2 belongs to another number, so the list below has exactly one row.
        put("my_queries/q2", "mobileNumber", "9000000009", "serviceType", "Groceries", "feedbackSubject", "Other");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // A row shows the service, then the subject, description and reply after fixed prefixes,
        // in that order.
        assertEquals(List.of("Groceries", "Title :Late delivery", "Description : Two days late", "Reply To : Refunded"),
                texts(row(feedback, R.id.enroll_students_list, 0)));
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) feedback.findViewById(R.id.enroll_students_list)).getAdapter().getItemCount());

        feedback.findViewById(R.id.call_us).performClick();
        idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI opens the dialer with the number and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:04012345678", dial.getDataString());

        // Contact us calls the same number.
        start(ContactUS.class).findViewById(R.id.invite_btn).performClick();
        idle();
        assertEquals("tel:04012345678", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void submittedFeedbackIsStoredAndShowsInTheHistory() {
        put("AllServices/s1", "ServiceName", "Groceries");
        put("AllServices/s2", "ServiceName", "Real Estate");
        // Built with a controller so that it can be paused, stopped and restarted later in the
        // test.
        ActivityController<FeedbackActivity> home = Robolectric.buildActivity(FeedbackActivity.class).setup();
        idle();
        home.get().findViewById(R.id.enroll_now_btn).performClick();
        FeedbackDetailsActivity form = start(FeedbackDetailsActivity.class, nextStarted());

        form.findViewById(R.id.service_val).performClick();
        idle();
        // Picks the service from the dialog opened by service_val; the names come from the
        // AllServices documents.
        pick("Real Estate");
        form.findViewById(R.id.submit_btn).performClick();
        snackbarShows(form, "Enter Feedback Subject");
        // The missing subject stops the save before any write, so no query exists yet.
        assertTrue(docs("my_queries", "mobileNumber", MOBILE).isEmpty());

        ((EditText) form.findViewById(R.id.subject_val)).setText("Site visit");
        ((EditText) form.findViewById(R.id.description_val)).setText("Please arrange one on Sunday");
        form.findViewById(R.id.submit_btn).performClick();
        idle();
        // One document, holding the picked service and the description, is written for the
        // member's number.
        List<DocumentSnapshot> saved = docs("my_queries", "mobileNumber", MOBILE);
        assertEquals(1, saved.size());
        assertEquals("Real Estate", saved.get(0).getString("serviceType"));
        assertEquals("Please arrange one on Sunday", saved.get(0).getString("feedbackDescription"));
        assertTrue(form.isFinishing());

        // Restarting the history screen starts a fresh FeedbackActivity, which nextStarted
        // returns.
        home.pause().stop().restart();
        FeedbackActivity again = start(FeedbackActivity.class, nextStarted());
        assertTrue(texts(row(again, R.id.enroll_students_list, 0)).contains("Title :Site visit"));
    }

    @Test
    public void faqListsQuestionsWithAnswersOnATap() {
        put("StaticContent/q1", "question", "How do I enrol?", "answer", "Open a service and tap a category.");
        put("StaticContent/q2", "question", "Is it free?", "answer", "Yes.");
        FaqActivity faq = start(FaqActivity.class);
        ListView list = faq.findViewById(R.id.faq_list);
        // The adapter is set only once the data arrives, so the test waits for it before laying
        // out.
        until(() -> list.getAdapter() != null);
        // A ListView creates its child rows only during layout, so it is measured and laid out at
        // a fixed size that fits both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals(List.of("How do I enrol?"), texts(first));
        // A tap expands the same row in place, adding the answer under the question.
        first.performClick();
        assertEquals(List.of("How do I enrol?", "Open a service and tap a category."), texts(first));
    }

    @Test
    public void privacyPolicyListsItsEntriesWithTheTextOnATap() {
        put("PrivacyPolicy/p1", "question", "What we collect", "answer", "Your phone number.");
        put("PrivacyPolicy/p2", "question", "Who sees it", "answer", "Only STEMS.");
        PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class);
        ListView list = policy.findViewById(R.id.terms_list);
        until(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        // Collapsed rows show only their questions.
        assertEquals(List.of("What we collect", "Who sees it"), texts(list));
        // The tap on the second row expands only that row.
        list.getChildAt(1).performClick();
        assertEquals(List.of("Who sees it", "Only STEMS."), texts(list.getChildAt(1)));
    }

    @Test
    public void staticScreensOpenAndTheCabDateIsPicked() {
        assertTrue(texts(start(PrivacyPolicyActivity.class)).contains("Privacy policy"));
        assertTrue(texts(start(ContactUS.class)).containsAll(List.of("Contact Us",
                "Contact STEMS for any queries and clarifications", "Call Now")));
        assertTrue(texts(start(ServicesActivity.class, new Intent().putExtra("name", "Laundry")))
                .containsAll(List.of("Laundry", "This service is coming soon.")));
        assertTrue(texts(start(RequestServiceActivity.class, new Intent().putExtra("name", "Plumbing")))
                .containsAll(List.of("Plumbing", "Service type", "[Your name]", "Confirm")));
        BookACabActivity cab = start(BookACabActivity.class, new Intent().putExtra("name", "Book a cab"));
        assertTrue(texts(cab).containsAll(List.of("Book a cab", "[Pickup location]", "[Drop location]", "Book")));
        cab.findViewById(R.id.pickupdate_val).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so 0 is January and the field shows 15-01-2025.
        date.updateDate(2025, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(texts(cab).contains("15-01-2025"));
    }

    @Test
    public void homeTileOpensServiceDetailWithNameDescriptionAndImage() throws Exception {
        signIn("+91" + MOBILE);
        // The HTML in Description is shown as plain "Wash and iron", and Header_Image is a Storage
        // path.
        put("AllServices/s1", "type", "sale", "Status", "Active", "serviceID", "1015", "ServiceName", "Laundry",
                "Description", "<b>Wash</b> and iron", "Header_Image", "services/laundry.png");
        // Uploads real image bytes to that path so that the detail screen has something to
        // download.
        result(FirebaseStorage.getInstance().getReference("services/laundry.png")
                .putBytes(Files.readAllBytes(Paths.get("src/main/res/drawable/variant.png"))));
        clickRow(start(HomeActivity.class), R.id.service_recycler, 0, R.id.service_layout);
        Intent opened = nextStarted();
        assertEquals(ServiceDetailActivity.class.getName(), opened.getComponent().getClassName());
        ServiceDetailActivity detail = start(ServiceDetailActivity.class, opened);
        assertTrue(texts(detail).containsAll(List.of("Laundry", "Wash and iron")));
        // The image arrives after the screen opens, so the test waits until the ImageView has a
        // drawable.
        until(() -> ((ImageView) detail.findViewById(R.id.service_image)).getDrawable() != null);
    }

    @Test
    public void educationHubSendsMembersToTheFormsAndGuestsToTheUpsell() {
        // No member is set yet, so card3 leads to GuestReferActivity with heading "3".
        ServiceDetailActivityForBanner hub = start(ServiceDetailActivityForBanner.class);
        hub.findViewById(R.id.card3).performClick();
        Intent guest = nextStarted();
        assertEquals(GuestReferActivity.class.getName(), guest.getComponent().getClassName());
        assertEquals("3", guest.getStringExtra("heading"));

        User member = new User();
        member.setMember(true);
        // Once a member with the flag set is stored, each card opens its own form screen, in the
        // order listed in screens.
        StemsPreferences.setMember(member);
        int[] cards = {R.id.card1, R.id.card2, R.id.card3, R.id.card4};
        Class<?>[] screens = {EnrollAsAStudentActivity.class, EnrollAsAFacultyActivity.class,
                ReferAStudentActivity.class, ReferAFacultyActivity.class};
        for (int i = 0; i < cards.length; i++) {
            hub.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // The hub stays open after sending the user on.
        assertFalse(hub.isFinishing());
    }
}

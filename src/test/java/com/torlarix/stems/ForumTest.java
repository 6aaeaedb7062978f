/*
 * Robolectric tests for the community forum: posting with a camera photo and a geocoded place,
 * editing a post, then liking, commenting and deleting. @Before signs in, stores the profile whose
 * name is put on posts, sets a GPS last-known location and the address that
 * ShadowAddressGeocoder.address holds, and grants the location, camera and storage permissions.
 * Posts are checked both in their Forum documents and in the forum_recycler rows, which row finds
 * by title.
 */
package com.torlarix.stems;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForumTest extends StemsCase {

    @Before
    public void signedInWithProfileAndLocation() {
        member("9876543210");
        User user = new User();
        user.setFirstName("Ravi");
        user.setLastName("Kumar");
        // HomeActivity caches the profile it loads; the forum reads that cache.
        StemsPreferences.setUserProfileGiven(user);
        // The latitude set here is read back from the stored post.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.44);
        here.setLongitude(78.38);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ShadowAddressGeocoder.address = new Address(Locale.US);
        // The screen keeps only the part before the first comma, e.g. "Madhapur, Hyderabad" shows
        // as "Madhapur".
        ShadowAddressGeocoder.address.setAddressLine(0, "Madhapur, Hyderabad");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void postWithPhotoAndLocation() {
        ForumActivity forum = start(ForumActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(forum).getLastRequestedPermission();
        // The forum still asks for permissions with request code 11, and the test answers with a
        // grant itself.
        assertEquals(11, asked.requestCode);
        forum.onRequestPermissionsResult(11, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // share_problem_button opens the publish form and fills the location text.
        click(forum, R.id.share_problem_button);
        assertEquals("Madhapur", text(forum, R.id.location_text));
        click(forum, R.id.publish_button);
        // An empty title stops the publish.
        snackbarShows(forum, "Please enter the title");

        type(forum, R.id.title_text, "Water logging");
        type(forum, R.id.description_text, "The road floods after every rain");
        click(forum, R.id.images_button);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView);
        // Choice 0 of the image dialog starts a camera capture.
        shadowOf(choices).performItemClick(0);
        Intent camera = shadowOf(forum).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns a 4x4 bitmap in the "data" extra, the thumbnail form of an
        // ACTION_IMAGE_CAPTURE result.
        shadowOf(forum).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertEquals(1, ((RecyclerView) forum.findViewById(R.id.publish_image_recycler)).getAdapter().getItemCount());
        click(forum, R.id.publish_button);
        // A successful publish hides the publish layout.
        until(() -> !forum.findViewById(R.id.publish_layout).isShown());
        // The first post is stored as Forum/1.
        DocumentSnapshot post = doc("Forum/1");
        assertEquals("Water logging", post.getString("title"));
        assertEquals("Madhapur", post.getString("location"));
        assertEquals(17.44, post.get("latitude", Double.class), 1e-9);
        assertEquals("Ravi Kumar", post.getString("userName"));
        String image = ((List<?>) post.get("forumImages")).get(0).toString();
        // The image is stored as a file URI whose file is not empty, so the bitmap was written to
        // disk.
        assertTrue(new File(Uri.parse(image).getPath()).length() > 0);
        until(() -> texts(forum).containsAll(Arrays.asList("Water logging", "Ravi Kumar", "0 Likes")));

        // An edit without new photos keeps the post's photo; a post written after it is a new one.
        click(row(forum, "Water logging").findViewById(R.id.edit_image));
        type(forum, R.id.title_text, "Water logging again");
        type(forum, R.id.description_text, "Still floods");
        click(forum, R.id.publish_button);
        until(() -> "Water logging again".equals(doc("Forum/1").getString("title")));
        // The edit kept the single stored image URI unchanged.
        assertEquals(Collections.singletonList(image), doc("Forum/1").get("forumImages"));
        click(forum, R.id.share_problem_button);
        type(forum, R.id.title_text, "Pothole");
        type(forum, R.id.description_text, "Near the school");
        click(forum, R.id.publish_button);
        // The new post goes to Forum/2 and leaves Forum/1's title as edited.
        until(() -> doc("Forum/2").exists());
        assertEquals("Water logging again", doc("Forum/1").getString("title"));
    }

    @Test
    public void browseLikeCommentAndDelete() {
        // Forum/3 belongs to another number and has 3 likes, one comment and an image URI that
        // points to no file.
        put("Forum/3", "id", 3, "title", "Broken street light", "description", "Dark at night", "location", "Kondapur",
                "userName", "Sita", "mobileNumber", "9000000000", "time", "01 Jan 2024 10:00", "likes", 3,
                "commentCount", 1, "forumImages", Collections.singletonList("file:///nowhere.jpg"),
                "comments", Collections.singletonList(Map.of("id", 1, "postId", 3, "comment", "Same here", "userName", "Lata")));
        // Forum/4 has the signed-in number, so it is the one that may be deleted.
        put("Forum/4", "id", 4, "title", "Garbage not cleared", "description", "Since a week", "location", "Madhapur",
                "userName", "Ravi Kumar", "mobileNumber", "9876543210", "time", "02 Jan 2024 10:00", "likes", 0,
                "commentCount", 0, "forumImages", Collections.emptyList(), "comments", Collections.emptyList());
        // A post whose photos were never stored.
        put("Forum/2", "id", 2, "title", "Pothole", "description", "Near the school", "location", "Kondapur",
                "userName", "Sita", "mobileNumber", "9000000000", "time", "01 Jan 2024 09:00", "likes", 0,
                "commentCount", 0, "comments", Collections.emptyList());
        ForumActivity forum = start(ForumActivity.class);
        until(() -> texts(forum).containsAll(Arrays.asList("Broken street light", "Garbage not cleared", "Pothole")));
        // A post with no forumImages field still opens in detail and shows its description.
        ForumDetailActivity bare = start(ForumDetailActivity.class, new Intent().putExtra("order_id", 2));
        until(() -> texts(bare).contains("Near the school"));
        View others = row(forum, "Broken street light");
        View mine = row(forum, "Garbage not cleared");
        // The delete control shows only on posts whose mobileNumber is the signed-in number.
        assertFalse(others.findViewById(R.id.delete_layout).isShown());
        assertTrue(mine.findViewById(R.id.delete_layout).isShown());
        click(others.findViewById(R.id.likes_layout));
        // One like raises the count from 3 to 4, both on the row and in the document.
        until(() -> "4 Likes".equals(((TextView) others.findViewById(R.id.likes_text)).getText().toString()));
        assertEquals(4L, doc("Forum/3").get("likes"));

        click(others);
        Intent open = nextStarted();
        // The detail screen is opened with the post id in the order_id extra.
        assertEquals(3, open.getIntExtra("order_id", 0));
        ForumDetailActivity detail = start(ForumDetailActivity.class, open);
        until(() -> texts(detail).containsAll(Arrays.asList("Broken street light", "Sita", "Kondapur", "1 Comments", "Same here")));
        // The pager has one page for the single image URI, even though its file does not exist.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.problem_image)).getAdapter().getCount());
        click(detail, R.id.comment_send);
        snackbarShows(detail, "Please enter a comment");
        type(detail, R.id.comment_write_text, "Reported it too");
        click(detail, R.id.comment_send);
        // The new comment is shown under the cached profile name, and the count rises from 1 to 2.
        until(() -> texts(detail).containsAll(Arrays.asList("2 Comments", "Same here", "Reported it too", "Ravi Kumar")));
        assertEquals(2L, doc("Forum/3").get("commentCount"));
        click(detail, R.id.likes_layout);
        // A like from the detail screen raises the count from 4 to 5.
        assertEquals(5L, doc("Forum/3").get("likes"));

        click(mine.findViewById(R.id.delete_image));
        // Deleting removes both the document and the row.
        until(() -> !doc("Forum/4").exists() && !texts(forum).contains("Garbage not cleared"));
        snackbarShows(forum, "Success");
    }

    private static View row(Activity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.forum_recycler);
        // Only laid-out children are searched, so a post scrolled off screen is not found and the
        // AssertionError is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.title_text)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no post " + title);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        view.performClick();
        // idle runs after the click so that the tap's effects settle before the caller asserts.
        idle();
    }
}

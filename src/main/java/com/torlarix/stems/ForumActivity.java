/*
 * Runs the forum screen: it loads every post from the Firestore Forum collection into a vertical
 * list, and it lets the user write a new post or edit their own, with an address, optional images
 * and a title and content. Image picks from the camera or gallery (the gallery ones cropped first)
 * come back through onActivityResult as Base64 strings in attachImageList. Publish uploads those
 * strings to Storage, writes the post and then reloads the list. The orderId field carries the
 * post being edited from onItemEdit to the publish step. The location permission asked for in
 * onCreate must be granted and must resolve an address before locationDetails is set, and
 * publishing refuses to run without it. Like, delete and open-detail actions come back from the
 * adapter's listener callbacks.
 */
package com.torlarix.stems;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.torlarix.adapter.ForumAdapter;
import com.torlarix.dataobject.Forum;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;
import com.torlarix.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

public class ForumActivity extends BaseActivity implements ForumAdapter.OnItemClickListener{
    /**
     * Filled with the first comma-separated part of the device's address once location permission
     * is granted, and cleared by the cancel-location controls.
     */
    private AutoCompleteTextView addressText;
    private EditText problemTitle,problemContent;
    private RecyclerView publishImageRecycler,forumRecyler;
    /**
     * Holds the encoded images picked for the post being written, in pick order. It is cleared
     * only after a successful publish.
     */
    private final List<String> attachImageList = new ArrayList<>();
    private String imageBitmapToString = "";
    private LinearLayout publishLayout;
    /**
     * Id of the post being edited, or 0 while writing a new one. It is set by onItemEdit and reset
     * by cancel and by a successful publish.
     */
    private int orderId = 0;
    /**
     * Replaced on every reload; adapter positions index into it, so the like handler reads counts
     * by position.
     */
    private List<Forum> forumList;
    /**
     * Shared by each background task: process() stores its outcome here and afterPostExecute()
     * reads it.
     */
    private SaveResult result;
    private ForumAdapter adapter;
    private Forum forum;
    private NestedScrollView scrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView headingText = (TextView)toolbar.findViewById(R.id.heading);
        headingText.setText(R.string.forum);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        fontTypes = new FontTypes(getApplicationContext());
        scrollView = findViewById(R.id.scroll_view);
        scrollView.setSmoothScrollingEnabled(true);
        // Starts the screen at the top of the scroll view, above the compose form and the list.
        scrollView.fullScroll(View.FOCUS_UP);
        publishLayout = (LinearLayout)findViewById(R.id.publish_layout);
        RelativeLayout shareProblemLayout = (RelativeLayout)findViewById(R.id.share_problem_layout);
        ImageView shareImageButton = (ImageView)findViewById(R.id.share_image_button);
        Button shareProblemButton = (Button)findViewById(R.id.share_problem_button);
        shareProblemLayout.setOnClickListener(this);
        shareImageButton.setOnClickListener(this);
        shareProblemButton.setOnClickListener(this);
        ImageView cancelLayout = (ImageView) findViewById(R.id.cancel_layout);
        ImageView userImage = (ImageView)findViewById(R.id.user_image);
        problemTitle = (EditText)findViewById(R.id.title_text);
        problemContent = (EditText) findViewById(R.id.description_text);
        RelativeLayout imagesLayout = (RelativeLayout)findViewById(R.id.images_layout);
        ImageView addImage = (ImageView)findViewById(R.id.add_image);
        Button imagesButton = (Button)findViewById(R.id.images_button);
        Button publishButton = (Button)findViewById(R.id.publish_button);
        addressText = (AutoCompleteTextView) findViewById(R.id.location_text);
        LinearLayout cancelLocationLayout = (LinearLayout)findViewById(R.id.cancel_location_layout);
        ImageButton cancelLocation = (ImageButton)findViewById(R.id.cancel_location);
        cancelLocationLayout.setOnClickListener(this);
        cancelLocation.setOnClickListener(this);
        imagesLayout.setOnClickListener(this);
        addImage.setOnClickListener(this);
        imagesButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        publishImageRecycler = (RecyclerView) findViewById(R.id.publish_image_recycler);
        LinearLayoutManager publishImageRecyclerLayout = new LinearLayoutManager(getApplicationContext());
        publishImageRecyclerLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        publishImageRecycler.setLayoutManager(publishImageRecyclerLayout);
        // No profile yet, or an empty or missing profile image, falls back to the bundled default
        // picture.
        if (StemsPreferences.getUserProfileGiven() != null && StemsPreferences.getUserProfileGiven().getImage() != null && StemsPreferences.getUserProfileGiven().getImage().length() > 0) {
            Picasso.get().load(StemsPreferences.getUserProfileGiven().getImage()).into(userImage);
        } else {
            userImage.setImageResource(R.drawable.default_user);
        }
        forumRecyler = (RecyclerView)findViewById(R.id.forum_recycler);
        LinearLayoutManager forumLayout = new LinearLayoutManager(getApplicationContext());
        forumLayout.setOrientation(LinearLayoutManager.VERTICAL);
        forumRecyler.setLayoutManager(forumLayout);
        // The list sits inside the NestedScrollView, so turning off its own nested scrolling lets
        // the outer view scroll the form and posts together.
        forumRecyler.setNestedScrollingEnabled(false);
        getMandatorySymbol(problemTitle);
        getMandatorySymbol(problemContent);
        // Only warns when offline; the list load below is still started.
        if (!HttpUtils.IsNetwork(getApplicationContext())) {
            networkSnackBarForGet();
        }
        setFontType(R.id.share_problem_button,R.id.problem_text,R.id.title_text, R.id.description_text,R.id.images_button,R.id.publish_button);
        // The answer comes back to onRequestPermissionsResult as request 11, which fills the
        // address from the device's location.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);
        // Posts load right away, regardless of the permission answer.
        getForumList();
    }

    /**
     * Loads the posts of the Forum collection, newest first, into the list; the signed-in user's
     * own posts show their delete and edit buttons.
     */
    private void getForumList() {
        new StemsAsyncTask(this) {
            @Override
            public void process() {
                forumList = new ArrayList<>();
                try {
                    // Tasks.await blocks until Firestore answers and may not be called on the main
                    // thread, so this work belongs in process().
                    for (DocumentSnapshot document : Tasks.await(FirebaseFirestore.getInstance().collection("Forum")
                            .orderBy("id", Query.Direction.DESCENDING).get()).getDocuments()) {
                        Forum post = document.toObject(Forum.class);
                        List<String> images = (List<String>) document.get("forumImages");
                        // A post with no forumImages field gets null images rather than an empty
                        // array.
                        post.setImages(images == null ? null : images.toArray(new String[0]));
                        // A post shows delete/edit only when the stored mobile number is present
                        // and equals the post's mobileNumber field, e.g. a null stored number
                        // marks no post.
                        post.setDelete(StemsPreferences.getMobileNumber() != null
                                && StemsPreferences.getMobileNumber().equals(document.getString("mobileNumber")));
                        forumList.add(post);
                    }
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterPostExecute() {
                // A new adapter is built on each load, so the click listener is wired again every
                // time.
                adapter = new ForumAdapter(getApplicationContext(), forumList);
                adapter.setOnItemClickListener1(ForumActivity.this);
                forumRecyler.setAdapter(adapter);
            }
        }.execute();
    }

    /**
     * Stores the post in the Forum collection under its id; a new post (id 0) takes the next
     * free id, its author and time, and no likes or comments yet. The images are uploaded to
     * Storage (forum_images/) and the post keeps their URLs, after those an edited post already
     * had. Runs in process().
     */
    private SaveResult publish(Forum forum) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        try {
            List<String> urls = new ArrayList<>();
            // Each image gets its own random object name, so two uploads never share a path; an
            // empty array uploads nothing and leaves urls empty.
            for (String image : forum.getImages()) {
                StorageReference reference = FirebaseStorage.getInstance().getReference("forum_images/" + UUID.randomUUID());
                Tasks.await(reference.putBytes(Base64.decode(image, Base64.DEFAULT)));
                urls.add(Tasks.await(reference.getDownloadUrl()).toString());
            }
            // A nonzero id means an edit of the existing Forum/<id> document.
            int id = forum.getId();
            if (id == 0) {
                // Finds the highest id in use: with posts 3 and 7, id becomes 7, so next is 8.
                for (DocumentSnapshot document : Tasks.await(db.collection("Forum").get()).getDocuments()) {
                    id = Math.max(id, document.get("id", Integer.class));
                }
                // Only new posts get author, time, likes and comments; an edit leaves these fields
                // as they were.
                Map<String, Object> post = author();
                post.put("time", new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).format(new Date()));
                post.put("likes", 0);
                post.put("commentCount", 0);
                post.put("comments", new ArrayList<>());
                int next = id + 1;
                // One transaction takes the first id from there on that no post holds, so a post
                // stored meanwhile under the same id is not overwritten.
                id = Tasks.await(db.runTransaction(transaction -> {
                    int free = next;
                    while (transaction.get(db.document("Forum/" + free)).exists()) {
                        free++;
                    }
                    post.put("id", free);
                    transaction.set(db.document("Forum/" + free), post);
                    return free;
                }));
            } else {
                // An edit keeps the post's earlier images ahead of the new ones: stored [a, b]
                // plus uploaded [c] gives [a, b, c].
                List<String> kept = (List<String>) Tasks.await(db.document("Forum/" + id).get()).get("forumImages");
                if (kept != null) {
                    urls.addAll(0, kept);
                }
            }
            // For a new post this runs after the transaction created the document, adding the
            // content fields to it. Coordinates come from locationDetails, not from the Forum
            // object's latitude and longitude.
            return awaitResult(db.document("Forum/" + id).update("title", forum.getTitle(), "description", forum.getDescription(),
                    "location", forum.getLocation(), "latitude", locationDetails.getLattitude(),
                    "longitude", locationDetails.getLongitude(), "forumImages", urls));
        } catch (ExecutionException | InterruptedException e) {
            SaveResult failed = new SaveResult();
            failed.setErrorMessage(e.getMessage());
            return failed;
        }
    }

    /**
     * Who writes a post or comment: the signed-in user's profile name and image (the mobile
     * number while no profile is held) and mobile number.
     */
    static Map<String, Object> author() {
        User user = StemsPreferences.getUserProfileGiven();
        Map<String, Object> author = new HashMap<>();
        // With a profile the name is first and last name joined by one space.
        author.put("userName", user == null ? StemsPreferences.getMobileNumber() : user.getFirstName() + " " + user.getLastName());
        author.put("userImage", user == null ? null : user.getImage());
        author.put("mobileNumber", StemsPreferences.getMobileNumber());
        return author;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen repeats the offline warning but does not reload the list.
        if (!HttpUtils.IsNetwork(getApplicationContext())) {
            networkSnackBarForGet();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Counts back presses. It is never reset, so once it reaches 1 every later press goes home.
     */
    int backButtonCount=0;

    @Override
    public void onBackPressed() {

        // First press only shows the toast; the second opens HomeActivity and closes this screen.
        if (backButtonCount >= 1) {
            Intent intent=new Intent(this,HomeActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }
    @Override
    public void onClick(View view) {
        // The base class sees every click first, before the ids handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.images_layout:
            case R.id.add_image:
            case R.id.images_button:
                hideKeyBoard(this);
                // 700 and 1007 are the camera and gallery request codes that onActivityResult
                // handles.
                getPermissionForCameraAndGallery(700, 1007,this);
                break;
            case R.id.cancel_layout:
                hideKeyBoard(this);
                // Cancelling clears the text and the stored edit id, and hides the form. Attached
                // images stay.
                orderId = 0;
                problemContent.setText("");
                problemTitle.setText("");
                publishLayout.setVisibility(View.GONE);
                break;
            case R.id.cancel_location_layout:
            case R.id.cancel_location:
                addressText.setText("");
                break;
            case R.id.publish_button:
                // The checks short-circuit in order: location resolved, address, title, then
                // content, so evaluation stops at the first that fails.
                if (locationDetails != null && validateTextDetails(addressText,getString(R.string.location_not_available)) && validateTextDetails(problemTitle,getString(R.string.enter_title)) && validateTextDetails(problemContent,getString(R.string.enter_content))) {
                    if (HttpUtils.IsNetwork(getApplicationContext())) {
                        new StemsAsyncTask(this){
                            @Override
                            public void process() {
                                Forum forum = new Forum();
                                // This is 0 for a new post, or the id stored by onItemEdit,
                                // cleared again after publishing.
                                forum.setId(orderId);
                                forum.setTitle(problemTitle.getText().toString());
                                forum.setDescription(problemContent.getText().toString());
                                forum.setLocation(addressText.getText().toString());
                                forum.setLatitude((float) locationDetails.getLattitude());
                                forum.setLongitude((float) locationDetails.getLongitude());
                                // Copies the picked images into an array, in pick order, for the
                                // Forum object.
                                String[] images = new String[attachImageList.size()];
                                for (int i=0;i<attachImageList.size();i++){
                                    images[i] = attachImageList.get(i);
                                }
                                forum.setImages(images);
                                result = publish(forum);
                            }

                            @Override
                            public void afterPostExecute() {
                                // Success resets the form and the edit id, clears the images,
                                // scrolls up and reloads the list so the new or edited post
                                // appears.
                                if (result != null && result.isSuccess()) {
                                    hideKeyBoard(ForumActivity.this);
                                    problemContent.setText("");
                                    problemTitle.setText("");
                                    publishLayout.setVisibility(View.GONE);
                                    publishImageRecycler.setVisibility(View.GONE);
                                    attachImageList.clear();
                                    orderId = 0;
                                    scrollView.fullScroll(View.FOCUS_UP);
                                    getForumList();
                                } else if (result != null && result.getErrorMessage() != null) {
                                    setSnackBarValidation(result.getErrorMessage());
                                }
                            }
                        }.execute();
                    } else {
                        networkSnackBarForPost();
                    }
                }
                break;
            case R.id.share_image_button:
            case R.id.share_problem_button:
            case R.id.share_problem_layout:
                hideKeyBoard(this);
                publishLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three camera and storage permissions must be granted, or any returned image is
        // ignored.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (data != null) {
                // Camera result: the thumbnail bitmap in the "data" extra is encoded and added
                // straight away.
                if (requestCode == 700 && resultCode == Activity.RESULT_OK) {
                    Bitmap bitmap = null;
                    if (data.getExtras() != null) {
                        // A missing "data" extra or a null bitmap adds nothing.
                        bitmap = (Bitmap) data.getExtras().get("data");
                        if (bitmap != null) {
                            imageBitmapToString = HttpUtils.BitMapToString(bitmap);
                            attachImageList.add(imageBitmapToString);
                            captureImagesFromCameraandGallery(publishImageRecycler,attachImageList);
                        }
                    }
                } else if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
                    // Gallery result: the picked image is first sent to a square crop, at most 600
                    // by 450, and written to the cache file "cropped". Each crop reuses that file.
                    picUri = data.getData();
                    Uri uri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(picUri, uri).withMaxSize(600, 450).asSquare().start(this);
                } else if (requestCode == Crop.REQUEST_CROP) {
                    // Crop result: the cropped file is read back as a bitmap, encoded and added,
                    // and the preview row is refreshed.
                    Uri uri = Crop.getOutput(data);
                    try {
                        Bitmap selectedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        imageBitmapToString = HttpUtils.BitMapToString(selectedImage);
                        attachImageList.add(imageBitmapToString);
                        captureImagesFromCameraandGallery(publishImageRecycler,attachImageList);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onItemClickLike(int orderId,int position,TextView text) {
        // Final copies so the background task can read the position and the text view.
        final int adapterPosition = position;
        final TextView likesText = text;
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            // Ids of 0 or below are ignored.
            if (orderId > 0) {
                new StemsAsyncTask(this){
                    @Override
                    public void process() {
                        // Writes the list's cached like count plus one, e.g. 4 becomes 5.
                        result = awaitResult(FirebaseFirestore.getInstance().document("Forum/" + orderId)
                                .update("likes", forumList.get(adapterPosition).getLikes() + 1));
                    }
                    @Override
                    public void afterPostExecute() {
                        if (result != null && result.isSuccess()) {
                            // Shows the same incremented count that was written, only after the
                            // write succeeded.
                            String viewsText = String.format(getString(R.string.views_text), forumList.get(adapterPosition).getLikes()+1);
                            likesText.setText(viewsText);
                        }
                    }
                }.execute();
            }
        } else {
            networkSnackBarForPost();
        }
    }

    @Override
    public void onItemClick(int id) {
        // Opens the post's detail screen with its id as the order_id extra; ids of 0 or below do
        // nothing.
        if (id > 0) {
            Intent intent = new Intent(getApplicationContext(), ForumDetailActivity.class);
            intent.putExtra("order_id", id);
            startActivity(intent);
        }
    }

    @Override
    public void onItemDelete(int id) {
        new StemsAsyncTask(this){
            @Override
            public void process() {
                // Removes only the post document; its uploaded images in Storage are not touched
                // here.
                result = awaitResult(FirebaseFirestore.getInstance().document("Forum/" + id).delete());
            }

            @Override
            public void afterPostExecute() {
                if (result != null && result.isSuccess()) {
                    setSnackBarValidation(result.getErrorMessage());
                    // A successful delete reloads the list so the post disappears.
                    getForumList();
                }
            }
        }.execute();


    }

    @Override
    public void onItemEdit(int orderId) {
        // Stores the id for the publish step and shows the compose form scrolled into view. The
        // text fields are not filled here.
        this.orderId = orderId;
        publishLayout.setVisibility(View.VISIBLE);
        scrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request 8 opens the camera dialog with codes 800 and 1008, which this activity's
            // onActivityResult does not handle.
            case 8:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCameraDialog(this, 800, 1008);
                }
                break;
            // Request 9 opens the dialog with 700 and 1007, the codes handled in onActivityResult.
            case 9:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCameraDialog(this, 700, 1007);
                }
                break;
            // location permission
            case 11:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gpsTracker = new GPSTracker(getApplicationContext(), this);
                    currentLocationText = gpsTracker.getLocationAddress();
                    // GPSTracker reports failures as text: an "IO Exception" prefix blanks the
                    // address with a space, and "Location Not" shows a hint. In both cases
                    // locationDetails stays unset, so publish is refused.
                    if (currentLocationText.startsWith("IO Exception")) {
                        addressText.setText(" ");
                    } else if (currentLocationText.startsWith("Location Not")) {
                        addressText.setHint(R.string.location_not_available);
                    } else {
                        // Keeps the text before the first comma, e.g. "A, B, C" becomes "A". Only
                        // this branch sets locationDetails.
                        addressText.setText(StringUtils.substringBefore(currentLocationText, ","));
                        locationDetails = gpsTracker.getLocationDetails();
                    }
                    // The text listener is attached whichever address result came back.
                    addTextChangedListener(addressText);
                } else {
                    // If permission is refused, the user is prompted to type a location, and
                    // locationDetails stays unset.
                    addressText.setHint(R.string.enter_location);
                    locationSnackBar(addressText, this);
                }
                break;
        }
    }
}

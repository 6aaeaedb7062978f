/*
 * Shows one forum post read from the Firestore document "Forum/<order_id>", where the id comes
 * from the launching intent's extras. onCreate wires the views, the comment list and the click
 * targets, then getForumDetails reads the document in a StemsAsyncTask's process() and fills the
 * views in its afterPostExecute(). The fields result and forum are set only by that first load,
 * and the like and comment-count updates use them only once result reports success. Refreshing the
 * list and sending a comment go through loadComments and addComment, which re-read the same
 * document with blocking Tasks.await calls and so must run inside process().
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;
import com.torlarix.adapter.ForumCommentAdapter;
import com.torlarix.adapter.ForumPagerAdapter;
import com.torlarix.dataobject.Comment;
import com.torlarix.dataobject.Forum;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.utils.CircleTransform;
import com.torlarix.utils.HttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class ForumDetailActivity extends BaseActivity implements ForumCommentAdapter.OnItemClickListener {
    private ViewPager pager;
    private ImageView userImage;
    private TextView userName, userLocation, titleText, descriptionText, likesText, commentText, timeText;
    private EditText commentEditText;
    /**
     * Id of the post, read from the "order_id" extra; it stays 0 when no extras arrive, and the
     * like and send handlers then do nothing because they require it to be above 0.
     */
    private int orderId = 0;
    private ForumCommentAdapter adapter;
    private RecyclerView forumCommentRecycler;
    /**
     * Filled in process() of the first load and read in its afterPostExecute(); the anonymous
     * tasks in onClick declare their own list of the same name, which shadows this one.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Set only when the first read succeeds and the document exists, so null means the post has
     * not loaded; handlers check it before reading counts from forum.
     */
    private SaveResult result;
    private Forum forum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_detail_layout);
        final View toolbarview = (View) findViewById(R.id.action_bar_layout);
        Toolbar toolbar_top = (Toolbar) toolbarview.findViewById(R.id.toolbar);
        TextView tv = toolbar_top.findViewById(R.id.heading);
        tv.setText(R.string.forum);
        setSupportActionBar(toolbar_top);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 when the key is absent, which the handlers treat as no post.
            orderId = extras.getInt("order_id");
        }

        final ScrollView sv = findViewById(R.id.scroll_view);
        sv.setSmoothScrollingEnabled(true);
        sv.fullScroll(ScrollView.FOCUS_UP);

        userImage = findViewById(R.id.post_user_image);
        userName = findViewById(R.id.user_name);
        userLocation = findViewById(R.id.user_location);
        titleText = findViewById(R.id.title_text);
        descriptionText = findViewById(R.id.description_text);
        pager = findViewById(R.id.problem_image);

        LinearLayout likesLayout = findViewById(R.id.likes_layout);
        ImageButton likeImg = findViewById(R.id.likes_image);
        likesText = findViewById(R.id.likes_text);

        LinearLayout comment_layout = findViewById(R.id.comments_layout);
        ImageButton commentImg = findViewById(R.id.comments_image);
        commentText = findViewById(R.id.comments_text);
        timeText = findViewById(R.id.time_text);

        commentEditText = findViewById(R.id.comment_write_text);
        LinearLayout commentSendLayout = findViewById(R.id.comment_send_layout);
        ImageButton commentSendImage = findViewById(R.id.comment_send);

        forumCommentRecycler = findViewById(R.id.forum_comment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        forumCommentRecycler.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list moves with the enclosing ScrollView rather than
        // scrolling inside it.
        forumCommentRecycler.setNestedScrollingEnabled(false);
        adapter = new ForumCommentAdapter(getApplicationContext());
        forumCommentRecycler.setAdapter(adapter);
        // Adapter item callbacks such as onItemCommentDelete come back to this activity.
        adapter.setOnItemClickListener(this);

        // All eight like, comment and send controls route to onClick, which groups their ids into
        // three cases.
        likesLayout.setOnClickListener(this);
        likeImg.setOnClickListener(this);
        likesText.setOnClickListener(this);

        comment_layout.setOnClickListener(this);
        commentText.setOnClickListener(this);
        commentImg.setOnClickListener(this);

        commentSendLayout.setOnClickListener(this);
        commentSendImage.setOnClickListener(this);

        // Only starts the asynchronous load; the views stay empty until its afterPostExecute()
        // runs.
        getForumDetails();
        fontTypes.setTypeface(findViewById(R.id.user_name),
                findViewById(R.id.user_location),
                findViewById(R.id.title_text),
                findViewById(R.id.description_text),
                findViewById(R.id.likes_text),
                findViewById(R.id.comments_text),
                findViewById(R.id.time_text),
                findViewById(R.id.comment_write_text));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    boolean doubleBackToExitPressedOnce = false;
    /**
     * The first back press only shows the toast and raises this to 1; every later press opens
     * HomeActivity and finishes this screen.
     */
    int backButtonCount = 0;

    @Override
    public void onBackPressed() {
        if (backButtonCount >= 1) {
            Intent intent = new Intent(ForumDetailActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    /**
     * Reads the post in the background and then fills every view from forum; if the read fails or
     * the document is missing, forum stays null and the views are left as laid out.
     */
    private void getForumDetails() {
        new StemsAsyncTask(this) {
            @Override
            public void afterPostExecute() {
                if (forum != null) {
                    // The image pager is shown only when the post has at least one image, and is
                    // otherwise removed from layout.
                    if (forum.getForumImages() != null && forum.getForumImages().size() > 0) {
                        pager.setVisibility(View.VISIBLE);
                        ForumPagerAdapter mCustomPagerAdapter = new ForumPagerAdapter(ForumDetailActivity.this.getApplicationContext(), forum.getForumImages());
                        pager.setAdapter(mCustomPagerAdapter);
                    } else {
                        pager.setVisibility(View.GONE);
                    }

                    // A null or empty user image URL falls back to the bundled default picture;
                    // otherwise Picasso loads it cropped to a circle.
                    if (forum.getUserImage() != null && forum.getUserImage().length() > 0) {
                        Picasso.get().load(forum.getUserImage()).transform(new CircleTransform()).into(userImage);
                    } else {
                        userImage.setImageResource(R.drawable.default_user);
                    }
                    userName.setText(forum.getUserName());
                    userLocation.setText(forum.getLocation());
                    titleText.setText(forum.getTitle());

                    descriptionText.setText(forum.getDescription());
                    // The like count is formatted with the views_text resource string, and the
                    // comment count below it with comments_text.
                    String likes = String.format(getString(R.string.views_text), forum.getLikes());
                    likesText.setText(likes);

                    String comLikes = String.format(getString(R.string.comments_text), forum.getCommentCount());
                    commentText.setText(comLikes);

                    // A time that does not match the expected pattern is only printed, leaving the
                    // time view unchanged.
                    try {
                        getMonthDayAgo(forum.getTime(), timeText);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The list is bound only when the post has comments; if the copy in comments
                    // is empty, forum's own list is bound but the recycler stays hidden.
                    if (forum.getComments() != null && forum.getComments().size() > 0) {
                        if (comments.size() > 0) {
                            adapter.bindData(comments);
                            forumCommentRecycler.setVisibility(View.VISIBLE);
                        } else {
                            forumCommentRecycler.setVisibility(View.GONE);
                            adapter.bindData(forum.getComments());
                        }
                    }
                }
            }

            @Override
            public void process() {
                Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().document("Forum/" + orderId).get();
                // loaded tells whether the read succeeded; the document must also exist before
                // result and forum are set, so a missing post leaves both unchanged.
                SaveResult loaded = awaitResult(task);
                if (loaded.isSuccess() && task.getResult().exists()) {
                    result = loaded;
                    forum = task.getResult().toObject(Forum.class);
                    // The forumImages field is read again as a raw list of strings and stored
                    // through setImages as an array, keeping null when the field is absent.
                    List<String> images = (List<String>) task.getResult().get("forumImages");
                    forum.setImages(images == null ? null : images.toArray(new String[0]));
                    comments.addAll(forum.getComments());
                }
            }
        }.execute();
    }

    /**
     * The comments of the post, read again from its Forum document; none when it is missing.
     * Runs in process().
     */
    private List<Comment> loadComments() {
        try {
            // Blocks until Firestore answers, so calling this on the main thread would freeze the
            // screen.
            Forum post = Tasks.await(FirebaseFirestore.getInstance().document("Forum/" + orderId).get()).toObject(Forum.class);
            return post == null ? new ArrayList<>() : post.getComments();
        } catch (ExecutionException | InterruptedException e) {
            // A failed or interrupted read yields an empty list, which callers show as a hidden
            // comment list.
            return new ArrayList<>();
        }
    }

    /**
     * Adds the comment, by the signed-in user, to the comments of the post's Forum document and
     * updates its comment count. Runs in process().
     */
    private void addComment(String text) {
        // Reads the stored comments array, appends a new map and writes the whole array back;
        // callers run loadComments afterwards to show the result.
        DocumentReference post = FirebaseFirestore.getInstance().document("Forum/" + orderId);
        try {
            List<Object> all = (List<Object>) Tasks.await(post.get()).get("comments");
            // ForumActivity.author() supplies the map with the signed-in user's fields, to which
            // the comment's own fields are added.
            Map<String, Object> comment = ForumActivity.author();
            // The new id is one more than the number of stored comments, so with two comments
            // stored the new one gets id 3.
            comment.put("id", all.size() + 1);
            comment.put("postId", orderId);
            comment.put("comment", text);
            all.add(comment);
            // The array and commentCount are written in one update, so after the example above
            // commentCount becomes 3.
            Tasks.await(post.update("comments", all, "commentCount", all.size()));
        } catch (ExecutionException | InterruptedException e) {
            // A failed read or write is only printed; the caller still reloads and shows whatever
            // is stored.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.likes_layout:
            case R.id.likes_image:
            case R.id.likes_text:
                // Without a network the snack bar is shown and nothing is stored; with one, the
                // like is written only after the first load has succeeded.
                if (HttpUtils.IsNetwork(getApplicationContext())) {
                    if (orderId > 0) {
                        // Stores and shows likes + 1, as the list's like does, so repeated taps
                        // store the same number.
                        if (result != null && result.isSuccess()) {
                            FirebaseFirestore.getInstance().document("Forum/" + orderId).update("likes", forum.getLikes() + 1);
                            String likes = String.format(getString(R.string.views_text), forum.getLikes() + 1);
                            likesText.setText(likes);
                        }
                    }
                } else {
                    networkSnackBarForPost();
                }
                break;
            // Any of the three comment controls re-reads the comments in the background and shows
            // the list, or hides it when none come back.
            case R.id.comments_layout:
            case R.id.comments_image:
            case R.id.comments_text:
                hideKeyBoard(this);
                new StemsAsyncTask(this) {
                    // This list belongs to the anonymous task, so the reload never adds to the
                    // activity's comments field.
                    List<Comment> comments = new ArrayList<>();

                    @Override
                    public void afterPostExecute() {
                        if (comments.size() > 0) {
                            adapter.bindData(comments);
                            forumCommentRecycler.setVisibility(View.VISIBLE);
                        } else {
                            forumCommentRecycler.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void process() {
                        comments.addAll(loadComments());
                    }
                }.execute();
                break;
            case R.id.comment_send_layout:
            case R.id.comment_send:
                hideKeyBoard(this);
                // Empty input shows a validation snack bar instead of sending.
                if (!commentEditText.getText().toString().isEmpty()) {
                    final String text = commentEditText.getText().toString();
                    // The box is cleared before the network check, so when offline the typed text
                    // is not kept.
                    commentEditText.setText("");
                    if (HttpUtils.IsNetwork(getApplicationContext())) {
                        if (orderId > 0) {
                            if (result != null && result.isSuccess()) {
                                // Shows the count held by the loaded post straight away;
                                // afterPostExecute() replaces it with the number read back after
                                // the write.
                                int count = forum.getCommentCount();
                                String comment = String.format(getString(R.string.comments_text), count);
                                commentText.setText(comment);
                            }
                            new StemsAsyncTask(this) {
                                List<Comment> comments = new ArrayList<>();

                                @Override
                                public void afterPostExecute() {
                                    if (comments.size() > 0) {
                                        adapter.bindData(comments);
                                        forumCommentRecycler.setVisibility(View.VISIBLE);
                                        // The count shown is the number of comments read back,
                                        // e.g. 3 after the second comment was followed by this
                                        // one.
                                        String comment = String.format(getString(R.string.comments_text), comments.size());
                                        commentText.setText(comment);
                                    } else {
                                        // An empty read-back, as after a failed load, shows a
                                        // count of 0 and hides the list.
                                        String like = String.format(getString(R.string.comments_text), 0);
                                        commentText.setText(like);
                                        forumCommentRecycler.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void process() {
                                    addComment(text);
                                    comments.addAll(loadComments());
                                }
                            }.execute();
                        }
                    } else {
                        networkSnackBarForPost();
                    }
                } else {
                    setSnackBarValidation(getString(R.string.comment));
                }
                break;
        }
    }

    @Override
    public void onItemCommentDelete(int index, int id) {
        new StemsAsyncTask(this) {
            @Override
            public void afterPostExecute() {
                if (result != null && result.isSuccess()) {
                    int count = forum.getCommentCount();
                    count++;
                    String like = String.format(getString(R.string.comments_text), count);
                    commentText.setText(like);
                }
            }

            @Override
            public void process() {

            }
        }.execute();
    }

    /**
     * Turns a stored time in the pattern "dd MMM yyyy HH:mm" into relative text: the clock time on
     * the same day, the yesterday string for one day, "<n>days ago" below 30 days, and "<n>months
     * ago" from 30 days on.
     */
    private void getMonthDayAgo(String format, TextView textView) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
        Date date = new Date();
        // The last six characters are the space and the HH:mm clock time; an input shorter than
        // six characters throws StringIndexOutOfBoundsException here.
        String time = format.substring(format.length() - 6, format.length());
        Date d1 = null;
        try {
            // A string that does not match the pattern throws java.text.ParseException, which this
            // method passes on to its caller.
            d1 = sdf.parse(format);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        if (d1 != null) {
            // toDays truncates, so 47 hours ago counts as 1 day and shows the yesterday text,
            // while 23 hours shows the clock time.
            long dayDiff = TimeUnit.MILLISECONDS.toDays(date.getTime() - d1.getTime());
            if (dayDiff < 30) {
                if (TimeUnit.MILLISECONDS.toDays(date.getTime() - d1.getTime()) == 0) {
                    textView.setText(time);
                } else if (TimeUnit.MILLISECONDS.toDays(date.getTime() - d1.getTime()) == 1) {
                    textView.setText(R.string.yesterday);
                } else {
                    String replacedTime = TimeUnit.MILLISECONDS.toDays(date.getTime() - d1.getTime()) + "days ago";
                    textView.setText(replacedTime);
                }
            } else {
                // Whole days divided by 30 give the months, so a post 65 days old shows "2months
                // ago".
                long dateDiff1 = Math.abs((d1.getTime() - date.getTime()) / (1000 * 60 * 60 * 24));
                textView.setText(dateDiff1 / 30 + "months ago");
            }
        }
    }
}

/*
 * Builds a toolbar screen with a recycler, then runs one Firestore query only when the network is
 * up; otherwise it shows BaseActivity's network snackbar. The review list is filled inside the
 * query's asynchronous completion callback. That callback hides default_text and sets an adapter
 * only when at least one review was read.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.ReviewsAdapter;
import com.torlarix.dataobject.Reviews;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the supplier's reviews: the "Reviews" documents whose mobileNumber is the signed-in
 * number, each with its text, rating and an optional Storage image.
 */
public class MyReviewsActivity extends BaseActivity {

    private RecyclerView reviewsRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reviews_layout);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView headerText = toolbar.findViewById(R.id.heading);
        headerText.setTextSize(14.0F);
        headerText.setText("My Reviews");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading, R.id.default_text);
        reviewsRecycler = findViewById(R.id.reviews_recycler);
        reviewsRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The query runs once, at creation. Nothing here retries it when the device comes back
        // online.
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            getReviews();
        } else {
            networkSnackBarForGet();
        }
    }

    private void getReviews() {
        // A new list is made on each call and filled later inside the callback, after getReviews
        // has already returned.
        List<Reviews> reviewsList = new ArrayList<>();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("Reviews").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {
            // A failed query is handled like an empty result: default_text stays visible and no
            // adapter is set.
            if (task.isSuccessful()) {
                for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                    Reviews reviews = new Reviews();
                    reviews.setText(documentSnapshot.getString("text"));
                    // The rating may be stored as a number or as text.
                    Object rating = documentSnapshot.get("rating");
                    // The rating is turned into text whatever its stored form. For example, a
                    // stored number 4 becomes "4", 4.5 becomes "4.5", text "3" stays "3", and a
                    // missing field becomes "".
                    reviews.setRating(rating != null ? String.valueOf(rating) : "");
                    reviews.setImage(documentSnapshot.getString("image"));
                    reviewsList.add(reviews);
                }
            }
            // With no reviews the recycler keeps no adapter, and the default text explains the
            // empty screen.
            if (reviewsList.size() > 0) {
                findViewById(R.id.default_text).setVisibility(View.GONE);
                reviewsRecycler.setAdapter(new ReviewsAdapter(getApplicationContext(), reviewsList));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
}

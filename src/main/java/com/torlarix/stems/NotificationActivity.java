/*
 * Builds a toolbar screen with a recycler and a default text, then loads the active promotions
 * once, when the network is up. The completion callback always sets an adapter, even with an empty
 * list, and shows or hides the default text by whether any promotion was read. Without a network
 * only the snackbar appears and the default text keeps its layout visibility.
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
import com.torlarix.adapter.PromotionAdapter;
import com.torlarix.dataobject.Notification;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of the active promotions (the "Promotions" documents the home screen shows), each
 * shown as a notification through PromotionAdapter.
 */
public class NotificationActivity extends BaseActivity {
    private RecyclerView notificationRecycler;
    private TextView defaultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_layout);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView headingText = toolbar.findViewById(R.id.heading);
        headingText.setText("Notifications");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        notificationRecycler = findViewById(R.id.notification_recycler);
        notificationRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The default text is kept in a field because the completion callback changes its
        // visibility after onCreate has returned.
        defaultText = findViewById(R.id.default_text);

        if (HttpUtils.IsNetwork(getApplicationContext())) {
            loadNotifications();
        } else {
            networkSnackBarForGet();
        }
        // Fonts are applied after the query starts, yet before any result appears. The completion
        // listener runs on the main thread, so it cannot run until onCreate has finished.
        setFontType(R.id.heading, R.id.default_text);
    }

    /**
     * Reads the active promotions as HomeActivity.loadPromotions does; "updatedAt" is the time the
     * adapter shows (as yyyy-MM-ddTHH:mm:ssZ), empty when a document has none.
     */
    private void loadNotifications() {
        List<Notification> notifications = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("Promotions").whereEqualTo("status", "Active").get().addOnCompleteListener(task -> {
            // A failed query leaves the list empty, so the code below still sets an empty adapter
            // and shows the default text.
            if (task.isSuccessful()) {
                for (DocumentSnapshot snapshot : task.getResult().getDocuments()) {
                    Notification notification = new Notification();
                    notification.setDesc(snapshot.getString("description"));
                    notification.setImage(snapshot.getString("image"));
                    String updatedAt = snapshot.getString("updatedAt");
                    // A missing "updatedAt" becomes "", so the adapter never receives a null time.
                    notification.setUpdatedAt(updatedAt != null ? updatedAt : "");
                    notifications.add(notification);
                }
            }
            notificationRecycler.setAdapter(new PromotionAdapter(NotificationActivity.this, notifications));
            // Visibility is set in both directions here, so the default text shows exactly when
            // the list is empty, whatever the layout's starting state.
            defaultText.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a contact screen built on the invite-friend layout. It relabels the text and button, hides
 * the layout's friend list, progress and divider views, and sets up the toolbar with home-as-up
 * enabled. Tapping the button reads the mobile_number field from Firestore and opens the dialer
 * with that number. If the read fails, it shows a toast.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.firestore.FirebaseFirestore;

public class ContactUS extends BaseActivity {
    /**
     * Both views come from the invite layout and are reused here as the contact message and the
     * call button.
     */
    private TextView inviteText, invite_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friend_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(
                R.id.toolbar);
        TextView headerText = (TextView) toolbar.findViewById(R.id.heading);
        headerText.setText("Contact Us");
        headerText.setTextSize(14);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        inviteText = (TextView) findViewById(R.id.invite_text);
        invite_btn = (TextView) findViewById(R.id.invite_btn);
        inviteText.setText("Contact STEMS for any queries and clarifications");
        invite_btn.setText("Call Now");
        // Hides the friend list, progress and divider views of the invite layout, which this
        // screen does not fill.
        findViewById(R.id.friends_list).setVisibility(View.GONE);
        findViewById(R.id.friends_text).setVisibility(View.GONE);
        findViewById(R.id.progress_text).setVisibility(View.GONE);
        findViewById(R.id.friends_btn).setVisibility(View.GONE);
        findViewById(R.id.pb).setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.GONE);
        setFontType(R.id.invite_text, R.id.invite_btn);
        // Dials the number of the /Settings/contact_us document, as the feedback screen's call
        // button does.
        invite_btn.setOnClickListener(v -> FirebaseFirestore.getInstance().document("/Settings/contact_us")
                .get().addOnCompleteListener(task -> {
            // A failed read shows a toast and opens no dialer. If the read succeeds but the field
            // is missing, getString gives null, and concatenation puts the text null into the tel:
            // URI.
            if (task.isSuccessful()) {
                // ACTION_DIAL only fills in the dialer and the user still places the call, so no
                // call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + task.getResult().getString("mobile_number")));
                startActivity(intent);
            } else {
                Toast.makeText(ContactUS.this, "Unable to get the contact number. Please try again.",
                        Toast.LENGTH_SHORT).show();
            }
        }));
    }
}

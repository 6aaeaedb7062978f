/*
 * Shows the privacy policy as a list of entries read from the Firestore "PrivacyPolicy" collection
 * in a StemsAsyncTask and shown through FaqListAdapter. Up navigation simply closes the screen.
 * The back button needs a second press, which opens HomeActivity.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.FaqListAdapter;
import com.torlarix.dataobject.StaticContent;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class PrivacyPolicyActivity extends BaseActivity {
    private FaqListAdapter faqListAdapter;
    private List<StaticContent> staticContentList;
    private ListView termsList;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Counts back presses on this instance and is never reset.
     */
    int backButtonCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_layout);
        fontTypes = new FontTypes(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.heading);
        title.setText(R.string.privacy_policy);
        title.setTextSize(14);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        fontTypes.setTypeface(title);
        termsList = (ListView) findViewById(R.id.terms_list);
        // Without a network, a snackbar is shown, but the read below is still attempted.
        if (!HttpUtils.IsNetwork(getApplicationContext())) {
            networkSnackBarForGet();
        }
        getStaticContentList();
    }

    /**
     * Reads the "PrivacyPolicy" documents, one title and text each, into the list, as FaqActivity
     * reads its questions. The list stays empty when the read fails.
     */
    private void getStaticContentList() {
        new StemsAsyncTask(this) {
            @Override
            public void process() {
                try {
                    // Tasks.await blocks until the query finishes and throws if called on the main
                    // thread, so this has to run in process and not in afterPostExecute.
                    staticContentList = Tasks.await(FirebaseFirestore.getInstance()
                            .collection("PrivacyPolicy").get()).toObjects(StaticContent.class);
                } catch (ExecutionException | InterruptedException e) {
                    Log.e("PrivacyPolicy", "PrivacyPolicy not read", e);
                }
            }

            @Override
            public void afterPostExecute() {
                // staticContentList is null when the read failed, and then no adapter is set.
                if (staticContentList != null) {
                    faqListAdapter = new FaqListAdapter(getApplicationContext(), staticContentList);
                    termsList.setAdapter(faqListAdapter);
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the screen at once and skips the back-press counter.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {

        // The first press shows a toast and sets the count to 1; the second press starts
        // HomeActivity and finishes this screen.
        if (backButtonCount >= 1) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }
}

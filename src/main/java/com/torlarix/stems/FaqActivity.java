/*
 * Shows a list of questions and answers read from the Firestore StaticContent collection, with a
 * chat button whose clicks go to BaseActivity. The read starts in onCreate only when a network is
 * available, and the task's afterPostExecute then sets a FaqListAdapter on the list. Back takes
 * two presses: the first shows a toast, and the second opens HomeActivity and finishes this
 * activity.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

public class FaqActivity extends BaseActivity {


    /**
     * Never reset, so after the first back press any later one, however much later, opens
     * HomeActivity.
     */
    int backButtonCount = 0;
    private FaqListAdapter faqListAdapter;
    private ListView faqList;
    private List<StaticContent> staticContentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_layout);
        TextView headingText;
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        Toolbar toolbar =
                findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headingText = toolbar.findViewById(R.id.heading);
        headingText.setText(R.string.faq);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        fontTypes.setTypeface(headingText);




        faqList = findViewById(R.id.faq_list);
        Button chatUsButton = findViewById(R.id.chat_us);
        // When offline at creation no read is made and nothing retries it, so the list stays
        // empty.
        if (HttpUtils.IsNetwork(getApplicationContext())) {

            getStaticContentList();
        } else {
            networkSnackBarForGet();
        }
        setFontType(R.id.chat_us);
        // The button and the layout around it both route their clicks to this activity's onClick.
        chatUsButton.setOnClickListener(this);
        findViewById(R.id.chat_us_layout).setOnClickListener(this);
    }

    private void getStaticContentList() {
        StemsAsyncTask staticListGetTask = new StemsAsyncTask(this) {
            /**
             * Reads the "StaticContent" documents, one question and answer each. The list stays
             * null when the read fails.
             */
            @Override
            public void process() {
                try {
                    staticContentList = Tasks.await(FirebaseFirestore.getInstance()
                            .collection("StaticContent").get()).toObjects(StaticContent.class);
                } catch (ExecutionException | InterruptedException e) {
                    Log.e("FAQ", "StaticContent not read", e);
                }
            }

            @Override
            public void afterPostExecute() {
                // The adapter is set only after a successful read, so a failure leaves the list
                // without an adapter.
                if (staticContentList != null) {
                    faqListAdapter = new FaqListAdapter(getApplicationContext(), staticContentList);
                    faqList.setAdapter(faqListAdapter);
                    faqListAdapter.notifyDataSetChanged();
                }
            }
        };
        staticListGetTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        // Click handling for the chat controls is left to BaseActivity.onClick.
        super.onClick(v);
        v.getId();
    }

    @Override
    public void onBackPressed() {
        // First press: the count is 0, so the toast shows and the count becomes 1. Second press:
        // the count of 1 passes the check, HomeActivity starts and this activity finishes.
        if (backButtonCount >= 1) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }


}

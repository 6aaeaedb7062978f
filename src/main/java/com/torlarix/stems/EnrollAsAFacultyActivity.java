/*
 * Lists the faculty enrolments stored in Firestore under the phone number saved in preferences,
 * and offers a button that opens the enrolment form. onCreate wires the views and runs the query
 * only when the network check passes. getFacultyEnrollmentsList fills facEnrolls and fetchFailed
 * in process, and afterPostExecute reads both to show or hide the list. Returning to this screen
 * after it was stopped relaunches it from its own intent, so the query runs again.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.EnrollFacultyAdapter;
import com.torlarix.dataobject.FacultyEnrolls;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class EnrollAsAFacultyActivity extends BaseActivity {

    TextView enrolHeadingText;
    TextView headerText;
    TextView enrollNowBtn;
    TextView facultyContent;
    RecyclerView enrollFacultyList;
    EnrollFacultyAdapter adapter;
    /**
     * Stays null until a query succeeds; afterPostExecute treats null and empty the same way.
     */
    private List<FacultyEnrolls> facEnrolls;
    /**
     * Set only when the query throws, so a successful query with no matches hides the list without
     * a toast.
     */
    private boolean fetchFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_faculty_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText=toolbar.findViewById(R.id.heading);
        headerText.setText("Enroll as a Faculty");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        facultyContent=findViewById(R.id.faculty_content);
        enrollNowBtn=findViewById(R.id.enroll_now_btn);
        enrollFacultyList=findViewById(R.id.enroll_faculty_list);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        enrollFacultyList.setLayoutManager(manager);
        // The list does not handle nested scroll events itself, which leaves scrolling to an
        // enclosing view.
        enrollFacultyList.setNestedScrollingEnabled(false);
        enrolHeadingText=findViewById(R.id.enroll_heading_text);

        enrollNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EnrollAsAFacultyActivity.this,EnrolmentFormActivity.class);
                startActivity(intent);
            }
        });

        // When offline, the list is never queried and networkSnackBarForGet is called instead.
        if(HttpUtils.IsNetwork(getApplicationContext())){
            getFacultyEnrollmentsList();
        }else{
            networkSnackBarForGet();
        }
        setFontType(R.id.faculty_content,R.id.enroll_now_btn,R.id.enroll_heading_text);
    }

    /**
     * Finishing and starting the same intent builds a fresh instance whose onCreate queries again,
     * so enrolments added on the form screen show up on return.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // RESULT_OK is set before finish so that a caller which started this screen for a result
        // receives it.
        if(id==android.R.id.home){
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getFacultyEnrollmentsList(){
        new StemsAsyncTask(EnrollAsAFacultyActivity.this) {
            @Override
            protected void process() {
                try {
                    // Tasks.await blocks until the query completes and rethrows a failed query as
                    // ExecutionException. toObjects maps each document whose mobileNumber equals
                    // the stored number to a FacultyEnrolls.
                    facEnrolls = Tasks.await(FirebaseFirestore.getInstance().collection("FacultyEnrolls")
                            .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()).toObjects(FacultyEnrolls.class);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    fetchFailed = true;
                }
            }

            @Override
            protected void afterPostExecute() {
                // Example: two matching documents give a two-row list with its heading shown. Zero
                // documents or a failed query hide both the heading and the list.
                if(facEnrolls!=null&&facEnrolls.size()>0){
                    adapter=new EnrollFacultyAdapter(getApplicationContext(),facEnrolls);
                    enrollFacultyList.setAdapter(adapter);
                    enrolHeadingText.setVisibility(View.VISIBLE);
                    enrollFacultyList.setVisibility(View.VISIBLE);
                }else{
                    enrolHeadingText.setVisibility(View.GONE);
                    enrollFacultyList.setVisibility(View.GONE);
                    if(fetchFailed){
                        Toast.makeText(EnrollAsAFacultyActivity.this,"Unable to load enrolments",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();

    }
}

/*
 * Shows the student enrolments stored in Firestore under the phone number kept in preferences, and
 * lets the user open the student enrolment form. The form is started with request code 1. On
 * return the screen is replaced by a fresh copy of itself, either from onRestart or, on RESULT_OK,
 * from onActivityResult, so getStudentEnrolls runs again. Its process fills enrolls, and
 * afterPostExecute reads that list to show or hide the history heading and the list.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.EnrolStudentAdapter;
import com.torlarix.dataobject.StudentEnrolls;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class EnrollAsAStudentActivity extends BaseActivity {

    TextView enrollContent;
    TextView enrolmentHistoryText;
    TextView enrollNowBtn;
    TextView headerText;
    RecyclerView enrollStudentsList;
    EnrolStudentAdapter adapter;
    /**
     * Null until a query succeeds. A failed query leaves it null, and the history is hidden just
     * as for no matches.
     */
    private List<StudentEnrolls> enrolls;
    NestedScrollView scrollView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_student_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText=toolbar.findViewById(R.id.heading);
        headerText.setText("Enroll as a Student");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        enrollContent=findViewById(R.id.enroll_content);
        enrollNowBtn=findViewById(R.id.enroll_now_btn);
        enrollStudentsList=findViewById(R.id.enroll_students_list);
        enrolmentHistoryText=findViewById(R.id.enrolment_history_text);

        enrollNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EnrollAsAStudentActivity.this,StudentEnrolmentFormActivity.class);
                // Request code 1 must match the check in onActivityResult, or a saved form would
                // not trigger the reload there.
                startActivityForResult(intent,1);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        enrollStudentsList.setLayoutManager(manager);
        // Nested scrolling is off so the list takes no scroll events itself and an enclosing
        // scroll view can scroll the whole page.
        enrollStudentsList.setNestedScrollingEnabled(false);

        // When offline, the query is skipped and networkSnackBarForGet is called instead.
        if(HttpUtils.IsNetwork(getApplicationContext())){
            getStudentEnrolls();
        }else{
            networkSnackBarForGet();
        }
        setFontType(R.id.enroll_content,R.id.enroll_now_btn,R.id.enrolment_history_text);
    }

    /**
     * Relaunching with the same intent builds a fresh instance whose onCreate queries the
     * enrolments again.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the form (request code 1) replaces this screen with a new one from
        // its intent, and only when onRestart has not already done so. Any other result leaves
        // the current screen as is.
        if(requestCode==1){
            if(resultCode==RESULT_OK && !isFinishing()){
                Intent in=getIntent();
                finish();
                startActivity(in);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // Setting RESULT_OK before finish hands that result to any caller that started this screen
        // for a result.
        if(id==android.R.id.home){
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getStudentEnrolls(){
        new StemsAsyncTask(EnrollAsAStudentActivity.this) {
            @Override
            protected void process() {
                try {
                    // Tasks.await blocks until the query completes and wraps a failure in
                    // ExecutionException. Only documents whose mobileNumber equals the stored
                    // number are mapped to StudentEnrolls.
                    enrolls = Tasks.await(FirebaseFirestore.getInstance().collection("StudentEnrolls")
                            .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()).toObjects(StudentEnrolls.class);
                } catch (ExecutionException | InterruptedException e) {
                    // No failure flag is kept here, so the user sees the same hidden history as
                    // for an empty result.
                    e.printStackTrace();
                }
            }

            @Override
            protected void afterPostExecute() {
                // Example: three matches show three rows plus the history heading. None hides
                // both.
                if(enrolls!=null&&enrolls.size()>0){
                    adapter=new EnrolStudentAdapter(getApplicationContext(),enrolls);
                    enrollStudentsList.setAdapter(adapter);
                    enrolmentHistoryText.setVisibility(View.VISIBLE);
                    enrollStudentsList.setVisibility(View.VISIBLE);
                }else{
                    enrolmentHistoryText.setVisibility(View.GONE);
                    enrollStudentsList.setVisibility(View.GONE);
                }
            }
        }.execute();
    }
}

/*
 * Collects a student's enrolment (name, medium, standard, location and chosen subjects) and adds
 * it to the Firestore StudentEnrolls collection. The standard must be picked first: getClassDialog
 * sets classes, class_id and group and clears any earlier subject choice, and getSubjectsDialog
 * reads classes to build its list. For a class with groups, getSubjectsDialog hides the subject
 * list until getGroupDialog picks a branch and swaps in that group's DialogSubjectsAdapter. Taps
 * in either adapter go to onItemClickSubject, which toggles the isSelected flag on the shared
 * Subjects objects and keeps selectedSubjects in step. Done copies that list into the form's
 * SubjectAdapter, where onItemClickCancel removes entries.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.DialogClassAdapter;
import com.torlarix.adapter.DialogGroupAdapter;
import com.torlarix.adapter.DialogSubjectsAdapter;
import com.torlarix.adapter.SubjectAdapter;
import com.torlarix.dataobject.Classes;
import com.torlarix.dataobject.Groups;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.StudentEnrolls;
import com.torlarix.dataobject.Subjects;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;
import com.torlarix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudentEnrolmentFormActivity extends BaseActivity implements DialogSubjectsAdapter.OnItemClickListener, SubjectAdapter.OnItemClickListener {

    TextView aboutYouVal;
    TextView locationVal;
    TextView mediumVal;
    public TextView standardVal;
    /**
     * The standard last picked in getClassDialog; null until one is picked, which is why the
     * subject picker is gated on standardVal having text.
     */
    Classes classes;
    TextView saveBtn;
    EditText nameVal;
    EditText contactNo;
    TextView addSubject;
    /**
     * Taken from the picked class; true sends getSubjectsDialog down the branch-first path through
     * getGroupDialog.
     */
    boolean group;
    RecyclerView addSubRecycler;
    LinearLayout subLayout;
    List<String> mediumList;
    List<Classes> classesList;
    public  int area_id;
    public int class_id;
    int group_id;
    Button branchButton;
    TextView branchText;
    TextView grpHdrText;
    SubjectAdapter subjectAdapter;
    public DialogSubjectsAdapter dialogSubjectsAdapter;
    /**
     * One list shared by the dialog toggles and the form's SubjectAdapter, which is built over
     * this same instance, so it is cleared and edited in place, never replaced.
     */
    public final List<Subjects> selectedSubjects = new ArrayList<>();
    RecyclerView subjectRecycler;
    TextView headerText;
    SaveResult saveResult;
    TextView nameText;
    TextView standardText;
    TextView locationText;
    TextView mediumText;
    TextView contactMobileText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_enrolment_form);
        hideKeyBoard(this);
        // The only two mediums offered by the medium picker, shown in this order.
        mediumList = new ArrayList<>();
        mediumList.add("Telugu");
        mediumList.add("English");
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);

        headerText = toolbar.findViewById(R.id.heading);

        headerText.setText("Student Enrollment Form");


        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setFontType(R.id.heading);

        headerText.setTextSize(14);
        aboutYouVal = findViewById(R.id.query_about_u_val);
        locationVal = findViewById(R.id.location_val);
        mediumVal = findViewById(R.id.medium_val);
        standardVal = findViewById(R.id.standard_val);
        saveBtn = findViewById(R.id.save_btn);
        nameVal = findViewById(R.id.name_val);
        contactNo = findViewById(R.id.con_no_val);
        addSubject = findViewById(R.id.add_subject);
        addSubRecycler = findViewById(R.id.add_sub_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        addSubRecycler.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the chosen-subjects list does not scroll on its own
        // inside the form.
        addSubRecycler.setNestedScrollingEnabled(false);

        loadPickLists();
        // classesList is set from the snapshot only when the query succeeds; on failure it is left
        // as it was.
        FirebaseFirestore.getInstance().collection("Classes").get().addOnSuccessListener(snapshot -> classesList = snapshot.toObjects(Classes.class));
        // Offline only shows a notice; the loads started above are not cancelled.
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            networkSnackBarForGet();
        }
        locationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocationDialog(areasList,locationVal);
            }
        });
        mediumVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(mediumList, mediumVal, "Choose Your Medium");
            }
        });
        standardVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClassDialog();
            }
        });
        addSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // standardVal gets text only from getClassDialog, so a non-empty value means
                // classes has been set.
                if (!standardVal.getText().toString().isEmpty()) {

                    getSubjectsDialog();
                } else {

                    setSnackBarValidation("Please Select Your Standard");
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these four fields are required; the contact number, the about-you text and
                // the subject list are not checked.
                if (StringUtils.isNullOrEmpty(nameVal.getText().toString()) || StringUtils.isNullOrEmpty(standardVal.getText().toString()) || StringUtils.isNullOrEmpty(locationVal.getText().toString()) || StringUtils.isNullOrEmpty(mediumVal.getText().toString())) {
                    setSnackBarValidation("Fill all the fields");

                } else {
                    postStudentForm();
                }
            }
        });


        setFontType(R.id.name_text, R.id.standard_text, R.id.location_text,R.id.medium_text, R.id.sub_deal_text, R.id.add_subject,R.id.contact_text1,R.id.country_code,R.id.query_about_u);
        setFontType(R.id.name_val, R.id.standard_val, R.id.location_val,R.id.medium_val, R.id.save_btn, R.id.con_no_val, R.id.query_about_u_val);


    }

    /**
     * Adds the enrolment to the StudentEnrolls collection. On "Success" the form closes with
     * RESULT_OK, so the enrolment screen loads its history again; other messages are shown.
     */
    private void postStudentForm() {
        new StemsAsyncTask(StudentEnrolmentFormActivity.this) {
            @Override
            protected void process() {
                // The mobile number comes from stored preferences, not from the contactNo field on
                // the form.
                StudentEnrolls enrolls = new StudentEnrolls();
                enrolls.setName(nameVal.getText().toString());
                enrolls.setMobileNumber(StemsPreferences.getMobileNumber());
                enrolls.setMedium(mediumVal.getText().toString());
                enrolls.setClassName(standardVal.getText().toString());
                // The record carries the picked classes object rather than selectedSubjects.
                enrolls.setClassList(Collections.singletonList(classes));
                saveResult = awaitResult(FirebaseFirestore.getInstance().collection("StudentEnrolls").add(enrolls));
            }

            @Override
            protected void afterPostExecute() {
                // The returned message is shown for every outcome, and only the exact text
                // "Success" closes the form.
                setSnackBarValidation(saveResult.getErrorMessage());
                if ("Success".equals(saveResult.getErrorMessage())) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up also returns RESULT_OK, so the caller reacts to leaving the form the same way
                // as to a save.
                setResult(RESULT_OK);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    void getSubjectsDialog() {
        // A new dialog is built on each call, and the branch, layout, header and recycler fields
        // are pointed at its views so getGroupDialog can update this open dialog.
        final Dialog dialog = new Dialog(StudentEnrolmentFormActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.subject_dialog_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView doneButton = dialog.findViewById(R.id.done_button);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text), dialog.findViewById(R.id.done_button), dialog.findViewById(R.id.standard_text), dialog.findViewById(R.id.stand_button), dialog.findViewById(R.id.branch_text), dialog.findViewById(R.id.branch_button), dialog.findViewById(R.id.header_text));
        branchText = dialog.findViewById(R.id.branch_text);
        // The standard chooser in this shared layout is hidden because the standard is picked on
        // the main form.
        dialog.findViewById(R.id.standard_text).setVisibility(View.GONE);
        dialog.findViewById(R.id.stand_button).setVisibility(View.GONE);
        branchButton = dialog.findViewById(R.id.branch_button);
        subLayout = dialog.findViewById(R.id.subject_layout);
        grpHdrText = dialog.findViewById(R.id.header_text);
        // The header starts with the class name; picking a group replaces it with the group name.
        grpHdrText.setText(classes.getName());
        subjectRecycler = dialog.findViewById(R.id.dialogListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        subjectRecycler.setLayoutManager(linearLayoutManager);
        // For a grouped class no subjects are shown until a branch is picked, so
        // dialogSubjectsAdapter is left as it was until getGroupDialog replaces it.
        if (group) {
            branchText.setVisibility(View.VISIBLE);
            branchButton.setVisibility(View.VISIBLE);
            subLayout.setVisibility(View.GONE);

        } else {
            // The isSelected flag lives on the Subjects objects of the class, so its ticks
            // reappear when the dialog reopens.
            dialogSubjectsAdapter = new DialogSubjectsAdapter(getApplicationContext(), classes.getSubjectsList());
            subjectRecycler.setAdapter(dialogSubjectsAdapter);
            dialogSubjectsAdapter.setOnItemClickListener1(this);
            branchText.setVisibility(View.GONE);
            branchButton.setVisibility(View.GONE);
            subLayout.setVisibility(View.VISIBLE);
        }


        branchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getGroupDialog();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done needs at least one tick. A new SubjectAdapter is built over
                // selectedSubjects on each press, so the form shows exactly what is ticked at that
                // moment.
                if (selectedSubjects.size() > 0) {
                    subjectAdapter = new SubjectAdapter(getApplicationContext(), selectedSubjects);
                    addSubRecycler.setAdapter(subjectAdapter);
                    subjectAdapter.setOnItemClickListener1(StudentEnrolmentFormActivity.this);
                    dialog.dismiss();

                } else {
                    // The dialog stays open so the user can still tick a subject.
                    dialogShowSnackBar(dialog, "Select Subjects");
                }


            }
        });
        dialog.show();
    }

    /**
     * Only called from the chosen-subjects list, so subjectAdapter is already set. The removed
     * Subjects is unticked.
     */
    @Override
    public void onItemClickCancel(int position) {
        final Subjects subjects = subjectAdapter.getServiceItem(position);
        subjects.setSelected(false);
        // List.remove(Object) takes out the first element equal to this one, so the form list and
        // the flag stay in step.
        selectedSubjects.remove(subjects);
        subjectAdapter.updateSubjects(selectedSubjects);
    }

    /**
     * Each Subjects is unticked before the list is emptied; otherwise the flags would still show
     * as ticks the next time the same subject list is shown.
     */
    private void clearSelectedSubjects() {
        for (Subjects subject : selectedSubjects) {
            subject.setSelected(false);
        }
        selectedSubjects.clear();
        // subjectAdapter is null until Done has been pressed once, so there is nothing to refresh
        // before that.
        if (subjectAdapter != null) {
            subjectAdapter.updateSubjects(selectedSubjects);
        }
    }


    @Override
    public void onItemClickSubject(int position) {
        // position refers to whichever adapter was set last, the class's subject list or the
        // picked group's list.
        Subjects subject = dialogSubjectsAdapter.getServiceItem(position);

        // The flag decides add or remove, so a subject is never added twice: tapping one subject
        // twice adds it and then removes it, leaving selectedSubjects as it was.
        if (subject.isSelected()) {
            subject.setSelected(false);
            selectedSubjects.remove(subject);
        } else {
            subject.setSelected(true);
            selectedSubjects.add(subject);
        }
    }

    /**
     * Opened only from the branch button of the subjects dialog, and relies on the view fields
     * getSubjectsDialog set for that dialog.
     */
    void getGroupDialog() {
        final Dialog dialog = new Dialog(StudentEnrolmentFormActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.dialog_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView textView = dialog.findViewById(R.id.heading_text);
        textView.setText("Choose your group");
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        // There is no Done step here; tapping a group picks it and closes this dialog.
        dialog.findViewById(R.id.done_button).setVisibility(View.GONE);
        ListView listView = dialog.findViewById(R.id.dialogListView);
        final DialogGroupAdapter dialogAdapter = new DialogGroupAdapter(getApplicationContext(), classes.getGroupsList());
        listView.setAdapter(dialogAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Groups groupselected = dialogAdapter.getItem(pos);
                branchButton.setText(groupselected.getGroupName());
                grpHdrText.setText(groupselected.getGroupName());
                // Subjects ticked under an earlier group are cleared from the selection.
                clearSelectedSubjects();
                // The id is kept on the activity; the saved record does not read it.
                group_id = groupselected.getId();
                // The subject list hidden for grouped classes is shown once a group is picked.
                subLayout.setVisibility(View.VISIBLE);
                dialogSubjectsAdapter = new DialogSubjectsAdapter(getApplicationContext(), groupselected.getSubjectsList());
                subjectRecycler.setAdapter(dialogSubjectsAdapter);
                dialogSubjectsAdapter.setOnItemClickListener1(StudentEnrolmentFormActivity.this);
                // Only the group dialog closes; the subjects dialog stays open with the new
                // adapter.
                dialog.cancel();

            }
        });
        dialog.show();
    }

    void getClassDialog() {
        final Dialog dialog = new Dialog(StudentEnrolmentFormActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.dialog_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView textView = dialog.findViewById(R.id.heading_text);
        textView.setText("Choose Your Standard");
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView listView = dialog.findViewById(R.id.dialogListView);
        dialog.findViewById(R.id.done_button).setVisibility(View.GONE);
        // The adapter is built over classesList as it stands when the dialog opens.
        final DialogClassAdapter dialogAdapter = new DialogClassAdapter(getApplicationContext(), classesList);
        listView.setAdapter(dialogAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                classes = dialogAdapter.getItem(pos);

                standardVal.setText(classes.getName());
                class_id = classes.getId();
                // selectedSubjects and the shown subject list are reset when the standard
                // changes.
                clearSelectedSubjects();
                // The group flag decides which path getSubjectsDialog takes the next time it
                // opens.
                group = classes.isGroup();

                dialog.cancel();

            }
        });
        dialog.show();
    }


}

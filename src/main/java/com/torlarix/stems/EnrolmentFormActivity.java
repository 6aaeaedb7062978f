/*
 * Runs the faculty enrolment form. The form collects name, location, medium, qualification, about
 * and experience, and lets the user build a subject list through chained dialogs: the subject
 * dialog opens a standard picker, then a group picker for standards that have groups, then a
 * checklist of that standard's or group's subjects. Picks gather in selectedSubjects, and the main
 * form's list shows them once the subject dialog is confirmed. Saving checks the required fields,
 * then adds a FacultyEnrolls document to Firestore. The standard and group pickers write into
 * views held by the subject dialog, so that dialog must be open before either picker runs.
 */
package com.torlarix.stems;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.torlarix.dataobject.FacultyEnrolls;
import com.torlarix.dataobject.Groups;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.Subjects;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;
import com.torlarix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnrolmentFormActivity extends BaseActivity implements DialogSubjectsAdapter.OnItemClickListener,SubjectAdapter.OnItemClickListener {

    /**
     * Shared by the checklist callback, the removal callback and the saved record. SubjectAdapter
     * is given this same list, so removals made through the form's list also change what gets
     * saved.
     */
    public final List<Subjects> selectedSubjects = new ArrayList<>();
    /**
     * Written by the save task's work step and read in its after step, so the result passes
     * between the two phases through this field.
     */
    SaveResult saveResult = new SaveResult();
    public int area_id;
    TextView aboutYouText, aboutYouVal, experienceVal, experienceText, addSubject, mediumText, mediumVal, qualificationText, qualificationVal,
            locationText, locationVal, numberText, numberVal, saveBtn, nameVal, nameText, headerText, grpHdrText;
    /**
     * Copy of the picked standard's isGroup flag, set in the standard picker.
     */
    boolean group;
    /**
     * These views belong to the current subject dialog and are re-bound each time
     * getSubjectsDialog runs; the picker callbacks reach them only through these fields.
     */
    Button branchButton;
    TextView branchText;
    List<String> mediumList;
    RecyclerView addSubRecycler, subjectRecycler;
    SubjectAdapter subjectAdapter;
    LinearLayout subLayout;
    public List<String> servicesnames;
    /**
     * Stays null until the Firestore "Classes" query succeeds; the standard picker builds its
     * adapter from whatever this holds when it opens.
     */
    List<Classes> classesList;
    /**
     * Last standard picked. It outlives any one subject dialog, is checked before the group picker
     * opens, and becomes the single entry of the saved class list.
     */
    Classes classes;
    int class_id;
    int group_id;
    /**
     * Adapter for the checklist currently shown. It is replaced on every standard or group pick,
     * and onItemClickSubject reads positions from it.
     */
    public DialogSubjectsAdapter dialogSubjectsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_form_layout);
        hideKeyBoard(EnrolmentFormActivity.this);
        // The medium picker offers only these two fixed options.
        mediumList = new ArrayList<>();
        mediumList.add("Telugu");
        mediumList.add("English");
        servicesnames = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText("Faculty Enrollment Form");
        headerText.setTextSize(14.0f);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setFontType(R.id.heading);

        nameVal = (TextView) findViewById(R.id.name_val);
        locationVal = (TextView) findViewById(R.id.location_val);
        mediumVal = (TextView) findViewById(R.id.medium_val);
        qualificationVal = (TextView) findViewById(R.id.qualification_val);
        numberVal = (TextView) findViewById(R.id.number_val);
        aboutYouVal = (TextView) findViewById(R.id.query_about_u_val);
        experienceVal = (TextView) findViewById(R.id.expr_val);

        addSubject = (TextView) findViewById(R.id.add_subject);
        addSubRecycler = findViewById(R.id.add_sub_recycler);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        addSubRecycler.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the form's chosen-subject list leaves scrolling to its parent
        // view.
        addSubRecycler.setNestedScrollingEnabled(false);
        saveBtn = (TextView) findViewById(R.id.save_btn);

        loadPickLists();
        // The query runs asynchronously, and only its success listener fills classesList.
        FirebaseFirestore.getInstance().collection("Classes").get().addOnSuccessListener(snapshot -> classesList = snapshot.toObjects(Classes.class));
        // With no network, only a snackbar is shown; the Firestore query above has already been
        // started.
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            networkSnackBarForGet();
        }

        locationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocationDialog(areasList, locationVal);
            }
        });

        mediumVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(mediumList, mediumVal, "Choose Your Medium");
            }
        });
        qualificationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(qualificationList, qualificationVal, "Choose Your Qualification");
            }
        });

        addSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSubjectsDialog();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name is trimmed, so a name of spaces is rejected while a location of "
                // " passes. Medium, about and experience may be empty, and the picked subjects are
                // not checked here.
                if (StringUtils.isNullOrEmpty(nameVal.getText().toString().trim()) ||
                        StringUtils.isNullOrEmpty(locationVal.getText().toString())
                        || StringUtils.isNullOrEmpty(numberVal.getText().toString()) || StringUtils.isNullOrEmpty(qualificationVal.getText().toString())) {
                    setSnackBarValidation("Fill all the fields");
                } else {
                    postFacultyForm();
                }
            }
        });

        setFontType(R.id.name_text, R.id.number_text, R.id.location_text, R.id.qualification_text,
                R.id.sub_deal_text, R.id.medium_text, R.id.country_code, R.id.add_subject,
                R.id.query_about_u, R.id.expr_val, R.id.expr_text);

        setFontType(R.id.name_val, R.id.number_val, R.id.location_val, R.id.qualification_val, R.id.medium_val,
                R.id.save_btn, R.id.query_about_u_val);
    }

    /**
     * Adds the enrolment, with the subjects picked and the last standard picked, to the
     * FacultyEnrolls collection. On "Success" the form closes; other messages are shown.
     */
    private void postFacultyForm() {
        new StemsAsyncTask(EnrolmentFormActivity.this) {
            @Override
            protected void process() {
                // Every form value is read in the work step, when the save begins, not when the
                // task is created.
                FacultyEnrolls enrolls = new FacultyEnrolls();
                enrolls.setName(nameVal.getText().toString().trim());
                // The saved mobile number comes from StemsPreferences; numberVal is only checked
                // for being empty.
                enrolls.setMobileNumber(StemsPreferences.getMobileNumber());
                enrolls.setLocationName(locationVal.getText().toString());
                enrolls.setMedium(mediumVal.getText().toString());
                enrolls.setQualification(qualificationVal.getText().toString());
                enrolls.setAboutYou(aboutYouVal.getText().toString());
                enrolls.setExperienceCount(experienceVal.getText().toString());
                enrolls.setSubjects(selectedSubjects);
                // Only the last standard picked is saved. For example, picking one standard and
                // then another leaves a one-item list holding the second; if no standard was ever
                // picked, the list is empty.
                enrolls.setClassList(classes == null ? Collections.<Classes>emptyList() : Collections.singletonList(classes));
                // awaitResult turns the Firestore add task into a SaveResult, whose message drives
                // the after step.
                saveResult = awaitResult(FirebaseFirestore.getInstance().collection("FacultyEnrolls").add(enrolls));
            }

            @Override
            protected void afterPostExecute() {
                // The message is always shown; only the exact text "Success" also closes the form.
                setSnackBarValidation(saveResult.getErrorMessage());
                if ("Success".equals(saveResult.getErrorMessage())) {
                    finish();
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the toolbar's up arrow is handled here. It reports RESULT_OK and closes the form
        // without saving; any other item falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(Activity.RESULT_OK);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a centred full-width dialog and re-binds the shared dialog view fields to it. The
     * standard button opens the class picker and the branch button opens the group picker. Done
     * requires both a standard label and at least one selected subject; it then rebuilds the
     * form's list from selectedSubjects and closes the dialog.
     */
    void getSubjectsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.subject_dialog_layout);
        // Copies the window's current attributes, forces full width and content height, and writes
        // them back, so the size applies after the content view is set.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        FontTypes fontTypes = new FontTypes(getApplicationContext());

        TextView doneButton = dialog.findViewById(R.id.done_button);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text), dialog.findViewById(R.id.done_button),
                dialog.findViewById(R.id.standard_text), dialog.findViewById(R.id.stand_button),
                dialog.findViewById(R.id.branch_text), dialog.findViewById(R.id.branch_button), dialog.findViewById(R.id.header_text));


        // These fields are overwritten on each call, so picker callbacks always update the dialog
        // opened most recently.
        branchText = dialog.findViewById(R.id.branch_text);

        final Button standBtn = dialog.findViewById(R.id.stand_button);

        branchButton = dialog.findViewById(R.id.branch_button);
        subLayout = dialog.findViewById(R.id.subject_layout);
        grpHdrText = dialog.findViewById(R.id.header_text);
        subjectRecycler = dialog.findViewById(R.id.dialogListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        subjectRecycler.setLayoutManager(linearLayoutManager);
        standBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClassDialog(standBtn);
            }
        });
        branchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // classes can still be set from an earlier dialog, so the group picker may open
                // here before a standard is picked in this dialog.
                if (classes != null) {
                    getGroupDialog();
                } else {
                    dialogShowSnackBar(dialog, "Select Standrad");
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The standard label is this dialog's button text, so a standard picked in an
                // earlier dialog does not satisfy this check.
                if (!standBtn.getText().toString().isEmpty()) {
                    if (selectedSubjects.size() > 0) {
                        // A new adapter over the shared list is built on each confirm, and the
                        // form's removal callback is wired to it.
                        subjectAdapter = new SubjectAdapter(getApplicationContext(), selectedSubjects);
                        addSubRecycler.setAdapter(subjectAdapter);
                        subjectAdapter.setOnItemClickListener1(EnrolmentFormActivity.this);
                        dialog.dismiss();
                    } else {
                        dialogShowSnackBar(dialog, "Select Subjects");
                    }
                } else {
                    dialogShowSnackBar(dialog, "Select Standard");
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the standards from classesList in a bottom sheet-style dialog without a done button;
     * tapping an item picks it and closes the picker. selectBtn is the subject dialog's standard
     * button, which receives the chosen name.
     */
    void getClassDialog(final Button selectBtn) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.dialog_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView headingText = dialog.findViewById(R.id.heading_text);
        headingText.setText("Choose Your Standard");
        headingText.setGravity(Gravity.CENTER_HORIZONTAL);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        final ListView listView = dialog.findViewById(R.id.dialogListView);
        TextView dialogDone = dialog.findViewById(R.id.done_button);
        dialogDone.setVisibility(View.GONE);
        final DialogClassAdapter dialogAdapter = new DialogClassAdapter(getApplicationContext(), classesList);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a standard updates the shared state that the branch check, the save and
                // the subject dialog layout all read.
                classes = dialogAdapter.getItem(i);
                selectBtn.setText(classes.getName());
                grpHdrText.setText(classes.getName());
                class_id = classes.getId();
                group = classes.isGroup();
                // Standards with groups pick a group first; others list their subjects directly
                if (group) {
                    branchText.setVisibility(View.VISIBLE);
                    branchButton.setVisibility(View.VISIBLE);
                    subLayout.setVisibility(View.GONE);
                } else {
                    // For example, a standard with isGroup false shows its own subjects at once,
                    // and the branch row is hidden.
                    dialogSubjectsAdapter = new DialogSubjectsAdapter(getApplicationContext(), classes.getSubjectsList());
                    subjectRecycler.setAdapter(dialogSubjectsAdapter);
                    dialogSubjectsAdapter.setOnItemClickListener1(EnrolmentFormActivity.this);
                    branchText.setVisibility(View.GONE);
                    branchButton.setVisibility(View.GONE);
                    subLayout.setVisibility(View.VISIBLE);
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Lists the groups of the current standard and must only run when classes is non-null, which
     * the branch button checks. Picking a group sets the labels, records group_id and shows that
     * group's subject checklist in the open subject dialog.
     */
    void getGroupDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.dialog_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        FontTypes fontTypes = new FontTypes(getApplicationContext());
        final TextView headingText = dialog.findViewById(R.id.heading_text);
        headingText.setText("Choose your group");
        TextView dialogDone = dialog.findViewById(R.id.done_button);
        dialogDone.setVisibility(View.GONE);
        headingText.setGravity(Gravity.CENTER_HORIZONTAL);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        final ListView listView = dialog.findViewById(R.id.dialogListView);
        final DialogGroupAdapter dialogAdapter = new DialogGroupAdapter(getApplicationContext(), classes.getGroupsList());
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Groups groups = dialogAdapter.getItem(i);
                branchButton.setText(groups.getGroupName());
                grpHdrText.setText(groups.getGroupName());
                group_id = groups.getId();
                subLayout.setVisibility(View.VISIBLE);
                // Replacing the adapter changes which list later checklist positions refer to in
                // onItemClickSubject.
                dialogSubjectsAdapter = new DialogSubjectsAdapter(getApplicationContext(), groups.getSubjectsList());
                subjectRecycler.setAdapter(dialogSubjectsAdapter);
                dialogSubjectsAdapter.setOnItemClickListener1(EnrolmentFormActivity.this);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Toggles the tapped checklist subject, keeping its selected flag and its place in
     * selectedSubjects in step.
     */
    @Override
    public void onItemClickSubject(int position) {
        Subjects subjects = dialogSubjectsAdapter.getServiceItem(position);
        if(subjects.isSelected()){
            subjects.setSelected(false);
            // remove(Object) drops the first element equal to this subject; subjects picked under
            // earlier standards stay in the list.
            selectedSubjects.remove(subjects);
        }else{
            subjects.setSelected(true);
            selectedSubjects.add(subjects);
        }
    }

    /**
     * Called from the form's list when a subject is removed; it clears the flag so the checklist
     * no longer shows it as picked.
     */
    @Override
    public void onItemClickCancel(int position) {
        Subjects subjects = subjectAdapter.getServiceItem(position);
        subjects.setSelected(false);
        selectedSubjects.remove(subjects);
        // The adapter is handed the same shared list after the removal so it can redraw without
        // the removed row.
        subjectAdapter.updateSubjects(selectedSubjects);
    }
}

/*
 * Shows one form screen for many enrolment and request flows, picked by the currentService extra,
 * and saves the filled form as a document in Firestore. onCreate reads the extras, then relabels
 * views and shows or hides them to suit the flow. It wires taps to inherited picker dialogs, to
 * the bottom sheet opened by getServicesDialog2, and to postForm. The adapter callbacks below keep
 * selectedServices and each item's selected flag in step and show the committed items in
 * addSubRecycler. The static selectOption and dialogTitle are set in onCreate and read when the
 * sheet opens, so onCreate must run before any sheet is shown.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.CommonListingAdapter;
import com.torlarix.adapter.ServicesListAdapter;
import com.torlarix.dataobject.CommonVO;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.SubServices;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to two adapters. onItemClickCancel looks its position up in servicesListAdapter, the
 * list under the form. The two select callbacks look theirs up in dialogAdapter, the list inside
 * the open bottom sheet.
 */
public class CommonActivity extends BaseActivity implements CommonListingAdapter.OnItemClickListener, ServicesListAdapter.OnItemClickListener {

    /**
     * Read from the "serviceid" extra; stays 0 when the Intent carries no extras.
     */
    int serviceId;
    /**
     * serviceName becomes the toolbar title and currentService chooses the branch in onCreate;
     * both stay null when there are no extras.
     */
    String serviceName, currentService;
    /**
     * serviceTypeVal and addServices are both looked up from R.id.add_services, so they refer to
     * the same view. saveBTN belongs to whichever bottom sheet was opened last and is replaced on
     * each opening.
     */
    TextView headerText, expORageText, descriptionTitleText, serviceTypeText, addServices, serviceTypeVal, locationVal, dateText, confirmBtn, saveBTN, nameText;
    EditText expORageVal, nameVal, numberVal, ageVal;
    /**
     * Holds the current choices. Each method here that adds an item also sets its selected flag,
     * and each that removes one clears it, so flag and membership match. This one list object is
     * handed to every new ServicesListAdapter and to the saved CommonVO.
     */
    public final List<SubServices> selectedServices = new ArrayList<>();
    RecyclerView servicesRecycler, addSubRecycler;
    public ServicesListAdapter servicesListAdapter;
    /**
     * Rebuilt on every getServicesDialog2 call; the select callbacks and the done button dismiss
     * whichever sheet is stored here.
     */
    BottomSheetDialog mBottomSheetDialog;
    /**
     * Adapter of the sheet opened last; the positions passed to the select callbacks index into
     * it.
     */
    public CommonListingAdapter dialogAdapter;
    TextView mobileVal, descriptionText, descriptionVal, qualificationText, qualificationVal, requesterName;
    /**
     * Written in postForm's process step and read in its afterPostExecute step; it is the only
     * state those two steps share.
     */
    SaveResult saveResult;
    /**
     * Static, so every instance of the activity shares these values, and onCreate resets both
     * before applying the flow. When selectOption is "Single", the sheet's done button is hidden.
     * Any other value, including the empty default, keeps the button visible.
     */
    public static String selectOption, dialogTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_coach_layout);

        // Without extras, all three fields keep their defaults and the toolbar title is set from a
        // null serviceName.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            serviceName = extras.getString("name");
            serviceId = extras.getInt("serviceid");
            currentService = extras.getString("currentService");
        }

        // The toolbar sits inside the included action_bar_layout, so it is found through that view
        // rather than from the root.
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(
                R.id.toolbar);
        headerText = (TextView) toolbar.findViewById(R.id.heading);
        headerText.setText(serviceName);
        //sub views
        descriptionTitleText = (TextView) findViewById(R.id.request_description_text);
        locationVal = (TextView) findViewById(R.id.location_val);
        dateText = (TextView) findViewById(R.id.date_text);
        serviceTypeText = (TextView) findViewById(R.id.sport_type_text);
        serviceTypeVal = (TextView) findViewById(R.id.add_services);
        expORageText = (TextView) findViewById(R.id.experience_text);
        expORageVal = (EditText) findViewById(R.id.experience_val);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        addServices = (TextView) findViewById(R.id.add_services);
        nameVal = (EditText) findViewById(R.id.name_val);
        numberVal = (EditText) findViewById(R.id.number_val);

        //hide age layout
        findViewById(R.id.experience_val).setVisibility(View.GONE);
        findViewById(R.id.experience_text).setVisibility(View.GONE);
        descriptionText = (TextView) findViewById(R.id.request_description_text);
        qualificationText = (TextView) findViewById(R.id.qualification_text);
        qualificationVal = (TextView) findViewById(R.id.qualification_val);
        nameText = (TextView) findViewById(R.id.name_text);
        nameText.setHint("Enter Contact Person Name");
        // Default sheet title for flows whose branch sets none of its own, and for a null
        // currentService.
        dialogTitle = "Select Service Type";

        addSubRecycler = (RecyclerView) findViewById(R.id.add_sub_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addSubRecycler.setLayoutManager(layoutManager);
        addSubRecycler.setNestedScrollingEnabled(false);
        // Reset here because the static field may still hold "Single" from an earlier screen. Only
        // healthReq, enrollPlayer, engageExpert, requestCTZ and requestFOOD set it again.
        selectOption = "";
        descriptionVal = (TextView) findViewById(R.id.request_desc_val);
        nameVal.setHint("Enter Supplier Name");

        // Every comparison puts the literal first, so a null currentService matches no branch and
        // the default labels stay. Four request flows, healthReq, engageExpert, requestCTZ and
        // requestFOOD, also show the appointment date row.
        if ("healthReq".equals(currentService)) {
            selectOption = "Single";
            dialogTitle = "Select Required Assistance ";
            addServices.setText("Add Request Type");
            // Makes the date row visible; its dateText listener below opens the inherited date
            // dialog.
            findViewById(R.id.appointment_date).setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            descriptionText.setText("Assistance Description");
            serviceTypeText.setText("Assistance Required For");
        } else if ("enrollHealth".equals(currentService)) {
            descriptionText.setText("Describe Past Experience");
            serviceTypeText.setText("Assistant Role");
            dialogTitle = "Select Assistant Role/Services ";
            addServices.setText("Add Assistant Role");
            nameText.setText("Health Assistant Name");
            nameVal.setHint("Enter Health Assistant Name");
        } else if ("enrollPlayer".equals(currentService)) {
            descriptionText.setText("Describe Past Training Details");
            serviceTypeText.setText("Sport Type");
            // For players, the shared experience field holds age instead; postForm sends either
            // value as ageORexp.
            expORageText.setText("Age(In Years)");
            expORageText.setVisibility(View.VISIBLE);
            expORageVal.setVisibility(View.VISIBLE);
            selectOption = "Single";
            dialogTitle = "Select Sport Type";
            addServices.setText("Add Sport Type");
        } else if ("enrollCoach".equals(currentService)) {
            descriptionText.setText("Describe Past Experience");
            serviceTypeText.setText("Sport Types");
            expORageText.setText("Experience(In Years)");
            expORageText.setVisibility(View.VISIBLE);
            expORageVal.setVisibility(View.VISIBLE);
            // The qualification row is shown only in this branch; its picker is wired further
            // down.
            qualificationVal.setVisibility(View.VISIBLE);
            qualificationText.setVisibility(View.VISIBLE);
            addServices.setText("Add Sport Type");
            nameVal.setHint("Enter Coach Name");
            dialogTitle = "Select Sport Types";
        } else if ("enrollExpert".equals(currentService)) {
            descriptionText.setText("Describe Past Experience");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            // descriptionTitleText and descriptionText were both bound to
            // R.id.request_description_text, so this text replaces the one set at the start of
            // this branch.
            descriptionTitleText.setText("Describe Technical Skills");
            serviceTypeText.setText("Services Offered");
            dialogTitle = "Select Required Service ";
            nameVal.setHint("Enter Expert Name");
            addServices.setText("Add Services Offered");
            // Overrides the title assigned earlier in this branch, so the sheet opens as "Select
            // Services List ".
            dialogTitle = "Select Services List ";
        } else if ("engageExpert".equals(currentService)) {
            selectOption = "Single";
            dialogTitle = "Select Required Service ";
            addServices.setText("Add Problem Type");
            serviceTypeText.setText("Technician Required For");
            descriptionText.setText("Problem Description");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            findViewById(R.id.appointment_date).setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        } else if ("requestCTZ".equals(currentService)) {
            selectOption = "Single";
            dialogTitle = "Select Required Service ";
            addServices.setText("Add Service Type");
            serviceTypeText.setText("Service Required For");
            descriptionText.setText("Detailed Description");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            findViewById(R.id.appointment_date).setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        } else if ("enrollCTZ".equals(currentService)) {
            addServices.setText("Add Services");
            serviceTypeText.setText("Services Offered");
            descriptionText.setText("Describe Past Experience");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            nameVal.setHint("Enter Agent Name");
        } else if ("requestFOOD".equals(currentService)) {
            selectOption = "Single";
            dialogTitle = "Select Required Service ";
            addServices.setText("Add Service Type");
            serviceTypeText.setText("Service Required For");
            descriptionText.setText("Detailed Description");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            findViewById(R.id.appointment_date).setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        } else if ("enrollCATR".equals(currentService)) {
            dialogTitle = "Select Offered Services  ";
            addServices.setText("Add Services List");
            serviceTypeText.setText("Services Offered");
            descriptionText.setText("Brief About Supplier");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            findViewById(R.id.appointment_date).setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else if ("enrollOPTR".equals(currentService)) {
            dialogTitle = "Select your Role  ";
            addServices.setText("Add Operator Role");
            serviceTypeText.setText("Operator Type");
            descriptionText.setText("Brief About Operator");
            nameVal.setHint("Enter Operator Name");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            findViewById(R.id.appointment_date).setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else if ("enrollMTRL".equals(currentService)) {
            dialogTitle = "Select Materials  ";
            addServices.setText("Add Materials Supplied ");
            serviceTypeText.setText("Materials Supplied");
            nameText.setText("Supplier Name");
            nameVal.setHint("Enter Supplier Name");
            descriptionText.setText("Breif About Supplier");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            findViewById(R.id.appointment_date).setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else if ("enrollTRIBAL".equals(currentService)) {
            dialogTitle = "Add Your Products ";
            addServices.setText("Add Products");
            serviceTypeText.setText("Products Offered For Sale");
            nameText.setText("Supplier Name");
            nameVal.setHint("Enter Supplier Name");
            descriptionText.setText("Detailed Description");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            findViewById(R.id.appointment_date).setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else if ("enrollHOUSE".equals(currentService)) {
            dialogTitle = "Add Your Products ";
            addServices.setText("Add Products");
            serviceTypeText.setText("Products Offered");
            nameText.setText("Supplier Name");
            descriptionText.setText("Detailed Description");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            findViewById(R.id.appointment_date).setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else if ("enrollGROCERY".equals(currentService)) {
            dialogTitle = "Add Your Products ";
            addServices.setText("Add Products");
            serviceTypeText.setText("Products Offered");
            nameText.setText("Supplier Name");
            descriptionText.setText("Detailed Description");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            findViewById(R.id.appointment_date).setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else if ("enrollAGENT".equals(currentService)) {
            dialogTitle = "Add Agent Services ";
            addServices.setText("Add Agent Services");
            serviceTypeText.setText("Services Offered");
            nameText.setText("Agent Name");
            descriptionText.setText("Brief About Agent");
            nameVal.setHint("Enter Agent Name");
            expORageText.setVisibility(View.GONE);
            expORageVal.setVisibility(View.GONE);
            findViewById(R.id.appointment_date).setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        }


        // dialogTitle is read at tap time, so the sheet shows whatever the branch above left in
        // the static field. subServicesList is inherited state holding the items to choose from.
        addServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getServicesDialog2(subServicesList, serviceTypeVal, dialogTitle);
            }
        });

        // The location picker writes its choice into locationVal, and postForm later reads that
        // text as the location.
        locationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocationDialog(areasList, locationVal);
            }
        });

        // dateText is a target here only for the date dialog; postForm does not read it.
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDateDialog(dateText);
            }
        });

        // Starts the save at once with the current contents of the form.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postForm();
            }
        });
        locationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocationDialog(areasList, locationVal);
            }
        });
        // The chosen qualification is written into qualificationVal by the inherited picker.
        qualificationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(qualificationList, qualificationVal, "Select  Qualification");
            }
        });
        setFontType(R.id.sport_type_text, R.id.appointment_date, R.id.date_text);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // is present; onOptionsItemSelected handles its tap.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        // Called after all listeners are set. The network check that follows only shows a snackbar
        // and does not stop this call.
        loadPickLists();
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            networkSnackBarForGet();
        }
        setFontType(R.id.health_assistance_type_text, R.id.health_assistance_type_val,
                R.id.name_text, R.id.name_val, R.id.experience_text, R.id.experience_val, R.id.number_text, R.id.number_val,
                R.id.location_text, R.id.location_val, R.id.description_text, R.id.description_val, R.id.confirm_btn, R.id.request_description_text, R.id.request_desc_val, R.id.sport_type_val, R.id.country_code,
                R.id.qualification_text, R.id.qualification_val, R.id.add_services);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's up arrow simply closes this screen; any other item goes to the default
            // handling.
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Builds a CommonVO from the current field values and the live selection list, and adds it to
     * the CommonVO collection.
     */
    private void postForm() {
        // The process step builds and stores the document and keeps its SaveResult.
        // afterPostExecute then reports that result to the user.
        new StemsAsyncTask(CommonActivity.this) {
            @Override
            protected void process() {
                // Fills five fields from the form: mobile number, name, the selected services,
                // location, and the age or experience text.
                CommonVO commonVO = new CommonVO();
                commonVO.setMobileNumber(numberVal.getText().toString());
                commonVO.setName(nameVal.getText().toString());
                commonVO.setServiceList(selectedServices);
                commonVO.setLocation(locationVal.getText().toString());
                commonVO.setAgeORexp(expORageVal.getText().toString());
                // The Firestore add Task is passed to awaitResult, and its SaveResult is kept in
                // the field for the next step.
                saveResult = awaitResult(FirebaseFirestore.getInstance().collection("CommonVO").add(commonVO));
            }

            @Override
            protected void afterPostExecute() {
                try {
                    // Success is recognised only by the exact text "Success". A null message or
                    // any other text takes the else branch, which shows the message and leaves the
                    // form open.
                    if (saveResult.getErrorMessage() != null && saveResult.getErrorMessage().equals("Success")) {
                        setSnackBarValidation(saveResult.getErrorMessage());
                        hideKeyBoard(CommonActivity.this);
                        Intent returnIntent = new Intent();
                        // The caller gets RESULT_CANCELED with an empty Intent, then the screen
                        // closes.
                        setResult(RESULT_CANCELED, returnIntent);
                        finish();
                    } else {
                        setSnackBarValidation(saveResult.getErrorMessage());
                        hideKeyBoard(CommonActivity.this);
                    }

                } catch (Exception e) {
                    // Any exception while reporting is caught and only printed, for example one
                    // from a null saveResult. The user then sees no message.
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    /**
     * Opens a fresh bottom sheet that lists objects under the header title. It stores the sheet,
     * its done button and its adapter in fields so the callbacks can reach them. Example:
     * selectOption is empty and there are three items; the user taps two, then done, and both
     * appear in addSubRecycler.
     */
    void getServicesDialog2(List<SubServices> objects, TextView targetView, String header) {
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(R.layout.dialog_layout1);
        FontTypes fontType = new FontTypes(getApplicationContext());
        TextView title = (TextView) mBottomSheetDialog.findViewById(R.id.heading_text);
        title.setText(header);
        title.setTextSize(14);
        fontType.setTypeface(mBottomSheetDialog.findViewById(R.id.heading_text));
        saveBTN = (TextView) mBottomSheetDialog.findViewById(R.id.done_button);
        servicesRecycler = (RecyclerView) mBottomSheetDialog.findViewById(R.id.dialogListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        servicesRecycler.setLayoutManager(layoutManager);
        // The items and selectOption are both handed to the adapter, which reports taps back
        // through the listener set below.
        dialogAdapter = new CommonListingAdapter(getApplicationContext(), objects, selectOption);
        servicesRecycler.setAdapter(dialogAdapter);
        fontType.setTypeface(saveBTN);
        saveBTN.setVisibility(View.VISIBLE);
        // Single mode has no done button; onIndividualItemSelected1 commits the tap and closes the
        // sheet itself.
        if ("Single".equals(selectOption)) {
            saveBTN.setVisibility(View.GONE);
        }
        dialogAdapter.setOnItemClickListener1(this);

        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commits only a non-empty selection: it shows the divider, binds a new
                // ServicesListAdapter over selectedServices, and closes the sheet. An empty
                // selection hides the divider and shows a snackbar inside the sheet, which stays
                // open.
                if (selectedServices.size() > 0) {
                    findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
                    servicesListAdapter = new ServicesListAdapter(getApplicationContext(), selectedServices);
                    addSubRecycler.setAdapter(servicesListAdapter);
                    servicesListAdapter.setOnItemClickListener1(CommonActivity.this);
                    mBottomSheetDialog.dismiss();
                } else {
                    findViewById(R.id.divider_line).setVisibility(View.GONE);
                    dialogShowSnackBar1(mBottomSheetDialog, "Select Subjects");
                }
            }
        });


        mBottomSheetDialog.show();
    }


    /**
     * Removes a committed item when its cancel control is tapped. It clears the item's flag so
     * flag and membership match again, then drops it with List.remove, which takes out the first
     * equal element. Finally it refreshes the adapter with the same list. Example: with [A, B],
     * cancelling position 0 unflags A and leaves [B].
     */
    @Override
    public void onItemClickCancel(int buttonPosition) {
        SubServices serviceToDelete = servicesListAdapter.getServiceItem(buttonPosition);
        serviceToDelete.setSelected(false);
        selectedServices.remove(serviceToDelete);
        servicesListAdapter.updateServices(selectedServices);
    }


    /**
     * Toggles one item: a flagged item is unflagged and removed, an unflagged one is flagged and
     * appended. Example: tapping A, B, then A leaves [B] with only B flagged. Nothing appears
     * under the form until the done button commits.
     */
    @Override
    public void onIndividualItemSelected(int position) {
        SubServices toSelect = dialogAdapter.getServiceItem(position);
        if (toSelect.isSelected()) {
            toSelect.setSelected(false);
            selectedServices.remove(toSelect);
        } else {
            toSelect.setSelected(true);
            selectedServices.add(toSelect);
        }
    }

    /**
     * Replaces the whole selection with the tapped item. Earlier items are unflagged and the list
     * is cleared first, so only one item stays flagged. The list then holds that one element, so
     * it is shown in addSubRecycler and the sheet closes at once. Example: with [A], tapping C
     * unflags A and leaves [C].
     */
    @Override
    public void onIndividualItemSelected1(int position) {
        for (SubServices previous : selectedServices) {
            previous.setSelected(false);
        }
        selectedServices.clear();
        saveBTN.setVisibility(View.GONE);
        SubServices toSelect = dialogAdapter.getServiceItem(position);
        toSelect.setSelected(true);
        selectedServices.add(toSelect);
        if (selectedServices.size() > 0) {
            findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            servicesListAdapter = new ServicesListAdapter(getApplicationContext(), selectedServices);
            addSubRecycler.setAdapter(servicesListAdapter);
            servicesListAdapter.setOnItemClickListener1(CommonActivity.this);
            mBottomSheetDialog.dismiss();
        } else {
            findViewById(R.id.divider_line).setVisibility(View.GONE);
            dialogShowSnackBar(mBottomSheetDialog, "Select Subjects");
        }
    }
}

/*
 * Shows a food booking form for a function, titled with the service name passed in the "name"
 * extra. When online, it loads party types from the Firestore "PartyType" collection, sorted by
 * their "id" field, into partyTypeList. Tapping the function type field opens a centred list
 * dialog over that list and copies the chosen name into the field. The select button opens
 * SelectMenuActivity.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.torlarix.adapter.DialogPartyTypeAdapter;
import com.torlarix.dataobject.PartyType;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class FoodBookingFormActivity extends BaseActivity {
    TextView selectBtn, functionTypeVal, headerText;
    /**
     * Filled asynchronously by getPartyTypes; the dialog is built from its contents at the moment
     * of the tap.
     */
    List<PartyType> partyTypeList;
    String serviceName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_booking_form_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, serviceName stays null and the toolbar heading shows as empty.
            serviceName = bundle.getString("name");
        }
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText(serviceName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        selectBtn = findViewById(R.id.select_btn);
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectMenuIntent = new Intent(getApplicationContext(), SelectMenuActivity.class);
                startActivity(selectMenuIntent);
            }
        });
        functionTypeVal = findViewById(R.id.function_type_val);
        functionTypeVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPartyTypeDialog(partyTypeList, functionTypeVal,"Choose Your Party Type");
            }
        });
        // Offline, getPartyTypes is skipped and networkSnackBarForGet is called instead.
        if(!HttpUtils.isNetworkAvailable(getApplicationContext())){
            networkSnackBarForGet();
        }
        else{
            getPartyTypes();
        }
        setFontType(R.id.function_type_text, R.id.function_type_val, R.id.function_location_text,R.id.function_location_val,R.id.party_date_text,
                R.id.party_date_val, R.id.invites_text, R.id.invites_val, R.id.select_btn);
    }

    private void getPartyTypes() {
        partyTypeList = new ArrayList<>();
        // Sorting by "id" ascending fixes the order the dialog lists the types in, e.g. ids 1, 2,
        // 3 appear top to bottom whatever order they were stored in.
        FirebaseFirestore.getInstance().collection("PartyType").orderBy("id", Query.Direction.ASCENDING).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                for (DocumentSnapshot ds : task.getResult().getDocuments()) {
                    PartyType partyType = new PartyType();
                    // The stored number is read as an Integer, so Firestore's numeric value is
                    // converted before setId.
                    partyType.setId(ds.get("id", Integer.class));
                    partyType.setName(ds.getString("name"));
                    partyTypeList.add(partyType);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a new Dialog on every call, so each tap lists the current list contents, including
     * entries that arrived after an earlier tap.
     */
    void getPartyTypeDialog(final List<PartyType> list, TextView btn, String heading) {
        final Dialog filterListDlg = new Dialog(this);
        // The title bar must be removed before setContentView, because window features can only be
        // requested before content is added.
        filterListDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (filterListDlg.getWindow() != null) {
            filterListDlg.getWindow().setGravity(Gravity.CENTER);
            filterListDlg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            filterListDlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        filterListDlg.setContentView(R.layout.dialog_layout);
        // After the content is set, the current window attributes are copied so the gravity and
        // animation set above are kept, and full width with wrap-content height is applied again.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = filterListDlg.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView headingText = filterListDlg.findViewById(R.id.heading_text);
        headingText.setText(heading);
        headingText.setTextSize(14);
        fontTypes.setTypeface(filterListDlg.findViewById(R.id.heading_text));
        ListView dialogListView = filterListDlg.findViewById(R.id.dialogListView);
        // The adapter reads the list as passed, so it takes the list by reference rather than a
        // snapshot.
        final DialogPartyTypeAdapter dialogAdapter = new DialogPartyTypeAdapter(getApplicationContext(), list);
        dialogListView.setAdapter(dialogAdapter);
        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Only the chosen type's name is written into the field; its id is not kept on
                // this screen. Cancelling then closes the dialog.
                btn.setText(dialogAdapter.getItem(i).getName());
                filterListDlg.cancel();
            }
        });
        filterListDlg.show();
    }
}

/*
 * Lets a member choose a postpaid top-up amount and applies it. The available postpaid cash comes
 * from the "postpaid_bal" extra. Amounts are read from the Firestore "TopupVO" collection in
 * ascending order and shown in a horizontal list. Tapping an amount stores it in topupAmount and
 * marks only that item selected. The activate button writes topupAmount to every matching passbook
 * document and returns it to the caller.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.torlarix.adapter.PostpaidTopupAdapter;
import com.torlarix.dataobject.PassbookVO;
import com.torlarix.dataobject.TopupVO;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class PostpaidTopupActivateActivity extends BaseActivity implements PostpaidTopupAdapter.OnItemClickListener {
    List<TopupVO> topupVOList=new ArrayList<>();
    TextView title,availPPCashVal, textHint;
    Button topupButton;
    EditText selectedTopupVal;
    /**
     * Stays 0 until an amount is tapped, so activating before a pick writes 0.
     */
    int topupAmount;
    RecyclerView topupsRecyclerview;
    PostpaidTopupAdapter postpaidTopupAdapter;
    PassbookVO passbookVO;
    TextView availablePostPaidCashTxt;
    Double availPostpaidCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postpaid_balance_active_layout);
        availPPCashVal = (TextView)findViewById(R.id.postpaid_cash_avail);

       Bundle bundle  = getIntent().getExtras();
       if(bundle!=null){
           // getDouble returns 0.0 for a missing key, and Double prints with a decimal, so 500
           // shows as the currency symbol followed by "500.0".
           Double postPaidBal=bundle.getDouble("postpaid_bal");
           availPPCashVal.setText(ValidationUtils.getCurrencySymbol()+postPaidBal);
       }

        fontTypes = new FontTypes(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        title = (TextView) toolbar.findViewById(R.id.heading);
        title.setText("Postpaid Top-Up");
        title.setTextSize(14);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
         availablePostPaidCashTxt = (TextView)findViewById(R.id.postpaid_title_text);
        textHint = (TextView)findViewById(R.id.top_up_title);
        topupButton = (Button)findViewById(R.id.topup_activate_button);
         // This activity is the button's listener; its onClick passes the view to the base class
         // first.
         topupButton.setOnClickListener(this);
        selectedTopupVal = (EditText)findViewById(R.id.top_up_select);
        setFontType(R.id.postpaid_title_text,R.id.postpaid_cash_avail,R.id.top_up_title,R.id.topup_activate_button,R.id.top_up_select);
        topupsRecyclerview = (RecyclerView)findViewById(R.id.top_ups_available);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topupsRecyclerview.setLayoutManager(layoutManager);
        getTopups();

    }

    private void getTopups() {
        // Each document supplies only its topupVal. The adapter is built only when the read
        // succeeds, so a failed read leaves the list empty.
        FirebaseFirestore.getInstance().collection("TopupVO").orderBy("topupVal", Query.Direction.ASCENDING).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                for (DocumentSnapshot ds : task.getResult().getDocuments()) {
                    TopupVO topupVO = new TopupVO();
                    topupVO.setTopupVal(ds.get("topupVal", Integer.class));
                    topupVOList.add(topupVO);
                }
                postpaidTopupAdapter = new PostpaidTopupAdapter(getApplicationContext(), topupVOList);
                // Taps on an amount come back to onItemClickVariant1.
                postpaidTopupAdapter.setOnItemClickListener1(this);
                topupsRecyclerview.setAdapter(postpaidTopupAdapter);
            }
        });
    }
    @Override
    public void onClick(View view){
        super.onClick(view);
        if(view.getId()==R.id.topup_activate_button){
            // The chosen amount becomes the member's postpaid balance; the passbook reads it again
            // on RESULT_OK, and the payment options show it from the "topupVal" extra.
            FirebaseFirestore.getInstance().collection("PassbookVO").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    for (DocumentSnapshot ds : task.getResult().getDocuments()) {
                        // Each update is started without waiting for it, and RESULT_OK is set even
                        // when no document matches.
                        ds.getReference().update("creditBalance", topupAmount);
                    }
                    setResult(RESULT_OK, new Intent().putExtra("topupVal", topupAmount));
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // There is no return in this case, so super.onOptionsItemSelected also runs after
            // finish.
            case android.R.id.home:
                hideKeyBoard(this);
                finish();

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onItemClickVariant1(int position) {
        // With amounts [100, 200, 500], tapping position 2 sets topupAmount to 500, and the field
        // shows the currency symbol with "500".
        topupAmount= topupVOList.get(position).getTopupVal();
        selectedTopupVal.setText( ValidationUtils.getCurrencySymbol()+topupVOList.get(position).getTopupVal());
       // Clears every other item so exactly one stays selected.
       for(int i=0;i<topupVOList.size();i++){
           TopupVO userVO1 = topupVOList.get(i);
           if(position!=i){
               topupVOList.get(i).setSelected(false);
           }else{
               topupVOList.get(i).setSelected(true);
           }
       }
       // Redraws the whole list so the old highlight goes away.
       postpaidTopupAdapter.notifyDataSetChanged();
    }

}

/*
 * Checks the passbook, postpaid top-up, payments list and catering booking screens. Most tests
 * seed records for a member number, start a screen, then wait with until for its list or balance
 * to load before reading texts. Several collections also hold records for other numbers, so a test
 * can show that only the member's own appear. txn builds one passbook history entry. listed treats
 * a list as loaded once each adapter item has a child view, which holds only while all rows fit on
 * screen.
 */
package com.torlarix.stems;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PassbookPaymentsTest extends StemsCase {

    /**
     * Values are strings, shown as stored. txnAmount 200 appears as ₹200, and txnDate 09 Jan 2024
     * 10:30 is expected as a day heading 09 Jan 2024 plus the time 10:30.
     */
    private static Map<String, Object> txn(String date, String amount, String mode, String remarks) {
        Map<String, Object> txn = new HashMap<>();
        txn.put("txnDate", date);
        txn.put("txnAmount", amount);
        txn.put("paymentMode", mode);
        txn.put("remarks", remarks);
        return txn;
    }

    private static boolean listed(RecyclerView list) {
        // Requires a non-null adapter, so a list that never got one is never counted as loaded.
        return list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount();
    }

    @Test
    public void passbookShowsBalancesAndTransactionsAndOpensTopup() {
        member("9876543210");
        // cashBalance shows as Prepaid Cash and creditBalance as Postpaid Cash. A creditBalance of
        // 0 shows ₹0.0 and is the case that shows the top-up button.
        put("PassbookVO/p1", "mobileNumber", "9876543210", "cashBalance", 150.5, "creditBalance", 0,
                "passBookTxnHistoryVOList", Arrays.asList(
                        txn("09 Jan 2024 10:30", "200", "Credit", "Wallet load"),
                        txn("09 Jan 2024 18:15", "49.5", "Debit", "Vegetables order"),
                        txn("10 Jan 2024 09:00", "20", "Debit", "Milk order")));
        put("PassbookVO/p2", "mobileNumber", "9000000000", "cashBalance", 999, "creditBalance", 500);
        MyPassBookActivity passbook = start(MyPassBookActivity.class);
        RecyclerView days = passbook.findViewById(R.id.day_wise_transactions);
        until(() -> listed(days));

        List<String> texts = texts(passbook);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Postpaid Cash \n\u20B90.0", "Prepaid Cash \n\u20B9150.5",
                "09 Jan 2024", "Wallet load", "\u20B9200", "10:30", "Credit", "Vegetables order", "18:15",
                "10 Jan 2024", "Milk order", "09:00")));
        // Three transactions on two dates group into two day rows, with the earlier date first.
        assertEquals(2, days.getAdapter().getItemCount());
        assertTrue(texts.indexOf("09 Jan 2024") < texts.indexOf("10 Jan 2024"));

        // A postpaid balance of zero offers the top-up, which opens with that balance.
        View activate = passbook.findViewById(R.id.activate_button);
        assertEquals(View.VISIBLE, activate.getVisibility());
        activate.performClick();
        Intent topup = nextStarted();
        assertEquals(PostpaidTopupActivateActivity.class.getName(), topup.getComponent().getClassName());
        // The -1 default would expose a missing extra. The extra is expected to carry the 0.0
        // postpaid balance.
        assertEquals(0.0, topup.getDoubleExtra("postpaid_bal", -1), 0);
    }

    @Test
    public void passbookWithCreditOrNoneOffersNoTopup() {
        member("9000000000");
        // creditBalance 500 is non-zero, so there is no top-up button. With no
        // passBookTxnHistoryVOList, the day list is GONE.
        put("PassbookVO/p2", "mobileNumber", "9000000000", "cashBalance", 10, "creditBalance", 500);
        MyPassBookActivity passbook = start(MyPassBookActivity.class);
        TextView credit = passbook.findViewById(R.id.credit_bal_val);
        until(() -> credit.getText().length() > 0);
        assertEquals("Postpaid Cash \n\u20B9500.0", credit.getText().toString());
        assertEquals(View.GONE, passbook.findViewById(R.id.activate_button).getVisibility());
        assertEquals(View.GONE, passbook.findViewById(R.id.day_wise_transactions).getVisibility());

        // A member with no passbook record shows ₹0 without a decimal, unlike ₹0.0 for a stored
        // zero, and gets no top-up button either.
        member("9111111111");
        MyPassBookActivity none = start(MyPassBookActivity.class);
        TextView noCredit = none.findViewById(R.id.credit_bal_val);
        until(() -> noCredit.getText().length() > 0);
        assertEquals("Postpaid Cash \n\u20B90", noCredit.getText().toString());
        assertEquals(View.GONE, none.findViewById(R.id.activate_button).getVisibility());
    }

    @Test
    public void topupListsAmountsAndSelectsOne() {
        // Seeded as 500, 100, 1000, but expected on screen as 100, 500, 1000: ascending by value,
        // not in seeding or key order.
        put("TopupVO/t1", "topupVal", 500);
        put("TopupVO/t2", "topupVal", 100);
        put("TopupVO/t3", "topupVal", 1000);
        PostpaidTopupActivateActivity topup = start(PostpaidTopupActivateActivity.class,
                new Intent().putExtra("postpaid_bal", 0.0));
        RecyclerView amounts = topup.findViewById(R.id.top_ups_available);
        until(() -> listed(amounts));
        List<String> texts = texts(amounts);
        assertEquals(Arrays.asList("100", "500", "1000"), texts);
        assertTrue(texts(topup).contains("\u20B90.0"));

        // Child 1 is the 500 row, so the selection label reads ₹500.
        amounts.getChildAt(1).findViewById(R.id.variant_layout).performClick();
        idle();
        assertEquals("\u20B9500", ((TextView) topup.findViewById(R.id.top_up_select)).getText().toString());
        amounts.getChildAt(2).findViewById(R.id.variant_layout).performClick();
        idle();
        assertEquals("\u20B91000", ((TextView) topup.findViewById(R.id.top_up_select)).getText().toString());
        // After 1000 is chosen, the earlier 500 row is back to black text while the chosen row is
        // white, so only one row looks selected.
        assertEquals(0xFF000000, ((TextView) amounts.getChildAt(1).findViewById(R.id.variant_text)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) amounts.getChildAt(2).findViewById(R.id.variant_text)).getCurrentTextColor());

        // Activate makes the chosen amount the member's postpaid balance, which the passbook shows.
        member("9876543210");
        // The activation's result is read back from this number's passbook, so the member and a
        // zero-balance record are set up before the click.
        put("PassbookVO/p1", "mobileNumber", "9876543210", "cashBalance", 0, "creditBalance", 0);
        topup.findViewById(R.id.topup_activate_button).performClick();
        until(topup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(topup).getResultCode());
        TextView credit = start(MyPassBookActivity.class).findViewById(R.id.credit_bal_val);
        // Activation sets the postpaid balance to the chosen 1000, shown as ₹1000.0.
        until(() -> "Postpaid Cash \n\u20B91000.0".equals(credit.getText().toString()));
    }

    @Test
    public void myPaymentsListsTheMembersPayments() {
        member("9876543210");
        // Only Payment/a matches the member, so the list holds exactly its three texts.
        put("Payment/a", "mobileNumber", "9876543210", "refNo", "R-101", "date", "02 Feb 2024", "amount", "500");
        put("Payment/b", "mobileNumber", "9000000000", "refNo", "R-202", "date", "03 Feb 2024", "amount", "75");
        MyPaymentActivity payments = start(MyPaymentActivity.class);
        RecyclerView list = payments.findViewById(R.id.payment_recycler);
        until(() -> listed(list));
        assertEquals(Arrays.asList("Receipt #R-101", "Amount: \u20B9500", "Payment On 02 Feb 2024"), texts(list));
        assertEquals(View.GONE, payments.findViewById(R.id.default_layout).getVisibility());

        member("9111111111");
        MyPaymentActivity none = start(MyPaymentActivity.class);
        // A member with no payments gets the visible default_layout with its empty text.
        until(() -> none.findViewById(R.id.default_layout).getVisibility() == View.VISIBLE);
        assertTrue(texts(none).contains("No payments yet"));
    }

    @Test
    public void cateringPartyTypeThenMenuThenSummary() {
        // Seeded out of id order. The dialog is expected to list Birthday, Wedding, House warming,
        // which is both id and key order but not seeding order.
        put("PartyType/p1", "id", 1, "name", "Birthday");
        put("PartyType/p3", "id", 3, "name", "House warming");
        put("PartyType/p2", "id", 2, "name", "Wedding");
        FoodBookingFormActivity form = start(FoodBookingFormActivity.class, new Intent().putExtra("name", "Catering"));
        assertTrue(texts(form).contains("Catering"));
        TextView partyType = form.findViewById(R.id.function_type_val);
        partyType.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.dialogListView);
        assertEquals(Arrays.asList("Choose Your Party Type", "Birthday", "Wedding", "House warming"), texts(dialog.getWindow().getDecorView()));
        // Position 1 selects Wedding, so the title shown in the dialog is not one of the list's
        // items.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();
        assertEquals("Wedding", partyType.getText().toString());
        assertFalse(dialog.isShowing());

        form.findViewById(R.id.select_btn).performClick();
        Intent menu = nextStarted();
        assertEquals(SelectMenuActivity.class.getName(), menu.getComponent().getClassName());
        // The menu screen is opened with no extras, so the chosen party type does not travel in
        // this intent.
        assertNull(menu.getExtras());
        SelectMenuActivity select = start(SelectMenuActivity.class, menu);
        assertTrue(texts(select).containsAll(Arrays.asList("Select menu", "Veg", "Non-veg", "View order")));
        select.findViewById(R.id.viewbtn).performClick();
        Intent summary = nextStarted();
        assertEquals(OrderSummaryActivity.class.getName(), summary.getComponent().getClassName());
        OrderSummaryActivity order = start(OrderSummaryActivity.class, summary);
        assertTrue(texts(order).containsAll(Arrays.asList("Order summary", "Event details", "Other services", "Confirm")));
    }
}

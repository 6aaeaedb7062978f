/*
 * Binds a list of MyServices records to rows that each show an active/inactive switch, a category
 * line, a firm-name line with a coloured label, a nested two-column grid of options and a cancel
 * control. Toggling the switch writes the new status into the in-memory record and sends it to the
 * Firestore document at the record's refID. The listener set through setOnItemClickListener1 goes
 * to each row's SupplierOptionsAdapter at bind time. The cancel handler reads the same field when
 * tapped. Row positions are captured when a row is bound and are reused by every handler on that
 * row.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.dataobject.MyServices;
import com.torlarix.dataobject.OptionsVO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class MyServicesAdapter extends RecyclerView.Adapter<MyServicesAdapter.MyViewHolder> {

    /**
     * Held by reference, so the switch handler changes status on the caller's own MyServices
     * objects.
     */
    private final List<MyServices> myServices;
    private final Context context;
    /**
     * Can be null, and delete taps are then ignored. Nested options adapters receive the value
     * current at bind time, so rows bound before setOnItemClickListener1 keep the earlier value
     * until they are rebound.
     */
    private OnItemClickListener onItemClickListener;
    private final FontTypes fontTypes;

    public interface OnItemClickListener {
        void onItemClickOption(View view, OptionsVO optionsVO);

        void onItemDelete(View view, int position);
    }

    public MyServicesAdapter(Context context, List<MyServices> myServices) {

        this.context = context;
        this.myServices = myServices;
        fontTypes = new FontTypes(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.my_services_listing_layout, viewGroup, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        int pos = holder.getAdapterPosition();
        // Detach the old listener before setChecked. Otherwise restoring the state on a recycled
        // holder would fire the previous row's handler and write that row's status to Firestore.
        holder.material_switch.setOnCheckedChangeListener(null);
        // Only the exact string "Active" counts as on. Any other value, such as "In Active", shows
        // the switch off with the hint visible. A null status throws here.
        if (myServices.get(pos).getStatus().equals("Active")) {
            holder.material_switch.setChecked(true);
            holder.hint_status.setVisibility(View.GONE);

        } else {
            holder.material_switch.setChecked(false);
            holder.hint_status.setVisibility(View.VISIBLE);

        }

        // The handler uses pos as captured at this bind, so it targets whichever record occupied
        // that index when the row was last bound.
        holder.material_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
                String status;
                if (b) {
                    holder.hint_status.setVisibility(View.GONE);
                    status = "Active";

                } else {
                    holder.hint_status.setVisibility(View.VISIBLE);
                    status = "In Active";

                }
                // The local record is updated before the remote write starts, so a later rebind
                // shows the new state even if the write fails.
                myServices.get(pos).setStatus(status);
                // getRefID is used as a full document path. Only success is logged, and a failed
                // update leaves the local status already changed.
                firebaseFirestore.document(myServices.get(pos).getRefID()).update("status", status).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d("Status", "In Active");
                    }
                });
            }
        });
        holder.detail_text.setText(myServices.get(pos).getServiceCategory());
        // A new nested adapter is created on every bind. It gets this row's options, their full
        // count, the shared listener and the row position.
        SupplierOptionsAdapter supplierOptionsAdapter = new SupplierOptionsAdapter(context, myServices.get(pos).getOptions(), false,
                myServices.get(pos).getOptions().size(), onItemClickListener, pos, myServices.get(pos).getProviderType());

        holder.optionsRecycler.setAdapter(supplierOptionsAdapter);

        holder.service_text.setVisibility(View.VISIBLE);
        // The hyphen string resource is used as a format with two string arguments, the label and
        // the firm name. The label is then coloured by setColorForPath.
        SpannableString spannableString = new SpannableString(String.format(context.getString(R.string.hyphen), "Firm Name", myServices.get(pos).getFirmName()));
        setColorForPath(spannableString, new String[]{"Firm Name"});
        holder.service_text.setText(spannableString);
        holder.cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDelete(v, pos);
                }
            }
        });
    }

    /**
     * Colours the first occurrence of each label with text_color. It returns at the first label
     * not found, so labels after it are left plain. For example, "Firm Name" at index 0 gets a
     * span covering characters 0 to 9.
     */
    private void setColorForPath(Spannable spannable, String[] path) {
        for (String item : path) {
            int start = spannable.toString().indexOf(item);
            if (start == -1) {
                return;
            }
            int end = start + item.length();
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public MyServices getItem(int position) {
        return myServices.get(position);
    }

    @Override
    public int getItemCount() {
        return myServices.size();
    }

    public void setOnItemClickListener1(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    /**
     * Ids are the positions themselves, so an item's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A non-static inner class, so it can use the adapter's context and fontTypes while building
     * each holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        final RecyclerView optionsRecycler;
        final TextView detail_text;
        final TextView service_text;
        final ImageView service_image;
        final TextView hint_status;
        final TextView cancel_text;
        final SwitchMaterial material_switch;

        MyViewHolder(View view) {
            super(view);


            optionsRecycler =  view.findViewById(R.id.options_recycler);
            // Each row's nested options list gets its own two-column grid manager once, when the
            // holder is created.
            optionsRecycler.setLayoutManager(new GridLayoutManager(context, 2));
            service_text =  view.findViewById(R.id.service_text);
            detail_text =  view.findViewById(R.id.detail_text);
            service_image =  view.findViewById(R.id.service_image);
            cancel_text =  view.findViewById(R.id.cancel_text);
            hint_status =  view.findViewById(R.id.hint_status);
            material_switch = view.findViewById(R.id.material_switch);

            fontTypes.setTypeface(hint_status, service_text, cancel_text, material_switch, detail_text);

        }
    }
}

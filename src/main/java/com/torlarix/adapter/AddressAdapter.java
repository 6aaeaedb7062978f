/*
 * Shows a list of Address objects as tappable rows and reports taps back through
 * OnItemClickListener. onCreateViewHolder inflates leads_history_item, the holder looks up its
 * views and sets their typeface, and onBindViewHolder fills in the address type and the formatted
 * address and wires four click targets. The delete icon reports onItemAddressDelete, and the other
 * three targets report onItemClickAddress, each with the bound position. setOnItemClickListener1
 * has to be called before any row is tapped, because the handlers call the listener without
 * checking it.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.Address;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {
    private final Context context;
    private final List<Address> addressList;
    private final FontTypes fontTypes;
    /**
     * Receives row taps; it stays null until setOnItemClickListener1 is called.
     */
    private OnItemClickListener mItemClickListener;

    public AddressAdapter(Context context, List<Address> addressList) {
        this.context = context;
        this.addressList = addressList;
        // One FontTypes per adapter, shared by every holder it creates.
        fontTypes = new FontTypes(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leads_history_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Looks up by list index, the same index that the click callbacks report.
     */
    public Address getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Address address = addressList.get(position);
        holder.addressTitleText.setVisibility(View.VISIBLE);
        // The address line fills the comma5 string resource with four arguments: door number,
        // street, the literal label Pincode, and the pincode.
        holder.addressText.setText(String.format(context.getString(R.string.comma5), address.getDoorNo(), address.getStreet(),
                "Pincode", address.getPincode()));
        holder.addressTitleText.setText(address.getAddressType());

        holder.del_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler reports the position captured when the row was bound.
                mItemClickListener.onItemAddressDelete(position);
            }
        });
        holder.address_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClickAddress(position);
            }
        });
        holder.service_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClickAddress(position);
            }
        });
        holder.addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClickAddress(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    public interface OnItemClickListener {
        void onItemClickAddress(int position);

        void onItemAddressDelete(int position);
    }

    //set the ItemClick Listener
    public void setOnItemClickListener1(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView addressText;
        final TextView addressTitleText;
        final ImageView del_lead;
        final View divider;
        final ConstraintLayout address_item;
        final CardView service_layout;

        MyViewHolder(View view) {
            super(view);
            addressTitleText = view.findViewById(R.id.detail_text);
            addressText = view.findViewById(R.id.invite_text);
            divider = view.findViewById(R.id.divider_line);
            // Only the title and address text get the custom typeface.
            fontTypes.setTypeface(addressTitleText, addressText);
            del_lead = view.findViewById(R.id.del_lead);
            service_layout = view.findViewById(R.id.service_layout);
            address_item = view.findViewById(R.id.address_item);
            // The service_text view in this layout is hidden for address rows.
            view.findViewById(R.id.service_text).setVisibility(View.GONE);
        }
    }
}

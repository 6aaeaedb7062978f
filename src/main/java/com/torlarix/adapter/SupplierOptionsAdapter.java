/*
 * Shows a tappable list of OptionsVO entries by name. A tap on a name hands the tapped view and
 * its option to the MyServicesAdapter.OnItemClickListener given to the constructor, the same
 * listener type that MyServicesAdapter uses. The option named "Catalog" is shown under a label
 * chosen by serviceType, while the option object passed on a tap keeps its own name.
 */
package com.torlarix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.OptionsVO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class SupplierOptionsAdapter extends RecyclerView.Adapter<SupplierOptionsAdapter.MyViewHolder> {

    private final Context context;
    private final FontTypes fontTypes;
    private final List<OptionsVO> optionsVOS;
    private MyServicesAdapter.OnItemClickListener mItemClickListener;
    private final String serviceType;

    public SupplierOptionsAdapter(Context context, List<OptionsVO> optionsVOS,
                                  boolean isSupplier, int customerId, MyServicesAdapter.OnItemClickListener mItemClickListener, int loanId, String serviceType) {
        this.context = context;
        this.optionsVOS = optionsVOS;
        fontTypes = new FontTypes(context);
        this.mItemClickListener = mItemClickListener;
        this.serviceType = serviceType;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.service_category_item,
                parent,
                false
        );
        return new SupplierOptionsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierOptionsAdapter.MyViewHolder holder, final int position) {
        final int adapterPosition = holder.getAdapterPosition();
        holder.service_name.setText(optionsVOS.get(adapterPosition).getName());

        // getName must not be null here. For "Catalog", serviceType "supplier" gives the label
        // "Add Product" and any other serviceType gives "Add Service". serviceType must not be
        // null when a "Catalog" option is present, since equals is called on it.
        if (optionsVOS.get(adapterPosition).getName().equals("Catalog")) {
            if (serviceType.equals("supplier")) {
                holder.service_name.setText("Add Product");
            } else {
                holder.service_name.setText("Add Service");
            }
        }

        holder.service_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener a tap does nothing. The option sent is looked up by the
                // position captured at bind time, not at tap time.
                if (mItemClickListener != null)
                    mItemClickListener.onItemClickOption(view, optionsVOS.get(adapterPosition));
            }
        });
    }

    public OptionsVO getItem(int position) {
        return optionsVOS.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public int getItemCount() {
        return optionsVOS.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView service_name;
        final ImageView service_image;


        MyViewHolder(View view) {
            super(view);
            service_name = (TextView) view.findViewById(R.id.service_name);
            service_image = (ImageView) view.findViewById(R.id.service_image);
            // Only the name label gets the app font; the image view is looked up next to it.
            fontTypes.setTypeface(service_name);
        }
    }
}

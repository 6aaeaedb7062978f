package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.Service;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

/**
 * class used for service Adapter
 */
public class ServiceRegisAdapter extends RecyclerView.Adapter<ServiceRegisAdapter.MyViewHolder> {

    /**
     * variable used for service list, context type, screen value and font Type
     */
    private final int screenVal;
    private List<Service> services;
    private final Context context;
    private final FontTypes fontTypes;
    private OnItemClickListener mItemClickListener;

    /**
     * interface used for click on item
     */
    public interface OnItemClickListener {
        void onItemClickService(int position);
    }

    /**
     * parameterized constructor
     *
     * @param context   context of the application
     * @param services  list of service
     * @param screenVal value of screen
     */
    public ServiceRegisAdapter(Context context, List<Service> services, int screenVal) {
        this.context = context;
        this.services = services;
        this.screenVal = screenVal;
        fontTypes = new FontTypes(context);
    }

    /**
     * getter for service item
     *
     * @param pos index of the item
     * @return item object
     */
    public Service getServiceItem(int pos) {
        return services.get(pos);
    }

    /**
     * creating holder
     *
     * @param parent view group
     * @param viewType view
     * @return my view holder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_registration_item, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Binds one row. The check box and divider are set for both cases every time, because holders
     * are reused and would otherwise keep the state of the row they showed before.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int index) {

        final int position = holder.getAdapterPosition();
        holder.serviceName.setText(services.get(position).getName());
        holder.serviceLocation.setText(services.get(position).getLocation());

        // The check mark only mirrors the Service flag. This adapter never changes the flag
        // itself.
        if (services.get(position).isSelected()) {
            holder.serviceCheck.setChecked(true);
        } else {
            holder.serviceCheck.setChecked(false);
        }

        // A load starts only for a non-null, non-empty icon URL. Otherwise any pending request is
        // cancelled and the image view is cleared.
        if ((services.get(position).getIcon() != null) && (services.get(position).getIcon().length() > 0)) {
            Picasso.get()
                    .load(services.get(position).getIcon())
                    .into(holder.serviceImage);
        } else {
            Picasso.get().cancelRequest(holder.serviceImage);
            holder.serviceImage.setImageDrawable(null);
        }
        // Only screen value 1 lets the user tap the check box, which reports the row position to
        // the listener. On any other screen the whole check container is hidden and no listener is
        // attached. screenVal is fixed per adapter, so the container never has to be made visible
        // again.
        if (screenVal == 1) {
            holder.serviceCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClickService(position);
                    }
                }
            });
        } else {
            holder.serviceCheckLayout.setVisibility(View.GONE);
        }
        // The divider shows between rows and is hidden on the last one. With 3 services, rows 0
        // and 1 show it and row 2 does not.
        if (position < (services.size() - 1)) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);

        }

    }

    /**
     * getting count of the item present in adapter
     *
     * @return list size
     */
    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * setter for set on item click listener
     *
     * @param itemClickListener listener used for click
     */
    public void setOnItemClickListener1(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * update of adapter
     *
     * @param productList list of services
     */
    public void updateServices(List<Service> productList) {
        // The new list replaces the old reference rather than being copied into it. Every row is
        // rebound, so the divider also moves to the new last row.
        this.services = productList;
        notifyDataSetChanged();
    }

    /**
     * class used for view holder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * TextView, ImageView, CheckBox, View, Layout
         */
        final TextView serviceName;
        final TextView serviceLocation;
        final ImageView serviceImage;
        final CheckBox serviceCheck;
        final View divider;
        final LinearLayout serviceCheckLayout;

        /**
         * parameterized constructor
         *
         * @param view view element
         */
        MyViewHolder(View view) {
            super(view);
            serviceCheckLayout = view.findViewById(R.id.service_check_layout);
            serviceName = view.findViewById(R.id.service_name);
            serviceLocation = view.findViewById(R.id.service_location);
            serviceImage = view.findViewById(R.id.service_image);
            serviceCheck = view.findViewById(R.id.service_check_image);
            divider = view.findViewById(R.id.divider_line);
            fontTypes.setTypeface(serviceName);
        }
    }
}

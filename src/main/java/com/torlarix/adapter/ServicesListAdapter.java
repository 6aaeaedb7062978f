package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.SubServices;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

/**
 * class used for service Adapter
 */
public class ServicesListAdapter extends RecyclerView.Adapter<ServicesListAdapter.MyViewHolder> {

    /**
     * variables used for service list, context type and font Type
     */
    List<SubServices> services;
    private final FontTypes fontTypes;
    private OnItemClickListener mItemClickListener;
    private final Context context;

    /**
     * interface used for click for item
     */
    public interface OnItemClickListener {
        void onItemClickCancel(int position);
    }

    /**
     * parameterized constructor
     *
     * @param context  context of application
     * @param services list of services
     */
    public ServicesListAdapter(Context context, List<SubServices> services) {
        this.context = context;
        this.services = services;
        fontTypes = new FontTypes(context);
    }

    /**
     * getter for service item
     *
     * @param pos index of the item
     * @return item object
     */
    public SubServices getServiceItem(int pos) {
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
                .inflate(R.layout.subject_item_layout, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Binds the sub-service name, the divider and the cancel button for one row.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int index) {

        final int position = holder.getAdapterPosition();
        holder.serviceName.setText(services.get(position).getName());

        // no divider below the last item
        if (position == services.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The cancel button only reports the row position. Removing the item is left to the
        // listener's owner, since the adapter only changes its list through updateServices.
        holder.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickCancel(position);
                }
            }
        });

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
    public void updateServices(List<SubServices> productList) {
        // Replaces the list reference and rebinds every row. Because the divider depends on the
        // list size, a full refresh is needed to hide it on whichever row is now last.
        this.services = productList;
        notifyDataSetChanged();
    }

    /**
     * class used for view holder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * TextView ,  View, ImageButton
         */
        final TextView serviceName;
        final View divider;
        final ImageButton cancelImage;

        /**
         * parameterized constructor
         *
         * @param view view element
         */
        MyViewHolder(View view) {
            super(view);
            serviceName = view.findViewById(R.id.category_title);
            cancelImage = view.findViewById(R.id.cancel_image);
            divider = view.findViewById(R.id.divider);
            fontTypes.setTypeface(serviceName);
        }
    }
}

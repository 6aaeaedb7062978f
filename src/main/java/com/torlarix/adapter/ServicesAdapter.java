package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.dataobject.Service;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

/**
 * class used for service Adapter
 */
public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.MyViewHolder> {

    /**
     * variables used for service list, context type and font Type
     */
    private final List<Service> services;
    private final Context context;
    private final FontTypes fontTypes;
    private OnItemClickListener mItemClickListener;

    /**
     * Item ids are just positions, so an id follows the slot, not the service in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * interface use for on item click
     */
    public interface OnItemClickListener {
        void onItemClickService(int position);
    }

    /**
     * parameterized constructor
     *
     * @param context  context of application
     * @param services list of services
     */
    public ServicesAdapter(Context context, List<Service> services) {
        this.context = context;
        this.services = services;
        fontTypes = new FontTypes(context);
    }

    /**
     * getter for item count of adapter
     *
     * @return list size
     */
    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * getter for item
     *
     * @param pos index of the item
     * @return item object
     */
    public Service getItem(int pos) {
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_grid_item, parent, false);
        return new ServicesAdapter.MyViewHolder(v);
    }

    /**
     * Binds the service name and image, and makes the whole row a click target.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int index) {
        final int position = holder.getAdapterPosition();

        holder.serviceName.setText(this.services.get(position).getName());

        // Images are stored as paths in the default Firebase Storage bucket. Each path is turned
        // into a storage reference that Glide loads.
        FirebaseStorage storage = FirebaseStorage.getInstance();

        // A null or empty image path starts no load and clears the image.
        if (this.services.get(position).getImage() != null && this.services.get(position).getImage().length() > 0) {
            Glide.with(context)
                    .load(storage.getReference(this.services.get(position).getImage()))
                    .into(holder.serviceImage);
        } else {
            Glide.with(context).clear(holder.serviceImage);
        }
        // The click target is the row layout, not the image or the text alone. Clicks are ignored
        // until a listener is set.
        holder.serviceMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mItemClickListener!=null){
                    mItemClickListener.onItemClickService(position);
                }
            }
        });

    }

    /**
     * class used for view holder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Layout, Textview, imageview
         */
        final LinearLayout serviceMainLayout;
        final TextView serviceName;
        final ImageView serviceImage;

        /**
         * parameterized constructor
         *
         * @param view view element
         */
        MyViewHolder(View view) {
            super(view);
            serviceMainLayout = view.findViewById(R.id.service_layout);
            serviceName = view.findViewById(R.id.service_name);
            serviceImage = view.findViewById(R.id.service_image);
            fontTypes.setTypeface(serviceName);
        }
    }

    /**
     * setter for set on item click listener
     *
     * @param itemClickListener listener used for click
     */
    public void setOnItemClickListener1(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}

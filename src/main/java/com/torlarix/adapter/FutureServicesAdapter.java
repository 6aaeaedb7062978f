/*
 * Shows services as grid items, each with a name and an image. Glide loads the image from a
 * Firebase Storage reference built from the service's image path. A tap on a row's layout calls
 * the listener with that row's position, and getItem lets the caller map the position back to a
 * Service. Each holder's constructor applies the font through the adapter's FontTypes, which the
 * adapter's constructor creates before any holder exists.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.dataobject.Service;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class FutureServicesAdapter extends RecyclerView.Adapter<FutureServicesAdapter.MyViewHolder> {

    /**
     * Holds the caller's list reference, so the caller's later changes to it are what the adapter
     * reads.
     */
    private final List<Service> services;
    private final Context context;
    private final FontTypes fontTypes;

    private OnItemClickListener mItemClickListener;
    public  interface OnItemClickListener
    {
        void onItemClickFutureService(int position);
    }

    /**
     * The listener may stay unset, in which case taps are ignored.
     */
    public void setOnItemClickListener1(OnItemClickListener mItemClickListener)
    {
        this.mItemClickListener = mItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        final LinearLayout serviceMainLayout;
        final TextView serviceName;
        final ImageView serviceImage;

        MyViewHolder(View view)
        {
            super(view);
            serviceMainLayout = view.findViewById(R.id.service_layout);
            serviceName = view.findViewById(R.id.service_name);
            serviceImage = view.findViewById(R.id.service_image);

            // The typeface is set once, when the holder is built. Rebinding a recycled holder does
            // not set it again.
            fontTypes.setTypeface(serviceName);
        }
    }

    public FutureServicesAdapter(Context context, List<Service> services)
    {
        this.context = context;
        this.services = services;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getItemCount()
    {
        return services.size();
    }

    public Service getItem(int item)
    {
        return services.get(item);
    }

    @NonNull
    @Override
    public FutureServicesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_grid_item, parent, false);
        return new FutureServicesAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FutureServicesAdapter.MyViewHolder holder, int position1)
    {
        // The position comes from the holder and is captured by the click handler, so a tap
        // reports the position from bind time.
        final int position = holder.getAdapterPosition();

        holder.serviceName.setText(services.get(position).getName());
        final FirebaseStorage storage = FirebaseStorage.getInstance();

        // A null or empty path skips the load, and the image view is cleared.
        if(services.get(position).getImage() != null && services.get(position).getImage().length() > 0)
        {
            // The image string is used as a path for FirebaseStorage.getReference, and Glide is
            // given that StorageReference to load.
            Glide.with(context).load(storage.getReference(services.get(position).getImage())).into(holder.serviceImage);
        }
        else
        {
            // Clearing is needed because a recycled holder may still show or be loading the image
            // of an earlier service.
            Glide.with(context).clear(holder.serviceImage);
        }

        holder.serviceMainLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(mItemClickListener != null)
                {
                    mItemClickListener.onItemClickFutureService(position);
                }
            }
        });
    }

    /**
     * Item ids are simply positions, so an item's id changes when items before it are inserted or
     * removed.
     */
    public long getItemId(int position)
    {
        return position;
    }
}

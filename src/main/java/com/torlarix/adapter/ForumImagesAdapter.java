/*
 * Shows a list of image strings as thumbnails, each with a cancel button. A string starting with
 * "http" is loaded by Picasso as a URL, and any other string is turned into a Bitmap by
 * HttpUtils.StringToBitMap. A tap on the image or on its cancel button goes to the same listener
 * with the row's position. The listener can tell the two apart by the view it receives.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torlarix.stems.R;
import com.torlarix.utils.HttpUtils;

import java.util.List;

public class ForumImagesAdapter extends RecyclerView.Adapter<ForumImagesAdapter.ImageViewHolder> {

    /**
     * Holds the caller's list reference, so the caller's later changes to that list are what
     * getItemCount and binding read.
     */
    private final List<String> imageList;
    private final Context context;

    private OnItemClickListener mItemClickListener;
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }

    public ForumImagesAdapter(Context context, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_cancel_layout, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, int position1) {
        // The position comes from the holder and is captured by both click handlers, so a tap
        // reports the position from bind time.
        final int position = holder.getAdapterPosition();
        // The cancel button carries its holder as a tag, so code given that view can get the
        // holder back.
        holder.cancelButton.setTag(holder);

        // When HttpUtils.StringToBitMap returns null, no image is set on this bind.
        if(!imageList.get(position).startsWith("http"))
        {
            Bitmap orgBitmap = HttpUtils.StringToBitMap(imageList.get(position));

            if(orgBitmap != null)
            {
                holder.imageView.setImageBitmap(orgBitmap);
            }
        }
        else
        {
            String url = imageList.get(position);
            Picasso.get().load(url).into(holder.imageView);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Taps are ignored while no listener is set.
                if(mItemClickListener != null)
                {
                    mItemClickListener.onItemClick(view, position);
                }
            }
        });

        // Uses the same callback as the image tap. Here the view argument is the cancel button.
        holder.cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(mItemClickListener != null)
                {
                    mItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return imageList.size();
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener)
    {
        this.mItemClickListener = itemClickListener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder
    {
        final ImageView imageView;
        final ImageButton cancelButton;

        ImageViewHolder(final View view)
        {
            super(view);

            imageView = view.findViewById(R.id.image_image);
            cancelButton = view.findViewById(R.id.cancel_button);
        }
    }
}

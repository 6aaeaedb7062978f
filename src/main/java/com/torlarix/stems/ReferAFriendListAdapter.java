/*
 * Shows a list of Referal entries as cards with name, mobile number, status, app status and a
 * photo, and passes taps on a row's call label to an optional listener. The owner builds it with a
 * context and a list, may register a listener through setOnItemClickListener1, and can replace the
 * whole list with filteredList. RecyclerView then calls onCreateViewHolder and onBindViewHolder
 * for each visible row. The constructor keeps the caller's list reference rather than a copy, so
 * both sides see the same list.
 */
package com.torlarix.stems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.torlarix.dataobject.Referal;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class ReferAFriendListAdapter extends RecyclerView.Adapter<ReferAFriendListAdapter.MyViewHolder> {

    /**
     * Used by Glide for image loads and to build fontTypes.
     */
    private final Context context;
    /**
     * Replaced, not edited, by filteredList; every size and row lookup reads through this
     * reference.
     */
    private List<Referal> referals;
    /**
     * Null until setOnItemClickListener1 is called; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;
    private final FontTypes fontTypes;

    /**
     * Non-static inner class, so its constructor can reach the adapter's fontTypes; it looks up
     * each row view once so that binding needs no findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText,statusText,mobileText,callText,appStatusText;
        final CardView farmerInfoLayout;
        final ImageView Image;
        MyViewHolder(View view) {
            super(view);
            farmerInfoLayout = (CardView) view.findViewById(R.id.farmer_info_layout);
            nameText = (TextView) view.findViewById(R.id.name_text);
            statusText = (TextView) view.findViewById(R.id.status_text);
            mobileText = (TextView) view.findViewById(R.id.number_text);
            callText = (TextView) view.findViewById(R.id.call_text);
            appStatusText = (TextView) view.findViewById(R.id.appstatus_text);
            Image = (ImageView) view.findViewById(R.id.person_image);

            fontTypes.setTypeface(nameText, statusText, mobileText,callText, appStatusText);
            fontTypes.setTypeface(nameText, statusText, mobileText, appStatusText);
        }
    }

    public ReferAFriendListAdapter(Context context, List<Referal> referals) {
        this.context = context;
        this.referals = referals;
        fontTypes = new FontTypes(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.refer_friend_list_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reads the holder's current adapter position and uses it for every lookup below instead
        // of the position argument.
        final int pos = holder.getAdapterPosition();
        // A photo path that is non-null and non-empty is loaded from Firebase Storage; any other
        // value gets the default avatar, which also replaces a picture left on a recycled holder.
        if(referals.get(pos).getImage()!=null && !referals.get(pos).getImage().isEmpty()) {
            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
            StorageReference storageReference = firebaseStorage.getReference(referals.get(pos).getImage());
            Glide.with(context).load(storageReference).into(holder.Image);
        }else {
            holder.Image.setImageResource(R.drawable.default_user);
        }
        holder.nameText.setText(referals.get(pos).getName());
        holder.mobileText.setText(referals.get(pos).getMobileNumber());
        holder.statusText.setText(referals.get(pos).getStatus());
        holder.appStatusText.setText(referals.get(pos).getAppStatus());
        // A new listener is set on each bind; it reads the mobile text at tap time, so it sends
        // whatever number the row shows then.
        holder.callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener !=null) {
                    onItemClickListener.onItemClickMobileNum(v, holder.mobileText.getText().toString());
                }
            }
        });
    }

    /**
     * Swaps in the given list and redraws every row; with an empty list getItemCount becomes 0 and
     * no rows show.
     */
    public void filteredList(List<Referal> senseTypes){
        referals = senseTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return referals.size();
    }
    public Referal getItem(int position) {
        return referals.get(position);
    }
    public interface OnItemClickListener {
        void onItemClickMobileNum(View view, String position);
    }
    public void setOnItemClickListener1(final OnItemClickListener itemClickListener1){
        this.onItemClickListener = itemClickListener1;
    }

    /**
     * Uses the row position as the id, so an id follows the position rather than the Referal at
     * that position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

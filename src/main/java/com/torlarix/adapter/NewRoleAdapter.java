/*
 * Shows Expert entries as rows with a title, a description and an image that Glide loads from the
 * Firebase Storage path in the expert's image field. Tapping a row hands the Expert at the
 * holder's current adapter position to the listener set through setOnItemClickListener1. Nothing
 * happens if no listener is set.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.torlarix.dataobject.Expert;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.ArrayList;
import java.util.List;

public class NewRoleAdapter extends RecyclerView.Adapter<NewRoleAdapter.MyViewHolder> {

    /**
     * The empty initial list is always replaced by the constructor argument, which is kept by
     * reference.
     */
    private List<Expert> list = new ArrayList<>();
    private final Context context;
    private OnItemClickListener mItemClickListener;
    private final FontTypes fontTypes;

    public interface OnItemClickListener {
        void clickOnExpert(Expert expert);
    }

    public NewRoleAdapter(Context context, List<Expert> list) {
        this.context = context;
        this.list = list;
        fontTypes = new FontTypes(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.role_item_layout, viewGroup, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Expert expert = list.get(position);

        // Text is set on every bind, so a recycled holder never shows the previous expert's title
        // or description.
        holder.title_text.setText(expert.getTitle());
        holder.descText.setText(expert.getDesc());

        FirebaseStorage storage = FirebaseStorage.getInstance();

        // The image field is read as a path inside the default storage bucket. A null or malformed
        // path fails here, before Glide is called.
        StorageReference pathReference = storage.getReference(list.get(position).getImage());

        // Glide is tied to the adapter's context and loads into the holder's icon, replacing any
        // image left from a recycled row.
        Glide.with(context).load(pathReference).into(holder.facilityIcon);


        holder.facilityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder is being removed or its position is not known yet,
                // so such taps are dropped.
                if (mItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    // Reads the holder's current position, so a tap after the list shifts without a
                    // rebind reports the current index.
                    mItemClickListener.clickOnExpert(list.get(currentPosition));
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setOnItemClickListener1(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    /**
     * Views are looked up once per holder. The tap target is the layout with id expert_layout, not
     * the whole item view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView title_text;
        final ConstraintLayout facilityLayout;
        final TextView descText;
        final View divider_line;
        final ImageView facilityIcon;

        MyViewHolder(View view) {
            super(view);

            title_text =  view.findViewById(R.id.title_text);
            descText =  view.findViewById(R.id.desc_text);
            divider_line =  view.findViewById(R.id.divider_line);
            facilityIcon =  view.findViewById(R.id.facility_icon);
            // Fonts are applied once at holder creation. Recycled rows keep them without any work
            // at bind time.
            fontTypes.setTypeface(title_text, descText);
            facilityLayout = view.findViewById(R.id.expert_layout);

        }
    }
}

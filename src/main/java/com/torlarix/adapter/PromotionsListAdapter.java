/*
 * Binds promotion cards showing a title, an action label, an HTML-rendered description and an
 * image from Firebase Storage. Card taps are reported by position to the listener set through
 * setOnclickListener, and getItem lets the receiver look up the tapped Promotion from that
 * position.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.dataobject.Promotion;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class PromotionsListAdapter extends RecyclerView.Adapter<PromotionsListAdapter.MyViewHolder> {
    private final Context context;
    private final List<Promotion> promotions;
    private OnItemClickListener mItemClickListener;
    private final FontTypes fontTypes;

    public PromotionsListAdapter(Context context, List<Promotion> promotions) {

        this.context = context;
        this.promotions = promotions;
        fontTypes=new FontTypes(context);
    }

    public Promotion getItem(int position) {
        return promotions.get(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.notifications_promotions_layout, viewGroup, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        final int adapterPosition = holder.getAdapterPosition();

        // Html.fromHtml turns the description's markup into styled text instead of showing the
        // tags.
        holder.promoDesc.setText(Html.fromHtml(promotions.get(adapterPosition).getDesc()));
        holder.promoTitle.setText(promotions.get(adapterPosition).getTitle());
        holder.promoAction.setText(promotions.get(adapterPosition).getAction());


        FirebaseStorage storage = FirebaseStorage.getInstance();

        // The promotion's image value is used as a storage path, and Glide loads from that
        // reference into the card.
        Glide.with(context).load(storage.getReference(promotions.get(adapterPosition).getImage()))
                .into(holder.promoImage);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener!=null){
                    // Reports i, the position passed to this bind, which the receiver can hand to
                    // getItem; without a listener the tap does nothing.
                    mItemClickListener.onClickPromotions(i);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }

    public interface OnItemClickListener {
        void onClickPromotions(int adapterPosition);
    }

    public void setOnclickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Reads the adapter's fontTypes in its constructor, and the adapter constructor sets that
     * field before any holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        final TextView promoDesc;
        final TextView promoAction;
        final TextView promoTitle;
        final ImageView promoImage;
        final CardView cardView;


        MyViewHolder(View view) {
            super(view);
            promoDesc = view.findViewById(R.id.promo_desc);
            promoAction = view.findViewById(R.id.promo_action);
            promoTitle = view.findViewById(R.id.promo_title);
            promoImage = view.findViewById(R.id.promo_image);
            cardView = view.findViewById(R.id.card_layout);
            fontTypes.setTypeface(promoTitle,promoAction,promoDesc);
        }

    }

    /**
     * Ids equal positions, so an id follows the row slot rather than the promotion.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

}

/*
 * Shows each cart entry as a row with name, measurement, quantity, a two-part price and a product
 * image, and reports taps on its quantity and delete controls to one registered listener. The list
 * is held by reference and replaced as a whole through updateAdapter, which redraws every row.
 * onBindViewHolder reads the item at the holder's adapter position and captures that index in five
 * click listeners. Each of them calls onItemClickCart with the tapped view, the index and the
 * row's count TextView, so the listener must tell the controls apart by the view it receives.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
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
import com.torlarix.dataobject.CartItem;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.ValidationUtils;

import java.util.List;

public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Read at click time, not at bind time, so a listener set after rows are bound still receives
     * their taps; while null, every tap is ignored.
     */
    private OnItemClickListener mItemClickListener;
    private List<CartItem> cartItemList;
    private final FontTypes fontTypes;
    /**
     * One span instance is applied to the struck part of every bound price; each bind attaches it
     * to a new builder.
     */
    private final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

    public CartItemsAdapter(Context context, List<CartItem> cartItemList) {
        this.context = context;
        this.cartItemList = cartItemList;
        fontTypes = new FontTypes(context);
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws all rows because no
     * per-item change is reported.
     */
    public void updateAdapter(List<CartItem> cartItemList) {
        this.cartItemList = cartItemList;
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public CartItem getItem(int position) {
        return cartItemList.get(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int viewPosition) {

        // Every lookup below uses the adapter position, not the bind parameter, and the click
        // listeners capture it, so a tap reports the index the row had when it was last bound.
        final int position = holder.getAdapterPosition();
        // Only items with a positive package ID get the "Qty n" label. Other items have the label
        // hidden.
        if (cartItemList.get(position).getPackageID() > 0) {
            holder.quantityVal.setVisibility(View.VISIBLE);
            holder.quantityVal.setText("Qty " + cartItemList.get(position).getQuantity());
        } else {
            holder.quantityVal.setVisibility(View.GONE);
        }

        // Unlike the label above, the bare quantity is shown for every item, whatever its package
        // ID.
        holder.numberOfItemsText.setText(String.valueOf(cartItemList.get(position).getQuantity()));
        // cart_space is a format taking four arguments in order: currency symbol, market price,
        // currency symbol, final price. The span offsets below depend on how it lays them out.
        String priceUnit = context.getResources().getString(R.string.cart_space);
        priceUnit = String.format(priceUnit, ValidationUtils.getCurrencySymbol(),
                cartItemList.get(position).getMarketPrice(),
                ValidationUtils.getCurrencySymbol(),
                cartItemList.get(position).getFinalPrice());
        holder.priceText.setText(priceUnit);
        holder.productName.setText(cartItemList.get(position).getProductName());
        holder.measurementText.setText(cartItemList.get(position).getMeasurement());


        // Reads the formatted price back so that spans can be laid over it.
        String s = holder.priceText.getText().toString();
        SpannableStringBuilder cs = new SpannableStringBuilder();
        cs.clear();
        cs.append(s);
        // The boundary is the market price length plus two; from there to the end the text gets
        // the green colour and a 16dp size. For a market price "120" the boundary is 5, so
        // characters 0 to 4 are struck through and characters 5 onward are green.
        cs.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.order_text_green)), cartItemList.get(position).getMarketPrice().length() + 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new AbsoluteSizeSpan(16, true), cartItemList.get(position).getMarketPrice().length() + 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(STRIKE_THROUGH_SPAN, 0, cartItemList.get(position).getMarketPrice().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceText.setText(cs);

        // A non-empty image value is treated as a Firebase Storage path, and Glide loads the image
        // from that reference.
        if (cartItemList.get(position).getImage() != null && cartItemList.get(position).getImage().length() > 0) {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            Glide.with(context)
                    .load(storage.getReference(cartItemList.get(position).getImage()))
                    .into(holder.productImage);
        } else {
            // Clearing Glide's request and the drawable keeps a recycled row from showing the
            // previous item's image or receiving its late load.
            Glide.with(context).clear(holder.productImage);
            holder.productImage.setImageDrawable(null);
        }

        holder.cartRemoveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickCart(v, position, holder.numberOfItemsText);
                    // The Handler is bound to the looper of the thread that handles the click, so
                    // on the UI thread setEnabled(true) runs about 100 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, 100);
                }
            }
        });

        holder.deleteItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only this control disables itself before the callback and turns back on 100 ms
                // later, so a second tap within that window is not delivered.
                v.setEnabled(false);
                if (mItemClickListener != null) {

                    mItemClickListener.onItemClickCart(v, position, holder.numberOfItemsText);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, 100);
                }
            }
        });

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mItemClickListener != null) {

                    mItemClickListener.onItemClickCart(v, position, holder.numberOfItemsText);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, 100);
                }
            }
        });


        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickCart(v, position, holder.numberOfItemsText);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, 100);
                }
            }
        });

        holder.cartAddPlusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mItemClickListener != null) {

                    mItemClickListener.onItemClickCart(v, position, holder.numberOfItemsText);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, 100);
                }
            }
        });

    }

    /**
     * Each row's ID is its current position, so IDs shift when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return cartItemList.size();
    }

    /**
     * Inner rather than static so that the constructor can use the adapter's fontTypes.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView productName, numberOfItemsText, priceText, measurementText,quantityVal;
        final ImageView removeButton, addButton, productImage;
        final LinearLayout cartAddPlusLayout, cartRemoveLayout, deleteItemLayout;

        MyViewHolder(View view) {
            super(view);
            productName = (TextView) view.findViewById(R.id.shopping_item_name);
            // The count view is found by id quantity_val, while quantityVal below uses
            // quantity_text. The count view is the one passed to the click listener.
            numberOfItemsText = (TextView) view.findViewById(R.id.quantity_val);
            priceText = (TextView) view.findViewById(R.id.price_range_text);
            measurementText = (TextView) view.findViewById(R.id.measurement);
            productImage = (ImageView) view.findViewById(R.id.product_image);
            deleteItemLayout = (LinearLayout) view.findViewById(R.id.delete_button_layout);
            removeButton = (ImageView) view.findViewById(R.id.less_minus_id);
            cartRemoveLayout = (LinearLayout) view.findViewById(R.id.cart_remove_layout);
            cartAddPlusLayout = (LinearLayout) view.findViewById(R.id.cart_plus_layout);
            addButton = (ImageView) view.findViewById(R.id.add_plus_id);
            quantityVal=(TextView) view.findViewById(R.id.quantity_text);

            // number_of_items_text gets the typeface here without being kept as a field.
            fontTypes.setTypeface(view.findViewById(R.id.shopping_item_name),
                    view.findViewById(R.id.number_of_items_text));
            fontTypes.setTypeface(view.findViewById(R.id.price_range_text),
                    numberOfItemsText, measurementText,quantityVal);
        }
    }

    public interface OnItemClickListener {
        void onItemClickCart(View view, int position, TextView numberOfItems);
    }

    /**
     * Replaces any previous listener; passing null makes every control in every row ignore taps.
     */
    public void setOnItemClickListener1(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}

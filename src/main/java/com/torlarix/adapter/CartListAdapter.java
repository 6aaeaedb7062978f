/*
 * Shows a fixed three rows of the cart_list_iems layout. The name and price views in each row get
 * only the adapter's typeface, and binding writes no data, so each row keeps the text from its
 * layout.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.MyViewHolder> {

    private final Context context;
    private OnItemClickListener mItemClickListener;
    private final FontTypes fontTypes;

    public CartListAdapter(Context context) {
        this.context = context;
        fontTypes = new FontTypes(context);
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than a data object.
     */
    public Object getServiceItem(int position) {
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_list_iems, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The position is read, but nothing is written to the holder, so a recycled row keeps
        // whatever its views already held.
        final int pos = holder.getAdapterPosition();

    }

    @Override
    public int getItemCount() {
        // The count is fixed at three and depends on no data.
        return 3;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView name, price;


        MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);


            fontTypes.setTypeface(name, price);
        }
    }

    public interface OnItemClickListener {
        void onItemClickService(int position);
    }

    public void setOnItemClickListener1(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}

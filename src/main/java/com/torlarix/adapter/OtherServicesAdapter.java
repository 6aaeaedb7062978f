/*
 * Inflates a fixed set of three rows from other_services_items. Each row has a name, a
 * description, a check box, a check layout and a divider. Binding sets no data, so the rows show
 * the layout's own content. The stored listener uses ServiceRegisAdapter's listener type, not the
 * interface declared in this class.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

public class OtherServicesAdapter extends RecyclerView.Adapter<OtherServicesAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Typed as ServiceRegisAdapter.OnItemClickListener. The OnItemClickListener declared below is
     * a separate interface and is not accepted by the setter.
     */
    private ServiceRegisAdapter.OnItemClickListener mItemClickListener;
    private final FontTypes fontTypes;

    public interface OnItemClickListener {
        void onItemClickService(int pos);
    }

    public OtherServicesAdapter(Context context) {
        this.context = context;
        fontTypes = new FontTypes(context);
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than a stored item.
     */
    public Object getServiceItem(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the row keeps the parent's layout
        // params and RecyclerView attaches it.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.other_services_items, viewGroup, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        int pos = holder.getAdapterPosition();
    }


    public void setOnItemClickListener1(ServiceRegisAdapter.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        // Always three rows, with no backing data.
        return 3;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        final View divider;
        final LinearLayout checkLayout;
        final TextView name;
        final TextView description;
        final CheckBox checkImage;

        MyViewHolder(View view) {
            super(view);

            // Views are looked up once per holder and reused for every position it is bound to.
            checkLayout =  view.findViewById(R.id.check_layout);
            name =  view.findViewById(R.id.name);
            description =  view.findViewById(R.id.description);
            checkImage =  view.findViewById(R.id.check_image);
            divider = view.findViewById(R.id.divider_line);
            // Only the name and description get the custom font. The check box keeps its default
            // typeface.
            fontTypes.setTypeface(name, description);
        }
    }
}

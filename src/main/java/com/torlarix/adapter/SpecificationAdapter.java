package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.Specification;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

/**
 * Lists specification rows, showing the name heading only where the name changes from the previous
 * row in the list.
 */
public class SpecificationAdapter extends RecyclerView.Adapter<SpecificationAdapter.MainViewHolder> {


    private final FontTypes fontTypes;
    private final List<Specification> specificationList;
    /**
     * Name of the list item before the row being bound. It decides whether that row repeats a name.
     */
    private String name;

    @Override
    public long getItemId(int position) {
        return position;
    }

    public SpecificationAdapter(Context context, List<Specification> specificationList) {
        this.specificationList = specificationList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getItemCount() {
        return specificationList.size();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_detail_item, parent, false);
        return new MainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

        Specification product = specificationList.get(position);

        // A row shows its name only when it differs, ignoring case, from the preceding row's name.
        // Names Size, size, Colour in that list order show, hide, show. Header and content are
        // set in both cases.
        name = position > 0 ? specificationList.get(position - 1).getName() : null;
        if (!product.getName().equalsIgnoreCase(name)) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(product.getName());
            holder.headerText.setText(product.getHeader());
            holder.contentText.setText(product.getContent());
            name = product.getName();
        } else {
            holder.nameText.setVisibility(View.GONE);
            holder.headerText.setText(product.getHeader());
            holder.contentText.setText(product.getContent());
        }

    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final TextView headerText;
        final TextView contentText;

        MainViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name_text);
            headerText = view.findViewById(R.id.header_text);
            contentText = view.findViewById(R.id.content_text);
            fontTypes.setBoldTypeface(nameText);
            fontTypes.setTypeface(headerText, contentText);
        }
    }
}

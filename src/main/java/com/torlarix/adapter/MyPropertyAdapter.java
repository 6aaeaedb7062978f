/*
 * Shows project rows with an image loaded by Picasso, a name, a location, a plot and units line, a
 * unit cost line and a total cost line. The cost lines come from the value and total string
 * resources, filled with the currency symbol from ValidationUtils. Fonts are set once for each
 * created holder, while every bind sets the image and all five texts.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.Project;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.ValidationUtils;

import java.util.List;

public class MyPropertyAdapter extends RecyclerView.Adapter<MyPropertyAdapter.MyViewHolder> {

    private final List<Project> projectList;
    private final FontTypes fontTypes;
    private final Context context;

    public MyPropertyAdapter(Context context, List<Project> projectList) {
        this.context = context;
        this.projectList = projectList;
        fontTypes = new FontTypes(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_property_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Project project = projectList.get(position);

        // A null or empty image URL skips loading and clears the ImageView.
        if(project.getImage() != null && !project.getImage().isEmpty())
            Picasso.get().load(project.getImage()).into(holder.projectImage);
        else {
            // Cancelling first matters on recycled rows: a load started for an earlier project in
            // this holder could otherwise finish later and put the old image back.
            Picasso.get().cancelRequest(holder.projectImage);
            holder.projectImage.setImageDrawable(null);
        }

        holder.projectNameText.setText(project.getName());
        holder.locationText.setText(project.getLocation());
        // Joins the type, a comma, the total units and the unit name with no spaces, so "Plot", 12
        // and "sqft" give "Plot,12sqft".
        holder.plotText.setText(project.getPlotFlatType()+","+project.getTotalUnits()+project.getUnits());

        // The value resource receives, in order, the currency symbol, the unit cost and the unit
        // name.
        String value = String.format(context.getResources().getString(R.string.value),
                ValidationUtils.getCurrencySymbol(),project.getUnitCost(),project.getUnits());
        holder.costText.setText(value);

        // The total resource receives only the symbol and the total cost.
        value = String.format(context.getResources().getString(R.string.total),
                ValidationUtils.getCurrencySymbol(),project.getTotalCost());
        holder.totalCostText.setText(value);
    }

    @Override
    public int getItemCount() {
        return projectList.size();
    }

    /**
     * Non-static so the constructor can reach the adapter's fontTypes; the image view gets no
     * typeface.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView projectImage;
        final TextView projectNameText, locationText, plotText, costText;
        final TextView totalCostText;

        MyViewHolder(View itemView) {
            super(itemView);

            projectImage = itemView.findViewById(R.id.project_image);
            projectNameText = itemView.findViewById(R.id.project_name_text);
            locationText = itemView.findViewById(R.id.location_text);
            plotText = itemView.findViewById(R.id.flat_detail_text);
            costText = itemView.findViewById(R.id.cost_text);
            totalCostText = itemView.findViewById(R.id.total_cost_text);

            fontTypes.setTypeface(projectNameText, locationText, plotText, costText, totalCostText);
        }
    }
}

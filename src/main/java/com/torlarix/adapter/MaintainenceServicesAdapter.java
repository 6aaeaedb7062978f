/*
 * Lists maintenance service entries, each row showing two multi-line values. The first holds the
 * service name, its id and its description. The second holds the entry's name, mobile number and
 * location. When the role given to the constructor is "Expert", both row labels are retitled.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.MaintenanceService;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class MaintainenceServicesAdapter extends RecyclerView.Adapter<MaintainenceServicesAdapter.MainViewHolder> {
    private final Context context;
    private final FontTypes fontTypes;

    /**
     * Holds the caller's list reference, so getItemCount, getItem and binding all read the
     * caller's current list.
     */
    List<MaintenanceService> maintenanceServiceDAO;
    LayoutInflater inflater;
    /**
     * Set only in the constructor, so every row of one adapter sees the same role.
     */
    private String role;

    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView serviceTypeText;
        TextView serviceTypeVal;
        TextView datesText;
        TextView datesVal;

        MainViewHolder(View view) {
            super(view);

            serviceTypeText = view.findViewById(R.id.servicetype_text);
            serviceTypeVal = view.findViewById(R.id.servicetype_val);
            datesText = view.findViewById(R.id.time_text);
            datesVal = view.findViewById(R.id.time_val);

            fontTypes.setTypeface(serviceTypeText, serviceTypeVal, datesText, datesVal);
        }
    }

    public MaintainenceServicesAdapter(Context context, List<MaintenanceService> maintenanceServiceDAO, String role) {
        this.context = context;
        fontTypes = new FontTypes(context);

        this.maintenanceServiceDAO = maintenanceServiceDAO;
        inflater = LayoutInflater.from(context);
        this.role = role;
    }

    @Override
    public int getItemCount() {
        return maintenanceServiceDAO.size();
    }

    public MaintenanceService getItem(int item) {
        return maintenanceServiceDAO.get(item);
    }

    @NonNull
    @Override
    public MaintainenceServicesAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maintainence_service_items, parent, false);
        return new MaintainenceServicesAdapter.MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MaintainenceServicesAdapter.MainViewHolder holder, int index) {
        int position = holder.getAdapterPosition();

        // For a service named Plumbing with id 7, this yields three lines: Plumbing, then "ID 7",
        // then the description.
        String serviceTypeVal = maintenanceServiceDAO.get(position).getServiceName() + "\nID "
                + maintenanceServiceDAO.get(position).getServiceId() + "\n"
                + maintenanceServiceDAO.get(position).getServiceDescription();

        String datesVal = maintenanceServiceDAO.get(position).getName() + "\n"
                + maintenanceServiceDAO.get(position).getMobileNumber() + "\n"
                + maintenanceServiceDAO.get(position).getLocation();

        holder.serviceTypeVal.setText(serviceTypeVal);
        holder.datesVal.setText(datesVal);

        // The literal is compared first, so a null role is allowed and keeps the layout's default
        // labels. Only "Expert" changes the labels. Since the role is the same for every row, all
        // rows agree.
        if ("Expert".equals(role)) {
            holder.serviceTypeText.setText("Expert Info");
            holder.datesText.setText("Expert Details");
        }
    }

    public long getItemId(int position) {
        return position;
    }
}

/*
 * Binds a list of CommonDAO entries to rows of the sports_services_items layout. Each row shows
 * the entry's sport type in one text view, and its name, age, mobile number and location stacked
 * on four lines in another. One FontTypes instance, built from the constructor's context, sets the
 * typeface of all four text views as each holder is created.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.CommonDAO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class SportServicesAdapter extends RecyclerView.Adapter<SportServicesAdapter.MainViewHolder> {


    private final FontTypes fontTypes;
    Context context;
    LayoutInflater inflater;
    List<CommonDAO> commonDAOS;


    /**
     * Ids are the positions themselves, so an id follows the slot, not the entry, when the list
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public SportServicesAdapter(Context context, List<CommonDAO> commonDAOS) {
        this.context = context;
        fontTypes = new FontTypes(context);
        this.commonDAOS = commonDAOS;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return commonDAOS.size();
    }

    public CommonDAO getItem(int pos){
        return commonDAOS.get(pos);
    }
    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sports_services_items, parent, false);
        return new MainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int index) {

        // The position comes from the holder, not the index argument, and indexes commonDAOS
        // directly.
        final int position = holder.getAdapterPosition();
        holder.sportTypeVal.setText(commonDAOS.get(position).getSportType());
        // Joins the four fields with newlines and puts "Age " before the age, so an age of 30
        // shows as the line "Age 30" between the name and the mobile number.
        String details = commonDAOS.get(position).getName()+"\nAge "+ commonDAOS.get(position).getAge()+"\n"+commonDAOS.get(position).getMobileNo()+"\n" +
                commonDAOS.get(position).getLocation();
        holder.dateTimeVal.setText(details);

    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        TextView sportTypeText;
        TextView sportTypeVal;
        TextView dateTimeText;
        TextView dateTimeVal;
        View view;

        MainViewHolder(View view) {
            super(view);
            sportTypeText = view.findViewById(R.id.sport_type_text);
            sportTypeVal = view.findViewById(R.id.sport_type_val);
            dateTimeText = view.findViewById(R.id.role_text);
            dateTimeVal = view.findViewById(R.id.date_time_val);
            // The two label views only get a typeface here. Binding never sets their text.
            fontTypes.setTypeface(sportTypeText, sportTypeVal, dateTimeText, dateTimeVal);
        }
    }
}

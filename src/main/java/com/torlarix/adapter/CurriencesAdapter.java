/*
 * Builds the rows of a currency picker hosted in a LoginActivity popup, one row per Curriences
 * entry showing its country code and title. A single radio choice is tracked across rows with the
 * selected button and selectedPosition. Picking a row, by its layout or by its radio button,
 * unchecks the previous button and checks the new one. It then hides activity.currencies_popup and
 * writes that entry's country code into activity.countryCode.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlarix.dataobject.Curriences;
import com.torlarix.stems.LoginActivity;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class CurriencesAdapter extends BaseAdapter  {
    /**
     * This is the last checked button, kept so the next pick can uncheck it. It stays null until
     * the default is applied or a row is chosen.
     */
    RadioButton selected = null;
    /**
     * A value of -1 means nothing is chosen yet; getView checks again the row whose position
     * matches.
     */
    private int selectedPosition = -1;
    Context context;
    List<Curriences> curriences;
    LayoutInflater inflater;
    LoginActivity activity;
	private final FontTypes fontTypes;

    public CurriencesAdapter(Context context, List<Curriences> curriences, LoginActivity activity1) {
        this.context = context;
        this.curriences =   curriences;
        this.activity=activity1;
        inflater = LayoutInflater.from(context);
		fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return curriences.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and does not reuse the passed view, so each call also
        // attaches new listeners.
        View vi = inflater.inflate(R.layout.currencies_items, null);
        final TextView code = (TextView) vi.findViewById(R.id.code);
        final TextView name = (TextView) vi.findViewById(R.id.name);
        LinearLayout curr = (LinearLayout) vi.findViewById(R.id.curr_layout);
        final RadioButton radioButton = (RadioButton) vi.findViewById(R.id.radio1);

        code.setText(curriences.get(position).getCountryCode());
        name.setText(curriences.get(position).getTitle());

        // the last entry is checked by default until the user picks one
        if (position == getCount() -1 && selected==null) {
            radioButton.setChecked(true);
            selected = radioButton;
            selectedPosition = position;
        }
        // This restores the check when the chosen row is built again by a later getView call.
        if (position == selectedPosition) {
            radioButton.setChecked(true);
            selected = radioButton;
        }
        // The row layout and the radio button run the same steps, so a tap on either one selects
        // the entry and closes the popup.
        curr.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if(selected!=null){
                    selected.setChecked(false);
                }
                radioButton.setChecked(true);
                selected=radioButton;
                selectedPosition = position;
                activity.currencies_popup.setVisibility(View.GONE);
                activity.countryCode.setText(curriences.get(position).getCountryCode());
            }
        });
        radioButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if(selected!=null){
                    selected.setChecked(false);
                }
                radioButton.setChecked(true);
                selected=radioButton;
                selectedPosition = position;
                activity.currencies_popup.setVisibility(View.GONE);
                activity.countryCode.setText(curriences.get(position).getCountryCode());
            }
        });

        fontTypes.setTypeface(code, name);
        return vi;
    }

}

/*
 * Base fragment that builds a font helper when created and can show a white, indefinite
 * no-internet snackbar on the host activity. Its Ok action relaunches the activity. fontTypes is
 * set in onCreate and is used by networkSnackBarForGet, so the snackbar must only be shown after
 * onCreate has run.
 */
package com.torlarix.stems;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.torlarix.utils.FontTypes;

public class BaseFragment extends Fragment {

    /**
     * Stays null if no activity is attached during onCreate.
     */
    FontTypes fontTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null)
            fontTypes = new FontTypes(getActivity());

    }

    void networkSnackBarForGet() {

        if (getActivity() != null) {

            // The host activity's layout must contain a view with id main_layout to anchor the
            // snackbar.
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.main_layout), getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the host activity again with its own launching intent, so the
                            // same extras are passed again; the current instance is not finished
                            // here.
                            startActivity(getActivity().getIntent());
                        }
                    });
            snackbar.setActionTextColor(Color.parseColor("#3da56b"));

            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(Color.WHITE);
            // The snackbar_text view inside the snackbar is restyled to match the action colour,
            // with the text centred.
            TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            fontTypes.setTypeface(textView);
            textView.setTextColor(Color.parseColor("#3da56b"));
            textView.setGravity(Gravity.CENTER);

            snackbar.show();
        }
    }
}

/*
 * Bottom sheet dialog that inflates dialog_layout and sets its heading to a fixed prompt asking
 * the user to pick a game or sport.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetDialogLayout extends BottomSheetDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the returned view itself.
        View view=inflater.inflate(R.layout.dialog_layout, container, false);

        TextView headingText = (TextView) view.findViewById(R.id.heading_text);
        headingText.setText("Select your Game/Sport");
        return view ;
    }
}

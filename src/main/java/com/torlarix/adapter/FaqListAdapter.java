/*
 * A BaseAdapter that turns StaticContent items into expandable question and answer rows. For each
 * position, getView inflates a new faq_item_layout row and fills in the question and answer. Three
 * question titles, matched case-insensitively, get fixed visibility settings. Tapping the row or
 * its arrow toggles the answer and rotates the arrow.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlarix.dataobject.StaticContent;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class FaqListAdapter extends BaseAdapter {

    private final Context context;
    private final List<StaticContent> staticContentList;
    private final FontTypes fontTypes;

    public FaqListAdapter(Context context, List<StaticContent> staticContentList){
        this.context = context;
        this.staticContentList = staticContentList;
        fontTypes = new FontTypes(this.context);
    }

    @Override
    public int getCount() {
        return staticContentList.size();
    }

    @Override
    public StaticContent getItem(int position) {
        return staticContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated on every call, so no row carries state
        // over from an earlier item.
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // If the inflater service comes back null, view stays null and getView returns null.
        if (mInflater != null) {
            view = mInflater.inflate(R.layout.faq_item_layout, parent, false);
        }
        if(view != null) {
            final TextView questionText = view.findViewById(R.id.question_text);
            final TextView answerText = view.findViewById(R.id.ans_text);
            final ImageView downArrow = view.findViewById(R.id.faq_text_icon);

            questionText.setText((staticContentList.get(position).getQuestion()));
            answerText.setText((staticContentList.get(position).getAnswer()));
            // This title starts with its answer shown and the arrow INVISIBLE, which keeps the
            // arrow's space in the layout.
            if(staticContentList.get(position).getQuestion().equalsIgnoreCase("Cancellation Policy")) {
                answerText.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.INVISIBLE);
            }else if(staticContentList.get(position).getQuestion().equalsIgnoreCase("Terms and Conditions of use")) {
                questionText.setVisibility(View.GONE);
                answerText.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.GONE);
            }else if(staticContentList.get(position).getQuestion().equalsIgnoreCase("About Privacy and Policy")) {
                questionText.setVisibility(View.GONE);
                answerText.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.GONE);
            }

            // The row and the arrow share the same toggle. A GONE answer becomes visible and the
            // arrow turns to 180 degrees. Otherwise the answer becomes GONE and the arrow goes to
            // 360, which looks the same as 0.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(answerText.getVisibility() == View.GONE) {
                        answerText.setVisibility(View.VISIBLE);
                        downArrow.setRotation(180);
                    }else {
                        answerText.setVisibility(View.GONE);
                        downArrow.setRotation(360);
                    }
                }
            });
            downArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(answerText.getVisibility() == View.GONE) {
                        answerText.setVisibility(View.VISIBLE);
                        downArrow.setRotation(180);
                    }else {
                        answerText.setVisibility(View.GONE);
                        downArrow.setRotation(360);
                    }
                }
            });
            // These lookups return the same question and answer views found above.
            fontTypes.setTypeface(view.findViewById(R.id.question_text), view.findViewById(R.id.ans_text));
        }
        return view;
    }

}

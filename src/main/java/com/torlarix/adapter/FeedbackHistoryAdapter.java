/*
 * A RecyclerView adapter that lists FeedbackVOs entries, showing each one's service type, title,
 * description and, when present, the reply. Each holder sets the typeface on its four text views
 * once, at creation. Binding adds fixed English labels in front of the values.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.FeedbackVOs;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class FeedbackHistoryAdapter extends RecyclerView.Adapter<FeedbackHistoryAdapter.MainViewHolder> {
    private final FontTypes fontTypes;
    private final Context context;
    private final List<FeedbackVOs> feedbackVOs;

    public FeedbackHistoryAdapter(Context context, List<FeedbackVOs> feedbackVOs) {
        super();
        this.context = context;
        this.feedbackVOs = feedbackVOs;
        fontTypes = new FontTypes(context);
    }

    public FeedbackVOs getItem(int position) {
        return feedbackVOs.get(position);
    }

    @Override
    public int getItemCount() {
        return feedbackVOs.size();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_history_layout, parent, false);
        return new MainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {
        // Uses the holder's current adapter position, not the index that was passed in.
        position = holder.getAdapterPosition();

        holder.serviceType.setText(feedbackVOs.get(position).getServiceType());
        // The label is joined with no space after the colon, so a subject of "Fees" shows as
        // "Title :Fees".
        holder.feedbackTitle.setText("Title :"+feedbackVOs.get(position).getFeedbackSubject());
        holder.feedbackDescription.setText("Description : "+feedbackVOs.get(position).getFeedbackDescription());
        // Only a null reply hides the line. An empty reply still shows "Reply To : ".
        if (feedbackVOs.get(position).getFeedbackReply() == null) {
            holder.feedbackReplyTo.setVisibility(View.GONE);
        }else {
            // Recycled holders may have hidden the reply view
            holder.feedbackReplyTo.setVisibility(View.VISIBLE);
            holder.feedbackReplyTo.setText("Reply To : " + feedbackVOs.get(position).getFeedbackReply());
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable when the list changes.
        return position;
    }

    /**
     * An inner class so the constructor can use the adapter's fontTypes.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        final TextView serviceType;
        final TextView feedbackTitle;
        final TextView feedbackDescription;
        final TextView feedbackReplyTo;

        MainViewHolder(View itemView) {
            super(itemView);
            serviceType = (TextView) itemView.findViewById(R.id.feedback_type);
            feedbackTitle = (TextView) itemView.findViewById(R.id.feedback_title);
            feedbackDescription = (TextView) itemView.findViewById(R.id.feedback_desc);
            feedbackReplyTo = (TextView) itemView.findViewById(R.id.feedback_replyTo);
            fontTypes.setTypeface(serviceType, feedbackTitle, feedbackDescription, feedbackReplyTo);
        }
    }
}

/*
 * Shows forum comments in a RecyclerView. Each row holds the commenter's name, the comment text, a
 * circular avatar loaded by Picasso, and delete controls that appear only when the comment's
 * delete flag is set. Tapping either delete control sends the post id and comment id to the
 * registered listener. It then removes the row at the holder's current position from the item list
 * and passes the list back through bindData. The listener must be set before a delete control is
 * tapped, because both click handlers call it without a check.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.Comment;
import com.torlarix.stems.R;
import com.torlarix.utils.CircleTransform;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class ForumCommentAdapter extends RecyclerViewArrayAdapter<Comment, ForumCommentAdapter.ForumCommentViewHolder> {
    private final LayoutInflater layoutInflater;

    private final Context context;
    private final FontTypes fontTypes;
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemCommentDelete(int postId, int commentId);
    }

    public ForumCommentAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        fontTypes = new FontTypes(context);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener)
    {
        this.mItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ForumCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForumCommentViewHolder(layoutInflater.inflate(R.layout.forum_comment_layout, parent, false));
    }

    /**
     * The base class passes the Comment itself, not a position. The click handlers take the ids
     * from this captured item but read the position from the holder at click time, so the removal
     * targets the row's current slot.
     */
    @Override
    public void onBindViewHolder(@NonNull final ForumCommentViewHolder holder, final Comment item) {
        holder.bindData(item);

        holder.cancelComment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is told about the delete first, with the post id and comment id,
                // before the local list changes.
                mItemClickListener.onItemCommentDelete(item.getPostId(), item.getId());

                // The removal uses the holder's position at click time. For example, tapping the
                // third row removes index 2, and the shortened list is then handed to bindData so
                // the adapter shows it.
                List<Comment> postDataList = getItems();
                int position = holder.getPosition();
                postDataList.remove(position);
                bindData(postDataList);
            }
        });

        // The surrounding layout repeats the button's delete, so a tap on either the icon or its
        // layout removes the comment.
        holder.cancelCommentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mItemClickListener.onItemCommentDelete(item.getPostId(), item.getId());

                List<Comment> postDataList = getItems();
                int position = holder.getPosition();
                postDataList.remove(position);
                bindData(postDataList);
            }
        });

        fontTypes.setTypeface(holder.commenterName, holder.commenterName);
    }

    class ForumCommentViewHolder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final TextView commentText;
        final TextView commenterName;
        final LinearLayout cancelCommentLayout;
        final ImageButton cancelComment;

        ForumCommentViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.comment_user_image);
            commentText = itemView.findViewById(R.id.comment_item_text);
            commenterName = itemView.findViewById(R.id.user_name);
            cancelCommentLayout = itemView.findViewById(R.id.cancel_comment_layout);
            cancelComment = itemView.findViewById(R.id.cancel_comment);
        }

        /**
         * Every branch below sets both states, so a recycled row never keeps a previous comment's
         * avatar or delete controls.
         */
        void bindData(final Comment data) {
            commentText.setText(data.getComment());
            commenterName.setText(data.getUserName());

            // With a null or empty image string no load starts, and any pending load is cancelled
            // and the view cleared.
            if(data.getUserImage()!= null && data.getUserImage().length() > 0)
            {
                Picasso.get().load(data.getUserImage()).transform(new CircleTransform()).into(userImage);
            }
            else
            {
                Picasso.get().cancelRequest(userImage);
                userImage.setImageDrawable(null);
            }

            // Both delete controls follow the comment's delete flag. They are VISIBLE when it is
            // set and GONE otherwise, so hidden controls take no space.
            if(data.isDelete())
            {
                cancelCommentLayout.setVisibility(View.VISIBLE);
                cancelComment.setVisibility(View.VISIBLE);
            }
            else
            {
                cancelCommentLayout.setVisibility(View.GONE);
                cancelComment.setVisibility(View.GONE);
            }

        }
    }
}

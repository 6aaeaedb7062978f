/*
 * A RecyclerView adapter for Forum posts. Each row shows the author's image (circle-cropped by
 * Picasso, or a default drawable), name, location, title and description. It also shows a
 * ViewPager of post images through a new ForumPagerAdapter, formatted like and comment counts, and
 * a relative time from getMonthDayAgo. The edit and delete controls are visible only when isDelete
 * is true. Taps on likes, comments, the card, edit or delete pass the post id to the
 * OnItemClickListener, if one is set. A likes tap also passes the position and the likes TextView,
 * so the listener can update the count in place.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.Forum;
import com.torlarix.stems.R;
import com.torlarix.utils.CircleTransform;
import com.torlarix.utils.FontTypes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.MyViewHolder> {

    /**
     * Tapping comments and tapping the card both call onItemClick. Only onItemClickLike receives
     * the row position and its likes TextView.
     */
    public interface OnItemClickListener {
        void onItemClickLike(int id, int position, TextView likesText);
        void onItemClick(int id);
        void onItemEdit(int id);
        void onItemDelete(int id);
    }

    /**
     * May be null. Each click handler checks it before calling.
     */
    private OnItemClickListener mItemClickListener;

    private final List<Forum> forums;
    private final Context context;
    private final FontTypes fontTypes;

    public ForumAdapter(Context context, List<Forum> forums){
        this.context = context;
        this.forums = forums;
        this.fontTypes = new FontTypes(this.context);
    }


    @Override
    public int getItemCount() {
        return forums.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView userImage;
        final TextView userName;
        final TextView userLocation;
        final TextView titleText;
        final TextView descriptionText;
        final ViewPager pager;
        final LinearLayout likesLayout;
        final TextView likesText;
        final LinearLayout commentLayout;
        final TextView commentText;
        final TextView timeText;
        final LinearLayout deletePostLayout;
        final ImageButton deletePost;
        final ImageButton editPost;
        final CardView mainLayout;


        MyViewHolder(View itemView) {
            super(itemView);

            userImage = (ImageView) itemView.findViewById(R.id.post_user_image);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userLocation = (TextView) itemView.findViewById(R.id.user_location);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            descriptionText = (TextView) itemView.findViewById(R.id.description_text);
            pager = (ViewPager) itemView.findViewById(R.id.problem_image);
            likesLayout = (LinearLayout)itemView.findViewById(R.id.likes_layout);
            likesText = (TextView) itemView.findViewById(R.id.likes_text);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comments_layout);
            commentText = (TextView) itemView.findViewById(R.id.comments_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            deletePostLayout = (LinearLayout) itemView.findViewById(R.id.delete_layout);
            deletePost = (ImageButton) itemView.findViewById(R.id.delete_image);
            editPost = (ImageButton) itemView.findViewById(R.id.edit_image);
            mainLayout = (CardView) itemView.findViewById(R.id.main_layout);

            // more_text is also given the typeface, even though no holder field keeps it.
            fontTypes.setTypeface(itemView.findViewById(R.id.user_name),
                    itemView.findViewById(R.id.user_location),
                    itemView.findViewById(R.id.title_text),
                    itemView.findViewById(R.id.description_text),
                    itemView.findViewById(R.id.likes_text),
                    itemView.findViewById(R.id.comments_text),
                    itemView.findViewById(R.id.time_text),
                    itemView.findViewById(R.id.more_text));

        }
    }

    @Override
    public ForumAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forum_item_layout, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int index) {
        // The final adapter position is what each click listener captures. The index parameter is
        // not used.
        final int position = holder.getAdapterPosition();
        // The images array is copied into a list, and a new ForumPagerAdapter is made on every
        // bind. The pager is hidden for a null or empty array.
        if(forums.get(position).getImages() != null && forums.get(position).getImages().length > 0) {
            ArrayList<String> fileList = new ArrayList<>(Arrays.asList(forums.get(position).getImages()));
            holder.pager.setVisibility(View.VISIBLE);
            ForumPagerAdapter forumPagerAdapter = new ForumPagerAdapter(context, fileList);
            holder.pager.setAdapter(forumPagerAdapter);
        }else {
            holder.pager.setVisibility(View.GONE);
        }

        // A null or empty URL sets the default drawable, so a recycled holder does not keep the
        // previous author's image.
        if(forums.get(position).getUserImage()!=null && forums.get(position).getUserImage().length()>0)
            Picasso.get()
                    .load(forums.get(position).getUserImage())
                    .transform(new CircleTransform())
                    .into(holder.userImage);
        else
            holder.userImage.setImageResource(R.drawable.default_user);

        // INVISIBLE keeps the layout space for the controls, unlike GONE.
        if(forums.get(position).isDelete())
            holder.deletePostLayout.setVisibility(View.VISIBLE);
        else
            holder.deletePostLayout.setVisibility(View.INVISIBLE);

        holder.userName.setText(forums.get(position).getUserName());
        holder.userLocation.setText(forums.get(position).getLocation());
        holder.titleText.setText(forums.get(position).getTitle());
        holder.descriptionText.setText(forums.get(position).getDescription());
        // The likes count is formatted with the views_text resource.
        String likesTextString = String.format(context.getString(R.string.views_text),forums.get(position).getLikes());
        holder.likesText.setText(likesTextString);
        String commentsTextString = String.format(context.getString(R.string.comments_text), forums.get(position).getCommentCount());
        holder.commentText.setText(commentsTextString);
        // A ParseException from getMonthDayAgo is only printed. When that happens, timeText keeps
        // whatever text it had before.
        try {
            getMonthDayAgo(forums.get(position).getTime(), holder.timeText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.likesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null)
                    mItemClickListener.onItemClickLike(forums.get(position).getId(), position, holder.likesText);
            }
        });
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null)
                    mItemClickListener.onItemClick(forums.get(position).getId());
            }
        });

        holder.deletePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null)
                    mItemClickListener.onItemDelete(forums.get(position).getId());
            }
        });

        holder.editPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null)
                    mItemClickListener.onItemEdit(forums.get(position).getId());
            }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null)
                    mItemClickListener.onItemClick(forums.get(position).getId());
            }
        });



    }


    public void setOnItemClickListener1(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    // Shows the post time for today, "yesterday", days ago under 30 days, otherwise months ago
    private void getMonthDayAgo(String dobString,TextView text) throws ParseException {
        // Expects a two-digit day, an English short month name, a four-digit year and 24-hour
        // time, parsed in the US locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);
        Date currentDate = new Date();
        Date date = null;
        // Takes the last six characters, for example " 14:30" including the leading space, to show
        // as the clock time. A string shorter than six characters makes substring throw
        // StringIndexOutOfBoundsException, which nothing here catches.
        String timeTemp = dobString.substring(dobString.length()- 6,dobString.length());

        // The catch names android.net.ParseException, a runtime type. A java.text.ParseException
        // from parse leaves through the throws clause instead.
        try {
            date = sdf.parse(dobString);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            // toDays truncates toward zero, so a post 47 hours old counts as 1 day and shows as
            // yesterday. A post 23 hours old shows its clock time even if it was on the previous
            // calendar day.
            if(TimeUnit.MILLISECONDS.toDays(currentDate.getTime() - date.getTime())<30) {
                if (TimeUnit.MILLISECONDS.toDays(currentDate.getTime() - date.getTime())==0){
                    text.setText(timeTemp);
                }else if( TimeUnit.MILLISECONDS.toDays(currentDate.getTime() - date.getTime())== 1){
                    text.setText(R.string.yesterday);
                 }else{
                    // The number is joined with no space, for example "5days ago".
                    text.setText(TimeUnit.MILLISECONDS.toDays(currentDate.getTime() - date.getTime()) + "days ago");
                }
             }else {
                // The absolute gap in milliseconds is divided by 86,400,000 (which fits in an int)
                // to get days, then by 30 using integer division. So 45 days gives "1months ago"
                // and 75 days gives "2months ago".
                long month = Math.abs((date.getTime() - currentDate.getTime()));
                text.setText((month  / (1000 * 60 * 60 * 24 ) / 30 + "months ago"));
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, the same as in the other adapters.
        return position;
    }
}

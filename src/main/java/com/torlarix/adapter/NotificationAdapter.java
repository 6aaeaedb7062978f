/*
 * Displays Notification records with their content, upper-cased type, an optional Picasso image
 * and a time label taken from updatedAt. The timestamp is first turned from its ISO form into
 * "yyyy-MM-dd HH:mm:ss" and parsed as UTC. HttpUtils then reformats it, and the result is split on
 * spaces: the first part is read as a dd-MM-yyyy date and the second is shown as the time. Taps on
 * the row body and on the delete area both go to one listener with the bound position. Only the
 * View argument tells the two apart.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.Notification;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MainViewHolder> {

    private final Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Not final, because updateList replaces it with the caller's list.
     */
    private List<Notification> notificationList;
    private final FontTypes fontTypes;

    public interface OnItemClickListener {
        void onItemNotification(View view, int position);
    }

    public NotificationAdapter(Context context, List<Notification> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
        fontTypes = new FontTypes(context);
    }

    public Notification getItem(int position) {
        return notificationList.get(position);
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    @Override
    public MainViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notification_item, viewGroup, false);

        return new MainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int i) {
        // The adapter position is captured here and reused by both click handlers. Taps after
        // items shift, without a rebind, report the old index.
        int position = holder.getAdapterPosition();

        holder.message.setText(notificationList.get(position).getContent());

        // A null notification type throws here, because toUpperCase is called on it directly.
        holder.messageTypeText.setText(notificationList.get(position).getNotificationType().toUpperCase());

        // The price line is hidden on every row.
        holder.priceText.setVisibility(View.GONE);

        if (notificationList.get(position).getNotificationImage() != null && !notificationList.get(position).getNotificationImage().isEmpty()) {
            Picasso.get().load(notificationList.get(position).getNotificationImage()).into(holder.notificationImage);
        } else {
            // Cancel any pending load before clearing. Otherwise a recycled holder could still
            // receive the previous row's image after it was cleared.
            Picasso.get().cancelRequest(holder.notificationImage);
            holder.notificationImage.setImageDrawable(null);
        }


        // A server value shaped like "yyyy-MM-ddTHH:mm:ssZ" becomes "yyyy-MM-dd HH:mm:ss", is
        // parsed in UTC, and is handed to HttpUtils for display formatting.
        String dateFormat = HttpUtils.convertNotificationDateToString(StringToDate(getFormatedDateFromServerFormatedDate(notificationList.get(position).getUpdatedAt())));
        // getMonthDayAgo reads index 0 as the date and, for same-day items, index 1 as the time.
        // The formatted string therefore needs at least one space.
        String[] strings = dateFormat.split(" ");

        try {
            // The parse inside throws java.text.ParseException, which is caught here. messageTime
            // is then cleared.
            getMonthDayAgo(strings, holder.messageTime);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.messageTime.setText("");
        }

        holder.notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {

                    // Every row is rebound before the listener runs. The position passed is still
                    // the one captured at bind.
                    notifyDataSetChanged();
                    onItemClickListener.onItemNotification(v, position);
                }
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    notifyDataSetChanged();
                    onItemClickListener.onItemNotification(v, position);

                }
            }
        });

    }

    public void setOnItemClickListener1(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }


    /**
     * Replaces the list reference and redraws all rows. No per-item change notifications are sent.
     */
    public void updateList(List<Notification> list) {
        notificationList = list;
        notifyDataSetChanged();

    }

    /**
     * Parses with a US locale in UTC. On any parse failure it prints the exception and returns
     * null.
     */
    private Date StringToDate(String dob) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = format.parse(dob);
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }

        return date;
    }

    /**
     * Swaps the ISO 'T' separator and trailing 'Z' for spaces, then trims. For example,
     * "yyyy-MM-ddTHH:mm:ssZ" becomes "yyyy-MM-dd HH:mm:ss". A null input throws.
     */
    private String getFormatedDateFromServerFormatedDate(String date) {
        date = date.replace('T', ' ');
        date = date.replace('Z', ' ');
        date = date.trim();
        return date;
    }

    /**
     * Ids equal positions, so they follow index, not notification identity.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    class MainViewHolder extends RecyclerView.ViewHolder {

        final ImageView notificationImage;
        final TextView priceText;
        final TextView messageTypeText;
        final TextView message;
        final TextView messageTime;
        final TextView deleteText;
        final LinearLayout notificationLayout;
        final LinearLayout deleteLayout;

        MainViewHolder(View view) {
            super(view);

            notificationImage =  view.findViewById(R.id.notification_image);
            messageTypeText =  view.findViewById(R.id.message_type_text);
            priceText =  view.findViewById(R.id.price_text);
            message =  view.findViewById(R.id.message_text);
            messageTime =  view.findViewById(R.id.time_text);
            deleteText =  view.findViewById(R.id.delete_text);
            notificationLayout =  view.findViewById(R.id.notification_layout);
            deleteLayout =  view.findViewById(R.id.delete_layout);

            // Only the type line is bold. The other text views get the regular face.
            fontTypes.setBoldTypeface(messageTypeText);
            fontTypes.setTypeface(priceText, message, messageTime, deleteText);
        }
    }

    /**
     * Picks the label from the whole days elapsed since local midnight of the date in parts[0].
     * Example: at 10:00 with yesterday's date, the difference is 34 hours, toDays gives 1 and
     * "yesterday" is shown. A date of today gives 0 and the time is shown. Anything older shows
     * the date part. A failed parse leaves the TextView unchanged.
     */
    private void getMonthDayAgo(String[] parts, TextView tv) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date date2 = new Date();

        Date date1 = null;
        try {
            date1 = sdf.parse(parts[0]);//Date when its created
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        if (date1 != null) {
            long diff = date2.getTime() - date1.getTime();  // time elapsed since creation, shown as time, "yesterday" or date

            if (TimeUnit.MILLISECONDS.toDays(diff) == 0) {
                tv.setText(parts[1]);

            } else if (TimeUnit.MILLISECONDS.toDays(diff) == 1) {
                tv.setText(R.string.yesterday);

            } else {
                tv.setText(parts[0]);

            }


        }
    }

}

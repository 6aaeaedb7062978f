/*
 * Binds notification rows: an optional image loaded with Picasso, the content in bold, and a time
 * label derived from the notification's update time. The time passes through the private helpers
 * in order. getFormatedDateFromServerFormatedDate turns the server string into a space-separated
 * form, and StringToDate parses it as UTC. HttpUtils then formats the date, and getMonthDayAgo
 * picks the time, "yesterday" or the date from the space-split parts.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView contentText;
        final TextView timeText;
        final ImageView notificationImage;

        MyViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.content_text);
            timeText = (TextView) view.findViewById(R.id.time_text);
            notificationImage = (ImageView)view.findViewById(R.id.notification_image);
            fontTypes.setBoldTypeface(contentText);
            fontTypes.setTypeface(timeText);
        }
    }

    private final Context context;
    private final List<Notification> notificationList;
    /**
     * Left null when the context is null; each holder applies fonts from it while it is built.
     */
    private FontTypes fontTypes;

    public PromotionAdapter(Context context, List<Notification> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
        if (context != null) {
            this.fontTypes = new FontTypes(context);
        }

    }

    @Override
    public PromotionAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.promotion_notification_item, viewGroup, false);
        return new PromotionAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PromotionAdapter.MyViewHolder holder, int i) {
        final int adapterPosition = holder.getAdapterPosition();
        Notification notification = notificationList.get(adapterPosition);


        // Visibility is set in both branches because holders are recycled. A null or empty image
        // value hides the view, and the placeholder shows while Picasso loads.
        if(notification.getNotificationImage()!=null && !notification.getNotificationImage().isEmpty()){
            holder.notificationImage.setVisibility(View.VISIBLE);

            Picasso.get()
                    .load(notification.getNotificationImage())
                    .placeholder(R.drawable.banner_placeholder)
                    .into(holder.notificationImage);
        }
        else
            holder.notificationImage.setVisibility(View.GONE);


        holder.contentText.setText(notification.getContent());
        Date date=StringToDate(getFormatedDateFromServerFormatedDate(notification.getUpdatedAt()));
        String[] timeDate = HttpUtils.convertNotificationDateToString(date).split(" ");
        try{
            // The java.text.ParseException from a bad date part is caught here, and the time text
            // is cleared.
            getMonthDayAgo(timeDate,holder.timeText);
        }catch (ParseException e){
            e.printStackTrace();
            holder.timeText.setText("");
        }

    }

    @Override
    public int getItemCount() {

        return notificationList.size();
    }


    /**
     * Ids equal positions, so an id follows the row slot rather than the notification.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Returns null when parsing fails; the exception is only printed.
     */
    private Date StringToDate(String dob) {


        // Parses as UTC, which the stripped 'Z' denoted.
        SimpleDateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        currentFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date DateDob = null;
        try {
            DateDob = currentFormat.parse(dob);
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }

        return DateDob;
    }

    /**
     * Replaces the 'T' separator and the 'Z' suffix with spaces, then trims. A value shaped
     * "yyyy-MM-ddTHH:mm:ssZ" becomes "yyyy-MM-dd HH:mm:ss", the form StringToDate parses.
     */
    private String getFormatedDateFromServerFormatedDate(String date_at) {
        date_at = date_at.replace('T', ' ');
        date_at = date_at.replace('Z', ' ');
        date_at = date_at.trim();

        return date_at;
    }

    /**
     * Parses the first part as dd-MM-yyyy in the device time zone, which gives midnight of that
     * day, then counts whole days to now with truncation. 23 hours after that midnight gives 0 and
     * shows the second part, 30 hours gives 1 and shows "yesterday", and 50 hours shows the first
     * part. A date less than a day in the future also truncates to 0.
     */
    private void getMonthDayAgo(String[] timeDate, TextView timetext) throws ParseException {
        Date notificationDate=null;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date dateobj = new Date();
        try {
            notificationDate = dateFormat.parse(timeDate[0]);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        if (notificationDate != null) {

            long day= TimeUnit.MILLISECONDS.toDays(dateobj.getTime() - notificationDate.getTime());




            if (day == 0) {
                timetext.setText(timeDate[1]);
            }
            else if (TimeUnit.MILLISECONDS.toDays(dateobj.getTime() - notificationDate.getTime()) == 1) { //yesterday
                timetext.setText(R.string.yesterday);
            }
            else {
                timetext.setText(timeDate[0]);
            }
        }

    }
}

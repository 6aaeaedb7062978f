/*
 * Pages through a list of image URLs in a PagerAdapter, building a new full-size ImageView for
 * each page and loading it with Picasso.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ForumPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> imageList;

    public ForumPagerAdapter(Context context, List<String> imageList)
    {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount()
    {
        return imageList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        // Each page gets a new ImageView stretched with FIT_XY. A null or empty URL leaves that
        // page blank.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = imageList.get(position);

        if(url != null && !url.isEmpty())
        {
            Picasso.get().load(url).into(imageView);
        }

        // The view is added at index 0 and returned as the page key. isViewFromObject then matches
        // it by identity.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object)
    {
        (container).removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return view == object;
    }
}

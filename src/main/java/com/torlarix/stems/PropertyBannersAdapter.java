/*
 * Serves a caller-owned list of Banners to a ViewPager. The pager asks getCount for the number of
 * pages, and instantiateItem builds one ImageView per page and adds it to the container. That view
 * is also the page's key, so isViewFromObject compares by identity and destroyItem removes it.
 * Images come through Glide from a StorageReference, and taps report only the position, which
 * callers map back with getItem.
 */
package com.torlarix.stems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.dataobject.Banners;

import java.util.List;

/**
 * Pages of the home banner carousel: each banner's Firebase Storage image, full size; a tap
 * reports the page's position to the listener.
 */
public class PropertyBannersAdapter extends PagerAdapter {
    /**
     * Held as given, not copied; the pager only picks up later changes to this list through
     * notifyDataSetChanged.
     */
    private final List<Banners> bannersList;
    private final Context context;
    /**
     * Null until setOnItemClickListener1 is called; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClickProject(int position);
    }

    public PropertyBannersAdapter(List<Banners> bannersList, Context context) {
        this.bannersList = bannersList;
        this.context = context;
    }

    public Banners getItem(int position) {
        return bannersList.get(position);
    }

    public void setOnItemClickListener1(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return bannersList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // True only for the very ImageView that instantiateItem returned for that page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set first, so an empty path or a slow load still shows an image.
        imageView.setImageResource(R.drawable.banner_placeholder);
        String image = bannersList.get(position).getBannerImageUrl();
        // Only a non-empty storage path is loaded; otherwise the placeholder stays.
        if (image != null && !image.isEmpty()) {
            Glide.with(context).load(FirebaseStorage.getInstance().getReference(image))
                    .placeholder(R.drawable.banner_placeholder).into(imageView);
        }
        imageView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // The position is captured when the page is built, not looked up at tap time.
                onItemClickListener.onItemClickProject(position);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because every page object is the ImageView added in instantiateItem.
        container.removeView((View) object);
    }
}

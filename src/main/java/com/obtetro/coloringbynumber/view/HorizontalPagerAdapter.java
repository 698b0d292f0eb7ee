/*
 * Supplies ViewPager pages that each show a thumbnail from an ImgInfo list and report taps to an
 * optional listener. instantiateItem inflates each page, loads the image through Glide with a
 * header-adding URL, adds the page to the container and returns the view itself as its key.
 * isViewFromObject checks that key by equality, and destroyItem removes the same view.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;

import java.util.List;

public class HorizontalPagerAdapter extends PagerAdapter {

    private List<ImgInfo> data;
    private Context mContext;

    private LayoutInflater mLayoutInflater;

    public HorizontalPagerAdapter(Context context, List<ImgInfo> data) {
        mContext = context;
        this.data = data;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as no pages.
        return data != null ? data.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.item_hot_img, container, false);
        ImageView imageView = view.findViewById(R.id.img_item);

        Glide.with(mContext)
                .load(GlideUrlUtil.addHeader(data.get(position).getThumbnailUrl()))
                .dontAnimate()
                .into(imageView);

        container.addView(view);

        imageView.setOnClickListener(v -> {
            if (listener != null) {
                // The listener is read when the tap happens, so one set after the page was built
                // still receives it. It gets the page position captured when the page was created.
                listener.OnItemClick(position);
            }
        });
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page makes the pager destroy and re-create all pages
        // on notifyDataSetChanged, so changes to the list are shown.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface OnClickListener {
        void OnItemClick(int id);
    }

    private OnClickListener listener;

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}

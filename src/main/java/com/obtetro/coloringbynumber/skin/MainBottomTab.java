/*
 * Bottom TabLayout that gives each tab an icon-and-title custom view and keeps the title TextViews
 * and the red-dot ImageViews so other code can restyle labels or toggle badges later. initTabGif
 * rebuilds the views, so it must run after the tabs have been added. applySkin and restore are
 * empty, so skin changes leave this bar untouched.
 */
package com.obtetro.coloringbynumber.skin;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.skin.plugin.SkinSupport;

public class MainBottomTab extends TabLayout implements SkinSupport {

    /**
     * Title views keyed by tab index, filled by setTabCustomView.
     */
    public SparseArray<TextView> mTabTv;
    /**
     * Dot views keyed 0 for tab 1 and 1 for tab 2; other tabs have no entry.
     */
    public SparseArray<ImageView> mTabDots;

    public MainBottomTab(Context context) {
        this(context, null);
    }

    public MainBottomTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainBottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabTv = new SparseArray<>(4);
        mTabDots = new SparseArray<>(2);
    }

    /**
     * The AssetManager argument is not used; the call only rebuilds the custom views.
     */
    public void initTabGif(AssetManager assetManager) {
        setTabCustomView();
    }

    @Override
    public void applySkin() {

    }

    @Override
    public void restore() {

    }

    private void setTabCustomView() {
        for (int i = 0; i < getTabCount(); i++){
            final TabLayout.Tab tab  = getTabAt(i);
            if (tab == null){
                continue;
            }

            // Any earlier custom view is detached from its parent before the new layout is set, so
            // repeated calls start each tab from a fresh view.
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                if (parent != null)
                    parent.removeView(customView);
            }

            tab.setCustomView(R.layout.tablayout_tab);
            View tabView = tab.getCustomView();
            ImageView imageView = tabView.findViewById(R.id.tab_img);
            TextView textView  = tabView.findViewById(R.id.tab_title);
            mTabTv.put(i,textView);
            ImageView dotImageView = tabView.findViewById(R.id.tab_red_dot_iv);
            // Tabs past index 3 still get the layout but keep its default icon and text.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.selector_home_tab_home);
                textView.setText(R.string.string_99_54);
                textView.setTextColor(getResources().getColor(R.color.main_tab_text_select_color));
            }

            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.selector_home_tab_story);
                mTabDots.put(0, dotImageView);
                textView.setText("故事");
            }

            if (i == 2) {
                imageView.setBackgroundResource(R.drawable.selector_home_tab_calendar);
                mTabDots.put(1, dotImageView);
                textView.setText(R.string.string_99_56);
            }

            if (i == 3) {
                imageView.setBackgroundResource(R.drawable.selector_home_tab_mine);
                textView.setText(R.string.string_99_53);
            }


            // This check overrides the color set for tab 0 above, so only the tab selected at this
            // moment shows the selected color.
            if (getSelectedTabPosition() == i) {
                textView.setTextColor(getResources().getColor(R.color.main_tab_text_select_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.main_tab_text_un_select_color));
            }
        }
    }
}

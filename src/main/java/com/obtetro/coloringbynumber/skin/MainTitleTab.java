/*
 * Top TabLayout whose tab views switch between a default text style and a skinned style with a
 * background image. isDefaultLayout picks the branch: applySkin clears it and, when the "tab_bg"
 * skin drawable exists, rebuilds with it; restore sets it and rebuilds the default layout.
 * setTabLayoutCustomView supplies the titles and must follow adding the tabs, since it builds
 * nothing unless the title count equals the tab count. The view listens to its own selection
 * changes, restyling the old and new tabs in whichever mode is active and logging an analytics
 * event for the chosen tab.
 */
package com.obtetro.coloringbynumber.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.skin.plugin.SkinSupport;
import com.obtetro.coloringbynumber.tools.EventUtils;

import java.util.ArrayList;
import java.util.List;

public class MainTitleTab extends TabLayout implements SkinSupport, TabLayout.OnTabSelectedListener {
    /**
     * Titles indexed like the tabs; both layout loaders read titleList.get(i) for every tab.
     */
    private List<String> titleList;
    /**
     * True while default text layouts are shown, false in skin mode; applySkin sets it false even
     * when no skin drawable is found.
     */
    private boolean isDefaultLayout;
    /**
     * Remembered so restore can rebuild tab 0 with the same feature or plain layout.
     */
    private boolean isAddFeature;
    /**
     * Last skin drawable found; reused by setTabLayoutCustomView and shown behind the selected
     * tab.
     */
    private Drawable skinDrawable;

    public MainTitleTab(Context context) {
        this(context, null);
    }

    public MainTitleTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTitleTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleList = new ArrayList<String>();
        addOnTabSelectedListener(this);
        isDefaultLayout = true;
    }

    @Override
    public void applySkin() {
        isDefaultLayout = false;
        //替换图片
        Drawable skinTabDrawable = SkinHelper.getInstance().getDrawable("tab_bg");
        //加载皮肤样式的标签布局
        if (skinTabDrawable != null) {
            skinDrawable = skinTabDrawable;
            loadSkinLayout(skinTabDrawable);
        }
    }

    @Override
    public void restore() {
        isDefaultLayout = true;
        loadDefaultLayout(isAddFeature);
    }

    /**
     * Called from the selection callbacks; it only changes visibility or colors on existing views
     * and inflates nothing, so the views must already match the current mode. Views missing from
     * the layout are skipped by the null checks.
     */
    private void changeTabStatus(TabLayout.Tab tab, boolean isSelect) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        // The regular title goes INVISIBLE rather than GONE, keeping its space in the layout while
        // the bold copy and the underline show.
        if (isDefaultLayout) {
            TextView title = customView.findViewById(R.id.title);
            TextView titleBold = customView.findViewById(com.color.by.number.dreamer.wow.R.id.title_bold);
            ImageView titleBottomLine = customView.findViewById(com.color.by.number.dreamer.wow.R.id.title_bottom_line);
            if (isSelect) {
                if (title != null)
                    title.setVisibility(View.INVISIBLE);
                if (titleBold != null)
                    titleBold.setVisibility(View.VISIBLE);
                if (titleBottomLine != null)
                    titleBottomLine.setVisibility(View.VISIBLE);
            } else {
                if (title != null)
                    title.setVisibility(View.VISIBLE);
                if (titleBold != null)
                    titleBold.setVisibility(View.INVISIBLE);
                if (titleBottomLine != null)
                    titleBottomLine.setVisibility(View.GONE);
            }
        } else {
            TextView skinTv = customView.findViewById(com.color.by.number.dreamer.wow.R.id.tab_skin_tv);
            ImageView skinIv = customView.findViewById(com.color.by.number.dreamer.wow.R.id.tab_skin_iv);
            if (skinTv == null || skinIv == null) {
                return;
            }
            // In skin mode only the selected tab shows the skin image, behind white text.
            if (isSelect) {
                skinTv.setTextColor(Color.WHITE);
                skinIv.setImageDrawable(skinDrawable);
            } else {
                skinTv.setTextColor(Color.parseColor("#808080"));
                skinIv.setImageDrawable(null);
            }
        }
    }

    /**
     * The list is stored even when the size check fails, so a later applySkin or restore uses it.
     */
    public void setTabLayoutCustomView(List<String> titleList, boolean isAddFeature) {
        this.titleList = titleList;
        if (this.titleList.size() != getTabCount()) {
            return;
        }
        if (isDefaultLayout) {
            loadDefaultLayout(isAddFeature);
        } else {
            loadSkinLayout(skinDrawable);
        }
    }

    /**
     * titleList needs an entry for every tab index, or get(i) throws.
     */
    private void loadSkinLayout(Drawable skinDrawable) {
        for (int i = 0; i < getTabCount(); i++) {
            final Tab tab = getTabAt(i);
            // A missing tab stops the whole loop, leaving later tabs unchanged.
            if (tab == null) {
                return;
            }
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                if (parent != null)
                    parent.removeView(customView);
            }
            tab.setCustomView(com.color.by.number.dreamer.wow.R.layout.tablayout_main_top_skin);
            View skinView = tab.getCustomView();
            TextView skinTv = skinView.findViewById(com.color.by.number.dreamer.wow.R.id.tab_skin_tv);
            ImageView skinIv = skinView.findViewById(com.color.by.number.dreamer.wow.R.id.tab_skin_iv);
            if (skinTv == null || skinIv == null) {
                continue;
            }
            skinTv.setText(titleList.get(i));
            // Example: with three tabs and tab 1 selected, tab 1 gets the skin image and white
            // text while tabs 0 and 2 get #808080 text and no image.
            if (i == getSelectedTabPosition()) {
                skinIv.setImageDrawable(skinDrawable);
                skinTv.setTextColor(Color.WHITE);
            }else {
                skinTv.setTextColor(Color.parseColor("#808080"));
                skinIv.setImageDrawable(null);
            }
        }
    }

    private void loadDefaultLayout(boolean isAddFeature) {
        // Saved here so restore can reuse it.
        this.isAddFeature = isAddFeature;
        for (int i = 0; i < getTabCount(); i++) {
            final Tab tab = getTabAt(i);
            if (tab == null) {
                return;
            }
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                if (parent != null)
                    parent.removeView(customView);
            }
            // Only tab 0 can take the feature layout; the views below are looked up by the same
            // ids in both layouts.
            if (i == 0) {
                if (isAddFeature) {
                    tab.setCustomView(com.color.by.number.dreamer.wow.R.layout.tablayout_feature_tab);
                } else {
                    tab.setCustomView(com.color.by.number.dreamer.wow.R.layout.tablayout_main_tab);
                }
            } else {
                tab.setCustomView(com.color.by.number.dreamer.wow.R.layout.tablayout_main_tab);
            }
            View titleView = tab.getCustomView();
            // Unlike the skin loader, these lookups are not null-checked, so both layouts must
            // contain all three ids.
            TextView title = titleView.findViewById(R.id.title);
            TextView titleBold = titleView.findViewById(com.color.by.number.dreamer.wow.R.id.title_bold);
            ImageView titleBottomLine = titleView.findViewById(com.color.by.number.dreamer.wow.R.id.title_bottom_line);
            title.setText(titleList.get(i));
            titleBold.setText(titleList.get(i));
            if (i == getSelectedTabPosition()) {
                titleBottomLine.setVisibility(View.VISIBLE);
                titleBold.setVisibility(View.VISIBLE);
                title.setVisibility(View.INVISIBLE);
            } else {
                titleBottomLine.setVisibility(View.GONE);
                titleBold.setVisibility(View.INVISIBLE);
                title.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        Context context = getContext();
        if (context != null) {
            // The event carries the tab's own text, which may differ from the custom view's title.
            EventUtils.recordThinkDataEvent(getContext(),"check_subcatagory","catagory",tab.getText());
        }
        changeTabStatus(tab, true);
    }

    @Override
    public void onTabUnselected(Tab tab) {
        // Reverts the previous tab to its unselected look in the current mode.
        changeTabStatus(tab, false);
    }

    @Override
    public void onTabReselected(Tab tab) {

    }
}

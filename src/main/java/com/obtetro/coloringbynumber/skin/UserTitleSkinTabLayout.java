/*
 * Tab strip that gives every tab a custom view in one of two looks. The default look marks the
 * selected tab with a bold title and an underline; the skin look puts a skin drawable behind white
 * text on the selected tab and grey text on the others. isLoadDefaultSkin decides which look both
 * the full rebuild and the per-tab update use. applySkin and restore switch it, and setCustomView
 * supplies titles and rebuilds. The strip listens to its own selection events, so only the tabs
 * that change are restyled afterwards.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.skin.plugin.SkinSupport;

import java.util.ArrayList;
import java.util.List;

public class UserTitleSkinTabLayout extends TabLayout implements SkinSupport, TabLayout.OnTabSelectedListener {
    /**
     * Last non-null drawable found under the key "tab_bg"; reused when tabs are rebuilt or
     * reselected in skin mode.
     */
    private Drawable skinDrawable;
    private List<String> titleList = new ArrayList<>();
    /**
     * Decides which layout, and so which view ids, the rebuild and changeTabStatus use.
     */
    private boolean isLoadDefaultSkin = true;


    public UserTitleSkinTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public UserTitleSkinTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTitleSkinTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers itself so each selection change restyles the tabs involved.
        addOnTabSelectedListener(this);
    }

    /**
     * Titles are looked up by tab position, so tabs must already exist and the list needs at least
     * getTabCount() entries, or get(i) throws. The list itself is kept, not copied, and a later
     * rebuild reads it again.
     */
    public void setCustomView(List<String> titleList){
        this.titleList = titleList;
        if(isLoadDefaultSkin){
            loadDefaultLayout();
        }else {
            loadSkinLayout(skinDrawable);
        }
    }

    @Override
    public void applySkin() {
        // The flag is switched before the null check, so without a "tab_bg" drawable the tabs keep
        // their current views while later selection changes look up the skin ids.
        isLoadDefaultSkin = false;
        Drawable drawable = SkinHelper.getInstance().getDrawable("tab_bg");
        if(drawable != null){
            skinDrawable = drawable;
            loadSkinLayout(drawable);
        }
    }

    @Override
    public void restore() {
        isLoadDefaultSkin = true;
        loadDefaultLayout();
    }

    private void loadDefaultLayout(){
        // Stops at the first null tab, leaving any later tabs unchanged.
        for(int i=0;i<getTabCount();i++){
            Tab tab = getTabAt(i);
            if(tab == null){
                return;
            }
            View view = tab.getCustomView();
            if(view != null){
                // The old custom view is detached from its parent before a new layout is set in
                // its place.
                ViewGroup parent = (ViewGroup) view.getParent();
                if(parent != null){
                    parent.removeView(view);
                }
            }

            tab.setCustomView(R.layout.tablayout_main_tab);
            view = tab.getCustomView();
            TextView titleTv = view.findViewById(R.id.title);
            TextView titleBoldTv = view.findViewById(R.id.title_bold);
            ImageView titleBottomLineIv = view.findViewById(R.id.title_bottom_line);
            titleTv.setText(titleList.get(i));
            titleBoldTv.setText(titleList.get(i));
            // Plain and bold titles swap with INVISIBLE so both keep their space and the tab width
            // does not shift; the underline uses GONE.
            if(i == getSelectedTabPosition()){
                titleBoldTv.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.INVISIBLE);
                titleBottomLineIv.setVisibility(View.VISIBLE);
            }else {
                titleBoldTv.setVisibility(View.INVISIBLE);
                titleTv.setVisibility(View.VISIBLE);
                titleBottomLineIv.setVisibility(View.GONE);
            }
        }
    }

    private void loadSkinLayout(Drawable drawable){
        for(int i=0;i<getTabCount();i++){
            Tab tab = getTabAt(i);
            if(tab == null){
                return;
            }
            View view = tab.getCustomView();
            if(view != null){
                ViewGroup parent = (ViewGroup) view.getParent();
                if(parent != null){
                    parent.removeView(view);
                }
            }

            tab.setCustomView(R.layout.tablayout_user);
            view = tab.getCustomView();
            TextView titleTv = view.findViewById(R.id.tab_skin_tv);
            ImageView titleBoldTv = view.findViewById(R.id.tab_skin_iv);
            titleTv.setText(titleList.get(i));
            // getSelectedTabPosition is -1 when no tab is selected, so then every tab gets the
            // unselected look.
            if(i == getSelectedTabPosition()){
                titleBoldTv.setImageDrawable(drawable);
                titleTv.setTextColor(Color.WHITE);
            }else {
                // Unselected tabs get grey text and no background image.
                titleTv.setTextColor(Color.parseColor("#808080"));
                titleBoldTv.setImageDrawable(null);
            }
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        changeTabStatus(tab,true);
    }

    @Override
    public void onTabUnselected(Tab tab) {
        changeTabStatus(tab,false);
    }

    @Override
    public void onTabReselected(Tab tab) {

    }


    /**
     * Restyles just the given tab. It returns while the tab has no custom view, and the null
     * checks skip the change when the view's layout does not match the current mode.
     */
    private void changeTabStatus(Tab tab,boolean isSelected){
        View customView = tab.getCustomView();
        if(customView == null){
            return;
        }
        //默认
        if(isLoadDefaultSkin){
            TextView titleTv = customView.findViewById(R.id.title);
            TextView titleBoldTv = customView.findViewById(R.id.title_bold);
            ImageView titleBottomLineIv = customView.findViewById(R.id.title_bottom_line);
            if(titleTv != null && titleBottomLineIv != null && titleBoldTv != null){
                if(isSelected){
                    titleTv.setVisibility(View.INVISIBLE);
                    titleBoldTv.setVisibility(View.VISIBLE);
                    titleBottomLineIv.setVisibility(View.VISIBLE);
                }else {
                    titleTv.setVisibility(View.VISIBLE);
                    titleBoldTv.setVisibility(View.INVISIBLE);
                    titleBottomLineIv.setVisibility(View.GONE);
                }
            }
            //皮肤
        }else {
            TextView titleTv = customView.findViewById(R.id.tab_skin_tv);
            ImageView titleBoldTv = customView.findViewById(R.id.tab_skin_iv);
            if(titleTv != null && titleBoldTv != null){
                if(isSelected){
                    titleTv.setTextColor(Color.WHITE);
                    // skinDrawable is null if applySkin has never found a drawable, which leaves
                    // the selected tab without an image.
                    titleBoldTv.setImageDrawable(skinDrawable);
                }else {
                    titleTv.setTextColor(Color.parseColor("#808080"));
                    titleBoldTv.setImageDrawable(null);
                }
            }

        }
    }


}

/*
 * Runs a rating dialog in which the user taps one of five stars and then confirms or cancels. A
 * star tap stores the count in startNum and marks that star and every lower one as selected.
 * Confirm with no star shows a hint group. Confirm with five stars opens an app store and closes,
 * and confirm with one to four stars swaps in a thank-you view that closes itself after 1.5
 * seconds. Each showAtLocation resets which panels are visible but keeps startNum and the star
 * selection from the last showing.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Utils;

/**
 * 新评价提示框
 */

public class PopNewRateUs extends PopupWindow implements View.OnClickListener {
    /**
     * Kept so the click handlers can record events and open the store.
     */
    private Context mContext;
    /**
     * Two panels in one layout: the main one holds the stars and buttons, and the thank one is
     * shown only after a rating of one to four stars is confirmed.
     */
    private View mRateUsMainView, mRateUsThankView;
    private TextView mRateUsConfirmTv;  //评分确认按钮
    /**
     * 0 means no star has been chosen, and it becomes 1 to 5 after a star tap; nothing here resets
     * it, so a reused instance keeps the previous rating.
     */
    private int startNum;   //选择的星数

    private Group mGroupNotStar; // 当没有选择星星时，group显示
    private ImageView star1, star2, star3, star4, star5;


    public PopNewRateUs(Context context) {
        super();
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_rate_us_container, null);
        mGroupNotStar = view.findViewById(R.id.group_not_star);
        mRateUsMainView = view.findViewById(R.id.rateus_main);
        mRateUsThankView = view.findViewById(R.id.rateus_thank);
        mRateUsConfirmTv = view.findViewById(R.id.rateus_confirm);
        mRateUsConfirmTv.setOnClickListener(this);
        view.findViewById(R.id.rateus_cancel).setOnClickListener(this);
        star1 = view.findViewById(R.id.rateus_start1);
        star2 = view.findViewById(R.id.rateus_start2);
        star3 = view.findViewById(R.id.rateus_start3);
        star4 = view.findViewById(R.id.rateus_start4);
        star5 = view.findViewById(R.id.rateus_start5);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);

        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rateus_start1:
                mGroupNotStar.setVisibility(View.GONE);
                // A star tap switches the confirm button to its active background; nothing here
                // switches it back, even when the popup is shown again.
                mRateUsConfirmTv.setBackgroundResource(R.drawable.rateus_confirm_bg);
                star1.setSelected(true);
                star2.setSelected(false);
                star3.setSelected(false);
                star4.setSelected(false);
                star5.setSelected(false);
                startNum = 1;
                break;
            case R.id.rateus_start2:
                mGroupNotStar.setVisibility(View.GONE);
                mRateUsConfirmTv.setBackgroundResource(R.drawable.rateus_confirm_bg);
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(false);
                star4.setSelected(false);
                star5.setSelected(false);
                startNum = 2;
                break;
            // Example: tapping star 3 selects stars 1 to 3, clears 4 and 5 and sets startNum to 3,
            // so confirming later takes the thank-you branch.
            case R.id.rateus_start3:
                mGroupNotStar.setVisibility(View.GONE);
                mRateUsConfirmTv.setBackgroundResource(R.drawable.rateus_confirm_bg);
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                star4.setSelected(false);
                star5.setSelected(false);
                startNum = 3;
                break;
            case R.id.rateus_start4:
                mGroupNotStar.setVisibility(View.GONE);
                mRateUsConfirmTv.setBackgroundResource(R.drawable.rateus_confirm_bg);
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                star4.setSelected(true);
                star5.setSelected(false);
                startNum = 4;
                break;
            case R.id.rateus_start5:
                mGroupNotStar.setVisibility(View.GONE);
                mRateUsConfirmTv.setBackgroundResource(R.drawable.rateus_confirm_bg);
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                star4.setSelected(true);
                star5.setSelected(true);
                startNum = 5;
                break;
            case R.id.rateus_cancel:
                // Cancel records a "rateUs" event with type "cancel" before closing and leaves
                // startNum unchanged.
                EventUtils.recordThinkDataEvent(mContext, "rateUs", "type", "cancel");
                dismiss();
                break;
            case R.id.rateus_confirm:
                // Returning early keeps the popup open so the user can still pick a star.
                if (startNum == 0) {//未选择星数时显示提示
                    mGroupNotStar.setVisibility(View.VISIBLE);
                    return;
                }
                // This event carries the star count and the channel name, and it is recorded on
                // every confirm that has a star, low ratings included.
                EventUtils.recordThinkDataEvent(mContext, "rateUs", "type", "confirm", "starNum", startNum, "shop", AdUtils.getAppChannelNAME(mContext));
                // Only a five-star rating takes this branch, because startNum is at most 5; one to
                // four stars go to the thank-you view instead.
                if (startNum > 4) {
                    // With no upgrade store package name, the store opened is the one returned by
                    // AdUtils.getExistAppShop; otherwise Utils.checkPlatformMarket handles it.
                    if (TextUtils.isEmpty(AdUtils.getUpgradeShopPckName(mContext))) {
                        String marketPckName = AdUtils.getExistAppShop(mContext);
                        Utils.openShop(mContext, marketPckName);
                    } else {
                        Utils.checkPlatformMarket(mContext);
                    }
                    dismiss();
                } else {
                    mRateUsMainView.setVisibility(View.GONE);
                    mRateUsThankView.setVisibility(View.VISIBLE);
                    // The dismiss is posted on the thank view to run 1500 ms later, so the thanks
                    // stay on screen until then.
                    mRateUsThankView.postDelayed(this::dismiss, 1500);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each showing starts from the main panel with the no-star hint hidden, whichever panel the
     * last showing ended on; the resets run after the window is shown.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (mGroupNotStar != null) {
            mGroupNotStar.setVisibility(View.GONE);
        }
        if (mRateUsMainView != null) {
            mRateUsMainView.setVisibility(View.VISIBLE);
        }
        if (mRateUsThankView != null) {
            mRateUsThankView.setVisibility(View.GONE);
        }

    }
}

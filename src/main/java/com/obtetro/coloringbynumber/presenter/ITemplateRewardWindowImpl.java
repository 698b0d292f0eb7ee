/*
 * Shows a full-screen popup that offers a template as a reward, in one of two layouts.
 * showRewardPopupWindow builds the window on its first call, picking layout A or B through
 * checkRewardType. That choice is saved with SPFUtils, so later instances get the same layout.
 * After that the window is reused, and the thumbnail view exists only once it has been built. The
 * cancel, watch-reward and remove-ad views all report to the one listener passed to the
 * constructor. The remove-ad label is filled from a purchase list that is loaded once and cached
 * in this instance.
 */
package com.obtetro.coloringbynumber.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.signature.ObjectKey;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.pay.PayUtils;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the context used for inflating, Glide loading and string lookup. Z receives every click
 * from the popup's buttons.
 */
public class ITemplateRewardWindowImpl<T extends Context, Z extends View.OnClickListener> {

	private T mContext;
	/**
	 * Stays null until the first showRewardPopupWindow call that gets layout type 1 or 2. After
	 * that the same window is reused for every show.
	 */
	private PopupWindow mTemplateRewardPopupWindow;
	/**
	 * Assigned only while the popup is built, so it is null before the first show.
	 */
	private ImageView mTemplateThumbnailIv;
	private Z mOnClickListener;
	/**
	 * Null means the purchase list has not been loaded yet. Once loaded it is never reloaded, even
	 * when no no-ad item was found in it.
	 */
	private List<PurchaseBean> mPurchaseBeanList;
	private PurchaseBean mNoAdPurchaseBean;

	public ITemplateRewardWindowImpl(T context, Z onClickListener) {
		this.mContext = context;
		this.mOnClickListener = onClickListener;
	}

	public boolean isRewardPopupWindowShowing() {
		return this.mTemplateRewardPopupWindow != null && this.mTemplateRewardPopupWindow.isShowing();
	}

	public void hideRewardPopupWindow() {
		if (this.mTemplateRewardPopupWindow != null) {
			this.mTemplateRewardPopupWindow.dismiss();
		}
	}

	/**
	 * Does nothing until the popup has been built, because the thumbnail view comes from the
	 * inflated layout. The ObjectKey signature separates Glide cache entries, so a new signature
	 * value for the same URL triggers a reload.
	 */
	public void loadImgIntoImageView(ImgInfo item) {
		if (this.mContext != null && this.mTemplateThumbnailIv != null && !TextUtils.isEmpty(item.getThumbnailUrl())) {
			GlideApp.with(this.mContext)
					.load(GlideUrlUtil.addHeader(item.getThumbnailUrl()))
					.signature(new ObjectKey(item.getSignature()))
					.into(this.mTemplateThumbnailIv);
		}
	}

	public void showRewardNotRewardHint() {
		if (this.mContext != null) {
			Utils.makeTextLong(R.string.string_12);
		}
	}

	/**
	 * The layout is chosen only when no window exists yet. A type other than 1 or 2 leaves the
	 * window null, and then nothing is shown. The gravity argument is passed before the offsets,
	 * because that is the order showAtLocation expects.
	 */
	public void showRewardPopupWindow(View anchorView, int xoff, int yoff, int gravity) {
		if (this.mTemplateRewardPopupWindow == null && this.mContext != null) {
			int type = this.checkRewardType();
			if (type == 1) {
				this.initRewardPopupWindow_A();
			} else if (type == 2) {
				this.initRewardPopupWindow_B();
			}
		}

		if (this.mTemplateRewardPopupWindow != null) {
			this.mTemplateRewardPopupWindow.showAtLocation(anchorView, gravity, xoff, yoff);
		}
	}

	private void initRewardPopupWindow_B() {
		View rewardView = LayoutInflater.from(this.mContext).inflate(R.layout.popupwindow_reward_b, null);
		this.mTemplateRewardPopupWindow = new PopupWindow(rewardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// With clipping disabled, the full-screen window may extend past the screen bounds, such
		// as under the status bar.
		this.mTemplateRewardPopupWindow.setClippingEnabled(false);
		this.mTemplateRewardPopupWindow.setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);

		this.mTemplateThumbnailIv = rewardView.findViewById(R.id.item_reward_thumbnail_iv);

		rewardView.findViewById(R.id.template_reward_cancel).setOnClickListener(this.mOnClickListener);
		rewardView.findViewById(R.id.template_reward_watch_reward_click_holder).setOnClickListener(this.mOnClickListener);
		TextView removeAdTv = rewardView.findViewById(R.id.template_reward_remove_ad);
		// When the channel excludes in-app purchases, layout B hides the remove-ad label and
		// attaches no listener to it.
		if (AdUtils.checkChannelRemoveIap()) {
			removeAdTv.setVisibility(View.GONE);
		} else {
			removeAdTv.setVisibility(View.VISIBLE);
			removeAdTv.setOnClickListener(this.mOnClickListener);
			this.initRemoveAdContent(removeAdTv);
		}
	}

	private void initRemoveAdContent(TextView removeAdTv) {
		// The null check makes the list load happen only once per instance.
		if (this.mPurchaseBeanList == null) {
			this.mPurchaseBeanList = new ArrayList<>(PayUtils.getPurchaseList(this.mContext));
			// All seven names are tested against each entry before moving to the next entry. The
			// first entry matching any of them wins, so the order of the list counts, not the
			// order of the names. For example, with [first_purchase, noad] the first_purchase
			// entry is chosen.
			for (int i = 0; i < this.mPurchaseBeanList.size(); i++) {
				if ("test_noad".equalsIgnoreCase(this.mPurchaseBeanList.get(i).getPurchaseItemName())) {
					this.mNoAdPurchaseBean = this.mPurchaseBeanList.get(i);
					break;
				}

				if ("noad".equalsIgnoreCase(this.mPurchaseBeanList.get(i).getPurchaseItemName())) {
					this.mNoAdPurchaseBean = this.mPurchaseBeanList.get(i);
					break;
				}

				if ("a_noad".equalsIgnoreCase(this.mPurchaseBeanList.get(i).getPurchaseItemName())) {
					this.mNoAdPurchaseBean = this.mPurchaseBeanList.get(i);
					break;
				}

				if ("first_purchase".equalsIgnoreCase(this.mPurchaseBeanList.get(i).getPurchaseItemName())) {
					this.mNoAdPurchaseBean = this.mPurchaseBeanList.get(i);
					break;
				}

				if ("first_purchase_430".equalsIgnoreCase(this.mPurchaseBeanList.get(i).getPurchaseItemName())) {
					this.mNoAdPurchaseBean = this.mPurchaseBeanList.get(i);
					break;
				}

				if ("test_first_purchase".equalsIgnoreCase(this.mPurchaseBeanList.get(i).getPurchaseItemName())) {
					this.mNoAdPurchaseBean = this.mPurchaseBeanList.get(i);
					break;
				}

				if ("a_first_purchase".equalsIgnoreCase(this.mPurchaseBeanList.get(i).getPurchaseItemName())) {
					this.mNoAdPurchaseBean = this.mPurchaseBeanList.get(i);
					break;
				}
			}
		}

		// If no matching item was found, the label keeps the text from its layout.
		if (this.mNoAdPurchaseBean != null) {
			SpannableStringBuilder sb = new SpannableStringBuilder();

			// The int cast drops the fraction, so a price of 12.9 is shown as ¥12.
			SpannableString originalPrice = new SpannableString("¥" + (int) this.mNoAdPurchaseBean.getPurchaseTotalPrice());
			originalPrice.setSpan(new StrikethroughSpan(), 0, originalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			originalPrice.setSpan(new ForegroundColorSpan(Color.parseColor("#B6296E")), 0, originalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableString realPrice = new SpannableString("¥" + (int) this.mNoAdPurchaseBean.getPurchaseRealPrice() + " " + this.mContext.getString(R.string.string_13));
			realPrice.setSpan(new ForegroundColorSpan(Color.WHITE), 0, realPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The struck-through original price and the real price are set apart by four spaces in
			// one styled text.
			sb.append(originalPrice).append("    ").append(realPrice);

			removeAdTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			removeAdTv.setText(sb);
		}
	}

	private void initRewardPopupWindow_A() {
		View rewardView = LayoutInflater.from(this.mContext).inflate(R.layout.popupwindow_reward_type_a, null);
		this.mTemplateRewardPopupWindow = new PopupWindow(rewardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.mTemplateRewardPopupWindow.setClippingEnabled(false);
		this.mTemplateRewardPopupWindow.setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);

		this.mTemplateThumbnailIv = rewardView.findViewById(R.id.item_reward_thumbnail_iv);

		rewardView.findViewById(R.id.template_reward_cancel).setOnClickListener(this.mOnClickListener);
		rewardView.findViewById(R.id.template_reward_watch_reward_click_holder).setOnClickListener(this.mOnClickListener);
		TextView watchRewardTv = rewardView.findViewById(R.id.template_reward_watch_reward);
		TextView removeAdTv = rewardView.findViewById(R.id.template_reward_remove_ad);
		// Unlike layout B, layout A always wires and fills the remove-ad label, with no channel
		// check.
		removeAdTv.setOnClickListener(this.mOnClickListener);
		this.initWindowTextContent_A(removeAdTv, watchRewardTv);
	}

	private void initWindowTextContent_A(TextView removeAdTv, TextView watchRewardTv) {
		this.initRemoveAdContent(removeAdTv);

		SpannableString spannableString = new SpannableString(this.mContext.getString(R.string.string_14));
		spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		watchRewardTv.setText(spannableString);
	}

	/**
	 * A stored value of -1 means no layout has been chosen yet. A random draw below 50 picks
	 * layout 2, and any other draw picks layout 1. The result is stored, so later calls return the
	 * same type. Without a context the method returns 1 and stores nothing.
	 */
	private int checkRewardType() {
		int type = 1;
		if (this.mContext != null) {
			type = SPFUtils.getTemplateRewardWindowType(mContext);
			if (type == -1) {
				int r = Utils.getRandomCount(100);
				if (r < 50) {
					type = 2;
				} else {
					type = 1;
				}

				SPFUtils.setTemplateRewardWindowType(this.mContext, type);
			}
		}

		return type;
	}

}

/*
 * Shows a full-screen consent popup with two texts whose linked phrases open the privacy and terms
 * pages in WebActivity. It also has a checkbox that must be ticked before the allow button reports
 * consent, and an optional reject button. Taps reach the host only through the
 * IPermissionAccessListener given to setClickListener. With no listener set, a ticked allow tap
 * and a reject tap do nothing. The reject button is set up only when a non-null PermissionConfig
 * passes isCheckChannel. A tip panel inside the root view is opened by one icon and closed by
 * another.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dream.house.design.makeover.match.WebActivity;
import com.obtetro.coloringbynumber.database.PermissionConfig;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.qq.analytics.R;

public class PermissionAccessPop extends PopupWindow {

    /**
     * Both URLs are handed to WebActivity by the span click handlers. The privacy one backs the
     * first linked phrase of each text and the user one backs the second.
     */
    private String urlUser = "https://docs.example/document/terms-of-use.html";
    private String urlPra = "https://docs.example/document/privacyPolicy.html";

    private final Context mContext;
    /**
     * The layout's root_pop view, returned by getPopContentView and used to look up the tip panel
     * views.
     */
    private View mRootPopView;
    /**
     * Mirrors the checkbox state. It starts false, so the allow button only shows a toast until
     * the box is ticked.
     */
    private boolean isCheck;
    /**
     * May be null; initView then leaves the allow and reject views as the layout declares them.
     */
    PermissionConfig config;


    public PermissionAccessPop(Context context, PermissionConfig config) {
        mContext = context;
        this.config = config;
        // Touches outside do not dismiss the popup, so the user cannot close it by tapping around
        // it.
        setOutsideTouchable(false);
        // With clipping off, the window may be laid out beyond the screen bounds, letting the
        // full-screen layout reach into system bar areas.
        setClippingEnabled(false);
        setAnimationStyle(R.style.anim_popupWindow);
        // Must run after the config field is assigned, because initView reads config to decide
        // whether to set up the reject button.
        initView();

    }

    private void initView() {
        View contentView = View.inflate(mContext, com.color.by.number.dreamer.wow.R.layout.pop_permission_access_splash, null);
        setContentView(contentView);
        // MATCH_PARENT in both directions makes the popup fill the window it is shown over.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mRootPopView = contentView.findViewById(com.color.by.number.dreamer.wow.R.id.root_pop);
        Button btnAllow = contentView.findViewById(com.color.by.number.dreamer.wow.R.id.btn_allow);
        TextView tvReject = contentView.findViewById(com.color.by.number.dreamer.wow.R.id.tv_reject);
        TextView tvContent = contentView.findViewById(com.color.by.number.dreamer.wow.R.id.upgrade_content_tv);
        TextView tvContent1 = contentView.findViewById(com.color.by.number.dreamer.wow.R.id.tv_content1);

        CheckBox check = contentView.findViewById(com.color.by.number.dreamer.wow.R.id.check);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
            }
        });
        if (config != null) {
            if (isCheckChannel()) {
                // In this case the allow text is replaced and the reject view is shown with its
                // own text and handler. Otherwise both keep the text and visibility from the
                // layout.
                btnAllow.setText("\u540c\u610f\u5e76\u7ee7\u7eed");
                tvReject.setVisibility(View.VISIBLE);
                tvReject.setText("\u4e0d\u540c\u610f\u5e76\u9000\u51faAPP");
                // Reject does not depend on the checkbox; it goes straight to the listener.
                tvReject.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClickReject();
                    }
                });
            }
        }

        initTvContent(tvContent);
        initTvContentCheck(tvContent1);
        // The listener is reached only when isCheck is true; an unticked box gives a long toast
        // instead.
        btnAllow.setOnClickListener(v -> {
            if (!isCheck) {
                Toast.makeText(mContext, "\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u7528\u6237\u9690\u79c1\u6761\u6b3e\uff01", Toast.LENGTH_LONG).show();
            } else {
                if (listener != null) {
                    // Clearing the handler before calling onClickAllow makes later taps do
                    // nothing, so the host hears onClickAllow once. If no listener is set yet, the
                    // handler stays and a later tap can still report.
                    btnAllow.setOnClickListener(null);
                    listener.onClickAllow();
                }
            }

        });

        // The tip panel's ids come from a separate R class. Its two icons below switch it between
        // GONE and VISIBLE.
        RelativeLayout rlTipFcmRoot = mRootPopView.findViewById(com.color.by.number.dreamer.wow.mi.R.id.rl_fcm_tp);
        // Consumes clicks so they do not reach the views underneath.
        rlTipFcmRoot.setOnClickListener(v -> {

        });
        mRootPopView.findViewById(com.color.by.number.dreamer.wow.mi.R.id.iv_fcm_close).setOnClickListener(v -> {
            rlTipFcmRoot.setVisibility(View.GONE);
        });
        mRootPopView.findViewById(com.color.by.number.dreamer.wow.mi.R.id.iv_fcm_tip).setOnClickListener(v -> {
            rlTipFcmRoot.setVisibility(View.VISIBLE);
        });

    }

    /**
     * Builds the consent sentence shown by the checkbox. Span ends are exclusive and the offsets
     * are hard-coded character indices into the literal. [7,13) and [14,20) are the two
     * six-character linked phrases, with index 13 unlinked between them. Changing the sentence
     * means recomputing both pairs, here and for the colour spans.
     */
    private void initTvContentCheck(TextView tvContent) {
        SpannableStringBuilder ss = new SpannableStringBuilder();
        SpannableString sp = new SpannableString("\u6211\u5df2\u9605\u8bfb\u5e76\u7406\u89e3\u300a\u9690\u79c1\u653f\u7b56\u300b\u548c\u300a\u670d\u52a1\u534f\u8bae\u300b\u3002");
        sp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                try {
                    // A failed launch is caught and printed, so tapping the link cannot crash the
                    // popup.
                    WebActivity.Companion.start(mContext, "\u9690\u79c1\u653f\u7b56", urlPra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super skips ClickableSpan's default underline and link colour. That
                // is why a ForegroundColorSpan colours the same range.
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same range as the click span above, so the linked phrase is drawn in #3F77FD.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#" + "3F77FD")), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                try {
                    WebActivity.Companion.start(mContext, "\u7528\u6237\u534f\u8bae", urlUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#" + "3F77FD")), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.append(sp);
        tvContent.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans, so the
        // links would not open.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns true only when config.promission is 1 and the channel name from AdUtils differs,
     * ignoring case, from the one literal compared here. The caller has already checked config for
     * null.
     */
    private boolean isCheckChannel() {
        if (config.promission == 1 && !"douyin".equalsIgnoreCase(AdUtils.getAppChannelNAME(mContext))) {
            return true;
        }
        return false;
    }

    /**
     * Reads this package's versionCode through PackageManager and returns 0 if the lookup throws.
     */
    public int getVersionCode(Context context) {
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;

    }

    public View getPopContentView() {
        return mRootPopView;
    }


    /**
     * Builds the long intro text with the same link pattern. The offsets [46,52) and [53,59) cover
     * the two linked phrases, with index 52 unlinked between them, and must be moved if the
     * literal changes. These spans use INCLUSIVE_INCLUSIVE flags, which differ from the checkbox
     * sentence only for text inserted at a span's edges.
     */
    private void initTvContent(TextView tvContent) {
        SpannableStringBuilder ss = new SpannableStringBuilder();
        SpannableString sp = new SpannableString("\u6b22\u8fce\u4f7f\u7528\u68a6\u5e7b\u6d82\u8272\uff01\u6211\u4eec\u975e\u5e38\u91cd\u89c6\u60a8\u7684\u4e2a\u4eba\u9690\u79c1\u548c\u9690\u79c1\u4fdd\u62a4\uff0c\u5728\u60a8\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u524d\uff0c\u8bf7\u52a1\u5fc5\u9605\u8bfb\u5e76\u7406\u89e3\u300a\u9690\u79c1\u653f\u7b56\u300b\u548c\u300a\u670d\u52a1\u534f\u8bae\u300b\u3002\u6211\u4eec\u5c06\u4e25\u683c\u6309\u7167\u7ecf\u60a8\u540c\u610f\u7684\u5404\u9879\u6761\u6b3e\u4f7f\u7528\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff0c\u4ee5\u4fbf\u66f4\u597d\u7684\u4e3a\u60a8\u670d\u52a1\u3002\n" +
                "\n" +
                "\u53e6\u5916\u68a6\u5e7b\u6d82\u8272\u9700\u8981\u60a8\u6388\u6743\u4ee5\u4e0b\u6743\u9650\u6765\u4fdd\u8bc1\u60a8\u7684\u4f53\u9a8c\uff1a\u90e8\u5206\u624b\u673a\u9700\u8981\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\u6743\u9650\uff0c\u7528\u4e8e\u4e3a\u60a8\u63a8\u8350\u66f4\u9002\u5408\u7684\u5185\u5bb9\u3002\n\n");
        sp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                try {
                    WebActivity.Companion.start(mContext, "\u9690\u79c1\u653f\u7b56", urlPra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 46, 52, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#" + "3F77FD")), 46, 52, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        sp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                try {
                    WebActivity.Companion.start(mContext, "\u7528\u6237\u534f\u8bae", urlUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 53, 59, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#" + "3F77FD")), 53, 59, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ss.append(sp);
        tvContent.setText(ss);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setClickListener(IPermissionAccessListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setClickListener is called; both button handlers check it before use.
     */
    private IPermissionAccessListener listener;

    /**
     * onClickAllow fires only after the checkbox is ticked. onClickReject can fire only when the
     * reject view was set up in initView.
     */
    public interface IPermissionAccessListener {
        void onClickAllow();

        void onClickReject();
    }
}

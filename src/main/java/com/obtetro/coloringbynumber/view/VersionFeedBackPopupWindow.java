/*
 * Full-screen survey popup that starts on a like/dislike panel. Like dismisses with a thank-you
 * toast. Dislike swaps to a second panel with a text field. That panel's confirm and cancel hide
 * the keyboard and dismiss; confirm also records the entered text. Each choice is recorded as a
 * named event through EventUtils.recordThinkDataEvent.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.tools.EventUtils;

public class VersionFeedBackPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private EditText mEditText;
    private LinearLayout mSurveyMainLl;
    private LinearLayout mSurveySubLl;

    public VersionFeedBackPopupWindow(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_version_feedback,
                null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With clipping off, the popup window may extend beyond the screen bounds.
        setClippingEnabled(false);

        view.findViewById(R.id.version_feedback_cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.version_feedback_confirm_btn).setOnClickListener(this);
        view.findViewById(R.id.like_tv).setOnClickListener(this);
        view.findViewById(R.id.dislike_tv).setOnClickListener(this);

        mEditText = view.findViewById(R.id.version_feedback_et);
        mEditText.setOnClickListener(this);

        mSurveyMainLl = view.findViewById(R.id.survey_main_window);
        mSurveySubLl = view.findViewById(R.id.survey_sub_window);
        // Only the main panel shows at first; the dislike button is the single way to reach the
        // sub panel.
        mSurveyMainLl.setVisibility(View.VISIBLE);
        mSurveySubLl.setVisibility(View.GONE);
        // Focusable so the EditText can take focus and receive keyboard input.
        setFocusable(true);
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);
    }

    public void showBigVersionPopupWindow(View view) {
        // The show event is recorded before the popup is displayed.
        EventUtils.recordThinkDataEvent(mContext, "survey_show");
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dislike_tv:
                EventUtils.recordThinkDataEvent(mContext, "survey_dislike");
                mSurveyMainLl.setVisibility(View.GONE);
                mSurveySubLl.setVisibility(View.VISIBLE);
                break;
            case R.id.like_tv:
                dismiss();
                EventUtils.recordThinkDataEvent(mContext, "survey_like");
                Toast.makeText(mContext, "谢谢您的支持", Toast.LENGTH_SHORT).show();
                break;
            case R.id.version_feedback_cancel_btn:
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                dismiss();
                break;
            case R.id.version_feedback_confirm_btn:
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                dismiss();
                EventUtils.recordThinkDataEvent(mContext, "survey_submit", "content",
                        mEditText.getText() == null ? "" : (TextUtils.isEmpty(mEditText.getText().toString()) ? "" : mEditText.getText().toString()));
                Toast.makeText(mContext, "谢谢您的支持", Toast.LENGTH_SHORT).show();
                break;
            case R.id.version_feedback_et:
                // Tapping the text field forces the soft keyboard open.
                showSoftInputFromWindow(mEditText);
            default:
                break;
        }
    }

    public void showSoftInputFromWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}

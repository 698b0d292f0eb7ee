package com.obtetro.coloringbynumber.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.color.by.number.dreamer.wow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Step-by-step painting guide. The host adds it into a container, so it shows as a plain fragment
 * over the canvas. The last step's button calls the complete listener; the host removes it there.
 */
public class ToolGuidePopWindow extends DialogFragment {

    private static final String KEY_SHOW_NEW_EXAMPLE = "show_new_example";

    private final List<String> mSteps = new ArrayList<>();
    private int mStepIndex;
    private ICompleteListener mCompleteListener;

    /**
     * @param isShowNewExample true when opened from the help button: a worked example comes first.
     */
    public static ToolGuidePopWindow newInstance(boolean isShowNewExample) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_NEW_EXAMPLE, isShowNewExample);
        ToolGuidePopWindow fragment = new ToolGuidePopWindow();
        fragment.setArguments(args);
        return fragment;
    }

    public interface ICompleteListener {
        void onComplete();
    }

    public void setCompleteListener(ICompleteListener completeListener) {
        this.mCompleteListener = completeListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tool_guide, container, false);
        TextView tvContent = view.findViewById(R.id.tv_guide_content);
        TextView tvStep = view.findViewById(R.id.tv_guide_step);
        TextView tvNext = view.findViewById(R.id.tv_guide_next);

        mSteps.clear();
        if (getArguments() != null && getArguments().getBoolean(KEY_SHOW_NEW_EXAMPLE)) {
            mSteps.add("例如: 选中下方的颜色1, 画面里所有标着1的区域都会高亮, 把它们都点一遍, 颜色1就完成了");
        }
        mSteps.add("点击下方的颜色, 画面中相同数字的区域会高亮显示");
        mSteps.add("点击高亮的区域进行涂色, 双指可以放大或缩小画面");
        mSteps.add("找不到区域时, 使用提示工具帮你找到它");
        mStepIndex = 0;
        showStep(tvContent, tvStep, tvNext);

        // Taps on the dimmed area do nothing, so the canvas underneath can't be painted meanwhile.
        view.setOnClickListener(v -> {
        });
        tvNext.setOnClickListener(v -> {
            if (mStepIndex < mSteps.size() - 1) {
                mStepIndex++;
                showStep(tvContent, tvStep, tvNext);
            } else if (mCompleteListener != null) {
                mCompleteListener.onComplete();
            }
        });
        return view;
    }

    private void showStep(TextView tvContent, TextView tvStep, TextView tvNext) {
        tvContent.setText(mSteps.get(mStepIndex));
        tvStep.setText((mStepIndex + 1) + "/" + mSteps.size());
        tvNext.setText(mStepIndex < mSteps.size() - 1 ? "下一步" : "开始涂色");
    }
}

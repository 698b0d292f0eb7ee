package com.obtetro.coloringbynumber.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;

/**
 * Full-screen popup offering to unlock a paid theme. The price button calls the unlock listener
 * and leaves the popup open; the host closes it once the purchase is done. Close just dismisses.
 */
public class UnlockThemePopupWindow extends PopupWindow {
    private final TextView mPriceTv;
    private IUnlockOnClick mIUnlockOnClick;

    public UnlockThemePopupWindow(Activity activity) {
        View view = View.inflate(activity, R.layout.pop_unlock_theme, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setClippingEnabled(false);
        mPriceTv = view.findViewById(R.id.tv_unlock_price);
        mPriceTv.setOnClickListener(v -> {
            if (mIUnlockOnClick != null) {
                mIUnlockOnClick.onUnlockClick();
            }
        });
        view.findViewById(R.id.tv_unlock_close).setOnClickListener(v -> dismiss());
    }

    public interface IUnlockOnClick {
        void onUnlockClick();
    }

    public void setPrice(String price) {
        mPriceTv.setText(price);
    }

    public void setIUnlockOnClick(IUnlockOnClick iUnlockOnClick) {
        this.mIUnlockOnClick = iUnlockOnClick;
    }
}

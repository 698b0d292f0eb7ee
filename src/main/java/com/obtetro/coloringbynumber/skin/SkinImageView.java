/*
 * Image view that shows the skin drawable named "edi_dec" when a skin is applied and clears its
 * image when the skin is removed.
 */
package com.obtetro.coloringbynumber.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.skin.plugin.SkinSupport;

public class SkinImageView extends AppCompatImageView implements SkinSupport {

    public SkinImageView(Context context) {
        this(context, null);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        //替换图片
        Drawable drawable = SkinHelper.getInstance().getDrawable("edi_dec");
        //设置控件显示的图片
        if (drawable != null) {
            // Bounds are set to the drawable's intrinsic size; when the lookup returns null the
            // current image stays.
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            setImageDrawable(drawable);
        }
    }

    @Override
    public void restore() {
        //清除皮肤图片
        setImageDrawable(null);
    }
}

/*
 * Shows a settings row label with a left icon and a fixed right "more" icon. The left icon is
 * downloaded with Glide from the skin icon URL saved in preferences and drawn at the size of the
 * bundled default icon. The bundled icon is used instead when no URL is saved, when the download
 * fails or when starting the request throws. restore applies that fallback through the view's
 * message queue.
 */
package com.obtetro.coloringbynumber.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;

public class SkinSettingText extends AppCompatTextView {

    /**
     * Created during field initialisation, before the constructor body runs, and used as the end
     * drawable by both the downloaded-icon path and restore.
     */
    private Drawable endDrawable = getResources().getDrawable(R.drawable.icon_setting_more);

    public SkinSettingText(Context context) {
        this(context, null);
    }

    public SkinSettingText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinSettingText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // setCompoundDrawables does not size its drawables, so bounds must be set here; without
        // them the right icon would have empty bounds and not show.
        endDrawable.setBounds(0,0,endDrawable.getIntrinsicWidth(),endDrawable.getIntrinsicHeight());

        // The default icon is read here only for its intrinsic size, which the downloaded image is
        // later given.
        Drawable drawable = getResources().getDrawable(R.drawable.mickey);
        if(drawable != null){
            String url = SPFUtils.getSkinIconUrl();
            if(!TextUtils.isEmpty(url)){
                try {

                    Glide.with(context)
                            .asDrawable()
                            .load(url)
                            .into(new CustomTarget<Drawable>() {

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    // The downloaded image takes the default icon's size, not its
                                    // own: a 512x512 download is drawn in a 48x48 box if the
                                    // bundled icon is 48x48.
                                    resource.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                                    setCompoundDrawables(resource,null,endDrawable,null);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    restore();
                                }

                                // A cleared request leaves the current icon in place.
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });

                } catch (Exception e) {
                    LogUtils.Loge("DEV==skin downLoad Error", e.getMessage());
                    restore();
                }
            }else {
                restore();
            }
        }
    }

    /**
     * post defers the change to the view's UI thread queue, so it also works when called from a
     * Glide callback or during construction.
     */
    public void restore() {
        post(() -> {
            Drawable drawable = getResources().getDrawable(R.drawable.mickey);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            setCompoundDrawables(drawable,null,endDrawable,null);
        });
    }
}

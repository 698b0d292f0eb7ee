/*
 * Story header that draws a theme background scaled to the device width and covers it with a mask
 * bitmap for each role whose picture is not finished. It also places one icon per role along the
 * bottom edge of the background, plus a fixed role icon on the left. bindData reads the files
 * under files/story/<themeId>/ and builds both lists in role order, and onMeasure and onDraw use
 * what it built. Tapping an opaque pixel of an unfinished mask, or tapping a role icon, reports
 * the role name through OnAreaClick. refreshData marks a role finished, which hides its mask and
 * switches its icon to the painted image.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;
import com.obtetro.coloringbynumber.tools.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoryHeaderView extends FrameLayout {

    /**
     * For each role, enabled decides whether the icon loads paintUrl or defaultUrl.
     */
    static class RoleIconItem {
        boolean enabled;
        String name;
        String defaultUrl;
        String paintUrl;
        ImageView iv;
    }

    /**
     * Overlay for one role, drawn and hit-tested only while it is not enabled. bitmap is null when
     * the role's png is missing or can't be decoded.
     */
    static class MaskArea {
        boolean enabled;
        String name;
        Bitmap bitmap;
    }

    private ThemeBean mThemeBean;
    private List<RoleIconItem> mRoleIconItemList;
    private List<MaskArea> mMaskAreaList;
    private Bitmap bgBitmap;
    private OnAreaClick mOnAreaClick;
    /**
     * Size of the fixed role icon. Half of it hangs below the background, and onMeasure reserves
     * that space.
     */
    private int headerIconDimension = Utils.dip2px(getContext(), 86);
    /**
     * True from a down event to its up event, unless the finger moved too far or a second pointer
     * touched.
     */
    private boolean disposeClickEvent;
    private int dw;
    private int curX;
    private int curY;

    public StoryHeaderView(Context context) {
        this(context, null);
    }

    public StoryHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dw = Utils.getDeviceWidth(context);
    }

    public interface OnAreaClick{
        void onAreaClick(String name);
    }

    public void setOnAreaClick(OnAreaClick clickEvent) {
        this.mOnAreaClick = clickEvent;
    }

    public void bindData(ThemeBean themeBean) {
        this.mThemeBean = themeBean;

        String bgPath = getContext().getFilesDir().getAbsolutePath() + File.separator + "story" + File.separator + themeBean.themeId + File.separator + "default.jpg";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bgPath, options);
        // Only the bounds are decoded here, to get the source width. For example, a device width
        // of 1080 and a 720 px image give scale 1.5. The same scale is applied to the background
        // and to every mask so that they line up pixel for pixel.
        float scale = (float) dw / options.outWidth;

        bgBitmap = getScaleBitmap("default.jpg", scale);

        mMaskAreaList = new ArrayList<>(themeBean.extra.roleItems.size());
        mRoleIconItemList = new ArrayList<>(themeBean.extra.roleItems.size());
        int iconItemDimension = Utils.dip2px(getContext(), 44);
        int iconItemMargin = Utils.dip2px(getContext(), 8);

        for (int i = 0, j = themeBean.extra.roleItems.size(); i < j; i++) {
            RoleItemsBean roleItemsBean = themeBean.extra.roleItems.get(i);
            RoleIconItem roleIconItem = new RoleIconItem();
            MaskArea maskArea = new MaskArea();

            // Finished roles start enabled: their mask is skipped and the painted icon is shown.
            if (roleItemsBean.getIsPicFinish()) {
                roleIconItem.enabled = true;
                maskArea.enabled = true;
            }

            maskArea.name = roleItemsBean.getName();
            maskArea.bitmap = getScaleBitmap(maskArea.name + ".png", scale);
            mMaskAreaList.add(maskArea);

            ImageView iv = new ImageView(getContext());
            LayoutParams params = new LayoutParams(iconItemDimension, iconItemDimension);
            params.gravity = Gravity.END;
            // Each icon is centred vertically on the bottom edge of the background.
            params.topMargin = bgBitmap.getHeight()-iconItemDimension/2;
            // Icons are placed from the right edge. With three roles, i = 0 gets two icon widths
            // plus three margins (112 dp) and i = 2 gets a single 8 dp margin, so the last role
            // sits rightmost.
            params.rightMargin = (j-1-i)*iconItemDimension + (j-i)*iconItemMargin;
            iv.setLayoutParams(params);

            roleIconItem.name = roleItemsBean.getName();
            roleIconItem.defaultUrl = roleItemsBean.getDefaultUrl();
            roleIconItem.paintUrl = roleItemsBean.getPaintUrl();
            roleIconItem.iv = iv;

            mRoleIconItemList.add(roleIconItem);
        }


        // Each click listener captures its own item and reads mOnAreaClick only when tapped, so
        // setOnAreaClick can be called after bindData.
        for (RoleIconItem roleIconItem : mRoleIconItemList) {
            String url = roleIconItem.enabled ? roleIconItem.paintUrl : roleIconItem.defaultUrl;
            GlideApp.with(getContext()).load(url).override(iconItemDimension, iconItemDimension).into(roleIconItem.iv);
            roleIconItem.iv.setOnClickListener(v -> {
                if (mOnAreaClick != null) {
                    mOnAreaClick.onAreaClick(roleIconItem.name);
                }
            });
            addView(roleIconItem.iv);
        }

        //  人物图标
        Bitmap roleIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.story_role_icon);
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageBitmap(roleIconBitmap);
        LayoutParams params = new LayoutParams(headerIconDimension, headerIconDimension);
        params.leftMargin = iconItemMargin;
        // The top position uses half of the decoded drawable's pixel height, not
        // headerIconDimension.
        params.topMargin = bgBitmap.getHeight()-roleIconBitmap.getHeight()/2;
        iv.setLayoutParams(params);
        addView(iv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Before bindData the size from FrameLayout's own measuring is kept. After bindData the
        // view is the device width wide and tall enough for the background plus half of the 86 dp
        // icon.
        if (bgBitmap != null) {
            setMeasuredDimension(dw, bgBitmap.getHeight()+headerIconDimension/2);
        }
    }

    /**
     * Loads a file from files/story/<themeId>/ and scales it, freeing the unscaled copy when
     * createBitmap returned a new bitmap. mThemeBean must already be set. A file that is missing
     * or can't be decoded gives null.
     */
    private Bitmap getScaleBitmap(String name, float scale) {
        Bitmap temp = BitmapFactory.decodeFile(new File(getContext().getFilesDir().getAbsolutePath() + File.separator + "story" + File.separator + mThemeBean.themeId + File.separator + name).getAbsolutePath());
        if (temp == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
        if (result != temp && !temp.isRecycled()) {
            temp.recycle();
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, 0, 0, null);
        }


        // Masks are drawn at the origin over the background in role order, so where two masks
        // overlap, the later role's mask covers the earlier one.
        if (mMaskAreaList != null) {
            for (MaskArea maskArea : mMaskAreaList) {
                if (maskArea.enabled || maskArea.bitmap == null) {
                    continue;
                }
                canvas.drawBitmap(maskArea.bitmap, 0, 0, null);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                curX = (int) event.getX();
                curY = (int) event.getY();
                disposeClickEvent = true;
                break;
            // The differences are signed, so only a move of more than 20 px rightward or downward
            // between two events cancels the click. The stored point then follows the finger.
            case MotionEvent.ACTION_MOVE:
                //  移动距离超过阈值则不算点击
                if (event.getX() - curX > 20 || event.getY()- curY > 20) {
                    disposeClickEvent = false;
                }
                curX = (int) event.getX();
                curY = (int) event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                disposeClickEvent = false;
                break;
            case MotionEvent.ACTION_UP:
                // The point tested is the last down or move position, not the position of the up
                // event. It must lie over the background, so bgBitmap has to be bound before any
                // touch.
                if (disposeClickEvent && curX <= getWidth() && curY <= bgBitmap.getHeight() && curX >= 0 && curY >= 0 && mMaskAreaList != null) {
                    for (MaskArea maskArea : mMaskAreaList) {
                        if (maskArea.enabled || maskArea.bitmap==null) {
                            continue;
                        }
                        Bitmap maskBitmap = maskArea.bitmap;
                        // Bounds are checked first because getPixel throws for coordinates outside
                        // the bitmap. The first unfinished mask whose pixel at that point is not
                        // Color.TRANSPARENT wins.
                        if (curX < maskBitmap.getWidth() && curY < maskBitmap.getHeight()) {
                            if (maskBitmap.getPixel(curX, curY) != Color.TRANSPARENT) {
                                if (mOnAreaClick!=null) {
                                    mOnAreaClick.onAreaClick(maskArea.name);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Consuming every event keeps the rest of the gesture, its move and up events, coming to
        // this view.
        return true;
    }

    /**
     * Names are matched ignoring case, and only the first match in each list changes. The painted
     * icon is reloaded without the size override that bindData used.
     */
    public void refreshData(String name) {
        if (mMaskAreaList != null) {
            for (MaskArea maskArea : mMaskAreaList) {
                if (maskArea.name.equalsIgnoreCase(name)) {
                    maskArea.enabled = true;
                    break;
                }
            }
        }

        if (mRoleIconItemList != null) {
            for (RoleIconItem roleIconItem : mRoleIconItemList) {
                if (roleIconItem.name.equalsIgnoreCase(name)) {
                    roleIconItem.enabled = true;
                    GlideApp.with(getContext()).load(roleIconItem.paintUrl).into(roleIconItem.iv);
                    break;
                }
            }
        }


        invalidate();
    }
}

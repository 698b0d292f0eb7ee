package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A topic picture (a theme picture of template type "topic") opens in TopicNewToolActivity and paints. */
@RunWith(AppTestRunner.class)
public class TopicPictureTest {

    @Test
    public void topicPictureOpensWithItsMallButtonAndPaints() {
        TemplateActivity home = AppDriver.home();
        // The library's second tab: the themes ("精选").
        AppDriver.waitUntil("the library tabs", () -> find(home.getWindow().getDecorView(), v -> v.getId() == R.id.discover_recycler) != null);
        View page = find(home.getWindow().getDecorView(), v -> v.getId() == R.id.discover_recycler);
        while (!(page instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        ((ViewPager) page).setCurrentItem(1);
        RecyclerView themes = (RecyclerView) find(home.getWindow().getDecorView(), v -> v.getId() == R.id.discover_recycler);
        Predicate<Object> topic = o -> "topic_mall".equals(((ThemeBean) o).themeId);
        AppDriver.waitUntil("the topic theme", () -> position(themes, topic) >= 0);
        themes.scrollToPosition(position(themes, topic));
        AppDriver.waitUntil("its item", () -> themes.findViewHolderForAdapterPosition(position(themes, topic)) != null);
        themes.findViewHolderForAdapterPosition(position(themes, topic)).itemView.performClick();
        ThemeActivity theme = AppDriver.follow(home);

        RecyclerView pictures = theme.findViewById(R.id.theme_recycler);
        Predicate<Object> topicPicture = o -> ((ThemeMultipleItem) o).imgInfo != null && "p1203".equals(((ThemeMultipleItem) o).imgInfo.getName());
        AppDriver.waitUntil("the topic picture", () -> position(pictures, topicPicture) >= 0
                && pictures.findViewHolderForAdapterPosition(position(pictures, topicPicture)) != null);
        pictures.findViewHolderForAdapterPosition(position(pictures, topicPicture)).itemView.findViewById(R.id.cv_item).performClick();
        Intent started = shadowOf(theme).getNextStartedActivity();
        assertEquals(TopicNewToolActivity.class.getName(), started.getComponent().getClassName());
        TopicNewToolActivity editor = AppDriver.start(started);
        AppDriver.waitUntil("the picture and its colours", () -> editor.mPathView != null
                && editor.mPathView.getSvgEntity() != null
                && ((RecyclerView) editor.findViewById(R.id.svg_color_list_view)).getChildCount() > 0);
        AppDriver.run(1000);

        View mall = editor.findViewById(R.id.iv_mall);
        assertTrue(mall.isShown());
        mall.performClick();
        Intent shop = shadowOf(editor).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://activity.example/mall/index.html", shop.getStringExtra(WebViewActivity.URL));

        SvgPathWrapper block = null;
        for (Object o : editor.mPathView.getSvgEntity().getSvgBlockPathWrapperList()) {
            if (block == null && ((SvgPathWrapper) o).getPathId() == editor.mPathView.getSelectPathId()) {
                block = (SvgPathWrapper) o;
            }
        }
        AppDriver.tapBlock(editor, block);
        assertTrue(block.isFillColor());
    }

    private static int position(View list, Predicate<Object> which) {
        if (list != null) {
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getData().size(); i++) {
                if (which.test(adapter.getData().get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static View find(View view, Predicate<View> which) {
        if (which.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.obtetro.coloringbynumber.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.StoryActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The stories tab lists the story covers under a banner; a tap opens the story. */
@RunWith(AppTestRunner.class)
public class StoriesTest {

    /** The JVM keeps the app's statics between tests: each starts and leaves the app as a new process would. */
    @Before

    @Test
    public void listsTheCoversUnderABannerAndATapOpensTheStory() {
        TemplateActivity home = AppDriver.home();
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(1).view.performClick();
        RecyclerView list = home.findViewById(R.id.list_story);
        AppDriver.waitUntil("the story cover", () -> list.findViewHolderForAdapterPosition(1) != null
                && ((ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_story_cover)).getDrawable() != null);
        ImageView banner = home.findViewById(R.id.iv_header_story_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppDriver.waitUntil("the banner picture", () -> banner.getDrawable() != null);
        View cover = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(3, ((ViewGroup) cover.findViewById(R.id.ll_role_items)).getChildCount());

        cover.performClick();
        StoryActivity story = AppDriver.follow(home);
        assertNotNull(story);
        assertEquals("http://cdn.coloring-app.example/resource/paintly/1001/story_sea/story_sea.json",
                story.getIntent().getStringExtra("extra_story_url"));
    }
}

package com.obtetro.coloringbynumber.jsonBean;

import java.util.List;

/**
 * 故事首页: 顶部 banner 和故事列表
 */
public class StoryCover {

    private List<BannerBean> banners;
    private List<StoryBean> story;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public List<StoryBean> getStory() {
        return story;
    }

    public static class BannerBean {
        private String thumbnailUrl;
        private String actionUrl;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getActionUrl() {
            return actionUrl;
        }
    }

    public static class StoryBean {
        private String id;
        private String cover;
        private String content_url;
        private List<RoleItemsBean> roleItems;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getContent_url() {
            return content_url;
        }

        public List<RoleItemsBean> getRoleItems() {
            return roleItems;
        }
    }
}

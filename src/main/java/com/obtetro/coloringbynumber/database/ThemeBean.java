package com.obtetro.coloringbynumber.database;

import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;

import java.util.List;

/**
 * @Description: 主题 / 故事数据
 * 发现页列表只用到列表字段, content_url 指向的详情数据带 header, link, pic 和 extra
 */
public class ThemeBean implements Comparable<ThemeBean> {
    public String id;
    public String themeId;
    public String name;
    public String description;
    public String cover;
    public String content_url;
    public boolean isNew;
    public boolean isAudio;
    public boolean isSpecial;
    public int androidVersionCode;
    /**
     * 发现页排序, 小的在前
     */
    public int sequence;

    public Header header;
    public List<Link> link;
    public String pic_type;
    public String pic_info;
    public List<ImgInfo> pic;
    public Extra extra;

    @Override
    public int compareTo(ThemeBean o) {
        return Integer.compare(sequence, o.sequence);
    }

    public static class Header {
        public String themeId;
        public String title;
        public String author;
        public String detail;
        public String info;
        public String type_2;
        public String thumbnail;
        public String shareImg;
        public String bgStart;
        public String bgEnd;
        public boolean isEnd;
        public boolean isAudio;
        public boolean isSpecialTheme;
        public int android_iap;
        public String amount;
        public int purchaseId;
        public double purchasePrice;
        public String contentColor;
        public String introduceBg_top;
        public String introduceBg_bottom;
        public String introduceBg_color;
        public String continue_btn_color;
    }

    public static class Link {
        public String leftIcon;
        public String leftText;
        public String rightText;
        public String url;
        /**
         * 1: 活动入口, 其他: 打开 url
         */
        public int action;
    }

    public static class Extra {
        public Intro intro;
        public List<RoleItemsBean> roleItems;
    }

    public static class Intro {
        public String picName;
        public String audioName;
        public String text;
    }
}

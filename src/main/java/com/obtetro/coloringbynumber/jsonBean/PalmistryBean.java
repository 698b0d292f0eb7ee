package com.obtetro.coloringbynumber.jsonBean;

/**
 * 看手相 banner 配置
 */
public class PalmistryBean {

    public static class TemplateBean {
        private String thumbnail_url;
        private int type;

        public String getThumbnail_url() {
            return thumbnail_url;
        }

        public int getType() {
            return type;
        }
    }
}

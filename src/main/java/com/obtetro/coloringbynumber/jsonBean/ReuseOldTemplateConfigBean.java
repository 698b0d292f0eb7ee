package com.obtetro.coloringbynumber.jsonBean;

/**
 * 旧模板复用配置
 */
public class ReuseOldTemplateConfigBean {
    public CN CN;

    public static class CN {
        public String daysRange;
        public int updateCountPerDay;
    }
}

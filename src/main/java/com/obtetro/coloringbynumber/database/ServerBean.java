package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * @Description: 模板初始化 / 增量数据, latestTimestamp 为本次数据的时间戳
 */
public class ServerBean {
    private long latestTimestamp;
    private List<ImgInfo> template;
    private List<ServerCategory> category;
    private List<ServerLanguage> language;
    private List<ServerRelation> relation;

    public long getLatestTimestamp() {
        return latestTimestamp;
    }

    public List<ImgInfo> getTemplate() {
        return template;
    }

    public List<ServerCategory> getCategory() {
        return category;
    }

    public List<ServerLanguage> getLanguage() {
        return language;
    }

    public List<ServerRelation> getRelation() {
        return relation;
    }

    /**
     * 四类数据中有任意一类不为空即为有变化
     */
    public boolean checkDataModified() {
        return hasData(template) || hasData(category) || hasData(language) || hasData(relation);
    }

    private static boolean hasData(List<?> list) {
        return list != null && !list.isEmpty();
    }
}

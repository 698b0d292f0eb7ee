package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * @Description: 每周最佳投票数据
 */
public class BestWeekVoteBean {
    public List<Content> content;
    public int userNum;

    public static class Content {
        public long templateId;
        public int hotValue;
        public String coverUrl;
        public String weekId;
    }
}

package com.obtetro.coloringbynumber.jsonBean;

import java.util.List;

/**
 * 模板评论查询的返回
 */
public class BaseCommentBean {
    public List<CommentBean> comments_info;
    public SubjectInfo subject_info;

    public static class SubjectInfo {
        public String detail_url;
    }
}

package com.obtetro.coloringbynumber.jsonBean;

/**
 * 模板评论, 也用作评论查询的请求体
 */
public class CommentBean {
    public String module_id;
    public int game_type;
    public String image_url;
    public String text;
    public String nick_name;
    public String avatar;
}

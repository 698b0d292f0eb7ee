package com.obtetro.coloringbynumber.database;

/**
 * Entity mapped by ServerRelationDao to table SERVER_RELATION.
 * 模板与分类的关联, templateId 对应 ImgInfo 的 id, handle: 1 新增 2 更新 3 删除
 */
public class ServerRelation {
    private Long id;
    private long categoryId;
    private long templateId;
    private int handle;

    public ServerRelation() {
    }

    public ServerRelation(Long id, long categoryId, long templateId, int handle) {
        this.id = id;
        this.categoryId = categoryId;
        this.templateId = templateId;
        this.handle = handle;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getTemplateId() {
        return this.templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public int getHandle() {
        return this.handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }
}

package com.obtetro.coloringbynumber.database;

/**
 * Entity mapped by ServerCategoryDao to table SERVER_CATEGORY.
 * 服务器下发的模板分类, handle: 1 新增 2 更新 3 删除
 */
public class ServerCategory {
    private Long id;
    private String name;
    private int sequence;
    private int handle;

    public ServerCategory() {
    }

    public ServerCategory(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public ServerCategory(Long id, String name, int sequence, int handle) {
        this.id = id;
        this.name = name;
        this.sequence = sequence;
        this.handle = handle;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getHandle() {
        return this.handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }
}

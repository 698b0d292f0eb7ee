package com.obtetro.coloringbynumber.database;

/**
 * Entity mapped by ServerLanguageDao to table SERVER_LANGUAGE.
 * 分类名的多语言文本: code 为分类名, language 为语言代码, handle: 1 新增 2 更新 3 删除
 */
public class ServerLanguage {
    private Long id;
    private String code;
    private String language;
    private String text;
    private int handle;

    public ServerLanguage() {
    }

    public ServerLanguage(Long id, String code, String language, String text, int handle) {
        this.id = id;
        this.code = code;
        this.language = language;
        this.text = text;
        this.handle = handle;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getHandle() {
        return this.handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }
}

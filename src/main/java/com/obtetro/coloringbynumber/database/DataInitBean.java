package com.obtetro.coloringbynumber.database;

/**
 * @Description: 初始化接口返回, resourceUrl 为初始化数据压缩包地址
 */
public class DataInitBean {
    private String resourceUrl;

    public String getResourceUrl() {
        return resourceUrl;
    }
}

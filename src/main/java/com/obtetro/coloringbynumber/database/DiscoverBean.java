package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * @Description: 发现页主题列表, newTheme 需按 androidVersionCode 过滤后并入 theme
 */
public class DiscoverBean {
    public List<ThemeBean> theme;
    public List<ThemeBean> newTheme;
}

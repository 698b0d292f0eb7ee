package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * @Description: 故事详情: 故事数据和列表 item
 */
public class StoryMixData {
    public ThemeBean themeBean;
    public List<ThemeMultipleItem> themeMultipleItemList;
}

package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * @Description: bonus 图片数据
 */
public class FeatureBean {
    public List<ImgInfo> listData;
}

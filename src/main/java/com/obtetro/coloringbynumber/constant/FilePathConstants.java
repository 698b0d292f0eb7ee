package com.obtetro.coloringbynumber.constant;

/**
 * 文件路径常量
 */
public class FilePathConstants {
    /**
     * 外部存储根目录下的保存目录
     */
    public static final String SAVE_PATH = "/ColorDreamer";
}

package com.obtetro.coloringbynumber.database;

/**
 * @Description: 权限弹窗配置, promission 为 1 时弹出
 */
public class PermissionConfig {
    public int promission;
}

package com.obtetro.coloringbynumber.database;

/**
 * @Description: 匿名 token
 */
public class TokenBean {
    public String token;
}

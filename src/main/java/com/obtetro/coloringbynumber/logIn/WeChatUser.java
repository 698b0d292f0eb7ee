package com.obtetro.coloringbynumber.logIn;

/**
 * 微信用户信息接口的返回
 */
public class WeChatUser {
}

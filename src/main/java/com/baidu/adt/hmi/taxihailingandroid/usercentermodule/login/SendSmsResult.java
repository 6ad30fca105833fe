package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login;

/**
 * Result of sending a login SMS code, held by {@link LoginViewModel}.
 */
public class SendSmsResult {
}

/*
 * Declares an empty type with no fields, so Gson binds no keys to it.
 */
package com.baidu.adu.ogo.mainpage.bean;

public class RoutePlanIsInAreaBean {
}

/*
 * Two constants, HOR and LAND, the type of the round views' showType field.
 */
package com.baidu.idl.face.platform.ui;

public enum ShowType {
    HOR,LAND
}

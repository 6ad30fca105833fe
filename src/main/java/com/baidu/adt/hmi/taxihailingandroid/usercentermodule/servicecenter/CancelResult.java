/*
 * Holds a cancel status code and message, both set once in the constructor.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter;

public class CancelResult {
    private int status;
    private String msg;

    public CancelResult(int status, String msg){
        this.status = status;
        this.msg = msg;
    }

}

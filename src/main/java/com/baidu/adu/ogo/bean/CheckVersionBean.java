package com.baidu.adu.ogo.bean;

import com.baidu.adt.hmi.taxihailingandroid.network.response.CheckVersionResponse;

/**
 * The version record handed over by the uni-app page; the same record the taxi stack's version
 * check answers with.
 */
public class CheckVersionBean extends CheckVersionResponse.Data {
}

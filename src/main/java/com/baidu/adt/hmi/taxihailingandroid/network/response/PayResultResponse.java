package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;

/**
 * Answer of the payment query; nothing reads more than the code.
 */
public class PayResultResponse extends BaseResponse {
}

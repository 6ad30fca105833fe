package com.baidu.adu.ogo.response;

/**
 * Answer of the city service query; nothing reads more than the code.
 */
public class IsOpenCityResponse extends BaseResponse {
}

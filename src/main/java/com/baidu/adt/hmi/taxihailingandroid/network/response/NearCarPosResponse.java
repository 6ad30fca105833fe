package com.baidu.adt.hmi.taxihailingandroid.network.response;

/**
 * Answer of the capacity query: the cars near the given point, in {@link #list}.
 */
public class NearCarPosResponse extends CarLocationInfoResponse {
}

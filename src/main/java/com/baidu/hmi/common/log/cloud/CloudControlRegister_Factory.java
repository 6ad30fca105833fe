/*
 * Lazily builds and hands out one shared CloudControlRegister; because get is synchronized,
 * concurrent first calls still create only one instance.
 */
package com.baidu.hmi.common.log.cloud;

/**
 * Factory class for CloudControlRegister.
 *
 */
public class CloudControlRegister_Factory {

    public static synchronized CloudControlRegister get() {
        if (instance == null) {
            instance = new CloudControlRegister();
        }
        return instance;
    }

    private CloudControlRegister_Factory() {
    }

    private static volatile CloudControlRegister instance;

}

/*
 * Lazily creates one shared CommonParamContext on the first get call; synchronization makes
 * concurrent first calls return the same instance.
 */
package com.baidu.hmi.common.log.ioc;

/**
 * Factory class for CommonParamContext.
 *
 */
public class CommonParamContext_Factory {

    public static synchronized CommonParamContext get() {
        if (instance == null) {
            instance = new CommonParamContext();
        }
        return instance;
    }

    private CommonParamContext_Factory() {
    }

    private static volatile CommonParamContext instance;

}

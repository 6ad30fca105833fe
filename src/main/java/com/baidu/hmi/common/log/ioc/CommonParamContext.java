/*
 * Supplies common request parameters to the shared parameter library. Only the device id is filled
 * in, read from the application context; every other getter returns null and URLs pass through
 * unchanged.
 */
package com.baidu.hmi.common.log.ioc;

import com.baidu.android.common.util.DeviceId;
import com.baidu.common.param.ICommonParamContext;
import com.baidu.searchbox.common.runtime.AppRuntime;

public class CommonParamContext implements ICommonParamContext {
    /**
     * 获取deviceId接口
     */
    @Override
    public String getDeviceId() {
        // The CUID is fetched again on every call, because nothing is cached here.
        return DeviceId.getCUID(AppRuntime.getAppContext());
    }

    @Override
    public String getC3Aid() {
        return null;
    }

    @Override
    public String getZid() {
        return null;
    }

    @Override
    public String getFrom() {
        return null;
    }

    @Override
    public String getCfrom() {
        return null;
    }

    @Override
    public String getSid() {
        return null;
    }

    @Override
    public String getBDVCInfo() {
        return null;
    }

    @Override
    public String getSchemeHeader() {
        return null;
    }

    @Override
    public String processUrlExternal(String url, boolean ignoreStrictModeCheck) {
        // Returns the given URL unchanged, whatever the strict-mode flag says.
        return url;
    }


}

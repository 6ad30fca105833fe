// Stand-in for the common-parameter SDK's contract (com.baidu.common.param.ICommonParamContext):
// the values the app supplies for the parameters added to its requests.
package com.baidu.common.param;

public interface ICommonParamContext {
    String getDeviceId();

    String getC3Aid();

    String getZid();

    String getFrom();

    String getCfrom();

    String getSid();

    String getBDVCInfo();

    String getSchemeHeader();

    String processUrlExternal(String url, boolean ignoreStrictModeCheck);
}

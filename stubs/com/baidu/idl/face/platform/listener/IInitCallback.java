// Stand-in for the face SDK's initialisation callback (com.baidu.idl.face.platform.listener.IInitCallback).
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errorCode, String errorMessage);
}

// Stand-in for the face SDK's liveness strategy (part of com.baidu.idl.face.platform; the app only resets it).
package com.baidu.idl.face.platform;

public interface ILivenessStrategy {
    void reset();
}

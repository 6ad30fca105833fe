// Stand-in for the face SDK's liveness outcome, newer form (com.baidu.idl.face.platform.FaceStatusNewEnum).
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout
}

// Stand-in for the face SDK's detection callback (part of com.baidu.idl.face.platform): told the outcome.
package com.baidu.idl.face.platform;

import java.util.HashMap;

public interface IDetectStrategyCallback {
    void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}

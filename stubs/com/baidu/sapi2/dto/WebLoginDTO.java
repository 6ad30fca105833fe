// Stand-in for the passport sign-in SDK's login request (com.baidu.sapi2.dto.WebLoginDTO).
package com.baidu.sapi2.dto;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class WebLoginDTO {
    public String loginType;
    public List<Pair<String, String>> extraParams = new ArrayList<>();
}

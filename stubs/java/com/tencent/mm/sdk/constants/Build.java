// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk): the lowest WeChat API level that can pay.
package com.tencent.mm.sdk.constants;

public class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 1;
}

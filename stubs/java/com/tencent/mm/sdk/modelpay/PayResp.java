// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk): the answer to a pay request, type 5.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public int getType() {
        return 5;
    }
}

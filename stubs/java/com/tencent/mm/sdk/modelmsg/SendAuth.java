// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk): the sign-in (auth) request and its answer, type 1.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String url;

        public int getType() {
            return 1;
        }
    }
}

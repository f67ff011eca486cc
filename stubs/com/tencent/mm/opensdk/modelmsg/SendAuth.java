// Stand-in for the WeChat OpenSDK sign-in (auth) request and response.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        // 1 is the auth response type BaseTitleActivity checks.
        @Override
        public int getType() {
            return 1;
        }
    }
}

// Stand-in for the WeChat OpenSDK response base class.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public abstract int getType();
}

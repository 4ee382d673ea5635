// Stand-in for the old WeChat SDK's PayResp (not served: Central's WeChat SDK uses other packages): the answer to a payment (type 5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return 5;
    }
}

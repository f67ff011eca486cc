// Stand-in for the Alipay SDK PayTask. No Alipay app or service exists here: every payment ends
// at once as cancelled by the user (resultStatus 6001), so orders stay unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        return result;
    }
}

/*
 * Entry points to the WeChat open SDK: creating a registered API object, checking whether the app
 * is installed, and launching a mini program at a fixed page path.
 */
package com.alvevex.tmap.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtil {
    /**
     * Returns null for a null context. Otherwise it creates the API with signature checking on and
     * registers the app id, logging whether registration succeeded.
     */
    public static IWXAPI createWxApi(Context context) {
        if (context == null) {
            return null;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        LogManager.errorTagged("registerApp==",""+api.registerApp("YOUR_WX_APP_ID"));
        return api;
    }

    public static boolean isWxInstalled(Context context) {
        // The context must be non-null, because createWxApi returns null for it and the result is
        // dereferenced here.
        IWXAPI api = createWxApi(context);
        if (api.isWXAppInstalled()) {
            return true;
        }
        return false;
    }


    /**
     * 对外开放的接口
     */
    public static void launchMiniProgram(Context context, String originalId) {

        // A separate API instance without registration or signature checking; userName takes the
        // mini program's original id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId;

        req.path = "/pages/index/main?deviceNo=89860000000000000000";

        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}

/*
 * Turns an update-check response for the XUpdate library into an UpdateEntity. The response is
 * read as MyResult, its data is re-serialized into UpdateResponseBean, and the server version code
 * is compared with the installed one from VoiceUtils. A newer version yields a non-ignorable
 * entity carrying the force flag and size from the bean. When the server version is not newer, the
 * optional UpdateCallback gets update(false). Every other path returns null.
 */
package com.alvevex.tmap.update;

import android.text.TextUtils;

import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UpdateResponseBean;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;

public class UpdateParser implements IUpdateParser {

    /**
     * Optional and may be null; this class only ever calls it with false.
     */
    public UpdateCallback callback;

    public interface UpdateCallback {
        void update(boolean hasUpdate);
    }

    public UpdateParser(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isAsyncParser() {
        // Parsing is synchronous. Both parseJson overloads run the same parseUpdate, and the
        // second hands its result to the library's callback.
        return false;
    }

    @Override
    public UpdateEntity parseJson(String response) throws Exception {
        return parseUpdate(response);
    }

    @Override
    public void parseJson(String response, com.xuexiang.xupdate.listener.IUpdateParseCallback parseCallback) throws Exception {
        parseCallback.onParseResult(parseUpdate(response));
    }

    private UpdateEntity parseUpdate(String response) {
        LogManager.errorTagged("getParseResult==", "" + response);
        MyResult result = JsonUtil.fromJson(response, MyResult.class);
        if (result.code.equals(AppConfig.successCode)) {
            // The generic data field is turned back into JSON and parsed again to get a typed
            // bean.
            UpdateResponseBean bean = JsonUtil.fromJson(JsonUtil.toJson(result.data), UpdateResponseBean.class);
            if (bean != null) {
                LogManager.errorTagged("getUpdateInfo==getVersionCode=", bean.getVersionCode() + " getVersionName=" + bean.getVersionName());
                // Both version fields must be non-empty; otherwise null is returned and the
                // callback is not called.
                if (!TextUtils.isEmpty(bean.getVersionCode()) && !TextUtils.isEmpty(bean.getVersionName())) {
                    LogManager.errorTagged("getUpdateInfo==", "1");
                    // The version code must be numeric text. For example, "105" against an
                    // installed 104 yields an update, while against 105 it leads to update(false).
                    int versionCode = Integer.valueOf(bean.getVersionCode());
                    LogManager.errorTagged("getUpdateInfo==", versionCode + " " + VoiceUtils.getVersionCode(TMapApplication.getAppContext()));
                    if (versionCode > VoiceUtils.getVersionCode(TMapApplication.getAppContext())) {//最新版本比现在的版本高
                        LogManager.errorTagged("getUpdateInfo==", "2");
                        // The size is expected as whole megabytes with an M suffix: "25M" becomes
                        // "25" and later 25 * 1024 = 25600, while "25.5" would make
                        // Integer.valueOf throw. Only a flag of "1" makes the update forced, and a
                        // null flag throws.
                        String size = bean.getFileSize().replace("M", "");
                        //是否强制更新
                        boolean force = bean.getForcedupdate().equalsIgnoreCase("1");
                        // An empty size gives null, so this is treated as no update and
                        // the callback is not called.
                        if (!TextUtils.isEmpty(size)) {
                            LogManager.errorTagged("getUpdateInfo==", "3  force=" + force + " versionCode=" + versionCode + " getVersionName=" + bean.getVersionName() + " getVersionDescription=" + bean.getVersionDescription() + " getDownloadUrl=" + bean.getDownloadUrl() + " size=" + Integer.valueOf(size) * 1024);
                            // The entity is always marked as not ignorable, whatever the force
                            // flag says.
                            return new UpdateEntity()
                                    .setHasUpdate(true)//是否有新版本
                                    .setForce(force)//是否强制更新
                                    .setIsIgnorable(false)
                                    .setVersionCode(versionCode)//版本号
                                    .setVersionName(bean.getVersionName())//版本名称
                                    .setUpdateContent(bean.getVersionDescription())//版本说明
                                    .setDownloadUrl(bean.getDownloadUrl())//下载链接
                                    .setMd5("")
                                    .setSize(Integer.valueOf(size) * 1024);//安装包大小
                        }
                    } else if (callback != null) {
                        callback.update(false);
                    }
                }
            }
        }
        // Reached on a failed result code, a null bean, empty version fields, a version that is
        // not newer, or an empty size.
        return null;
    }

}

/*
 * Gathers the .log files in the app's debug directory on external storage, uploads each to OSS
 * using temporary STS credentials, reports each uploaded object key to the app server, then
 * deletes the local copy. uploadLogs first asks UserApi for a token. When the response has the
 * success code, it starts a worker thread. That thread calls initClient, which replaces the shared
 * static ossClient, then walks the directory and calls uploadObject2OSS and sendLogInfo for each
 * file. Both uploadObject2OSS and asyncUpload use ossClient, so initClient must run before either
 * of them.
 */
package com.alvevex.tmap.netutils.oss;

import android.os.Environment;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LoginApi;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.bean.LogUploadBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.subscriber.ResponseSubscriber;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Logger;

public class LogUploader {

    /**
     * APP_TAG is the top-level folder under the external storage root; both debugDir and imageDir
     * are built beneath it.
     */
    public static final String APP_TAG = "TMAP";

    private static final String TAG = LogUploader.class.getSimpleName();
    private static Logger logger = Logger.getLogger(LogUploader.class.getSimpleName());
    /**
     * Stays null until initClient runs, and each later initClient call replaces it, so concurrent
     * callers share whichever client was built last.
     */
    private static OSS ossClient = null;
    private static String accessKeyId = null;
    private static String accessKeySecret = null;
    private static String securityToken =null;
    private static String sessionId = null;
    private static String sessionKey = null;
    /**
     * Read only when initClient builds a client, so changing it later has no effect on a client
     * that already exists.
     */
    public static String endpoint = "https://oss-cn-beijing.aliyuncs.com";

    public static String relativeDebugDir = File.separator + APP_TAG + File.separator + "debug";
    /**
     * Computed once when the class loads, from the storage root plus relativeDebugDir; a root of
     * /storage/emulated/0 gives /storage/emulated/0/TMAP/debug.
     */
    public static String debugDir = Environment.getExternalStorageDirectory().getAbsolutePath() + relativeDebugDir;
    public static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + APP_TAG + File.separator + "image";

    /**
     * Keeps the three credential values in static fields and builds a fresh client whose STS
     * provider signs each request with them; uploadLogs calls it with a newly fetched token before
     * every batch.
     */
    public static OSS initClient(String accessId, String accessKey, String securityT) {
        accessKeyId = accessId;
        accessKeySecret = accessKey;
        securityToken = securityT;
        //采用 STS 方式鉴权
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessId, accessKey, securityT);
        ossClient = new OSSClient(TMapApplication.getAppContext(), endpoint, credentialProvider);
        return ossClient;
    }

    /**
     * 上传日志到Ali对应key文件
     * @param uploadFilePath
     * @param key
     */
    public static boolean uploadObject2OSS(String uploadFilePath, String bucket, String key) {
        // The bucket and key name the remote object, and the SDK reads the file found at
        // uploadFilePath; the result fields are only logged, so callers get nothing back except
        // the boolean.
        Log.d("OptionFeedBackActivity", "uploadObject2OSS-------uploadFilePath->" + uploadFilePath + "   "+ bucket + "   " + key);
        // putObject blocks until the upload finishes, so this must run off the main thread. Any
        // failure, including a null client, is logged and returns false.
        PutObjectRequest put = new PutObjectRequest(bucket, key, uploadFilePath);
        try {
            // putObject only returns on success; client and service errors are thrown and end in
            // the catch below.
            PutObjectResult putResult = ossClient.putObject(put);
            Log.e("OptionFeedBackActivity", "PutObject->UploadSuccess111->" + putResult.getStatusCode());
            Log.e("OptionFeedBackActivity", "PutObject->UploadSuccess222->" + Arrays.toString(putResult.getResponseHeader().values().toArray()));
            Log.e("OptionFeedBackActivity", "PutObject->UploadSuccess333->" + putResult.getStatusCode());
            Log.e("OptionFeedBackActivity", "ETag->" + putResult.getETag());
            Log.e("OptionFeedBackActivity", "RequestId->" + putResult.getRequestId());
            Log.e("OptionFeedBackActivity", "getServerCallbackReturnBody->" + putResult.getServerCallbackReturnBody());
            return true;
        } catch (Exception e) {
            Log.e("OptionFeedBackActivity", "e->" + e.toString(), e);
            return false;
        }
    }

    /**
     * 异步上传
     */
    public static void asyncUpload(String uploadFilePath, String endpoint, String objectKey) {
        // The parameter named endpoint hides the static field of the same name and is passed in
        // the bucket position of the request.
        PutObjectRequest put = new PutObjectRequest(endpoint, objectKey, uploadFilePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // asyncPutObject returns at once and the outcome arrives later in these callbacks; the
        // caller gets no result, and both success and failure are only logged.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // The two exceptions are checked separately because either one, or both, may be
                // null for a given failure.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * accountName becomes a path segment in each object key, so every file from one account is
     * stored under the same logsAndroid/<account>/ prefix.
     */
    public static void uploadLogs(String accountName) {
        LogManager.errorTagged(TAG, "上传日志--------");
        UserApi.getOssToken(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                final MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                // data is untyped, so it is serialised back to JSON and parsed again as
                // UserResponseBean to read the token fields.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Log.e(TAG, "获取阿里云OSS Token请求成功!!!");
                    String json = JsonUtils.toJson(myResult.data);
                    UserResponseBean userResponseBean = JsonUtils.fromJson(json, UserResponseBean.class);
                    final String token = userResponseBean.getToken();
                    final String accessKeyId = userResponseBean.getAccessKeyId();
                    final String accessKeySecret = userResponseBean.getAccessKeySecret();
                    userResponseBean.getExpireIn();
                    Log.e(TAG, "accessKeyId====" + accessKeyId);
                    // The uploads run on their own thread because uploadObject2OSS blocks until
                    // each upload completes; files are sent one after another, not in parallel.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initClient(accessKeyId, accessKeySecret, token);
                            Environment.getExternalStorageDirectory().getAbsolutePath();
                            File dir = new File(debugDir);
                            // listFiles returns null when the directory is missing or cannot be
                            // read, and then nothing is uploaded or deleted.
                            File[] files = dir.listFiles();
                            if (files != null && files.length > 0) {
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i].isDirectory()) {
                                        continue;
                                    } else {
                                        String fileName = files[i].getName();
                                        String filePath = dir.getAbsolutePath() + File.separator + fileName;
                                        // The suffix check ignores case and surrounding spaces, so
                                        // "app.LOG " qualifies while "app.txt" and subdirectories
                                        // are skipped.
                                        if (fileName.trim().toLowerCase().endsWith(".log")) {

                                            // The remote name ignores the local one: it joins the
                                            // current date-time string with
                                            // VoiceUtils.randomString(4) and ".log". For account
                                            // user1 this gives a key like
                                            // logsAndroid/user1/<datetime><random>.log, and the
                                            // random part separates files uploaded within the same
                                            // run.
                                            String fName = DateTimeUtil.getCurrentDateTimeString() + VoiceUtils.randomString(4) + ".log";
                                            String key = "logsAndroid/" + accountName + File.separator + fName;
                                            if (!uploadObject2OSS(filePath, "tmap-files-uat", key)) {
                                                continue;
                                            }
                                            // The steps run in order: upload, report the key to
                                            // the server, then delete the local file. When the
                                            // upload fails, the file is kept and neither later
                                            // step runs.
                                            sendLogInfo(key);
                                            LogManager.deleteFile(filePath);
                                        }
                                    }
                                }
                            }
                        }
                    }).start();
                } else {
                    // The code is parsed only so it can be logged; a code that is not numeric
                    // makes Integer.valueOf throw NumberFormatException.
                    int errorCode = Integer.valueOf(myResult.getCode());
                    Log.e(TAG, "请求失败： " + "errorCode->" + errorCode);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // When the token request fails, nothing is uploaded and no local file is touched;
                // the user only sees a toast.
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e(TAG, "请求失败onFault：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                Log.e(TAG, "onError：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Sends the object key with source "android" and a device description; its callbacks only log,
     * so the caller deletes the local file whatever the outcome of this report.
     */
    private static void sendLogInfo(String objectName) {
        LogUploadBean logUploadBean = new LogUploadBean();
        logUploadBean.setObjectName(objectName);
        logUploadBean.setSource("android");
        logUploadBean.setDescInfo(LogManager.buildDeviceInfo(TMapApplication.getAppContext()));
        LoginApi.uploadLog(logUploadBean, new ResponseSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG, "请求成功!!!" + result.toString());
                LogUploadBean logUploadBean = JsonUtils.fromJson(result, LogUploadBean.class);
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e(TAG, errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                Log.e(TAG, errorCode + "");
            }
        }, TMapApplication.getAppContext()));
    }

}

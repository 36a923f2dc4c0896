/*
 * Runs an HTTP request on behalf of an H5 page and hands the response back through the bridge
 * callback as a JSONObject. sendRequest reads the request description, rejects hosts outside the
 * allowed domains, expands placeholders through MacroParamResolver and picks the encryption mode.
 * It then either performs a GET or POST through HttpClient or, when files are requested, hands off
 * to uploadFiles. Every early exit and every network or parse failure is reported through
 * callback.onFailure with a localized message prefix. When callback is null, results are dropped.
 */
package com.pelraria.busniess.nativeh5.handler;

import android.text.TextUtils;

import com.pelraria.business.App;
import com.pelraria.business.crypto.CryptoHelper;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.utils.ImageCompressor;
import com.pelraria.business.utils.ResUtils;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.lib.common.b.GsonUtils;
import com.songda.luckystep.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理 H5 页面通过 JSBridge 发起的网络请求，结果以 JSON 对象回调给 H5
 */
public class RequestHelper {

    // H5 页面通过 JSBridge 发起 http、https 请求，主要供 H5 页面调用自身的 http 接口使用。
    // 参数中的宏定义及请求流程均在 Native 侧处理。
    public static void sendRequest(JSONObject args, final JsCallback callback) {

        if (args == null) {
            if (callback != null) {
                callback.onFailure(ResUtils.getString(R.string.parameter_empty));
            }
            return;
        }
        // 是否加密请求
        boolean needEncryptRequest;
        // 是否解密返回
        boolean needDecryptResult;
        // url
        String url;
        // 如果参数中包含这个字段的信息，则上传调用处指定的文件
        boolean needUploadFiles = false;
        // 请求方式，默认 POST
        boolean postRequest;
        // 如果 needUploadFiles 为 true，files存放文件路径的list：
        JSONArray files = null;
        // 参数
        String params;
        // 加密类型, 默认是2; 1 表示 e_j, 2 表示 e_p, 其他值不做加解密处理
        int encryptType;

        // 1.准备好参数
        JSONObject requestObject = args.optJSONObject("params");
        // Expected shape: {"params": {"url": ..., "params": ..., "postRequest": ..., ...}}. A
        // missing or non-object inner params ends the call with a failure.
        if (requestObject == null) {
            if (callback != null) {
                callback.onFailure(ResUtils.getString(R.string.parameter_non_json));
            }
            return;
        }

        url = requestObject.optString("url");
        // optString also accepts an inner JSON object by returning its text. A missing field gives
        // an empty string, which later fails parsing and ends in params_parsing_exception.
        params = requestObject.optString("params");
        needEncryptRequest = requestObject.optBoolean("needEncryptRequest", false);
        needDecryptResult = requestObject.optBoolean("needDecryptResult", false);
        postRequest = requestObject.optBoolean("postRequest", true);
        needUploadFiles = requestObject.optBoolean("needUploadFiles", false);
        if (needUploadFiles) {
            files = requestObject.optJSONArray("files");
        }
        // The same type drives both request encryption and response decryption. Any value other
        // than 1 or 2 means no encoding, even when the flags are set.
        encryptType = requestObject.optInt("encryptType", 2);

        // 2.不在白名单列表中的域名是不允许请求的
        if (!isHostAllowed(url)) {
            if (callback != null) {
                callback.onFailure(ResUtils.getString(R.string.host_not_in_whitelist) + "url: " + url);
            }
            return;
        }

        // 3.解析params参数:
        Map<String, String> requestParams = MacroParamResolver.parseParams(params);
        if (requestParams == null) {
            if (callback != null) {
                callback.onFailure(ResUtils.getString(R.string.params_parsing_exception));
            }
            return;
        }

        // 4.根据 JS 传入的参数确定加解密方式
        String paramEncoding = "";
        // Example: needEncryptRequest true, needDecryptResult false and encryptType 1 give
        // paramEncoding "e_j" and dataEncoding "".
        if (needEncryptRequest) {
            if (encryptType == 1) {
                paramEncoding = "e_j";
            } else if (encryptType == 2) {
                paramEncoding = "e_p";
            }
        }
        String dataEncoding = "";
        if (needDecryptResult) {
            if (encryptType == 1) {
                dataEncoding = "e_j";
            } else if (encryptType == 2) {
                dataEncoding = "e_p";
            }
        }

        // 上传文件或者数据给服务器
        if (needUploadFiles) {// JS 传过来的是需要上传文件
            if (files != null) {
                List<String> fileNames = GsonUtils.jsonToStringList(files.toString());
                uploadFiles(url, fileNames, requestParams, callback);
            } else if (callback != null) {
                callback.onFailure(App.getContext().getString(R.string.h5_request_no_files));
            }
            return;
        }

        String requestMethod = postRequest ? "POST" : "GET";
        HttpClient.execute(new HttpRequest.RequestBuilder()
                .setUrl(url)
                .setParams(requestParams)
                .setMethod(requestMethod)
                .setParamEncoding(paramEncoding)// 参数如何加密
                .setDataEncoding(dataEncoding)// 返回如何解密
                .build(), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    try {
                        // The response must be a JSON object. An array or plain text reaches
                        // onFailure with the raw data appended.
                        callback.onSuccess(new JSONObject(data));
                    } catch (Exception e) {
                        callback.onFailure(App.getContext().getString(R.string.parsing_exception_return) + data);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onFailure(App.getContext().getString(R.string.request_exception_return) + errorMsg);
                }
            }
        });
    }

    /**
     * 验证要请求的域名是不是在白名单内。
     */
    public static boolean isHostAllowed(String link) {
        try {
            List<String> hostWhiteList = new ArrayList<>();
            // Built-in domains are checked first, and each also admits its subdomains through
            // isSameOrSubdomain.
            hostWhiteList.add("portal.example");
            hostWhiteList.add("service.example");
            hostWhiteList.add("app.example");

            // A malformed or null link throws here and ends in false. A link with no host, such as
            // a file URL, is also refused.
            String host = new URL(link).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }

            for (String ot : hostWhiteList) {
                if (isSameOrSubdomain(host, ot)) {
                    return true;
                }
            }

            // Extra allowed domains come from a JSON array of strings stored in shared
            // preferences. A malformed array is logged and ignored, leaving the result false.
            String jsonString = SharedPrefs.getString("polling_protocol_validates_domain", "");
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONArray array = new JSONArray(jsonString);
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        String allowedUrl = array.optString(i);
                        if (isSameOrSubdomain(host, allowedUrl)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 域名与白名单项相同，或是其子域名
     */
    private static boolean isSameOrSubdomain(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        // A leading-dot entry such as ".example" matches any host ending with it, but not
        // "example" itself.
        if (domain.startsWith(".")) {
            return host.endsWith(domain);
        }
        // The added dot keeps "xportal.example" from matching "portal.example", while
        // "a.portal.example" still matches.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * 上传文件
     */
    private static void uploadFiles(String url, List<String> fileNames, Map<String, String>requestParams, final JsCallback callback) {
        ArrayList<File> files = new ArrayList<>();
        // A null or empty list still uploads, with no files attached.
        if (fileNames != null && fileNames.size() > 0) {
            for (String url1 : fileNames) {
                // Each path is first compressed. If that yields no existing file, the original
                // path is used as-is without an existence check, and empty paths are skipped.
                File file = ImageCompressor.compress(url1);
                if (file != null && file.exists()) {
                    files.add(file);
                } else if (!TextUtils.isEmpty(url1)){
                    files.add(new File(url1));
                }
            }
        }

        HttpClient.uploadFiles(url, files, requestParams, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                String decryptData = CryptoHelper.decryptResponse(result);
                if (callback != null) {
                    try {
                        JSONObject object = new JSONObject(decryptData);
                        callback.onSuccess(object);
                    } catch (Exception e) {
                        callback.onFailure(App.getContext().getString(R.string.parsing_exception_return) + decryptData);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onFailure(App.getContext().getString(R.string.request_exception_return) + errorMsg);
                }
            }
        });
    }

}

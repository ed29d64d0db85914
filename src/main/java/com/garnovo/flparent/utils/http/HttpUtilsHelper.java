/*
 * Sends the app's HTTP requests through three clients. The older xUtils HttpUtils handles form GET
 * and POST, multipart file upload and download. The newer xUtils x.http() handles the single-file
 * UpLoadForm. A blocking HttpURLConnection reads text files in downTxtFile. One lazily created
 * HttpUtils and Gson are shared by every method that calls init() first. UpLoadFile, UpLoadGetForm
 * and UpLoadPostForm add the stored user_token as an Authorization header; the other request
 * methods send none. Request methods return at once and report through the caller's callback.
 */
package com.garnovo.flparent.utils.http;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 描述: HttpUtils帮助类
 */
public class HttpUtilsHelper {

    /**
     * Created on first use by init() and then reused by every request, so per-request settings
     * such as the cache expiry are applied to this shared instance just before each send.
     */
    private static HttpUtils httpUtils;
    /**
     * Only used to serialise the FileOrd map in UpLoadFile.
     */
    private static Gson gson;

    /**
     * 描述:上传文件
     *
     * @param serverUrl   请求url
     * @param formMap     form表单map
     * @param fileMap     文件map   int 为文件order值
     * @param reqCallBack 响应回调
     */
    public static void UpLoadFile(String serverUrl, Map<String, String> formMap,
                                  Map<Integer, File> fileMap, RequestCallBack<String> reqCallBack) {
        // Must run first: both httpUtils and gson are used below and start out null.
        init();
        RequestParams params = new RequestParams();
        String access_token = PreferencesService.getSetting_Str("user_token", "");
        // The stored token is sent as-is with no scheme prefix; with no token saved, the header
        // goes out with an empty value.
        params.addHeader("Authorization", access_token);
        if (!ValidateUtil.isEmpty(formMap)) {
            Set<String> keySets = formMap.keySet();
            for (String key : keySets) {
                params.addBodyParameter(key, formMap.get(key));
            }
        }
        if (!ValidateUtil.isEmpty(fileMap)) {
            Set<Integer> fileKeySets = fileMap.keySet();
            Map<String, Integer> fileOrdMap = new HashMap<String, Integer>();
            for (Integer key : fileKeySets) {
                // Each file part is named by its order number. For example, key 2 mapping to b.jpg
                // becomes a part named "2" carrying that file.
                params.addBodyParameter("" + key, fileMap.get(key));
                // Maps file name to order so the server can match parts to positions. Two files
                // with the same name keep only the later order number.
                fileOrdMap.put(fileMap.get(key).getName(), key);
            }
            // For {1: a.jpg, 2: b.jpg} this sends FileOrd as {"a.jpg":1,"b.jpg":2}. Key order
            // follows the HashMap, so it is not fixed.
            params.addBodyParameter("FileOrd", gson.toJson(fileOrdMap));
        }
        // Asynchronous; the response or failure arrives through reqCallBack, not as a return
        // value.
        httpUtils.send(HttpRequest.HttpMethod.POST, serverUrl, params, reqCallBack);
    }

    /**
     * 描述: 上传东西
     *
     * @param serverUrl   请求url
     * @param file        文件
     * @param from        参数
     * @param reqCallBack 响应回调
     */
    public static void UpLoadForm(String serverUrl, String file,
                                  String from, Callback.ProgressCallback<String> reqCallBack) {
        // Uses the newer xUtils client. No init() is needed, and no Authorization header is added
        // here.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(serverUrl);
        // 加入文件:
        params.setMultipart(true);
        params.addBodyParameter("from", from);
        // The path is wrapped in a File and sent under the field name uploadedfile.
        params.addBodyParameter("uploadedfile", new File(file));
        // Asynchronous; progress and the result are delivered through reqCallBack.
        x.http().post(params, reqCallBack);

    }

    /**
     * 描述: get方式传输
     *
     * @param serverUrl
     * @param param
     * @param body
     * @param reqCallBack
     */
    public static void UpLoadGet(String serverUrl, Map<String, String> param
            , Map<String, String> body, RequestCallBack<String> reqCallBack) {
        init();
        RequestParams params = new RequestParams();
        // Null is checked before ValidateUtil, so a caller may pass null for either map to skip
        // it.
        if (param != null && !ValidateUtil.isEmpty(param)) {
            Set<String> keySets = param.keySet();
            for (String key : keySets) {
                params.addQueryStringParameter(key, param.get(key));
            }
        }
        if (body != null && !ValidateUtil.isEmpty(body)) {
            Set<String> key = body.keySet();
            for (String string : key) {
                params.addBodyParameter(string, body.get(string));
            }
        }
        // Expiry 0 keeps this GET from being answered from HttpUtils' response cache, so each call
        // reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, serverUrl, params, reqCallBack);
    }

    /**
     * 描述:post
     *
     * @param serverUrl
     * @param param
     * @param body
     * @param reqCallBack
     */
    public static void UpLoadPOST(String serverUrl, Map<String, String> param
            , Map<String, String> body, RequestCallBack<String> reqCallBack) {
        init();
        // Unlike the Form variants, this sends no Authorization header and does not reset the
        // cache expiry.
        RequestParams params = new RequestParams();
        if (param != null && !ValidateUtil.isEmpty(param)) {
            Set<String> keySets = param.keySet();
            for (String key : keySets) {
                params.addQueryStringParameter(key, param.get(key));
            }
        }
        if (body != null && !ValidateUtil.isEmpty(body)) {
            Set<String> key = body.keySet();
            for (String string : key) {
                params.addBodyParameter(string, body.get(string));
            }
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, serverUrl, params, reqCallBack);
    }

    /**
     * 描述: 下载文件
     *
     * @param serverUrl 请求url
     * @param localUrl  本地保存路径
     */
    public static HttpHandler<?> DownLoadFile(String serverUrl, String localUrl,
                                              boolean autoResume, boolean autoRename, RequestCallBack<File> reqCallBack) {
        init();
        // Returns the HttpHandler so the caller can track or stop the download; autoResume and
        // autoRename are passed straight to HttpUtils, and the saved File arrives through
        // reqCallBack.
        return httpUtils.download(serverUrl, localUrl, autoResume, autoRename, reqCallBack);
    }

    /**
     * 描述: 初始化
     */
    private static void init() {
        // Each field is created only once; afterwards every caller shares the same objects.
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        if (gson == null) {
            gson = new Gson();
        }

    }
    /**
     * 下载 Txt 文件
     * @param path
     * @return result 获得的结果
     * @return encode 编码格式
     * @return errorMessage 错误提示
     */
    public static Map<String, String> downTxtFile(String path) {
        // Blocks the calling thread until the whole body is read. The map may hold three keys:
        // encode, result and errorMessage.
        Map<String, String> map = new HashMap<String, String>();
        // The message stays at this default even when the read succeeds with non-empty text. A
        // caller must therefore judge success by whether result is present, not by errorMessage.
        String erroMsg = "读取失败";
        String encode = "";
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        URL url;
        try {
            url = new URL(path);
            HttpURLConnection urlConn = (HttpURLConnection) url
                    .openConnection();
            urlConn.connect();
            InputStream in = urlConn.getInputStream();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // 创建一个Buffer字符串
            byte[] buffer = new byte[1024];
            // 每次读取的字符串长度，如果为-1，代表全部读取完毕
            int len = 0;
            // 使用一个输入流从buffer里把数据读取出来
            while ((len = in.read(buffer)) != -1) {
                // The encoding is guessed once, from the whole first 1024-byte buffer, and then
                // reused to decode all the bytes.
                if (ValidateUtil.isEmpty(encode)) {
                    encode = SysUtil.guessEncoding(buffer);
                    map.put("encode", encode);
                }
                outStream.write(buffer, 0, len);
                // Integer division means the loop stops only once at least 3 MiB (3145728 bytes)
                // have been read. For 2.9 MiB, 2.9 MiB / 1024 / 1024 gives 2, which is not greater
                // than 2. The bytes read before the break are still decoded below, so result holds
                // truncated text alongside the too-large message.
                if ((outStream.size() / 1024 / 1024) > 2) {
                    erroMsg = "文件过大，请下载阅读";
                    sb.setLength(0);
                    break;
                }
            }
            in.close();
            outStream.flush();
            outStream.close();
            // 按探测到的编码转换成字符串
            sb.append(new String(outStream.toByteArray(), encode));
            // Reached for an empty body; it replaces any earlier message.
            if (sb.length() <= 0) {
                erroMsg = "文件内容为空";

            }
            // Set only on the success path. After an exception the map holds just errorMessage,
            // plus encode if any bytes had been read.
            map.put("result", sb.toString());

            // 断开网络请求
            urlConn.disconnect();
        } catch (MalformedURLException e) {
            System.out.println("读取失败");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("读取失败");
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Always added, including after success, using whichever message was set last.
        map.put("errorMessage", erroMsg);
        return map;
    }

    /**
     * 描述:get key/
     *
     * @param serverUrl
     * @param param
     * @param body
     * @param reqCallBack
     */
    public static void UpLoadGetForm(String serverUrl, Map<String, String> param
            , Map<String, String> body, RequestCallBack<String> reqCallBack) {
        init();
        RequestParams params = new RequestParams();
        String access_token = PreferencesService.getSetting_Str("user_token", "");
        params.addHeader("Authorization", access_token);
        // Sets a URL-encoded content type and adds the token header. These two steps are all that
        // separate this method from UpLoadGet.
        params.setContentType("application/x-www-form-urlencoded");
        if (param != null && !ValidateUtil.isEmpty(param)) {
            Set<String> keySets = param.keySet();
            for (String key : keySets) {
                params.addQueryStringParameter(key, param.get(key));
            }
        }
        if (body != null && !ValidateUtil.isEmpty(body)) {
            Set<String> key = body.keySet();
            for (String string : key) {
                params.addBodyParameter(string, body.get(string));
            }
        }
        httpUtils.configCurrentHttpCacheExpiry(0);
        // Cache expiry is zeroed above, as in UpLoadGet, so every call reaches the server.
        httpUtils.send(HttpRequest.HttpMethod.GET, serverUrl, params, reqCallBack);
    }

    /**
     * 描述:post key/
     *
     * @param serverUrl
     * @param param
     * @param body
     * @param reqCallBack
     */
    public static void UpLoadPostForm(String serverUrl, Map<String, String> param
            , Map<String, String> body, RequestCallBack<String> reqCallBack) {
        init();
        RequestParams params = new RequestParams();
        String access_token = PreferencesService.getSetting_Str("user_token", "");
        params.addHeader("Authorization", access_token);
        // Same form content type and token header as UpLoadGetForm, sent as a POST instead.
        params.setContentType("application/x-www-form-urlencoded");
        if (param != null && !ValidateUtil.isEmpty(param)) {
            Set<String> keySets = param.keySet();
            for (String key : keySets) {
                params.addQueryStringParameter(key, param.get(key));
            }
        }
        if (body != null && !ValidateUtil.isEmpty(body)) {
            Set<String> key = body.keySet();
            for (String string : key) {
                params.addBodyParameter(string, body.get(string));
            }
        }
        // Unlike UpLoadPOST, this also zeroes the cache expiry on the shared instance before
        // sending.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, serverUrl, params, reqCallBack);
    }
}

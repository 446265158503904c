/*
 * Sends HTTP requests through one shared OkHttpClient and hands the raw response text to an
 * OnDataLoadListener. OkHttpInit creates the static client lazily, the first time a request method
 * finds it null. Callers build a body with the form, JSON or multipart helpers and pass it to
 * createRequest, an asynchronous POST, or to createRequestSynch, a blocking call on a new thread.
 * vertify and getResult check and patch the response text by plain substring matching, so they
 * depend on the server's exact field order and spacing.
 */
package com.easy.customlibrary.util;

import com.easy.customlibrary.entity.BaseBean;
import com.easy.customlibrary.entity.ParameterBean;
import com.easy.customlibrary.interfaces.OnDataLoadListener;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Note:OkHttp工具类
 */
public class OkHttpUtil {
    /**
     * Shared by every request. It is public, so outside code can also read or replace it.
     */
    public static OkHttpClient okHttpClient;

    /**
     * True only when the text contains ,"status":200 and "code":1, and has no empty content
     * string. For example, {"code":1,"status":200,"content":"x"} passes, while the same text with
     * "code":0, or with an empty content string followed by another field, fails. Null or empty
     * text fails.
     */
    public static boolean vertify(String result) {

        return !(result == null
                || result.equals("")
                || !result.contains(",\"status\":200")
                || !result.contains("\"code\":1,")
                || result.contains(",\"content\":\"\","));
    }

    /**
     * Turns an empty content string into JSON null, e.g. ,"content":"", becomes ,"content":null,.
     * Other text, and null, come back unchanged. The pattern holds no regex metacharacters, so
     * replaceAll matches it literally.
     */
    public static String getResult(String result) {
        if (result != null && result.contains(",\"content\":\"\","))
            return result.replaceAll(",\"content\":\"\",", ",\"content\":null,");
        return result;
    }

    public static boolean vertify(BaseBean bean) {
        return bean != null;
    }


    /**
     * Timeouts are 20 s to connect and 120 s for each read and write. An existing client is kept
     * as it is.
     */
    public static void OkHttpInit() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }

    }

    public static void createRequest(String url, RequestBody body, final OnDataLoadListener onDataLoadListener) {
        if (okHttpClient == null) OkHttpInit();
        final Request.Builder builder = new Request.Builder()
                .url(url);
        // Always a POST. A null body is replaced by an empty form body so that OkHttp still
        // accepts the POST.
        builder.post(body == null ? new FormBody.Builder().build() : body);

        Request request = builder.build();
        // enqueue returns at once. The callbacks run on OkHttp's worker threads, so the listener
        // must switch threads itself before touching views.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getClass() here names the anonymous Callback class, not OkHttpUtil.
                LogUtil.log(getClass().getName() + "onFailure", e.toString());
                // A network failure reaches the listener as an empty string, a value vertify
                // rejects.
                onDataLoadListener.onFinish("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Any HTTP status, including error codes, reaches the listener as text. string()
                // reads and closes the body, so it can be read only once.
                final String result = response.body().string();
                LogUtil.log(getClass().getName(), response.toString() + "\n" + result);
                onDataLoadListener.onFinish(result);
            }
        });
    }

    /**
     * Blocks on a new thread, not the caller's; with a null body the request is a GET. On an
     * IOException onFinish gets "", as in createRequest.
     */
    public void createRequestSynch(String url, RequestBody body, final OnDataLoadListener onDataLoadListener) {
        if (okHttpClient == null) OkHttpInit();
        Request.Builder builder = new Request.Builder()
                .url(url);
        if (body != null) builder.post(body);

        Request request = builder.build();
        // The Call is created on the caller's thread; only execute runs on the new thread.
        final Call call = okHttpClient.newCall(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = call.execute();
                    LogUtil.log(getClass().getName(), response.toString());
                    onDataLoadListener.onFinish(response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                    onDataLoadListener.onFinish("");
                }
            }
        }).start();
    }

    public static RequestBody getFormRequestBody(List<ParameterBean> parameterBeans) {

        FormBody.Builder paramsBody = new FormBody.Builder();
        // Entries with a null key or a null value are skipped, and an empty list gives an empty
        // form body.
        for (int i = 0; i < parameterBeans.size(); i++) {
            if (parameterBeans.get(i).getKey() != null && parameterBeans.get(i).getValue() != null)
                paramsBody.add(parameterBeans.get(i).getKey(), parameterBeans.get(i).getValue());
        }
        return paramsBody.build();
    }

    public static RequestBody getStringRequestBody(List<ParameterBean> parameterBeans) {
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        JsonObject params = new JsonObject();
        // Builds a JSON object of string values, e.g. {"a":"1","b":"2"}, quoted and escaped.
        for (int i = 0; i < parameterBeans.size(); i++) {
            // A null value is stored as JSON null rather than as a string.
            params.addProperty(parameterBeans.get(i).getKey(), parameterBeans.get(i).getValue());
        }
        return RequestBody.create(JSON, params.toString());
    }

    public RequestBody getMultipartBodyRequestBody(List<ParameterBean> parameterBeans, List<String> files) {

        MultipartBody.Builder multi = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Every parameter becomes a text part first.
        for (int i = 0; i < parameterBeans.size(); i++) {
            multi.addFormDataPart(parameterBeans.get(i).getKey(), parameterBeans.get(i).getValue());
        }
        for (int i = 0; i < files.size(); i++) {
            // File i takes its part name and filename from the i-th parameter's key and value.
            // parameterBeans therefore needs at least as many entries as files, and those same
            // parameters also appear as text parts above.
            multi.addFormDataPart(parameterBeans.get(i).getKey(), parameterBeans.get(i).getValue(), getFileRequestBody(files.get(i)));
        }
        return multi.build();
    }

    public RequestBody getFileRequestBody(String path) {
        // The file is referenced by path and read only when the body is written; its content type
        // is always application/octet-stream.
        return RequestBody.create(MediaType.parse("application/octet-stream"), new File(path));
    }

    /**
     * An inner, non-static class, so creating one needs an enclosing OkHttpUtil instance.
     */
    public class OkHttpBean {
        private String url;
        private String method;
        private OnDataLoadListener onDataLoadListener;
    }
}

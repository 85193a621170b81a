package com.cyrevel.wisdom.entry;

import android.content.Context;
import android.text.TextUtils;

import com.cyrevel.http.RetrofitUtil;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.config.ApplicationConfig;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * Sends one request to the server (host + "hyun/..." path, form fields plus the common device and
 * user fields) and hands the reply body to praseResoneString on the main thread. A failed request
 * hands over an empty body, which the entries report as "-1".
 * <p>
 * Used directly with a QueryDaoEntryCallBack, the reply is read as resultCode, message and the
 * member named by the key of postUrl (the whole body when the key is empty).
 */
public class BaseEntry {

    protected Context context;
    private QueryDaoEntryCallBack callBack;
    private String dataKey = "";
    private final List<Call<ResponseBody>> calls = new ArrayList<>();

    public BaseEntry(Context context) {
        this.context = context;
    }

    public BaseEntry(Context context, QueryDaoEntryCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void postUrl(String host, String path, Map<String, String> params, String key) {
        this.dataKey = key == null ? "" : key;
        HashMap<String, String> fields = new HashMap<>();
        if (params != null) {
            fields.putAll(params);
        }
        addDevieceDefaultParams(fields);
        send(RetrofitUtil.getHttpService().post(host + path, withoutNulls(fields)), 0);
    }

    /**
     * A GET with the params in the query; timeout is the whole call's limit in milliseconds.
     */
    public void getUrl(String host, String path, Map<String, String> params, String key, long timeout) {
        this.dataKey = key == null ? "" : key;
        HashMap<String, String> query = new HashMap<>();
        if (params != null) {
            query.putAll(params);
        }
        send(RetrofitUtil.getHttpService().get(host + path, withoutNulls(query)), timeout);
    }

    /**
     * Adds the fields every request carries: token, appType, version (kept where the caller set
     * them), operatorId, clientVersion, systemVersion and clientPackage.
     */
    public void addDevieceDefaultParams(HashMap<String, String> params) {
        Context appContext = getContext();
        String userId = "";
        String token = "";
        if (appContext != null) {
            UserModule userModule = WisDomApplication.getInstance() != null
                    ? WisDomApplication.getInstance().getUserModule()
                    : UserSharedPreferences.getUserModule(appContext);
            if (userModule != null && userModule.getUserId() > 0) {
                userId = "" + userModule.getUserId();
                token = userModule.getToken();
            }
        }
        putIfAbsent(params, ApplicationConfig.Token, token);
        putIfAbsent(params, ApplicationConfig.AppType, ApplicationConfig.Android);
        putIfAbsent(params, ApplicationConfig.Version, ApplicationConfig.HttpVersionDefaultCode);
        putIfAbsent(params, ApplicationConfig.OperatorId, userId);
        putIfAbsent(params, ApplicationConfig.SystemVersion, ApplicationConfig.getAndroidVersion());
        if (appContext != null) {
            putIfAbsent(params, ApplicationConfig.ClientVersion, ApplicationConfig.getPackageVersion(appContext));
            putIfAbsent(params, ApplicationConfig.ClientPackage, ApplicationConfig.getPackageName(appContext));
        }
    }

    /**
     * Stops every request still running; their replies are dropped.
     */
    public void cancelEntry() {
        synchronized (calls) {
            for (Call<ResponseBody> call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    /**
     * Reads resultCode, message and the keyed member and reports them to the callback. Entries
     * override this with their own parsing.
     */
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        String jsonString;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            jsonString = TextUtils.isEmpty(dataKey) ? resonseString : jsonObject.optString(dataKey);
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
            jsonString = "";
        }
        if (callBack != null) {
            callBack.queryDaoFinish(code, message, jsonString);
        }
    }

    private void send(Call<ResponseBody> call, long timeout) {
        if (timeout > 0) {
            call.timeout().timeout(timeout, TimeUnit.MILLISECONDS);
        }
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!finish(call)) {
                    return;
                }
                String body = "";
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        body = response.body().string();
                    } catch (Exception e) {
                        e.printStackTrace();
                        body = "";
                    }
                }
                praseResoneString(body);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!finish(call)) {
                    return;
                }
                t.printStackTrace();
                praseResoneString("");
            }
        });
    }

    /**
     * Forgets a finished call; false when it was cancelled, so its reply is dropped.
     */
    private boolean finish(Call<ResponseBody> call) {
        synchronized (calls) {
            calls.remove(call);
        }
        return !call.isCanceled();
    }

    /**
     * A page number sent as text, e.g. "3", as an int; -1 when it is not a number.
     */
    protected static int toPageNo(String pageNo) {
        try {
            return Integer.parseInt(pageNo);
        } catch (Exception e) {
            return -1;
        }
    }

    private Context getContext() {
        if (context != null) {
            return context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return WisDomApplication.getInstance();
    }

    private static void putIfAbsent(Map<String, String> params, String key, String value) {
        if (!params.containsKey(key) || params.get(key) == null) {
            params.put(key, value == null ? "" : value);
        }
    }

    private static Map<String, String> withoutNulls(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return params;
    }
}

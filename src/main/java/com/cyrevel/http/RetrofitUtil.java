package com.cyrevel.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Holds the one Retrofit instance the entries send their requests through. Replies are handed
 * back on the main thread.
 * <p>
 * When the system property {@value #SERVER_PROPERTY} is set (e.g. "http://127.0.0.1:8090/"), the
 * scheme, host and port of every request are replaced with it and the path is kept; otherwise the
 * hosts the entries name are used.
 */
public class RetrofitUtil {

    public static final String SERVER_PROPERTY = "wisdom.server";
    private static final long TIMEOUT_SECONDS = 20;

    private static Retrofit retrofit;
    private static HttpService httpService;

    public interface HttpService {
        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> fields);

        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> query);
    }

    public static synchronized void build() {
        if (retrofit != null) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = toServerUrl(request.url());
                        if (url != request.url()) {
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // The base URL is only a placeholder: every call passes a full URL.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .callbackExecutor(new MainThreadExecutor())
                .build();
        httpService = retrofit.create(HttpService.class);
    }

    public static HttpService getHttpService() {
        if (httpService == null) {
            build();
        }
        return httpService;
    }

    /**
     * The url with the scheme and host of {@value #SERVER_PROPERTY} when that is set (its path, if
     * any, goes before the request's path); the url itself otherwise.
     */
    static HttpUrl toServerUrl(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl serverUrl = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server.trim());
        if (serverUrl == null) {
            return url;
        }
        String prefix = serverUrl.encodedPath();
        if (prefix.endsWith("/")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        return url.newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .encodedPath(prefix + url.encodedPath())
                .build();
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}

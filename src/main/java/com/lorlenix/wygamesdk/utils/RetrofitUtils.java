/*
 * The platform's HTTP client: Retrofit 2 with the RxJava 2 adapter, JSON bodies made with Gson,
 * answers {"status":"ok"|"fail","msg":"...","data":{...}}. The base URL is the platform's; when
 * the system property wygamesdk.server is set (e.g. http://127.0.0.1:18080), each request's
 * scheme, host and port are replaced by it (path and query kept). Requests run on an io thread;
 * answers arrive on the main thread.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.result.ICallBack;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class RetrofitUtils {
    private static final String BASE_URL = "https://platform.wygame.example/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static RetrofitUtils instance;

    interface PlatformApi {
        @POST
        Observable<ResponseBody> post(@Url String path, @Body RequestBody body);
    }

    private final PlatformApi api;
    private final Scheduler mainThread;

    public static synchronized RetrofitUtils getInstance() {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    private RetrofitUtils() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainThread = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable runnable) {
                mainHandler.post(runnable);
            }
        });
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(rewrite(chain.request()));
            }
        }).build();
        api = new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(PlatformApi.class);
    }

    /** The setting of wygamesdk.server, read at each request. */
    static Request rewrite(Request request) {
        String server = System.getProperty("wygamesdk.server", "");
        if (TextUtils.isEmpty(server)) {
            return request;
        }
        HttpUrl to = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return request.newBuilder().url(url).build();
    }

    private Observable<ResponseBody> call(String path, Object body) {
        SdkLog.log("platform request: " + path);
        return api.post(path, RequestBody.create(JSON, JsonUtils.toJson(body)))
                .subscribeOn(Schedulers.io()).observeOn(mainThread);
    }

    /** Role report (path wy/role); the observer reads the answer itself. */
    public void sendRoleInfo(Object body, Observer<ResponseBody> observer) {
        call("wy/role", body).subscribe(observer);
    }

    /**
     * A platform request whose answer goes to callBack: the whole answer on status "ok" (its
     * "data" is always an object), else the answer's msg or a network error text.
     */
    public void post(final String path, Object body, final ICallBack<JSONObject> callBack) {
        call(path, body).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                JSONObject answer;
                try {
                    answer = new JSONObject(BodyUtils.readBody(responseBody));
                    if (answer.optJSONObject("data") == null) {
                        answer.put("data", new JSONObject());
                    }
                } catch (Exception e) {
                    SdkLog.log(path + ": " + e);
                    callBack.onFail("服务器数据异常");
                    return;
                }
                if ("ok".equals(answer.optString("status"))) {
                    callBack.onSuccess(answer);
                } else {
                    callBack.onFail(answer.optString("msg"));
                }
            }

            @Override
            public void onError(Throwable e) {
                SdkLog.log(path + ": " + e);
                callBack.onFail("网络异常，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}

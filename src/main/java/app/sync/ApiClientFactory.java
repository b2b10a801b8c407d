/*
 * Builds Retrofit clients for the server API. Each request passes through an interceptor that adds
 * a fixed header. Bodies are converted with the Gson instance the caller passes in, and calls can
 * also be returned as RxJava 2 types.
 */
package app.sync;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {

    // Marca a requisição para que o servidor não grave o log
    private static Response addNoSaveLogHeader(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // newBuilder copies the original request, so the header is added to the copy that proceeds
        // down the chain, while the caller's request is left as it was.
        Request.Builder requestBuilder = original.newBuilder().
                addHeader("NotSaveLog", "NOT_SAVE_LOG_KEY_PLACEHOLDER");

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Each call builds a new OkHttpClient. The 60-second call timeout bounds the whole call,
     * whatever the per-phase timeouts are. Retrofit throws IllegalArgumentException at build if
     * apiUrl is not an HTTP URL, or if it has a path without a trailing slash.
     */
    public static Retrofit createRetrofit(String apiUrl, Gson gson) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> addNoSaveLogHeader(chain))
                .build();

        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(apiUrl)
                .client(okHttpClient)
                .build();
    }

}

/*
 * Builds the shared OkHttp client and Retrofit instance in initRetrofit and hands them out through
 * static getters, which return null until that call has run. Responses pass through
 * ResponseConverterFactory: String return types are read as raw text, and everything else goes
 * through Gson and is then checked, so a failed BaseResponse surfaces as an error of the Rx stream
 * rather than as a value. Request bodies are encoded by Gson unchanged.
 */
package com.iflytek.icola.lib_base.net;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.exception.ApiException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit instance of the app: OkHttp with the interceptors given at start, RxJava 2
 * calls, Gson bodies. A body of type String is handed over as it came. A BaseResponse whose code
 * is not 200 becomes an ApiException carrying the server's code and info.
 */
public class RetrofitUtils {

    private static Retrofit sRetrofit;
    private static OkHttpClient sOkHttpClient;

    public static void initRetrofit(Context context, Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(NetConfigs.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(NetConfigs.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(NetConfigs.WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
        // Interceptors are added in the order given; a null array or null entries are skipped.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        // Calling initRetrofit again replaces both statics, while earlier callers of the getters
        // keep the old instances.
        sOkHttpClient = builder.build();
        // Retrofit rejects a base URL whose path does not end in a slash, so one is appended: a
        // base of host/api becomes host/api/.
        String baseUrl = NetConfigs.BASE_URL.endsWith("/") ? NetConfigs.BASE_URL : NetConfigs.BASE_URL + "/";
        sRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(sOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new ResponseConverterFactory(new Gson()))
                .build();
    }

    public static Retrofit getRetrofit() {
        return sRetrofit;
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    private static class ResponseConverterFactory extends Converter.Factory {

        private final GsonConverterFactory gsonFactory;

        ResponseConverterFactory(Gson gson) {
            gsonFactory = GsonConverterFactory.create(gson);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Checked before Gson, so a String endpoint receives the body text verbatim instead of
            // Gson parsing it as a JSON string.
            if (type == String.class) {
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody value) throws IOException {
                        return value.string();
                    }
                };
            }
            // The Gson converter is looked up once, when this converter is created, not on each
            // response.
            final Converter<ResponseBody, ?> delegate = gsonFactory.responseBodyConverter(type, annotations, retrofit);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    Object body = delegate.convert(value);
                    // Throwing inside convert makes the call fail with this ApiException.
                    // ExceptionEngine returns an ApiException unchanged, so the server's code and
                    // info reach the observer. Bodies of other types are returned without a check.
                    if (body instanceof BaseResponse && !((BaseResponse) body).isOK()) {
                        BaseResponse response = (BaseResponse) body;
                        throw new ApiException(response.code, response.info);
                    }
                    return body;
                }
            };
        }

        @Override
        public Converter<?, okhttp3.RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                      Annotation[] methodAnnotations, Retrofit retrofit) {
            return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}

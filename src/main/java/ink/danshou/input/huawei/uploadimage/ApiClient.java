/*
 * Wraps a Retrofit instance built from a base URL and an OkHttp client. Callers tune
 * getOkBuilder() before build(), because build() creates the OkHttp client from the builder at
 * that moment. createService then returns Retrofit's implementation of a service interface.
 */
package ink.danshou.input.huawei.uploadimage;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Retrofit client over an OkHttp client that the caller configures through the Builder.
 */
public class ApiClient<T> {
    private final Retrofit retrofit;

    private ApiClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public T createService(Class<T> service) {
        return retrofit.create(service);
    }

    public static class Builder {
        private final OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

        public OkHttpClient.Builder getOkBuilder() {
            return okBuilder;
        }

        public <T> ApiClient<T> build(String baseUrl) {
            return new ApiClient<>(new Retrofit.Builder().baseUrl(baseUrl).client(okBuilder.build()).build());
        }
    }
}

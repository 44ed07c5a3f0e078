/*
 * Replaces the body of any HTTP 202 response with an empty JSON object, keeping the original
 * content type, and passes other responses through untouched.
 */
package app.provider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class AcceptedBodyInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        int code = response.code();
        if (code != 202) {
            return response;
        }
        // A 202 response gets an empty JSON object as its body
        Response accepted = response.newBuilder().body(ResponseBody.create(new JSONObject().toString(), response.body().contentType())).build();
        // The original body is closed only after the replacement is built, which releases its
        // connection.
        response.body().close();
        return accepted;
    }
}

/*
 * Redirects each request to a configured scheme and host, chosen by its domain-type header, and
 * leaves the other URL parts intact.
 */
package app.provider;

import com.quanefen.sight.common.util.ReleaseConfig;
import com.quanefen.sight.common.util.SettingUtil;

import java.io.IOException;
import java.util.Properties;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class BaseUrlInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String baseUrl;
        Request request = chain.request();
        String header = request.header("domain-type");
        // Only the exact value global selects the release property; a missing or different header
        // uses the app_region setting.
        if (header == null || !header.equals("global")) {
            baseUrl = SettingUtil.getSetting("app_region");
        } else {
            Properties properties = ReleaseConfig.properties;
            baseUrl = ReleaseConfig.ConfigReader.readProperty("api.base.url");
        }
        HttpUrl parsedUrl = HttpUrl.parse(baseUrl);
        // An unparseable base URL leaves the request unchanged.
        if (parsedUrl == null) {
            return chain.proceed(request);
        }
        // Path, query and fragment come from the original request.
        HttpUrl newUrl = request.url().newBuilder().scheme(parsedUrl.scheme()).host(parsedUrl.host()).build();
        return chain.proceed(request.newBuilder().url(newUrl).build());
    }
}

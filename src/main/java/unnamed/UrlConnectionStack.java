/*
 * Performs one request through HttpURLConnection and turns the reply into an HttpResult. It takes
 * its timeout from the request's retry state, adds the caller's headers, reads the status and all
 * named response headers, then returns either an empty result for body-less statuses or the
 * status, headers, content length and a body stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The HTTP stack over HttpURLConnection: a GET with the request's timeout and the extra headers.
 */
public final class UrlConnectionStack {
    private UrlConnectionStack() {
    }

    public static HttpResult executeRequest(NetworkRequest request, Map<String, String> additionalHeaders) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        // The same timeout bounds both connecting and each read.
        connection.setConnectTimeout(request.retryState.timeoutMs);
        connection.setReadTimeout(request.retryState.timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        int status = connection.getResponseCode();
        // getResponseCode returns -1 when the reply is not valid HTTP.
        if (status == -1) {
            connection.disconnect();
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        ArrayList<HeaderField> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // The status line comes back under a null key and is skipped; each value of a repeated
            // header becomes its own HeaderField.
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new HeaderField(field.getKey(), value));
                }
            }
        }
        // HEAD-like answers (1xx, 204, 304) have no body.
        if ((status >= 100 && status < 200) || status == 204 || status == 304) {
            connection.disconnect();
            // Content length -1 and a null stream mark the missing body.
            return new HttpResult(status, headers, -1, null);
        }
        InputStream content;
        try {
            // getInputStream throws for error statuses such as 404, so the body is read from the
            // error stream instead.
            content = connection.getInputStream();
        } catch (IOException e) {
            content = connection.getErrorStream();
        }
        // The connection stays open here because the caller still reads content from it.
        return new HttpResult(status, headers, connection.getContentLength(), content);
    }
}

package unnamed;

import java.io.InputStream;
import java.util.List;

/**
 * What the HTTP stack got back: status, headers, the body's length (-1 when unknown) and stream
 * (null when there is no body).
 */
public final class HttpResult {
    public final int statusCode;
    public final List<HeaderField> headers;
    public final int contentLength;
    public final InputStream content;

    public HttpResult(int statusCode, List<HeaderField> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }
}

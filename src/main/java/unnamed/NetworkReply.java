package unnamed;

import java.util.List;
import java.util.Map;

/**
 * An HTTP response as read from the network: the body and the headers, by name and in order.
 */
public final class NetworkReply {
    public byte[] data;
    public Map headers;
    public List allHeaders;
}

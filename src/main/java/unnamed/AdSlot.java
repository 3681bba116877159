package unnamed;

/**
 * An ad slot and its request id.
 */
public class AdSlot {
    public String requestId;
}

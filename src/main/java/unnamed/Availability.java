package unnamed;

/** Whether a routing feature is available on this device. */
public final class Availability {
    public boolean available;
}

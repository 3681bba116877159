package unnamed;

/** Holds the client whose channel SwitchRunnable kind 26 sends its request on. */
public final class ClientHolder {
    public final Client client;

    public ClientHolder(Client client) {
        this.client = client;
    }

    /** A client and its request channel. */
    public static final class Client {
        public final RequestChannel channel;

        public Client(RequestChannel channel) {
            this.channel = channel;
        }
    }
}

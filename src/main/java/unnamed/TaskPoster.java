/*
 * Wraps each submitted name and value in a HostTask bound to the host, with tag byte 4, and runs
 * it on the host runtime's executor.
 */
package unnamed;

public final class TaskPoster {
    public final TaskHost host;

    public TaskPoster(TaskHost host) {
        this.host = host;
    }

    public final void submit(String name, String value) {
        TaskHost host = this.host;
        ((TaskExecutor) host.runtime.executor).execute(new HostTask(host, name, value, (byte) 4));
    }
}

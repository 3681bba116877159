package unnamed;

import com.google.android.gms.tasks.Task;

/** The two tasks a CooldownGate's connection attempt waits for (an installation id and its token). */
public interface TaskSource {
    Task getPrimary();

    Task getSecondary();
}

/*
 * Runs one fixed action on an fq4 host, chosen by the opcode given at construction. Opcodes 0, 1,
 * 4 and 6 destroy the host, 2 pauses it and 3 resumes it. 5 sends onSdkImpression with a new
 * bh(0), and any other value calls Y.
 */
package unnamed;

public final class LifecycleRunnable implements Runnable {
    public final byte opcode;
    public final fq4 target;

    public LifecycleRunnable(final fq4 host, final byte opcode) {
        this.opcode = opcode;
        target = host;
    }

    @Override
    public final void run() {
        final byte opcode = this.opcode;
        final fq4 target = this.target;
        // opcode selects the action run on the target
        switch (opcode) {
            case 0: {
                target.destroy();
                break;
            }
            case 1: {
                target.destroy();
                break;
            }
            case 2: {
                target.onPause();
                break;
            }
            case 3: {
                target.onResume();
                break;
            }
            case 4: {
                target.destroy();
                break;
            }
            case 5: {
                target.c("onSdkImpression", new bh(0));
                break;
            }
            case 6: {
                target.destroy();
                break;
            }
            // Any opcode outside 0 to 6 ends up here, including negative byte values.
            default: {
                target.Y();
                break;
            }
        }
    }
}

/*
 * Background job for a ShellSession chosen by mode. Mode 0 polls every 100 ms whether the shell
 * process has child processes and switches the app session between command-active and idle states.
 * Any other mode reads the session output until it ends, waits for the exit code, prints it in one
 * display mode, and stops the session. The polling job ends only when the session's running flag
 * is cleared.
 */
package unnamed;

import java.io.IOException;

public final class ProcessWatcher implements Runnable {
  public final byte mode;
  public final ShellSession owner;

  private void runValidation() {
    while (true) {
      ShellSession owner = this.owner;
      if (!owner.running) {
        return;
      }
      // A non-empty child list means a command is running under the shell.
      boolean isEmpty = ShellSession.findChildPids(owner.process.getPid()).isEmpty();
      ShellSession shellSession = this.owner;
      if (shellSession.running) {
        // stopping records that the active state was already reported, so state 5 is set once when
        // children appear and state 6 once when they are all gone.
        if (!isEmpty && !shellSession.stopping) {
          ShellListener edgeToEdgeHelper = shellSession.listener;
          ((AppSession) edgeToEdgeHelper.owner).commandActive = true;
          ((AppSession) edgeToEdgeHelper.owner).setState(5);
          shellSession.process.suspended = false;
          shellSession.stopping = true;
        } else if (isEmpty && shellSession.stopping) {
          ShellListener listener = shellSession.listener;
          ((AppSession) listener.owner).commandActive = false;
          ((AppSession) listener.owner).setState(6);
          shellSession.process.suspended = true;
          shellSession.stopping = false;
        }
      }
      // Interrupts are swallowed; the loop ends only through the running flag.
      try {
        Thread.sleep(100L);
      } catch (InterruptedException interruptedException) {
      }
    }
  }

  private void runStopPoller() {
    try {
      this.owner.readOutput();
    } catch (IOException e) {
      RootUtils.isDebugging();
      ShellSession shellSession = this.owner;
      // Errors after the session stopped are ignored; otherwise they are reported and the session
      // is stopped.
      if (!shellSession.running) {
        return;
      }
      shellSession.listener.onError(shellSession.formatError(e));
      this.owner.stop();
      return;
    } catch (Exception e2) {
      RootUtils.isDebugging();
      ShellSession shellSession2 = this.owner;
      if (!shellSession2.running) {
        return;
      }
      shellSession2.listener.onError(shellSession2.formatError(e2));
      this.owner.stop();
      return;
    }
    ShellProcess shellProcess = this.owner.process;
    int exitValue;
    try {
      Process process = (Process) shellProcess.process;
      // The output ends just before the process is reaped, so this waits for the exit rather
      // than asking for it (exitValue would throw in between).
      exitValue = process != null ? process.waitFor() : shellProcess.exitCode;
    } catch (Exception e) {
      // If waiting fails, the exit code stored on the ShellProcess is used instead.
      exitValue = shellProcess.exitCode;
    }
    // Integer.MIN_VALUE means no exit code; otherwise, in display mode 2, text built from the code
    // with "exit (" before and ")" after is highlighted and sent to the listener.
    if (exitValue != Integer.MIN_VALUE && this.owner.settings.displayMode == 2) {
      ShellListener edgeToEdgeHelper = this.owner.listener;
      String formatExitCode =
          ColorResolver.formatExitCode(exitValue, "exit (", ")");
      edgeToEdgeHelper.onOutput(
          ShellSession.highlight(
              formatExitCode, RootUtils.SUCCESS_COLOR, RootUtils.DIGIT_PATTERN));
    }
    this.owner.stop();
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        runValidation();
        break;
      default:
        runStopPoller();
        break;
    }
  }

  public ProcessWatcher(ShellSession shellSession, byte b) {
    this.mode = b;
    this.owner = shellSession;
  }
}

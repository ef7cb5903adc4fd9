// Stand-in for the Zaltator SDK's RegistrationFailureCallback: tells the task's listener that registration failed.
package com.zaltator;

final class RegistrationFailureCallback implements Runnable {
    private final GcmClient.RegistrationTask task;

    RegistrationFailureCallback(GcmClient.RegistrationTask task) { this.task = task; }

    @Override
    public void run() { task.listener.onGcmRegistrationFailed(); }
}

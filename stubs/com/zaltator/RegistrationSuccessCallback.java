// Stand-in for the Zaltator SDK's RegistrationSuccessCallback: tells the task's listener the new registration id.
package com.zaltator;

final class RegistrationSuccessCallback implements Runnable {
    private final GcmClient.RegistrationTask task;
    private final String registrationId;

    RegistrationSuccessCallback(GcmClient.RegistrationTask task, String registrationId) {
        this.task = task;
        this.registrationId = registrationId;
    }

    @Override
    public void run() { task.listener.onGcmRegistered(registrationId); }
}

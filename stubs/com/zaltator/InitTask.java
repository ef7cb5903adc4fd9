// Stand-in for the Zaltator SDK's InitTask: loads the account and the GCM registration, then sets the manager READY or UNREADY.
package com.zaltator;

import android.content.Context;

final class InitTask implements Runnable {
    private final ZaltatorManager manager;

    InitTask(ZaltatorManager manager) { this.manager = manager; }

    @Override
    public void run() {
        try {
            Context context = manager.getAppContext();
            IdentityStore.init(context);
            String registrationId = GcmClient.getRegistrationId(context);
            if (Thread.currentThread().isInterrupted()) return;
            manager.setState(registrationId != null ? ZaltatorManager.ZaltatorState.READY : ZaltatorManager.ZaltatorState.UNREADY);
        } catch (RuntimeException e) {
            MyLog.error("InitTask: initialisation failed", e);
            manager.setState(ZaltatorManager.ZaltatorState.UNREADY);
        }
    }
}

// Stand-in for the Zaltator SDK's AccountLock: one holder at a time while the account is read.
package com.zaltator;

import java.util.concurrent.Semaphore;

final class AccountLock {
    private final Semaphore semaphore = new Semaphore(1);

    void lock() throws InterruptedException { semaphore.acquire(); }

    void unlock() { semaphore.release(); }

    boolean isLocked() { return semaphore.availablePermits() == 0; }
}

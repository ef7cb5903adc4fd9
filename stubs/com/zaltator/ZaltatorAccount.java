// Stand-in for the Zaltator SDK's ZaltatorAccount: this device's Zaltator user.
package com.zaltator;

class ZaltatorAccount {
    private final String userId;

    static class AccountsNotFound extends Exception {}

    static class GoogleIdTokenGenerationFailed extends Exception {}

    ZaltatorAccount(String userId) { this.userId = userId; }

    String getUserId() { return userId; }
}

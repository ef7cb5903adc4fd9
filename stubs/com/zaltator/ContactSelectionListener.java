// Stand-in for the SDK's ContactSelectionListener: told which contact method was picked.
package com.zaltator;

interface ContactSelectionListener {
    void onContactMethodSelected(String method);
}

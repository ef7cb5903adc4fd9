// Stand-in for the Zaltator SDK's IInitializerListener: the outcome of ZaltatorManager's initialisation.
package com.zaltator;

public interface IInitializerListener {
    void onSuccess();

    void onFailure();
}

// Stand-in for the Zaltator SDK's INotificationsEngineListener: told when notifications or the ad change.
package com.zaltator;

public interface INotificationsEngineListener {
    void onNotificationsChanged();
}

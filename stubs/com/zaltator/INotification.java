// Stand-in for the Zaltator SDK's INotification: a notification handed to the host app.
package com.zaltator;

public interface INotification {
}

// Stand-in for the legacy Facebook SDK's DialogError.
package com.facebook.android;

public class DialogError extends Throwable {
}

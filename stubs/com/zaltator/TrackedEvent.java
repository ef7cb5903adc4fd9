// Stand-in for the Zaltator SDK's TrackedEvent: a named event with EventParams.
package com.zaltator;

class TrackedEvent extends BaseMixpanelRequest {
    TrackedEvent(String name, EventParams params) { super(name, params); }
}

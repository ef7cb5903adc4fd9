// Stand-in for the Zaltator SDK's NotificationTypeAdapter: reads a NotificationType from its numeric code.
package com.zaltator;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

final class NotificationTypeAdapter implements JsonDeserializer<Notification.NotificationType> {
    @Override
    public Notification.NotificationType deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
        int code = json.getAsInt();
        for (Notification.NotificationType t : Notification.NotificationType.values()) {
            if (t.value == code) return t;
        }
        return null;
    }
}

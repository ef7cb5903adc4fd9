/*
 * Robolectric tests that run ZaltatorManager against a LocalZaltatorServer started before each
 * test. The initialised helper builds an Activity, creates a manager on it and blocks until the
 * initializer reports success, then registers one in-app SKU. Tests that use it therefore depend
 * on the server answering within 15 seconds. The tests then check the PendingIntents from the
 * buy-intent methods, the unavailable answer of a manager built without an activity, and that
 * analytics calls arrive at the server as events.
 */
package com.zaltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.zaltator.server.LocalZaltatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZaltatorManagerTest {
    /**
     * Product JSON registered by initialised. Its productId coins_100 is the sku every lookup
     * uses, and its price_amount_micros of 990000 is the value buyIntentAfterInit expects in the
     * micros extra.
     */
    private static final String SKU = "{\"productId\":\"coins_100\",\"type\":\"inapp\",\"price\":\"$0.99\","
            + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"title\":\"100 coins\",\"description\":\"Coins\"}";
    private LocalZaltatorServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalZaltatorServer.start();
    }

    private ZaltatorManager initialised() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CountDownLatch ready = new CountDownLatch(1);
        // onFailure is left empty, so a failed initialisation shows up only as the 15-second await
        // below returning false.
        ZaltatorManager manager = ZaltatorManager.newInstance(activity, "1234", new IInitializerListener() {
            public void onSuccess() { ready.countDown(); }

            public void onFailure() {}
        });
        assertTrue("onSuccess", ready.await(15, TimeUnit.SECONDS));
        assertTrue(manager.addSku(SKU));
        return manager;
    }

    @Test
    public void buyIntentAfterInit() throws Exception {
        ZaltatorManager manager = initialised();
        Bundle bundle = manager.getBuyIntent(1, "coins_100", "payload");
        assertEquals(ZaltatorManager.BILLING_RESPONSE_RESULT_OK, bundle.getInt(ZaltatorManager.RESPONSE_CODE));
        // The Robolectric shadow exposes the Intent wrapped by the PendingIntent, so the test can
        // read its target component, action and extras.
        Intent buy = shadowOf((PendingIntent) bundle.getParcelable(ZaltatorManager.RESPONSE_BUY_INTENT)).getSavedIntent();
        assertEquals(PurchaseActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(PurchaseActivity.ACTION_PURCHASE, buy.getAction());
        assertEquals("coins_100", buy.getStringExtra(ZaltatorManager.ZALTATOR_BUY_INTENT_KEY_SKU));
        assertEquals(990000L, buy.getLongExtra(ZaltatorManager.ZALTATOR_BUY_INTENT_KEY_MICROS, 0));
        // The same sku with API version 2 instead of 1 must answer response code 3 rather than OK.
        assertEquals(3, manager.getBuyIntent(2, "coins_100", null).getInt(ZaltatorManager.RESPONSE_CODE));
        try {
            manager.getBuyIntent(1, "unknown", null);
            fail("unknown sku");
        } catch (ZaltatorManager.SkuNotFoundException expected) {
        }
        // The generic variant opens MethodsActivity rather than PurchaseActivity and sets the
        // include-Zaltator flag.
        Bundle generic = manager.getGenericBuyIntent(7, 1, "coins_100", "inapp", null, 5);
        Intent methods = shadowOf((PendingIntent) generic.getParcelable(ZaltatorManager.RESPONSE_BUY_INTENT)).getSavedIntent();
        assertEquals(MethodsActivity.class.getName(), methods.getComponent().getClassName());
        assertTrue(methods.getBooleanExtra(ZaltatorManager.ZALTATOR_BUY_INTENT_KEY_INCLUDE_ZALTATOR, false));
    }

    @Test
    public void notReadyAnswersUnavailable() {
        // Built with no activity and no listener and queried at once, without waiting for any
        // initializer callback; addSku still succeeds in this state.
        ZaltatorManager manager = ZaltatorManager.newInstance(null, "1234", null);
        assertTrue(manager.addSku(SKU));
        assertEquals(ZaltatorManager.BILLING_RESPONSE_RESULT_ZALTATOR_UNAVAILABLE,
                manager.getBuyIntent(1, "coins_100", null).getInt(ZaltatorManager.RESPONSE_CODE));
    }

    @Test
    public void analyticsEventsReachServer() throws Exception {
        ZaltatorManager manager = initialised();
        manager.prePurchaseClickEvent(ZaltatorManager.ClickType.CLICK_BUY, "coins_100");
        manager.storePurchaseSucceededEvent("order-1");
        Set<String> seen = new HashSet<String>();
        // Polls up to 100 times at 100 ms, about ten seconds, since events may reach the server
        // after the calls return; each pass re-reads every stored event into the set.
        for (int i = 0; i < 100 && !seen.contains("HostApp_Store_Purchase_Succeeded"); i++) {
            Thread.sleep(100);
            for (JsonObject event : server.getEvents()) {
                // Each event is recorded as its name, plus ":" and the source property when
                // present, so storePurchaseSucceededEvent("order-1") appears as
                // HostApp_Store_Purchase_Succeeded:order-1.
                seen.add(event.get("event").getAsString() + (event.getAsJsonObject("properties").has("source")
                        ? ":" + event.getAsJsonObject("properties").get("source").getAsString() : ""));
            }
        }
        assertTrue(seen.toString(), seen.contains("HostApp_PrePurchase_Click"));
        assertTrue(seen.toString(), seen.contains("HostApp_Store_Purchase_Succeeded:order-1"));
    }
}

// Stand-in for the Zaltator SDK's Product: one sku as the host app describes it (Play SkuDetails JSON keys).
package com.zaltator;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

class Product implements Serializable {
    String sku, type, price, currencyCode, title, description;
    long priceMicros;

    Product(String skuJson) throws JSONException {
        JSONObject o = new JSONObject(skuJson);
        sku = o.getString("productId");
        type = o.optString("type", "inapp");
        price = o.getString("price");
        priceMicros = o.getLong("price_amount_micros");
        currencyCode = o.getString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");
    }

    Product(String sku, String type, String price, long micros, String currency, String title, String description) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceMicros = micros;
        this.currencyCode = currency;
        this.title = title;
        this.description = description;
    }
}

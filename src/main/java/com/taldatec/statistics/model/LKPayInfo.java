/*
 * The setters store amount, product id and product name on the one shared instance. toMap then
 * puts all three under LKInParamName keys into a map that the object reuses.
 */
package com.taldatec.statistics.model;

import com.taldatec.statistics.convert.LKInParamName;

import java.util.HashMap;
import java.util.Map;

/**
 * A lazily created singleton holding the last purchase. Every field starts as an empty string.
 */
public class LKPayInfo {
    private static LKPayInfo _instance = null;

    private String amount = "";
    private String productId = "";
    private String productName = "";

    private Map<String, String> payInfo = new HashMap<String, String>();

    private LKPayInfo() {
    }

    public static LKPayInfo getInstance() {
        // Only a call that finds no instance takes the class lock, and it checks again before
        // building one.
        if (_instance == null) {
            synchronized (LKPayInfo.class) {
                if (_instance == null) {
                    _instance = new LKPayInfo();
                }
            }
        }
        return _instance;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Map<String, String> toMap() {
        // The map is cleared and every key is put again, so it always has exactly three entries.
        // The caller gets the shared field, not a copy.
        payInfo.clear();
        payInfo.put(LKInParamName.amount, amount);
        payInfo.put(LKInParamName.productId, productId);
        payInfo.put(LKInParamName.productName, productName);
        return payInfo;
    }
}

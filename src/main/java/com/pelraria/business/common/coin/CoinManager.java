/*
 * Process-wide singleton that holds the last known coin count and cash value. Writes go through
 * synchronized setBalance, either directly or from updateGcState parsing a server answer. Readers
 * get the count from getBalance, or both values through refresh.
 */
package com.pelraria.business.common.coin;

import org.json.JSONObject;

/**
 * The account's coin balance (coins and their cash value), kept from the server's answers.
 */
public class CoinManager {

    private static final CoinManager instance = new CoinManager();

    private double cash;
    private int coins;

    public static CoinManager getInstance() {
        return instance;
    }

    public interface BalanceCallback {
        void onBalance(double money, int gold);
    }

    public synchronized int getBalance() {
        return coins;
    }

    public synchronized void setBalance(double cash, int coins) {
        this.cash = cash;
        this.coins = coins;
    }

    public synchronized void reset() {
        setBalance(0, 0);
    }

    /**
     * Copies both values under the lock so the callback sees a matching pair, then calls it
     * outside the lock on the caller's thread; a null callback does nothing.
     */
    public void refresh(BalanceCallback callback) {
        if (callback != null) {
            double money;
            int gold;
            synchronized (this) {
                money = cash;
                gold = coins;
            }
            callback.onBalance(money, gold);
        }
    }

    /**
     * Takes the balance from a decrypted answer that carries "gold" (and "money"), at the top
     * level or in its "data" object. Other answers leave it as it is.
     */
    public void updateGcState(String decryptedResponse) {
        try {
            JSONObject json = new JSONObject(decryptedResponse);
            JSONObject data = json.optJSONObject("data");
            // A top-level "gold" wins; the "data" object is searched only when it is missing.
            if (!json.has("gold") && data != null) {
                json = data;
            }
            // For example, {"data":{"gold":25000}} has no top-level gold, so data is used; with no
            // "money" key the cash becomes 25000 / 10000.0 = 2.5.
            if (json.has("gold")) {
                int gold = json.optInt("gold");
                // 10000 coins make one unit of cash, as the reward answers count it
                setBalance(json.optDouble("money", gold / 10000.0), gold);
            }
        } catch (Exception e) {
            // not a JSON object: no balance in it
        }
    }
}

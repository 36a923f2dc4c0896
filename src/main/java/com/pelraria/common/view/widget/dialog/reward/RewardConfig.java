/*
 * Plain data holder whose public fields the caller fills and a reward dialog reads; the fields
 * have no logic or defaults beyond Java's own.
 */
package com.pelraria.common.view.widget.dialog.reward;

/**
 * What a coin-reward dialog shows.
 */
public class RewardConfig {

    /** coins granted */
    public int amount;
    /** the dialog shows its entry (video) button */
    public boolean showEntry;
    /** name of the server config for this dialog */
    public String configName;
    public int gold;
    public int totalCoin;
    public double total;
    public String desc;
    public boolean isDouble;
    public String gameType;
    /** the ad in the dialog is loaded by bidding */
    public boolean bidding;
}

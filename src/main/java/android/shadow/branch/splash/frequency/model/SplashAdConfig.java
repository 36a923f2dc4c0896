/*
 * Holds the three splash frequency limits SplashAdController reads: cap is the most shows per day,
 * interval is the milliseconds required between shows, and number is the launches needed before a
 * show.
 */
package android.shadow.branch.splash.frequency.model;

public class SplashAdConfig {
    private int cap;

    private long interval;

    private int number;

    public int getCap() {
        return cap;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}

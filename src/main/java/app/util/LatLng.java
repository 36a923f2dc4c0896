package app.util;

/**
 * Immutable float coordinate pair, constructible only within app.util.
 */
public class LatLng {

    public final float latitude;

    public final float longitude;

    /**
     * Constructor.
     *
     * @param lat latitude value
     * @param lng longitude value
     */
    LatLng(float lat, float lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

}

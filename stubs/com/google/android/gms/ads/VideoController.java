// Stand-in for Google Mobile Ads VideoController: b() = hasVideoContent(); stand-in ads hold no video.
package com.google.android.gms.ads;

public class VideoController {
    public boolean b() {
        return false;
    }
}

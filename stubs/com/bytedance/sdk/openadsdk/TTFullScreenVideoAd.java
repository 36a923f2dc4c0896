// Stand-in for the Pangle SDK TTFullScreenVideoAd (the project calls none of its members).
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {
}

// Stand-in for the ad SDK's Ad, which this app only receives in AdListener calls. No ads are served.
package com.adsdk.sdk;

public interface Ad {
}

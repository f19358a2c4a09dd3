// Stand-in for the ad service's Ad (com.facebook.ads): what every ad is to its listener.
package com.facebook.ads;

public interface Ad {
}

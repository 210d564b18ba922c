// Stand-in for Facebook Audience Network's Ad: ads are a service not rebuilt here, so nothing ever fills.
package com.facebook.ads;

public interface Ad {
}

// Stand-in for Appnext's AppnextAdCreativeType: ads are a service not rebuilt here, so no loaded ad ever has a type.
package com.appnext.core;

public enum AppnextAdCreativeType {
}

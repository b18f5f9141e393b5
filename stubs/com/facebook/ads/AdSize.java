/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only the
 * members this app calls. No ad is ever served.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}

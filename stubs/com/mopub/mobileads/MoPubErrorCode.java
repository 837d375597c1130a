// Stand-in for the MoPub SDK (ad services are not rebuilt): why a banner request failed.
package com.mopub.mobileads;

/**
 * Only NO_FILL exists here; MoPub's enum has many more codes.
 */
public enum MoPubErrorCode {
    NO_FILL
}

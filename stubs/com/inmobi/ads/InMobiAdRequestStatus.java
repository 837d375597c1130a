// Stand-in for the InMobi SDK (ad services are not rebuilt): why a banner request ended.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode { NO_FILL }

    public InMobiAdRequestStatus(StatusCode statusCode) {}
}

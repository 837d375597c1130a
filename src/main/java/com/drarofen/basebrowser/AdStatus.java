/*
 * Lets other code ask about an ad's state without knowing the listener class.
 */
package com.drarofen.basebrowser;

/**
 * Told by an ad listener: whether its view's last request loaded an ad.
 */
public interface AdStatus {
    boolean isLoaded();
}

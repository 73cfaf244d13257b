package io.heap.core.identifier;

import android.content.Context;

/**
 * A provider of the device's advertiser id, found through ServiceLoader. At most one may be
 * present for the id to be captured.
 */
public interface AdvertiserIdRetriever {
    /** The advertiser id, or null when none is available. */
    String getAdvertiserId(Context context);
}

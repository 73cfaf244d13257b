package io.heap.core.identifier;

import android.content.Context;

/**
 * A provider of the app vendor's id for this device, found through ServiceLoader. At most one may
 * be present for the id to be captured.
 */
public interface VendorIdRetriever {
    /** The vendor id, or null when none is available. */
    String getVendorId(Context context);
}

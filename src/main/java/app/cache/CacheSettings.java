/*
 * Holds a cache's defaults: capacity 100, batch size 20, an empty entries map and a Gate built
 * with 1.
 */
package app.cache;

import common.Gate;

import java.util.LinkedHashMap;

public final class CacheSettings {
    public final int capacity;
    public final int batchSize;
    /**
     * StateTask kind 2 reads this as String keys to Pairs whose first element is a Pageview,
     * scanned in insertion order.
     */
    public final LinkedHashMap entries;
    public final Gate gate;

    public CacheSettings() {
        this.capacity = 100;
        this.batchSize = 20;
        this.entries = new LinkedHashMap();
        this.gate = new Gate(1);
    }
}

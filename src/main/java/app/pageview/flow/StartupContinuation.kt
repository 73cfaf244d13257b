package app.pageview.flow

import app.cache.CacheBridge
import io.heap.core.api.plugin.contract.RuntimeBridge

internal suspend fun awaitStartup(bridge: RuntimeBridge) {
    // Throws ClassCastException when the bridge is not a CacheBridge.
    bridge as CacheBridge
    bridge.fetchCurrentState()
}

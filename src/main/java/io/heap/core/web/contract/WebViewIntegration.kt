/*
 * A single suspend function makes up the whole contract, so it can only be called from a
 * coroutine, with the environment state and a timestamp always passed together.
 */
package io.heap.core.web.contract

import io.heap.core.common.proto.`EnvironmentStateProtos$EnvironmentState` as EnvironmentState
import java.util.Date

/**
 * Contract for a web-view integration: told to refresh every web view it tracks after a session
 * start or an identity change.
 */
interface WebViewIntegration {
    suspend fun updateAllWebViews(environment: EnvironmentState, timestamp: Date)
}

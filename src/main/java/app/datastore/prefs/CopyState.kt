/*
 * Runs a preferences transform on a private copy and returns that copy, leaving the state passed
 * in exactly as it was.
 */
package app.datastore.prefs

import java.util.Collections

internal suspend fun copyState(
    transform: suspend (t: MutablePreferences) -> MutablePreferences,
    state: MutablePreferences
): MutablePreferences {
    // The values are copied into a new map flagged unmutated, so edits leave the caller's state
    // unchanged.
    val copy = MutablePreferences(
        Collections.unmodifiableMap(state.values).toMutableMap(),
        false
    )
    // The transform edits the copy in place; its own result is not used.
    transform(copy)
    return copy
}

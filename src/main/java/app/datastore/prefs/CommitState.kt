/*
 * Returns the transformed preferences after setting their mutated flag to true.
 */
package app.datastore.prefs

internal suspend fun commitState(
    transform: suspend (t: MutablePreferences) -> MutablePreferences,
    state: MutablePreferences
): MutablePreferences {
    return transform(state).also { it.mutated.set(true) }
}

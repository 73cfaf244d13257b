/*
 * Read-only view of named sources; a value may be null.
 */
package app.pageview.flow

/**
 * The sources of a core by name, as the pageview lookup reads them.
 */
interface FlowRegistry {
    val entries: Map<String, Any?>
}

/*
 * Names the two kinds of change a mutation can be: added or removed.
 */
package app.continuation;

public enum MutationType {
    ADD,
    REMOVE
}

// Stands in for a Play-services flag (in com.google.android.gms.internal.auth): a named long or boolean flag.
package com.google.android.gms.internal.auth;

/**
 * A named flag made by a flag factory, with its default value; kind 0 holds a Long, kind 1 a Boolean.
 */
public final class Flag {
    public final Object factory;
    public final String name;
    public final Object defaultValue;
    public final int kind;

    public Flag(Object factory, String name, Object defaultValue, int kind) {
        if (kind == 0 && !(defaultValue instanceof Long) || kind == 1 && !(defaultValue instanceof Boolean)) {
            throw new IllegalArgumentException("Flag " + name + " of kind " + kind + " cannot hold " + defaultValue);
        }
        this.factory = factory;
        this.name = name;
        this.defaultValue = defaultValue;
        this.kind = kind;
    }
}

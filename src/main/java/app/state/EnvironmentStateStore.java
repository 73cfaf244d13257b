/*
 * Pairs a Context with its own registered AsyncExecutor per instance; the static lock is shared by
 * every instance, so StateTask's saves and deletes of these files are serialized.
 */
package app.state;

import common.StringFormatter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import registry.Registry;

import telemetry.AsyncExecutor;

public final class EnvironmentStateStore {
    public static final Object lock = new Object();
    public final Context context;
    public final AsyncExecutor service;

    public EnvironmentStateStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        AsyncExecutor executor = new AsyncExecutor();
        Registry.register(executor);
        this.service = executor;
    }

    /**
     * StateTask kinds 0 and 1 both name files through here, so a delete targets the file a save
     * wrote for the same environment id.
     */
    public static String fileNameFor(String name) {
        return StringFormatter.concat("heap-state-", name);
    }
}

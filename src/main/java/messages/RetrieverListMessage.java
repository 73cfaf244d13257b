/*
 * Can be passed wherever a Function0<String> is expected, such as Logger.logDeferred. invoke walks
 * the retrievers, collects each one's runtime class name and joins the names after a label chosen
 * by kind.
 */
package messages;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * The debug text naming every id provider that was found, built only when it is logged. Kind 1
 * lists advertiser id providers, kind 2 vendor id providers.
 */
public final class RetrieverListMessage implements Function0<String> {
    public final Iterable retrievers;
    public final int kind;

    public RetrieverListMessage(Iterable retrievers, int kind) {
        this.retrievers = retrievers;
        this.kind = kind;
    }

    @Override
    public final String invoke() {
        ArrayList<String> names = new ArrayList<>();
        for (Object retriever : this.retrievers) {
            names.add(retriever.getClass().getName());
        }
        // Any kind other than 1 is labelled vendor ID. For example, kind 1 with classes A and B
        // gives "Found advertiser ID providers: A, B", and an empty iterable leaves nothing after
        // the colon.
        String what = this.kind == 1 ? "advertiser ID" : "vendor ID";
        return "Found " + what + " providers: " + String.join(", ", names);
    }
}

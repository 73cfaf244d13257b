// Stands in for Play services' com.google.android.gms.internal.auth.j_2, an R8 merge of small static helpers.
package com.google.android.gms.internal.auth;

import I1.RequestCredentials;

import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.net.URL;

import kotlin.ResultKt;

import transport.BatchUploader;

/**
 * m: throws the failure carried by a coroutine result; o: POSTs a message and returns the HTTP status.
 */
public final class j_2 {
    private j_2() {
    }

    /** Throws the exception when the result is a failure; does nothing for a success value. */
    public static void m(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** POSTs the serialized body with the credentials as headers; returns the HTTP status. */
    public static int o(URL url, MessageLite body, RequestCredentials credentials) throws IOException {
        return BatchUploader.post(url, body, credentials);
    }
}

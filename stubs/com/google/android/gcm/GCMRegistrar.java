// Stand-in for the old Google Cloud Messaging client library (GCMRegistrar): this device has no
// push service, so it never gets a registration id.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    /** A device without the push service can still run the game: nothing to check. */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    /** The id that registration gave this app: none, as there is no push service. */
    public static String getRegistrationId(Context context) {
        return "";
    }

    /** Asks for an id; no push service answers, so the id never comes. */
    public static void register(Context context, String... senderIds) {
    }
}

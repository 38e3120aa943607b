/*
 * Stand-in for the FMOD audio engine's Java side (org.fmod.FMOD). The native fmod library is not
 * part of this repository; init and close keep the context the engine would use.
 */
package org.fmod;

import android.content.Context;

public class FMOD {
    private static Context gContext = null;

    public static void init(Context context) {
        gContext = context;
    }

    public static void close() {
        gContext = null;
    }
}

// Stand-in for the Fabric SDK entry point (io.fabric.sdk.android.Fabric) that starts the crash
// reporting service. with() records nothing and returns.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}

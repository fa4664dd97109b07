// Stand-in for the Crashlytics crash reporting kit (com.crashlytics.android.Crashlytics).
// It reports nothing; it only exists so that Fabric.with(context, new Crashlytics()) compiles and runs.
package com.crashlytics.android;

public class Crashlytics {
}

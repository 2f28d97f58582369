// Stand-in for Twitter's kit, which no registry serves: initialize only notes that the kit was
// initialised.
package com.twitter.sdk.android.core;

import android.content.Context;
import android.util.Log;

public class Twitter {

    public static void initialize(Context context) {
        Log.i("Twitter", "kit initialised for " + context.getPackageName());
    }
}

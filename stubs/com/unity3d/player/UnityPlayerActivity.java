// Stand-in for the Unity engine's host activity, which no registry serves: a plain Activity with
// no engine view behind it, so that the lifecycle of the activities built on it runs as on a device.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}

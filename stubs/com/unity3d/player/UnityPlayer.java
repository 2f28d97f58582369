// Stand-in for the Unity engine's UnityPlayer, which no registry serves. No engine runs here:
// each message sent to a game object is written as one log line, "<object>.<method> <message>".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + " " + message);
    }
}

package com.elledex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: Unity's side played from standard input while Robolectric hosts
 * ENOverSea. Each line is a public method of ENOverSea and its arguments, one string after the
 * name, or as many words as the method takes: "Login", "CallAndroidNative {...}",
 * "NotyfyZone s1 1 r1 Hero". Each call runs on the main thread, then the main looper; the log,
 * with what reached Unity (UnityPlayer lines), the call's result and any toast are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityConsole {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnityConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ENOverSea activity = Robolectric.buildActivity(ENOverSea.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] call = line.trim().split(" ", 2);
            if (call[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            Method method = find(call[0]);
            if (method == null) {
                System.out.println("no public method " + call[0] + " that Unity can call");
                continue;
            }
            int count = method.getParameterCount();
            Object[] arguments = count == 0 ? new Object[0]
                    : count == 1 ? new Object[] {call.length > 1 ? call[1] : ""}
                    : (call.length > 1 ? call[1] : "").split("\\s+", count);
            if (arguments.length != count) {
                System.out.println(call[0] + " takes " + count + " arguments");
                continue;
            }
            int toasts = ShadowToast.shownToastCount();
            try {
                Object returned = method.invoke(activity, arguments);
                shadowOf(Looper.getMainLooper()).idle();
                if (method.getReturnType() != void.class) {
                    System.out.println("= " + returned);
                }
                if (ShadowToast.shownToastCount() > toasts) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
            } catch (InvocationTargetException e) {
                System.out.println(call[0] + " threw " + e.getCause());
            }
        }
    }

    /** A public method of ENOverSea whose arguments are all strings, as Unity passes them. */
    private static Method find(String name) {
        for (Method method : ENOverSea.class.getMethods()) {
            boolean strings = true;
            for (Class<?> type : method.getParameterTypes()) {
                strings &= type == String.class;
            }
            if (method.getName().equals(name) && strings) {
                return method;
            }
        }
        return null;
    }
}

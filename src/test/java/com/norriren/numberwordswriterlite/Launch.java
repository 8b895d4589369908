/*
 * Starts the app under Robolectric as the launcher does and types the number given as -Dnumber
 * into entInput, then prints what the input and output views show. Not a test: the normal test run
 * skips it; README.md gives the command that runs it.
 */
package com.norriren.numberwordswriterlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Starts the activity that the launcher intent of this package resolves to. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Types each character at the cursor, as the keyboard does. */
    static void type(EditText input, String text) {
        for (char c : text.toCharArray()) {
            input.getText().insert(input.getSelectionStart(), String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        EditText input = activity.findViewById(R.id.entInput);
        type(input, System.getProperty("number", ""));
        System.out.println("entInput:  " + input.getText());
        System.out.println("txtOutput: " + ((TextView) activity.findViewById(R.id.txtOutput)).getText());
    }
}

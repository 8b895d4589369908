/*
 * Walks the secondary screens as a user or another app reaches them. SettingsActivity stores caps
 * and commas, which the main activity applies only once paused and resumed.
 * DeveloperSettingsActivity, reachable only while the device's developer options are on, enables
 * or disables the IntentActivity component. IntentActivity returns words to a calling app or
 * toasts an error and cancels, and AboutActivity opens the site or shows its address. follow
 * builds each next screen from the intent the previous one started, so flows run from end to end.
 */
package com.norriren.numberwordswriterlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Prefix of the extras IntentActivity reads (NUMBER_STRING, NUMBER_TYPE, NUMBER_CAPS) and of
     * the NUMBER_WORDS extra it returns.
     */
    private static final String EXTRA = "com.example.extra.";

    /** Starts the activity that the given activity last asked for. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class here makes a wrong screen fail at the step that started it.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void setDeveloperOptions(int on) {
        // Writes the developer-options switch, 1 on and 0 off, which the settings screen checks to
        // show its developer button.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "development_settings_enabled", on);
    }

    /** IntentActivity as another app starts it, for a result or not. */
    private static Activity callIntentActivity(String number, int type, boolean forResult) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentActivity.class)
                .putExtra(EXTRA + "NUMBER_STRING", number).putExtra(EXTRA + "NUMBER_TYPE", type)
                .putExtra(EXTRA + "NUMBER_CAPS", true);
        ActivityController<IntentActivity> controller = Robolectric.buildActivity(IntentActivity.class, intent);
        if (forResult) {
            // A calling activity makes the start count as one for a result; without it
            // IntentActivity refuses with notResult, as the last error case expects.
            shadowOf(controller.get()).setCallingActivity(new ComponentName("com.example.caller", "com.example.caller.Main"));
        }
        // Only onCreate runs, since IntentActivity does its work and finishes there.
        return controller.create().get();
    }

    @Test
    public void settingsRecaseOutputAndRegroupInput() throws Exception {
        // The controller is kept so the main activity can be paused and resumed, which is when it
        // rereads the settings.
        ActivityController<? extends Activity> controller = Launch.launch();
        Activity main = controller.get();
        EditText input = main.findViewById(R.id.entInput);
        TextView output = main.findViewById(R.id.txtOutput);
        Launch.type(input, "1234567");
        shadowOf(main).clickMenuItem(R.id.itmSettings);
        Activity settings = follow(main, SettingsActivity.class);
        ToggleButton caps = settings.findViewById(R.id.tgbCaps);
        ToggleButton commas = settings.findViewById(R.id.tgbCommas);
        assertTrue(caps.isChecked() && commas.isChecked());

        caps.performClick();
        // With caps off the words come out all lower case once the main activity resumes.
        controller.pause().resume();
        assertEquals("one million two hundred thirty-four thousand five hundred sixty-seven", output.getText().toString());
        commas.performClick();
        controller.pause().resume();
        // With commas off the input is regrouped to plain digits.
        assertEquals("1234567", input.getText().toString());

        caps.performClick();
        commas.performClick();
        controller.pause().resume();
        // Turning both back on restores the commas and the capitals.
        assertEquals("1,234,567", input.getText().toString());
        assertEquals("One Million Two Hundred Thirty-four Thousand Five Hundred Sixty-seven", output.getText().toString());
    }

    @Test
    public void settingsTogglesStartFromStoredValues() {
        // Stored false values make both toggles start unchecked.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putBoolean("caps", false).putBoolean("commas", false).commit();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((ToggleButton) settings.findViewById(R.id.tgbCaps)).isChecked());
        assertFalse(((ToggleButton) settings.findViewById(R.id.tgbCommas)).isChecked());
    }

    @Test
    public void developerSettingsSwitchIntentActivity() {
        setDeveloperOptions(1);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View button = settings.findViewById(R.id.btnDevSettings);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Activity developer = follow(settings, DeveloperSettingsActivity.class);
        CheckBox box = developer.findViewById(R.id.chbNumberToWords);
        // Checked at start because IntentActivity is enabled unless set otherwise.
        assertTrue(box.isChecked());

        PackageManager packageManager = developer.getPackageManager();
        ComponentName component = new ComponentName(developer, IntentActivity.class);
        box.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(component));
        // A new screen reads the component's current state, so it opens unchecked after the
        // disable.
        Activity again = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        CheckBox againBox = again.findViewById(R.id.chbNumberToWords);
        assertFalse(againBox.isChecked());
        againBox.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(component));
    }

    @Test
    public void developerButtonHiddenWhileOptionsOff() {
        setDeveloperOptions(1);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The switch is turned off after the screen is created; resuming checks it again and hides
        // the button.
        setDeveloperOptions(0);
        controller.pause().resume();
        assertEquals(View.GONE, controller.get().findViewById(R.id.btnDevSettings).getVisibility());
    }

    @Test
    public void callingAppGetsWords() {
        // Type 0 is the place-value format, so .56 reads as fifty-six hundredths; the words come
        // back with RESULT_OK.
        Activity activity = callIntentActivity("1234.56", 0, true);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("One Thousand Two Hundred Thirty-four And Fifty-six Hundredths",
                shadowOf(activity).getResultIntent().getStringExtra(EXTRA + "NUMBER_WORDS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callingAppErrorsToastAndReturnNoResult() {
        // Eighty digits is past the 75-digit limit in either the whole part or the fraction.
        String eighty = new String(new char[80]).replace('\0', '7');
        // Each row holds the number, the format, whether a caller waits for a result, and the
        // string resource expected in the toast; formats 5 and -1 fall outside 0 to 4.
        Object[][] cases = {
                {"abc", 0, true, R.string.notValid},
                {null, 0, true, R.string.notValid},
                {"12", 5, true, R.string.badFormat},
                {"12", -1, true, R.string.badFormat},
                {eighty, 0, true, R.string.toBig},
                {eighty + ".5", 0, true, R.string.toBig},
                {"1." + eighty, 0, true, R.string.toBig},
                {"12", 0, false, R.string.notResult},
        };
        for (Object[] c : cases) {
            Activity activity = callIntentActivity((String) c[0], (Integer) c[1], (Boolean) c[2]);
            // The message names the failing case, printing "null" for the missing number.
            assertEquals(String.valueOf(c[0]), activity.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            assertNull(shadowOf(activity).getResultIntent());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aboutShowsVersionAndOpensSite() throws Exception {
        // An https VIEW handler makes a browser available, so the website button shows instead of
        // the bare address.
        MainActivityTest.installHandler(Intent.ACTION_VIEW, null, "https");
        Activity main = Launch.launch().get();
        shadowOf(main).clickMenuItem(R.id.itmAbout);
        Activity about = follow(main, AboutActivity.class);
        assertEquals("Version 1.5.1", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        about.findViewById(R.id.btnWebsite).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse(about.getString(R.string.ojanenSite)), site.getData());
    }

    @Test
    public void aboutShowsAddressWithoutBrowser() {
        // With no handler for the site, the button is hidden and the address is shown as text.
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.btnWebsite).getVisibility());
        TextView website = about.findViewById(R.id.txtWebsite);
        assertEquals(View.VISIBLE, website.getVisibility());
        assertEquals(about.getString(R.string.ojanenSite), website.getText().toString());
    }
}

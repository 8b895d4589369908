/*
 * Drives the launcher activity under Robolectric through Launch.launch and Launch.type, then
 * checks what the user sees. It covers the words in txtOutput, digit grouping and cursor position
 * in entInput, the Copy and Share menu items, the Buy Full and first-run about dialog flows, the
 * theme and the values kept in the "settings" preferences. Menu visibility is read back through
 * menu, which pulls the built options menu out of the window by reflection. installHandler
 * registers a second app with the shadow package manager, and whether an intent resolves decides
 * if Share shows. Launches made within one test share the same preferences, which the restore and
 * dialog tests rely on.
 */
package com.norriren.numberwordswriterlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.ActivityChooserModel;
import android.widget.EditText;
import android.widget.ShareActionProvider;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected target of Buy Full, compared both with the data of the VIEW intent and with the
     * toast text shown when nothing can open it.
     */
    private static final String SITE = "https://www.developer.example/apps/pg/nww.html";

    private static EditText input(Activity activity) {
        return activity.findViewById(R.id.entInput);
    }

    private static String output(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtOutput)).getText().toString();
    }

    /** The options menu that the window built through MainActivity.onCreateOptionsMenu. */
    private static Menu menu(Activity activity) throws Exception {
        // The panel-state lookup is not public on the window class, so it is found by reflection;
        // feature id 0 is Window.FEATURE_OPTIONS_PANEL.
        Method panel = activity.getWindow().getClass().getDeclaredMethod("getPanelState", int.class, boolean.class);
        panel.setAccessible(true);
        Object state = panel.invoke(activity.getWindow(), 0, false);
        // The private menu field of that panel state holds the Menu the activity filled, so item
        // visibility reflects what onPrepare and invalidate left there.
        Field menu = state.getClass().getDeclaredField("menu");
        menu.setAccessible(true);
        return (Menu) menu.get(state);
    }

    /** Installs an app whose activity takes the given action with the given data type or scheme. */
    static void installHandler(String action, String type, String scheme) throws Exception {
        // A component in another package, so an implicit intent from the app resolves to an
        // activity outside it.
        ComponentName handler = new ComponentName("com.example.other", "com.example.other.Handler");
        IntentFilter filter = new IntentFilter(action);
        // Activity lookups for startActivity match only filters carrying CATEGORY_DEFAULT, so
        // without it the handler would not count.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Type and scheme are each optional: the share test passes only a MIME type, the about
        // test in ScreensTest only a scheme.
        if (type != null) {
            filter.addDataType(type);
        }
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity must be known to the package manager before a filter can be attached to it.
        packageManager.addActivityIfNotPresent(handler);
        packageManager.addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void typedNumberShowsWordsAndClearingHidesThem() throws Exception {
        Activity activity = Launch.launch().get();
        Launch.type(input(activity), "1234.5");
        // Default decimal type 0 names the fraction by place, and Copy appears once the output is
        // non-empty.
        assertEquals("One Thousand Two Hundred Thirty-four And Five Tenths", output(activity));
        assertTrue(menu(activity).findItem(R.id.itmCopy).isVisible());

        // Clearing with setText still runs the text watcher, so the output empties and both Copy
        // and Share hide.
        input(activity).setText("");
        assertEquals("", output(activity));
        assertFalse(menu(activity).findItem(R.id.itmCopy).isVisible());
        assertFalse(menu(activity).findItem(R.id.itmShare).isVisible());
    }

    @Test
    public void decimalTypeChangesOutputAndIsRestored() throws Exception {
        Activity activity = Launch.launch().get();
        Launch.type(input(activity), "1234.56");
        ((Spinner) activity.findViewById(R.id.spnDecimal)).setSelection(3);
        // The spinner's selection callback is delivered through the main looper, so the looper is
        // idled before the output is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 is the dollars-and-cents type that keeps cents as digits, giving "56 Cents".
        assertEquals("One Thousand Two Hundred Thirty-four Dollars And 56 Cents", output(activity));
        assertEquals(3, activity.getSharedPreferences("settings", 0).getInt("decimalType", 0));

        // A second launch reads the stored decimalType, so the spinner comes back at 3 and "1.5"
        // pads its cents to two digits, "50".
        Activity next = Launch.launch().get();
        assertEquals(3, ((Spinner) next.findViewById(R.id.spnDecimal)).getSelectedItemPosition());
        Launch.type(input(next), "1.5");
        assertEquals("One Dollar And 50 Cents", output(next));
    }

    @Test
    public void typingGroupsDigitsAndKeepsCursor() throws Exception {
        Activity activity = Launch.launch().get();
        Launch.type(input(activity), "1234567.12345");
        // Commas group the whole part by threes and a space groups the fraction by threes after
        // the point; the cursor ends at 16, the full length: 9 for "1,234,567", 1 for the point, 3
        // digits, the space and 2 digits.
        assertEquals("1,234,567.123 45", input(activity).getText().toString());
        assertEquals(16, input(activity).getSelectionStart());

        // A digit typed inside the number: the cursor stays after it once a comma is added.
        input(activity).setText("");
        Launch.type(input(activity), "123");
        // Cursor after the "1", so the "9" lands inside "123" and makes "1923".
        input(activity).setSelection(1);
        Launch.type(input(activity), "9");
        assertEquals("1,923", input(activity).getText().toString());
        // Raw index 2 after the "9" moves to 3 because a comma is inserted before it.
        assertEquals(3, input(activity).getSelectionStart());
    }

    @Test
    public void withCommasOffTextStaysAsTyped() throws Exception {
        // Written before launch so the activity reads commas off at start; neither the whole part
        // nor the fraction is grouped.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putBoolean("commas", false).commit();
        Activity activity = Launch.launch().get();
        Launch.type(input(activity), "1234567.12345");
        assertEquals("1234567.12345", input(activity).getText().toString());
    }

    @Test
    public void copyPutsWordsOnClipboard() throws Exception {
        Activity activity = Launch.launch().get();
        Launch.type(input(activity), "42");
        shadowOf(activity).clickMenuItem(R.id.itmCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy places the current output text as the first item of the primary clip.
        assertEquals("Forty-two", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareCarriesCurrentWords() throws Exception {
        // A text/plain SEND handler must exist, or Share stays hidden as the next test shows.
        installHandler(Intent.ACTION_SEND, "text/plain", null);
        Activity activity = Launch.launch().get();
        Launch.type(input(activity), "-42");
        assertTrue(menu(activity).findItem(R.id.itmShare).isVisible());
        // ShareActionProvider hands its share intent to the chooser model for the default history
        // file, so that model holds the intent last attached.
        Intent share = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Negative Forty-two", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareStaysHiddenWithoutTakerWhileCopyShows() throws Exception {
        // No SEND handler is installed here, so only Share depends on a taker; Copy shows for any
        // non-empty output.
        Activity activity = Launch.launch().get();
        Launch.type(input(activity), "7");
        assertFalse(menu(activity).findItem(R.id.itmShare).isVisible());
        assertTrue(menu(activity).findItem(R.id.itmCopy).isVisible());
    }

    @Test
    public void buyFullOpensPageOrToastsAddress() throws Exception {
        Activity activity = Launch.launch().get();
        // By default Robolectric records a started intent without checking that something resolves
        // it, so the VIEW intent can be read back.
        shadowOf(activity).clickMenuItem(R.id.itmBuyFull);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(SITE), view.getData());

        // With activity checking on, an unresolved start throws ActivityNotFoundException, which
        // sends Buy Full down the path that toasts the address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.itmBuyFull);
        assertEquals(SITE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutDialogShowsUntilAccepted() throws Exception {
        Launch.launch().get();
        // The about dialog opens on launch while the "eula" preference is not true.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 1.5.1", ((TextView) dialog.findViewById(R.id.txtVersion)).getText().toString());
        // Launching again before accepting shows a fresh dialog, not the earlier one.
        Launch.launch().get();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);

        // Accepting stores "eula" true; after the shadow's dialog record is reset, the next launch
        // opens none.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getBoolean("eula", false));
        ShadowAlertDialog.reset();
        Launch.launch().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void lightThemeOutsideNightMode() throws Exception {
        // Without the night qualifier the activity uses the app's light theme.
        assertEquals(R.style.AppThemeLight, (int) shadowOf(Launch.launch().get()).callGetThemeResId());
    }

    @Test
    @Config(qualifiers = "night")
    public void defaultThemeInNightMode() throws Exception {
        // The night qualifier switches the activity to the platform DeviceDefault theme.
        assertEquals(android.R.style.Theme_DeviceDefault, (int) shadowOf(Launch.launch().get()).callGetThemeResId());
    }
}

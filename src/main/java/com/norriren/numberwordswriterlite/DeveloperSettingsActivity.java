/*
 * Lets the user switch the IntentActivity component on or off through the package manager, which
 * decides whether other apps can start it. onCreate must store the package manager before either
 * helper runs, because both read the packageManager field. The checkbox is matched to the
 * component state once at start, and every later change to it is written straight back to the
 * package manager.
 */
package com.norriren.numberwordswriterlite;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/*
 * This class handles developer settings (which are not meant to be seen by regular users).
 *
 * Currently, the only item included in the settings is the checkbox to enable
 * the IntentActivity, which returns number words to a calling activity.
 */
public class DeveloperSettingsActivity extends Activity {
	/**
	 * Assigned in onCreate and null until then, so neither helper may run earlier.
	 */
	private PackageManager packageManager;

	/*
	 * This method will enable or disable the activity specified.
	 */
	private void setActivityEnabled(Context context, Class<? extends Activity> activityClass, boolean enabled) {
		// If enabled is true, use COMPONENT_ENABLED_STATE_ENABLED.
		// If enabled is false, use COMPONENT_ENABLED_STATE_DISABLED.
		int state = (enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		
		// DONT_KILL_APP keeps the app's process running while the component state changes.
		packageManager.setComponentEnabledSetting(new ComponentName(context, activityClass), state, PackageManager.DONT_KILL_APP);
	}
	
	/*
	 * This little method will return true if the activity is enabled.
	 */
	private boolean isActivityEnabled(Context context, Class<? extends Activity> activityClass) {
		int state = packageManager.getComponentEnabledSetting(new ComponentName(context, activityClass));
		
		// Only an explicit disable counts as off, so the manifest default state and an explicit
		// enable both return true.
		if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			return false;
		}
		else {
			return true;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Choose the right theme based on the Android version.
    	if (android.os.Build.VERSION.SDK_INT >= 8 && Compat.isNightMode(getResources().getConfiguration())) {
    		// Do nothing, the device will use the dark theme by default.
    	} else {
    		setTheme(R.style.AppThemeLight);
    	}
    	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_dev_settings); // Set the "content".
    	
    	// Fetch the package manager.
    	packageManager = getPackageManager();
    	
    	// Fetch the checkbox and set it to match the actual intent activity status.
    	CheckBox enabledCheckBox = (CheckBox) findViewById(R.id.chbNumberToWords);
    	// The code here only ever unchecks the box, so a checked start comes from the layout.
    	if (!isActivityEnabled(DeveloperSettingsActivity.this, IntentActivity.class)) {
    		enabledCheckBox.setChecked(false);
    	}
    	
    	// Add the after checked listener.
    	enabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	    	// Writing only when the stored state differs skips a redundant package manager
    	    	// call, for example when the listener fires with the value the component already
    	    	// has.
    	    	if (isActivityEnabled(DeveloperSettingsActivity.this, IntentActivity.class) != isChecked) {
    	    		setActivityEnabled(DeveloperSettingsActivity.this, IntentActivity.class, isChecked);
    	    	}
    		}
    	});
    	
    	if (android.os.Build.VERSION.SDK_INT >= 26) {
    		Compat.disableTouchscreenFocus(this);
    	}
    }
}

/*
 * Shows two toggles, caps and commas, backed by the "settings" preferences that MainActivity
 * reads. Each change is written through one shared editor and committed at once. The toggles are
 * set from the stored values before their listeners are attached, so loading writes nothing back.
 * A button to DeveloperSettingsActivity appears only while the system developer options are on,
 * which is checked at creation and on every resume.
 */
package com.norriren.numberwordswriterlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/*
 * This class handles the internal application settings.
 *
 * There are currently two settings: use of uppercase letters and the visibility of the comma separator.
 * They can both be toggled by the user.
 */
public class SettingsActivity extends Activity
{
	private Button devSettingsButton;
	
	/*
	 * This method will return true if the user has opted to use
	 * developer settings in the android Settings app on the device.
	 *
	 * @return true if dev settings are enabled
	 */
	public boolean isDevSettingsEnabled()
	{
		// On API 16 and up, both branches read "development_settings_enabled" from
		// Settings.Secure, using 0 when it is absent, and 0 means off. Below API 16 the method
		// always returns true, so older devices always see the button.
		if (android.os.Build.VERSION.SDK_INT >= 17) // Jelly Bean 4.2
		{
			// The device is using Jelly Bean 4.2 or higher.
			if (android.provider.Settings.Secure.getInt(getApplicationContext().getContentResolver(), "development_settings_enabled", 0) == 0)
			{
				return false;
			}
		}
		else if (android.os.Build.VERSION.SDK_INT == 16) // Jelly Bean 4.1 and 4.1.1
		{
			// The device is using Jelly Bean 4.1.
			if (android.provider.Settings.Secure.getInt(getApplicationContext().getContentResolver(), "development_settings_enabled", 0) == 0)
			{
				return false;
			}
    	}
		
		// Either developer settings are enabled or the device is older than API 16.
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Choose the right theme based on the current version of Android.
    	if (android.os.Build.VERSION.SDK_INT >= 8 && Compat.isNightMode(getResources().getConfiguration())) {
    		// Do nothing, the device will use the dark theme by default.
    	}
    	else {
    		setTheme(R.style.AppThemeLight);
    	}
    	
    	// One editor is shared by both listeners, which commit after each put.
    	final SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();
		
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_settings); // Set the "content".
    	
    	if (android.os.Build.VERSION.SDK_INT >= 17) {
    		Compat.setLabelTarget(findViewById(R.id.txtCaps), R.id.tgbCaps);
    		Compat.setLabelTarget(findViewById(R.id.txtCommas), R.id.tgbCommas);
    	}
    	
    	final ToggleButton capsButton = (ToggleButton) findViewById(R.id.tgbCaps);
    	final ToggleButton commaButton = (ToggleButton) findViewById(R.id.tgbCommas);
		
		// Start by checking if caps is set to true.
		if(!preferences.getBoolean("caps", true))
		{
			// If not, then set the button to not checked.
			capsButton.setChecked(false);
		}
		
		// Unchecking happens before the listeners are attached, so restoring the stored values
		// writes nothing. A checked start comes from the layout.
		if(!preferences.getBoolean("commas", true))
		{
			commaButton.setChecked(false);
		}
		
		// Add a listener to the button to allow changes in the state.
		capsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					editor.putBoolean("caps", true); // Save the status.
				}
				else
				{
					editor.putBoolean("caps", false); // Save the status.
				}
				
				// commit writes at once, so MainActivity's onResume reads the new value when the
				// user goes back.
				editor.commit();
			}
		});
		
		// Add a listener to the button to allow changes in the state.
		commaButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					editor.putBoolean("commas", true); // Save the status.
				}
				else
				{
					editor.putBoolean("commas", false); // Save the status.
				}
				
				editor.commit();
			}
		});
		
		// Add a listener to the button to open up the developer options activity.
		devSettingsButton = (Button) findViewById(R.id.btnDevSettings);
		
		// Do we show the button?
		if (isDevSettingsEnabled()) {
			// The button is only made visible here; when developer options are off, it keeps its
			// layout visibility until onResume hides it.
			devSettingsButton.setVisibility(View.VISIBLE);
		}
		
		devSettingsButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	        	startActivity(new Intent(SettingsActivity.this, DeveloperSettingsActivity.class));
	        }
	    });
		
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			Compat.disableTouchscreenFocus(this);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Handle the button visibility when the activity resumes.
		if (devSettingsButton != null) {
			// Checked again on resume because developer options can be switched in the system
			// Settings app while this screen is in the background.
			if (isDevSettingsEnabled()) {
				// Do we show the button?
				devSettingsButton.setVisibility(View.VISIBLE);
			}
			else {
				devSettingsButton.setVisibility(View.GONE);
			}
		}
	}
}

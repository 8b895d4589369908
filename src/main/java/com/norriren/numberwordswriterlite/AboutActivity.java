/*
 * Shows the about screen. It picks the light theme unless the device reports night mode, fills in
 * the version text, and offers a button that opens the site address from resources in another app.
 * When no installed app can handle that view intent, the button is hidden and the address is shown
 * as plain text instead.
 */
package com.norriren.numberwordswriterlite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

/*
 * Activity for displaying information about the app.
 */
public class AboutActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Choose the right theme based on the Android version.
    	if (android.os.Build.VERSION.SDK_INT >= 8 && Compat.isNightMode(getResources().getConfiguration())) {
    		// Do nothing, the device will use the dark theme by default.
    	} else {
    		// The theme must be set before super.onCreate and setContentView, or the views are
    		// inflated with the default theme.
    		setTheme(R.style.AppThemeLight);
    	}
    	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_about); // Set the "content".
    	final Button siteButton = (Button) findViewById(R.id.btnWebsite); // The open website button.
    	
    	final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ojanenSite)));
    	
    	// This will check if another activity is available to perform that intent.
    	if(intent.resolveActivity(getPackageManager()) == null) {
    		// No, hide the button.
    		siteButton.setVisibility(android.view.View.GONE);
    		
    		findViewById(R.id.txtWebsite).setVisibility(android.view.View.VISIBLE); // Show the raw text.
    	} else {
    		// Yes, apply the on click listener to the button and start the intent.
    		siteButton.setOnClickListener(new android.view.View.OnClickListener() {
    			public void onClick(android.view.View v) {
    				startActivity(intent);
    			}
    		});
    	}
    	
    	// Add the version number to the about text.
		android.widget.TextView versionText = (android.widget.TextView) findViewById(R.id.txtVersion);
		// The same literal is passed in MainActivity's first-launch dialog, so both places must
		// change together.
		versionText.setText(getString(R.string.version, "1.5.1"));
		
		// The guard matches Compat.disableTouchscreenFocus, which is marked for API 26.
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			Compat.disableTouchscreenFocus(this);
		}
    }
}

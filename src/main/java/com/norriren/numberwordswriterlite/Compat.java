/*
 * Groups calls to framework methods newer than the app's lowest supported API level, each marked
 * with @TargetApi. Callers check Build.VERSION.SDK_INT at the same level as the annotation before
 * calling, so each method is reached only on devices that have the underlying framework method.
 * isNightMode decides whether every activity's onCreate applies AppThemeLight.
 */
package com.norriren.numberwordswriterlite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ShareActionProvider;
import android.widget.TextView;

/*
 * Wrappers for framework calls that need a newer API level.
 */
@SuppressWarnings("unused")
class Compat {
	// Action bar related methods.
	/*
	 * Executes MenuItem.getActionProvider on API 14.
	 */
	@TargetApi(14)
	static ShareActionProvider getShareProvider(final MenuItem item)
	{
		// The cast assumes the menu item declares a ShareActionProvider; MainActivity calls this
		// only on API 14 and up.
		return (ShareActionProvider) item.getActionProvider();
	}
	
	@TargetApi(26)
	static void disableTouchscreenFocus(Activity activity) {
		// Any failure, such as a view that is missing or is not a ViewGroup, is swallowed so the
		// screen still opens.
		try {
			// getIdentifier looks up framework view ids by name and returns 0 when a name is
			// unknown; the checks below skip that case.
			int actionBarContainerId = activity.getResources().getIdentifier("action_bar_container", "id", "android");
			int actionBarId = activity.getResources().getIdentifier("action_bar", "id", "android");

			// The container for the action bar.
			if (actionBarContainerId != 0) {
				// setTouchscreenBlocksFocus(false) lets keyboard or D-pad focus reach the action
				// bar views even on touch-screen devices.
				ViewGroup actionBarContainer = (ViewGroup) activity.findViewById(actionBarContainerId);
				
				// Don't block focus of the action bar's views on touch screens.
				actionBarContainer.setTouchscreenBlocksFocus(false);
			}
			
			// The action bar itself.
			if (actionBarId != 0) {
				ViewGroup actionBar = (ViewGroup) activity.findViewById(actionBarId);
				
				// Don't block focus of the action bar's views on touch screens.
				actionBar.setTouchscreenBlocksFocus(false);
			}
		}
		catch (Exception ignored) {
			
		}
	}
	
	// Label related methods.
	/*
	 * Executes View.setLabelFor on API 17.
	 */
	@TargetApi(17)
	static void setLabelTarget(View view, int id) {
		view.setLabelFor(id);
	}
	
	// Share intent related methods.
	/*
	 * Executes ShareActionProvider.setShareIntent on API 14.
	 */
	@TargetApi(14)
	static void setShareIntent(ShareActionProvider provider, Intent intent) {
		provider.setShareIntent(intent);
	}
	
	// Text manipulation related methods.
	/*
	 * Executes TextView.setTextIsSelectable on API 11.
	 */
	@TargetApi(11)
	static void setTextSelectable(TextView view, boolean selectable) {
		view.setTextIsSelectable(selectable);
	}
	
	/*
	 * This method will check if the device is in dark mode.
	 *
	 * @param config the current device configuration
	 * @return true if the device is in dark mode
	 */
	@TargetApi(8)
	static boolean isNightMode(Configuration config) {
		boolean status = false; // Boolean for storing the status
		
		// Expected values are
		// Configuration.UI_MODE_NIGHT_UNDEFINED
		// Configuration.UI_MODE_NIGHT_NO
		// Configuration.UI_MODE_NIGHT_YES
		switch((config.uiMode & Configuration.UI_MODE_NIGHT_MASK)) {
		// A false result makes each activity's onCreate apply AppThemeLight.
		case Configuration.UI_MODE_NIGHT_YES: // The device is in dark mode.
			status = true;
			break;
		}
		
		// UI_MODE_NIGHT_NO + UI_MODE_NIGHT_UNDEFINED come here automatically.
		// The default, if mode is not recognized is false.
		
		return status;
	}
	
	// Menu item visibility related methods.
	/*
	 * Executes MenuItem.setShowAsAction on API 11, showing the item if there is room.
	 */
	@TargetApi(11)
	static void showAlways(MenuItem item) {
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
}

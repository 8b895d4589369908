/*
 * Main screen that turns the typed number into words as the user types. Each text change runs
 * through the TextWatcher set up in onCreate. When the commas setting is on, that watcher strips
 * and reinserts separators with formatNumber, then calls updateOutput, which converts the text,
 * toggles output selectability and the copy and share items, and has prepareShare rebuild the
 * share intent. Settings are read from the "settings" preferences in onCreate and read again in
 * onResume, so changes made in SettingsActivity apply when the user returns. The menu items may
 * not exist yet when the output first changes, so every access to them checks for null.
 */
package com.norriren.numberwordswriterlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.ShareActionProvider;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/*
 * Entry point in the application.
 * Displays GUI and handles interaction among other tasks.
 */
public class MainActivity extends Activity {
    private MenuItem shareItem, copyItem; // Menu items as class variables.
    private Intent shareIntent; // The share intent.
    private ShareActionProvider shareProvider; // The provider to manage the share intent.
	@SuppressWarnings("deprecation")
	private android.text.ClipboardManager clipboard;
    /**
     * Space put between groups of fraction digits; the text watcher strips it together with commas
     * before reformatting.
     */
    private final String separator = " ";
    private final String emptyText = "";
    private EditText inputView;
    private TextView outputView;
	private android.widget.ScrollView outputScroll;
	
	private SharedPreferences preferences;
	/**
	 * SettingsActivity writes this same key, so both classes must use the same string.
	 */
	private final String capsKey = "caps";
	
	private boolean capsEnabled = true;
	private boolean commasEnabled = true;
	/**
	 * Holds the spinner position, which is passed straight to the converter as the decimal type.
	 */
	private int decimalType = 0; // Decimal type as saved.
	
	/**
	 * Kept so onDestroy can dismiss the dialog if it is still showing.
	 */
	private Dialog aboutDialog = null;
	/**
	 * Last raw input handled by the formatter; it is compared with the current text after both are
	 * stripped of commas and spaces.
	 */
	private String previousInput = "";
	private String textBeforeChange = ""; // The input as it was before the current edit.
	/**
	 * Cursor position saved before reformatting, used to put the cursor back after the text length
	 * changes.
	 */
	private int cursorPosition = 0;
	/**
	 * Cleared while formatNumber's result is written, so the onTextChanged call that setText
	 * triggers only moves the cursor instead of formatting again.
	 */
	private boolean isFormatting = true;
	
	// Formats an input sequence with comma and space separators.
	private String formatNumber(String input)
	{
		// Stays empty for empty input. Commas go every three digits from the right of the integer
		// part, and spaces every three digits from the left of the fraction, so "1234567.12345"
		// becomes "1,234,567.123 45".
		String output = "";
		
		if (input.length() > 0)
		{
			StringBuilder integer = new StringBuilder();
			StringBuilder decimal = new StringBuilder();
			String beforeDecimal;
			
			// Exactly one point with digits after it gives two pieces. "12." splits into one
			// piece, and input with two or more points also falls to the else branch, where every
			// point is removed.
			if (input.split("\\.").length == 2)
			{
				// We have a decimal number.
				integer.append(input.split("\\.")[0]);
				decimal.append(input.split("\\.")[1]);
				beforeDecimal = input.split("\\.")[0];
				
				// k counts the spaces already inserted, so each new insert index k + i is shifted
				// past them.
				int k = 0;
				int l = 0;
				
				for (int i = 1; i < input.split("\\.")[1].length(); i++)
				{
					l++;
					
					// Example with fraction "123456": at i = 3 a space is inserted at index 3,
					// giving "123 456". The loop stops before the last digit, so no trailing space
					// is added.
					if (l == 3)
					{
						l = 0;
						
						// We need a space.
						decimal.insert(k + i , ' ');
						
						k++;
					}
				}
			}
			else
			{
				beforeDecimal = input.replace(String.valueOf('\56'), emptyText);
				integer.append(beforeDecimal);
			}
			
			int l = 0;
			
			for (int i = beforeDecimal.length(); i > 0; i--)
			{
				l++;
				
				// Walking from right to left, a comma goes before every third character, and (i -
				// 1) > 0 keeps one from being put at index 0. For example, "123456" gets a comma
				// only at index 3, not before the first digit.
				if (l == 3 && (i - 1) > 0)
				{
					l = 0;
					
					// We need a comma.
					integer.insert(i - 1, String.valueOf('\54'));
				}
			}
			
			if (input.split("\\.").length == 2)
			{
				// A sign counts as a character in the loop above, so "-123" becomes "-,123"; the
				// replace calls remove a comma that directly follows a sign.
				output = (integer.toString() + String.valueOf('\56') + decimal).replace("-\54", "-").replace("+\54", "+");
			}
			else if (input.charAt(input.length() - 1) == '\56')
			{
				// Puts back the trailing point that split dropped, so typing "12." keeps the point
				// while the user is still entering the fraction.
				output = (integer.toString() + String.valueOf('\56')).replace("-\54", "-").replace("+\54", "+");
			}
			else
			{
				output = integer.toString().replace("-\54", "-").replace("+\54", "+");
			}
		}
		
		return output;
	}
	
    private void applyShareIntent(Intent intent) {
		// Below API 14, or before the menu is created, there is no provider, so the intent just
		// waits in shareIntent until onCreateOptionsMenu applies it.
		if (android.os.Build.VERSION.SDK_INT >= 14 && shareProvider != null) {
            Compat.setShareIntent(shareProvider, intent);
		}
    }
	
    /*
     * This method is called to update the output when the input changes.
     */
    @SuppressWarnings("deprecation")
	private void updateOutput(CharSequence input) {
        // Get the converted output.
		String output = NumberWordsConverter.convertToWords(this, input.toString(), decimalType, capsEnabled);
		
		// This checks the input field rather than the argument. When the field is empty, the
		// output is cleared and cannot be selected, focused, copied or shared.
		if (inputView.getText().length() == 0) {
        	output = emptyText;
			
			// Selectable text is only available in api level 11.
			if (outputView != null && android.os.Build.VERSION.SDK_INT >= 11) {
                Compat.setTextSelectable(outputView, false);
				outputView.setFocusable(false); // Output not focusable.
				outputScroll.setFocusable(false);
			}
			
			// copyItem is assigned together with shareItem in onCreateOptionsMenu, so one null
			// check covers both.
			if (shareItem != null) {
				shareItem.setVisible(false);
				copyItem.setVisible(false);
			}
		} else {
            if (copyItem != null) {
				copyItem.setVisible(true);
            }
			
			// Selectable text is only available in API level 11.
			if (outputView != null && android.os.Build.VERSION.SDK_INT >= 11) {
                Compat.setTextSelectable(outputView, true);
				outputView.setFocusable(true); // Output focusable.
				outputScroll.setFocusable(true);
			}
        }
		
		outputView.setText(output);
		// prepareShare does nothing for empty output, so after clearing, the share and copy items
		// stay hidden.
		prepareShare(output);
    }
    
    /*
     * Method to prepare share options so that it doesn't have to check
     * if the current text can be shared all the time in the options menu.
     */
	private void prepareShare(String output) {
    	// Check if there is anything to share.
        if (!output.equals(emptyText))
        {
    		// Create the intent and add the output as an extra.
            shareIntent = new Intent(Intent.ACTION_SEND);
            // Rebuilt for every non-empty output, so the menu and the share provider always carry
            // the current words.
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, output);
            
            applyShareIntent(shareIntent);
            
            // queryIntentActivities finds the apps that accept a plain-text send. With none found,
            // the share item is hidden while copy still shows.
            if (shareItem != null) {
                // Check that the share intent is available and show item if it is.
                shareItem.setVisible(!getApplicationContext().getPackageManager().queryIntentActivities(shareIntent, PackageManager.GET_RESOLVED_FILTER).isEmpty());
                copyItem.setVisible(true);
            }
    	}
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Choose the right theme based on the current version of Android.
    	if (android.os.Build.VERSION.SDK_INT >= 8 && Compat.isNightMode(getResources().getConfiguration())) {
    		// Do nothing, the device will use the dark theme by default.
    	}
    	else {
    		// Set before super.onCreate so the window and the inflated views use it.
    		setTheme(R.style.AppThemeLight);
    	}
    	
    	// SettingsActivity opens the same "settings" file, so its toggles are read back here and
    	// again in onResume.
    	preferences = getSharedPreferences("settings", MODE_PRIVATE);
    	decimalType = preferences.getInt("decimalType", 0);
    	capsEnabled = preferences.getBoolean(capsKey, true);
    	commasEnabled = preferences.getBoolean("commas", true);
    	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_main); // Set the "content".
    	
    	// setLabelFor, available from API 17, ties the decimal label to the spinner for
    	// accessibility services.
    	if (android.os.Build.VERSION.SDK_INT >= 17) {
			Compat.setLabelTarget(findViewById(R.id.txtDecimal), R.id.spnDecimal);
    	}
    	
        // Show the keyboard from the beginning.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	
    	// Get the clipboard manager.
        clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        
        // Create references to the input and output GUI components for easier access.
        outputView = (TextView) findViewById(R.id.txtOutput);
        outputScroll = (ScrollView) findViewById(R.id.scrOutput);
        
        // Selectable text is only available in API level 11.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			// The output starts empty, so it begins non-selectable and non-focusable; updateOutput
			// switches both once there is text.
			Compat.setTextSelectable(outputView, false);
        	outputView.setFocusable(false); // Output not focusable.
        	outputScroll.setFocusable(false);
        }
        
        // We have to initialize the about dialog.
        LayoutInflater inflater = LayoutInflater.from(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        // The about layout is inflated again here for a first-launch dialog separate from
        // AboutActivity, so its version text and website button are wired up again below.
        final View aboutView = inflater.inflate(R.layout.activity_about, null); // Inflate about GUI part.
        
        // Add the version number to the about text.
		android.widget.TextView versionText = (android.widget.TextView) aboutView.findViewById(R.id.txtVersion);
		versionText.setText(getString(R.string.version, "1.5.1"));
        
        builder.setView(aboutView); // Set it to the builder.
        
        // Below API 11, give the dialog a background that contrasts with the text color.
        if (android.os.Build.VERSION.SDK_INT < 11) {
        	final int textColor = ((TextView) aboutView.findViewById(R.id.txtWebsite)).getCurrentTextColor();
        	// Each channel is inverted against 255, so black text (0, 0, 0) gets a white (255,
        	// 255, 255) background.
        	final int backgroundColor = android.graphics.Color.rgb(255 - Color.red(textColor), 255 - Color.green(textColor), 255 - Color.blue(textColor));
        	
        	aboutView.setBackgroundColor(backgroundColor);
        }
        
    	final Button siteButton = (Button) aboutView.findViewById(R.id.btnWebsite); // The open website button.
		
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ojanenSite)));
		
		// This will check if another activity is available to perform that intent.
		if(intent.resolveActivity(getPackageManager()) == null) {
			// No, hide the button.
			siteButton.setVisibility(View.GONE);
			
			aboutView.findViewById(R.id.txtWebsite).setVisibility(android.view.View.VISIBLE); // Show the raw text.
		} else {
			// Yes, apply the on click listener to the button and start the intent.
			siteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(intent);
				}
			});
		}
        
        builder.setTitle(getString(R.string.about));
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Only pressing OK records acceptance. If the dialog is dismissed another way, the
				// flag stays false and the dialog shows again on the next onCreate.
				preferences.edit().putBoolean("eula", true).commit();
			}
		});
			
		// Show the dialog until it has been accepted.
		if (!preferences.getBoolean("eula", false))
		{
			// The dialog is kept so onDestroy can dismiss it.
			aboutDialog = builder.show();
		}
        
        inputView = (EditText) findViewById(R.id.entInput);
    	
    	// Restore the spinner item selected on create.
    	final Spinner spinner = (Spinner) findViewById(R.id.spnDecimal);
    	
    	// Position 0 is the spinner's default, so only a saved non-zero type needs to be selected.
    	if (decimalType != 0) {
    		spinner.setSelection(decimalType);
    	}
    		
    	// Add listener to spinner item select.
    	AdapterView.OnItemSelectedListener itemSelected = new AdapterView.OnItemSelectedListener()
    	{
    		public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
    		{
    			// Set the chosen decimal type and use the new type in conversion.
    			// Also save the chosen decimal type to shared prefs.
    			preferences.edit().putInt("decimalType", position).commit();
    			// The spinner position is saved and used directly as the decimal type.
    			decimalType = position;
    			
    			// Converts the current input again at once, so switching the type changes the
    			// words without new typing.
    			updateOutput(inputView.getText()); // Update the values in the output.
    		}
    		
    		public void onNothingSelected(AdapterView<?> parent) {
    			
    		}
    	};
    	
        spinner.setOnItemSelectedListener(itemSelected);
    	
        // Add listener to the text changed event.
    	TextWatcher textChanged = new TextWatcher()
        {
    		public void afterTextChanged(Editable s)
            {
        		
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            	textBeforeChange = s.toString();
            }
            
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            	// With commas off, the text is converted as typed; with commas on, every real edit
            	// goes through the formatting path.
            	if (commasEnabled)
            	{
	            	if (isFormatting)
	            	{
		            	if (textBeforeChange.length() > start + before && textBeforeChange.substring(start, start + before).equals(separator)
		            			|| textBeforeChange.length() > start + before && textBeforeChange.substring(start, start + before).equals(String.valueOf('\54')))
		            	{
		            		inputView.setText(inputView.getText().toString().substring(0, start - 1) +
		            				inputView.getText().toString().substring(start, inputView.getText().length()));
		            		
		            		if (start > 0)
		            		{
		            			inputView.setSelection(start - 1);
		            		}
		            		else
		            		{
		            			inputView.setSelection(0);
		            		}
		            	}
		            	
			            // Comparing the texts without commas and spaces skips calls where only
			            // separators changed, including the call caused by this watcher's own
			            // setText, so formatting does not loop.
			            if (!previousInput.replace(String.valueOf('\54'), emptyText).replace(separator, emptyText).equals(
			            		inputView.getText().toString().replace(String.valueOf('\54'), emptyText).replace(separator, emptyText)))
			            {
			            	cursorPosition = inputView.getSelectionStart();
			            	
			            	// Stores the raw text before formatting; its length is used below to
			            	// measure how many separators were added or removed.
			            	previousInput = s.toString();
			            	
			            	// setText calls onTextChanged again before it returns. With this flag
			            	// cleared, that nested call takes the else branch and only places the
			            	// cursor.
			            	isFormatting = false;
			            	
			            	inputView.setText(formatNumber(s.toString().replace(String.valueOf('\54'), emptyText).replace(separator, emptyText)));
			            	
			            	isFormatting = true;
			            	
			            	if (cursorPosition > 0)
			            	{
			            		// Shifts the cursor by the change in length. For example, when the
			            		// fourth digit is typed, "1234" leaves the cursor at 4; the text
			            		// becomes "1,234", so the cursor moves to 4 + 5 - 4 = 5, still
			            		// after the typed digit.
			            		inputView.setSelection(cursorPosition + inputView.getText().length() - previousInput.length());
			            	}
			            	
			            	// When the text grew and the raw text still reaches past the cursor
			            	// plus the inserted count, the cursor is placed right after the
			            	// inserted characters instead.
			            	if (previousInput.length() < inputView.getText().length() && s.length() > cursorPosition + count)
			            	{
			            		inputView.setSelection(cursorPosition + count);
			            	}
			            	
			            	// Call the appropriate update output method.
			            	updateOutput(s);
			            }
	            	}
	            	else
	            	{
	            		// This is the nested call during setText. The cursor returns to the saved
	            		// position, or one step left of it if the text shrank, or goes to the end
	            		// when the saved position lies beyond the new text.
	            		if (cursorPosition < inputView.getText().length())
		            	{
		            		if (inputView.getText().length() >= previousInput.length())
		            		{
		            			inputView.setSelection(cursorPosition);
		            		}
		            		else if (cursorPosition > 0)
		            		{
		            			inputView.setSelection(cursorPosition - 1);
		            		}
		            	}
		            	else
		            	{
		            		if (inputView.getText().length() > 0)
		            		{
		            			inputView.setSelection(inputView.getText().length());
		            		}
		            	}
	            	}
            	}
            	else
            	{
            		// Call the appropriate update output method.
	            	updateOutput(s);
            	}
            }
        };
    	
        // Bind listener to input component.
        inputView.addTextChangedListener(textChanged);
        
        if (android.os.Build.VERSION.SDK_INT >= 26) {
			Compat.disableTouchscreenFocus(this);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Use the menu specified in res/menu.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		
		// These references let updateOutput and prepareShare show or hide the items later.
		shareItem = menu.findItem(R.id.itmShare); // Save a reference to the share item.
		copyItem = menu.findItem(R.id.itmCopy); // Save a reference to the copy action item.
		
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			Compat.showAlways(shareItem);
			Compat.showAlways(copyItem);
			Compat.showAlways(menu.findItem(R.id.itmBuyFull));
		}
		
		// Any share intent built from output typed before the menu existed is handed to the new
		// provider here.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			// We must get the ShareActionProvider to be able to set intents.
			shareProvider = Compat.getShareProvider(shareItem);
			
			// We need to make sure that the share intent is saved in the provider.
			applyShareIntent(shareIntent);
		}

		// If no output then don't show the share and copy to clipboard items.
        if (!outputView.getText().toString().equals(emptyText)) {
        	// prepareShare makes copy visible and shows share only if some app accepts the intent.
        	prepareShare(outputView.getText().toString());
        }
        else {
        	shareItem.setVisible(false);
        	copyItem.setVisible(false);
        }
		
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// If the dialog is showing close it.
		if (aboutDialog != null) {
			// Dismissing here avoids leaving the dialog's window attached to a destroyed activity.
			aboutDialog.dismiss();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {			
		case R.id.itmShare:
			// Below API 14 there is no share provider, so start a chooser.
			if (android.os.Build.VERSION.SDK_INT < 14) {
				// shareIntent is set only by prepareShare, and the share item becomes visible only
				// after that has run with some output.
				startActivity(Intent.createChooser(shareIntent , getString(R.string.shareTitle)));
			}
			else {
				// Just let the share provider handle it.
				return super.onOptionsItemSelected(item);
			}
			
			return true;
			
		case R.id.itmCopy:
			// Copy to clipboard.
			clipboard.setText(outputView.getText().toString());
			
            if (android.os.Build.VERSION.SDK_INT < 33) {
                // The toast is only shown below SDK 33.
				Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
            }
			
			return true;
			
		case R.id.itmBuyFull:
			// Open website for purchase or information about buying.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://www.developer.example/apps/pg/nww.html")));
			} catch (Exception e) {
				// Any failure to start a viewer, such as no browser being installed, falls back to
				// showing the address in a toast.
				Toast.makeText(this, "https://www.developer.example/apps/pg/nww.html", Toast.LENGTH_SHORT).show();
			}
			
			return true;
		case R.id.itmSettings:
			// Show Settings activity.
			startActivity(new Intent(this, SettingsActivity.class));
			
			return true;
			
		case R.id.itmAbout:
			// Show About activity.
			startActivity(new Intent(this, AboutActivity.class));
			
			return true;
		default:
			// Items not handled above go to the framework's default handling.
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// onResume also runs right after onCreate, when the values still match and nothing
		// changes. This code acts only after SettingsActivity has changed a preference.
		boolean tempValue = preferences.getBoolean(capsKey, true);
		
		if (capsEnabled != tempValue)
		{
			capsEnabled = tempValue;
			
			if (tempValue)
			{
				// The existing output is recased instead of converted again: toTitleCase restores
				// the capitals and toLowerCase removes them.
				outputView.setText(NumberWordsConverter.toTitleCase(outputView.getText().toString()));
			}
			else
			{
				outputView.setText(outputView.getText().toString().toLowerCase());
			}
			
			// The share intent still held the old casing, so it is rebuilt.
			prepareShare(outputView.getText().toString());
		}
		
		tempValue = preferences.getBoolean("commas", true);
		
		if (commasEnabled != tempValue)
		{
			commasEnabled = tempValue;
			
			if (!tempValue)
			{
				// commasEnabled is updated before setText, so the onTextChanged that follows takes
				// the matching branch; with commas off, the stripped text is converted directly.
				inputView.setText(inputView.getText().toString()
						.replace(String.valueOf('\54'), emptyText).replace(separator, emptyText));
			}
			else
			{
				// Turning commas back on reformats the stripped text at once instead of waiting
				// for the next edit.
				inputView.setText(formatNumber(inputView.getText().toString()
						.replace(String.valueOf('\54'), emptyText).replace(separator, emptyText)));
			}
		}
	}
}

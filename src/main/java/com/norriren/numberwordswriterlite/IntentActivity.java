/*
 * Converts a number supplied by a calling app into words and hands it back as a result. onCreate
 * checks the string extra against a signed decimal pattern, then checks the requested decimal type
 * and the length limits, and only then calls NumberWordsConverter and sendResult. Every failure
 * shows a toast and finishes without setting a result, so the caller receives it as cancelled.
 */
package com.norriren.numberwordswriterlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/*
 * When this activity is started for a result by another activity,
 * the number in the Intent is converted into words and returned.
 */
public class IntentActivity extends Activity {
	// The intent that will pass the result to the calling activity.
	private Intent resultIntent = null;
	
	/*
	 * This method will pass the result String to the calling activity
	 * and close this activity.
	 */
	private void sendResult(String result) {
		// The launching intent is reused as the reply, so the caller's own extras travel back
		// along with the words.
		resultIntent.putExtra("com.example.extra.NUMBER_WORDS", result);
		setResult(RESULT_OK, resultIntent); // Send the ok message and the intent.
		
		finish(); // Close this activity.
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Check if this activity is called by another activity.
		if(getCallingActivity() != null) {
			resultIntent = getIntent(); // Get the launching intent.
			
			String value = resultIntent.getStringExtra("com.example.extra.NUMBER_STRING");
			if (value == null) {
				value = ""; // A missing number string fails the check below as not valid.
			}
			int decimalType = resultIntent.getIntExtra("com.example.extra.NUMBER_TYPE", 0);
	    	
	    	// Minus signs are removed before splitting at the point, so index 0 holds the integer
	    	// part and index 1, when present, holds the fraction. For example, "-12.5" gives
	    	// ["12", "5"].
	    	String before_decimal[] = value.replace("-", "").split("\\.");
	    	
	    	// Check if it's valid.
	    	if (value.matches("[-+]?([0-9]*\\.[0-9]+|[0-9]+)")) {
	    		
	    		// Accepted decimal types are 0 through 4; the default 0 is used when the extra is
	    		// missing.
	    		if (decimalType <= 4 && decimalType >= 0) {
	    		
		    		// Check if the numbers are too big to process.
		    		if (before_decimal[0].length() > 75 || (before_decimal.length > 1 && before_decimal[1].length() > 74)) {
		    			// Reached when the integer part is longer than 75 characters or the
		    			// fraction is longer than 74, more than the converter spells.
		    			Toast.makeText(this, getString(R.string.toBig), Toast.LENGTH_SHORT).show();
		    		}
		    		else {
		    			// Send the result.
		    			sendResult(NumberWordsConverter.convertToWords(this, value, decimalType,
		    					resultIntent.getBooleanExtra("com.example.extra.NUMBER_CAPS", false)));
		    		}
	    		}
	    		else {
	    			Toast.makeText(this, getString(R.string.badFormat), Toast.LENGTH_SHORT).show();
	    		}
	    	}
	    	else {
        		// It wasn't a valid number.
	    		// Toast error message.
	    		Toast.makeText(this, getString(R.string.notValid), Toast.LENGTH_SHORT).show();
	    	}
		}
		else {
			// No, the activity was not started for a result.
    		// Toast status.
    		Toast.makeText(this, getString(R.string.notResult), Toast.LENGTH_SHORT).show();
		}
		
		// Finish as long as this is just a background process.
		finish();
	}
}

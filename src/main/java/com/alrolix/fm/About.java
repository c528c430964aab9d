/*
 * Activity that shows the about_dialog layout as its whole content when created.
 */
package com.alrolix.fm;

import android.app.Activity;
import android.os.Bundle;

public class About extends Activity 
{	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_dialog);
	}
		
}

/*
 * Shows a loading layout, starts this package's FileBrowserIcon activity (found by name at run
 * time) with option 1, then finishes once request 1 returns.
 */
package com.alrolix.fm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class Screen1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loading, null);
		setContentView(layout);
		try {
			// If the class is absent, the stack trace is printed and this loading screen stays
			// open.
			Class<?> customClass = Class.forName(getPackageName()+".FileBrowserIcon");
			Intent newActivity = new Intent(getApplicationContext(), customClass);
			newActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
		    bundle.putInt("option", 1);
			newActivity.putExtras(bundle);
			startActivityForResult(newActivity, 1);
		} catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 is ever started here, so any result closes this screen.
		if((requestCode == 1))
		{
			finish();
		}
	}
}

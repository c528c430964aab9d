/*
 * Lets the user pick a sort key and direction, stored in the static FileBrowserIcon.sort_opt and
 * sort_order. On open, the radio button matching the stored sort_opt is checked. Either button
 * saves the checked radio's label as sort_opt; the "yes" button sets descending order and the "no"
 * button ascending, and both set customDialogResult to 1, so neither one cancels.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;
import com.alrolix.fm.listeners.MyListeners;

public class SortDialog extends Dialog implements android.view.View.OnClickListener {

	public Activity c;
	public Dialog d;
	public Button yes, no, clear;
	public TextView curr_filter;
	public int dialogNumber = -1;
	public String curr_filter_str = "";
	public MyListeners listener;
	public ListView sortList;
	
	private RadioGroup radioGroup;
	private RadioButton nameRadio, sizeRadio, dateRadio;
	
	public SortDialog(Activity a, MyListeners listener) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sort_dialog1);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group1);
		nameRadio = (RadioButton) findViewById(R.id.rb_name);
		sizeRadio = (RadioButton) findViewById(R.id.rb_size);
		dateRadio = (RadioButton) findViewById(R.id.rb_date);
		
		// Matching ignores case against "name", "size" and "date modified"; any other stored value
		// leaves the radio buttons as the layout defines them.
		if(FileBrowserIcon.sort_opt.equalsIgnoreCase("name")){
			nameRadio.setChecked(true);
			sizeRadio.setChecked(false);
			dateRadio.setChecked(false);
		}else if(FileBrowserIcon.sort_opt.equalsIgnoreCase("size")){
			nameRadio.setChecked(false);
			sizeRadio.setChecked(true);
			dateRadio.setChecked(false);
		}else if(FileBrowserIcon.sort_opt.equalsIgnoreCase("date modified")){
			nameRadio.setChecked(false);
			sizeRadio.setChecked(false);
			dateRadio.setChecked(true);
		}
		
		yes = (Button) findViewById(R.id.btn_yes);
		no = (Button) findViewById(R.id.btn_no);
		
		/** Set the event listeners to the buttons */
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		/** get the selected radio button from radioGroup */
		int selectedId = radioGroup.getCheckedRadioButtonId();
		/** find the radiobutton by returned id */
		RadioButton radioButton = (RadioButton) findViewById(selectedId);
		// The radio label itself becomes sort_opt, so the layout labels must match the strings
		// compared in onCreate for the choice to be restored next time. This runs before the
		// switch, so both buttons save the key.
		FileBrowserIcon.sort_opt = radioButton.getText() +"";
		switch (v.getId()) {
		case R.id.btn_yes:
			// The "yes" button means descending order.
			FileBrowserIcon.sort_order = "descending";
			FileBrowserIcon.customDialogResult = 1;
			dismiss();
			break;
			
		case R.id.btn_no:
			// The "no" button is not a cancel: it still records result 1, with ascending order.
			FileBrowserIcon.sort_order = "ascending";
			FileBrowserIcon.customDialogResult = 1;
			dismiss();
			break;

		default:
			break;
		}
	}
	
}

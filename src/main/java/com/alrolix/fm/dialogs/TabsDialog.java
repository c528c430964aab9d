/*
 * Lists the saved tabs held in the static tabs map (name to path) and lets the user open one, add
 * one, or close. Tapping a row stores its name in FileBrowserIcon.tab_name and, when a listener
 * was given, navigates to the row's path. New Tab hands off to TabNameDialog while fewer than five
 * tabs exist. The adapter receives this dialog as a ShowDialogListener, and dismissShow refreshes
 * the list by replacing this dialog with a new one.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;
import com.alrolix.fm.adapters.TabsListAdapter;
import com.alrolix.fm.beans.IconifiedText;
import com.alrolix.fm.listeners.MyListeners;
import com.alrolix.fm.listeners.ShowDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TabsDialog extends Dialog implements android.view.View.OnClickListener, ShowDialogListener {

	public Activity c;
	public Dialog d;
	public Button newTab, cancel, delete;
	/**
	 * Static, so it holds the list view of the most recently created TabsDialog.
	 */
	public static ListView tabList;
	public int dialogNumber = -1;
	private MyListeners listener;
	/**
	 * Shared with TabNameDialog, which adds entries; keys are tab names, values are folder paths.
	 */
	public static HashMap<String, String> tabs = new HashMap<String, String>();
	
	public TabsDialog(Activity c, int number) {
		super(c);
		/** Assign the activity to c */
		this.c = c;
		this.dialogNumber = number;
	}
	
	public TabsDialog(Activity c) {
		super(c);
		/** Assign the activity to c */
		this.c = c;
	}
	public TabsDialog(Activity c, int number, String listitem) {
		super(c);
		/** Assign the activity to c */
		this.c = c;
		this.dialogNumber = number;
	}
	
	public TabsDialog(Activity a, MyListeners listener) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabs_dialog);
		newTab = (Button) findViewById(R.id.btn_new_tab);
		cancel = (Button) findViewById(R.id.btn_cancel_tab);
		tabList = (ListView) findViewById(R.id.tabs_list);
		
		/** Set the event listeners to the buttons */
		newTab.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		/** Set the event listeners to the list */
		tabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				dismiss();
				// Name and path are read back from the tapped row's TextViews rather than from the
				// list data.
				TextView name = (TextView) v.findViewById(R.id.tab_row_name);
				TextView path = (TextView) v.findViewById(R.id.tab_row_path);
				FileBrowserIcon.tab_name = name.getText() + "";
				// Without a listener (any constructor but the MyListeners one), tapping a row only
				// records the tab name.
				if (path != null && listener != null){
					listener.goToPath(path.getText() + "");
				}
			}
		});
		
		// HashMap iteration order is unspecified, so rows need not appear in the order the tabs
		// were added.
		List<IconifiedText> list = new ArrayList<IconifiedText>();
		Set<String> ks = tabs.keySet();
		for(String str : ks){
			list.add(new IconifiedText(str, null, null, tabs.get(str)));
		}
		
		TabsListAdapter adapter = new TabsListAdapter(c, list, this);
		tabList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_new_tab:
			// Five entries already present show the toast; TabNameDialog does not count tabs, so
			// this check is what keeps the limit.
			if(tabs.size() < 5){
				dismiss();
				// Result 1 is set as soon as the name dialog opens, before any tab is saved.
				FileBrowserIcon.customDialogResult = 1;
				TabNameDialog tnd = new TabNameDialog(c, listener);
				tnd.show();
			}else{
				Toast.makeText(c, "Max 5 tabs are allowed", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btn_cancel_tab:
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void dismissShow() {
		// Replaces this dialog with a fresh one so its onCreate rebuilds the rows from the current
		// tabs map.
		dismiss();
		TabsDialog td = new TabsDialog(c, listener);
		td.show();
	}
}

/*
 * Lists the open tabs with their name and folder. The delete image removes a tab from
 * TabsDialog.tabs by its name and then asks the listener to dismiss the dialog and show it again.
 */
package com.alrolix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrolix.fm.R;
import com.alrolix.fm.beans.IconifiedText;
import com.alrolix.fm.dialogs.TabsDialog;
import com.alrolix.fm.listeners.ShowDialogListener;

import java.util.List;

/**
 * Tab rows (name, folder); the delete image removes the tab and has the dialog shown anew.
 */
public class TabsListAdapter extends ArrayAdapter<IconifiedText> {

	private ShowDialogListener listener;

	public TabsListAdapter(Context context, List<IconifiedText> list, ShowDialogListener listener) {
		super(context, R.layout.tab_list_row, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(getContext()).inflate(R.layout.tab_list_row, parent, false);
		final IconifiedText it = getItem(position);
		((TextView) row.findViewById(R.id.tab_row_name)).setText(it.getmText());
		((TextView) row.findViewById(R.id.tab_row_path)).setText(it.getPath());
		row.findViewById(R.id.tab_delete_image).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tab is removed by its shown name, not by its position; this adapter's own
				// list is not touched here, so dismissShow is what refreshes the rows.
				TabsDialog.tabs.remove(it.getmText());
				listener.dismissShow();
			}
		});
		return row;
	}
}

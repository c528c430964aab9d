/*
 * Binds each drawer entry to a newly inflated drawer_list_item_01 row, with the icon and the two
 * text fields taken from the IconifiedText at that position.
 */
package com.alrolix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolix.fm.R;
import com.alrolix.fm.beans.IconifiedText;

import java.util.List;

/**
 * Drawer rows: icon, text and the entry's size field.
 */
public class DrawerListAdapter extends ArrayAdapter<IconifiedText> {

	public DrawerListAdapter(Context context, List<IconifiedText> list) {
		super(context, R.layout.drawer_list_item_01, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row; inflating with parent and false
		// gives it layout params without attaching it.
		View row = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item_01, parent, false);
		IconifiedText it = getItem(position);
		((ImageView) row.findViewById(R.id.drawer_icon_01)).setImageDrawable(it.getmIcon());
		((TextView) row.findViewById(R.id.drawer_text_01)).setText(it.getmText());
		((TextView) row.findViewById(R.id.drawer_text_02)).setText(it.getmFileSize());
		return row;
	}
}

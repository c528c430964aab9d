package com.alrolix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolix.fm.R;
import com.alrolix.fm.beans.IconifiedText;
import com.alrolix.fm.beans.IconifiedText_Grid;
import com.alrolix.fm.listeners.MyListeners;

import java.util.ArrayList;

/**
 * Two entries a row (view1, view2); clicks and long clicks on either half go to the listener. An
 * empty right half is not shown.
 */
public class GridAdapter extends BaseAdapter {

	private Context context;
	private MyListeners listener;
	private ArrayList<IconifiedText_Grid> rows;

	public GridAdapter(Context context, MyListeners listener, ArrayList<IconifiedText_Grid> rows) {
		this.context = context;
		this.listener = listener;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(R.layout.filebrowser_grid_customrow, parent, false);
		final View view1 = row.findViewById(R.id.view1);
		final View view2 = row.findViewById(R.id.view2);
		IconifiedText_Grid g = rows.get(position);
		bind(view1, g.getLeft(), R.id.filebrowser_icon, R.id.filebrowser_text, R.id.filebrowser_filesize);
		view1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onGridClick_View1(view1, position);
			}
		});
		view1.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				listener.onGridLongClick_View1(view1, position);
				return true;
			}
		});
		if (g.getRight() == null) {
			view2.setVisibility(View.INVISIBLE);
			return row;
		}
		bind(view2, g.getRight(), R.id.filebrowser_icon1, R.id.filebrowser_text1, R.id.filebrowser_filesize1);
		view2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onGridClick_View2(view2, position);
			}
		});
		view2.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				listener.onGridLongClick_View2(view2, position);
				return true;
			}
		});
		return row;
	}

	private void bind(View half, IconifiedText it, int icon, int text, int size) {
		((ImageView) half.findViewById(icon)).setImageDrawable(it.getmIcon());
		((TextView) half.findViewById(text)).setText(it.getmText());
		((TextView) half.findViewById(size)).setText(IconifiedTextListAdapter.size(it.getmFileSize()));
	}
}

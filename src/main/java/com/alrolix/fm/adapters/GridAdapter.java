/*
 * Lays out entries two to a row. Each IconifiedText_Grid fills the left half of a
 * filebrowser_grid_customrow and, when it has one, the right half. Each filled half gets click and
 * long-click handlers that report the row position and the side to the MyListeners callback, so
 * the listener must map position and side back to an entry itself.
 */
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
	/**
	 * The caller's list is held by reference, so the count and views follow whatever it holds at
	 * each call.
	 */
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(R.layout.filebrowser_grid_customrow, parent, false);
		View view1 = row.findViewById(R.id.view1);
		View view2 = row.findViewById(R.id.view2);
		IconifiedText_Grid g = rows.get(position);
		bind(view1, g.getLeft(), R.id.filebrowser_icon, R.id.filebrowser_text, R.id.filebrowser_filesize);
		listen(view1, true, position);
		// A one-entry row returns early with no listeners on the right half; INVISIBLE rather than
		// GONE keeps the space that half takes in the layout.
		if (g.getRight() == null) {
			view2.setVisibility(View.INVISIBLE);
			return row;
		}
		bind(view2, g.getRight(), R.id.filebrowser_icon1, R.id.filebrowser_text1, R.id.filebrowser_filesize1);
		listen(view2, false, position);
		return row;
	}

	/** Hands clicks and long clicks on one half of a row to the listener's View1 or View2 method. */
	private void listen(final View half, final boolean left, final int position) {
		half.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (left)
					listener.onGridClick_View1(half, position);
				else
					listener.onGridClick_View2(half, position);
			}
		});
		half.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				if (left)
					listener.onGridLongClick_View1(half, position);
				else
					listener.onGridLongClick_View2(half, position);
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
	}

	/**
	 * The size goes through IconifiedTextListAdapter.size, so a numeric byte count is shown
	 * formatted and any other text is shown as it is.
	 */
	private void bind(View half, IconifiedText it, int icon, int text, int size) {
		((ImageView) half.findViewById(icon)).setImageDrawable(it.getmIcon());
		((TextView) half.findViewById(text)).setText(it.getmText());
		((TextView) half.findViewById(size)).setText(IconifiedTextListAdapter.size(it.getmFileSize()));
	}
}

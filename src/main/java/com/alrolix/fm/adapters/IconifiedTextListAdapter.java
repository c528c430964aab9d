package com.alrolix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolix.fm.FileBrowserIcon;
import com.alrolix.fm.R;
import com.alrolix.fm.beans.IconifiedText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of filebrowser_customrow: icon, name, size and date. The name's tag is the entry's folder,
 * so tag + "/" + name is its path. Every call inflates a new row, since FileBrowserIcon keeps the
 * selected rows and recolours them later.
 */
public class IconifiedTextListAdapter extends BaseAdapter {

	protected Context context;
	protected List<IconifiedText> items = new ArrayList<IconifiedText>();

	public IconifiedTextListAdapter(Context context) {
		this.context = context;
	}

	public void setListItems(List<IconifiedText> list) {
		items = new ArrayList<IconifiedText>(list);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Whether a row shows the entry's folder. */
	protected boolean showPath() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(R.layout.filebrowser_customrow, parent, false);
		IconifiedText it = items.get(position);
		((ImageView) row.findViewById(R.id.filebrowser_icon)).setImageDrawable(it.getmIcon());
		TextView text = (TextView) row.findViewById(R.id.filebrowser_text);
		text.setText(it.getmText());
		text.setTag(it.getPath());
		((TextView) row.findViewById(R.id.filebrowser_filesize)).setText(size(it.getmFileSize()));
		((TextView) row.findViewById(R.id.filebrowser_date_modified)).setText(date(it.getDate()));
		TextView path = (TextView) row.findViewById(R.id.filebrowser_path);
		path.setText(it.getPath());
		path.setVisibility(showPath() ? View.VISIBLE : View.GONE);
		return row;
	}

	/**
	 * A file's size in bytes is shown as FileBrowserIcon.formatSize puts it (KB, MB or GB); a
	 * folder's "N items" as it is.
	 */
	static String size(String s) {
		try {
			return FileBrowserIcon.formatSize(Double.parseDouble(s));
		} catch (Exception e) {
			return s == null ? "" : s;
		}
	}

	static String date(String millis) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
		} catch (Exception e) {
			return "";
		}
	}
}

package com.alrolix.fm.adapters;

import android.content.Context;

/**
 * The rows of IconifiedTextListAdapter for search hits, each showing the folder it was found in.
 */
public class SearchListAdapter extends IconifiedTextListAdapter {

	public SearchListAdapter(Context context) {
		super(context);
	}

	@Override
	protected boolean showPath() {
		return true;
	}
}

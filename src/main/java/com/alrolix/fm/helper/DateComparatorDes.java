package com.alrolix.fm.helper;

import com.alrolix.fm.beans.IconifiedText;

/**
 * Descending order by getDate(), the reverse of DateComparator.
 */
public class DateComparatorDes extends DateComparator {

	@Override
	public int compare(IconifiedText object1, IconifiedText object2) {
		return super.compare(object2, object1);
	}
}

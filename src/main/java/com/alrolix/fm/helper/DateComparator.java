package com.alrolix.fm.helper;

import com.alrolix.fm.beans.IconifiedText;

import java.util.Comparator;

/**
 * Ascending order by getDate() parsed as a number (milliseconds). Only NumberFormatException is
 * caught, and an unparsable date compares equal to anything.
 */
public class DateComparator implements Comparator<IconifiedText>{

	@Override
	public int compare(IconifiedText object1, IconifiedText object2) {
		int result = 0;
		try {
			Long d1 = Long.parseLong(object1.getDate());
			Long d2 = Long.parseLong(object2.getDate());
			result = d1.compareTo(d2);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
}

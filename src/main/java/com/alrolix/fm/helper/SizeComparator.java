/*
 * Sorts IconifiedText items smallest first by getmFileSize parsed as a double.
 */
package com.alrolix.fm.helper;

import com.alrolix.fm.beans.IconifiedText;

import java.util.Comparator;

public class SizeComparator implements Comparator<IconifiedText>{

	@Override
	public int compare(IconifiedText object1, IconifiedText object2) {
		int result = 0;		
		
		try {
			String sz1 = object1.getmFileSize();
			String sz2 = object2.getmFileSize();
			
			
			Double s1 = Double.parseDouble(sz1);
			Double s2 = Double.parseDouble(sz2);
			result = s1.compareTo(s2);
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
}

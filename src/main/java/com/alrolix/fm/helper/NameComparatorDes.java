/*
 * Sorts IconifiedText items Z to A by getmText, case-insensitively, by comparing the second name
 * against the first.
 */
package com.alrolix.fm.helper;

import com.alrolix.fm.beans.IconifiedText;

import java.util.Comparator;

public class NameComparatorDes implements Comparator<IconifiedText>{

	@Override
	public int compare(IconifiedText object1, IconifiedText object2) {		
		String nm1 = object1.getmText();
		String nm2 = object2.getmText();
		return nm2.toLowerCase().compareTo(nm1.toLowerCase());
	}

}

/*
 * Sorts IconifiedText items A to Z by getmText, lowercasing both names so case does not affect
 * order.
 */
package com.alrolix.fm.helper;

import com.alrolix.fm.beans.IconifiedText;

import java.util.Comparator;

public class NameComparator implements Comparator<IconifiedText>{

	@Override
	public int compare(IconifiedText object1, IconifiedText object2) {		
		String nm1 = object1.getmText();
		String nm2 = object2.getmText();
		return nm1.toLowerCase().compareTo(nm2.toLowerCase());
	}

}

package com.alrolix.fm.beans;

/**
 * A grid row of two entries; right is null when the row holds only one.
 */
public class IconifiedText_Grid {

	private IconifiedText left;
	private IconifiedText right;

	public IconifiedText_Grid(IconifiedText left, IconifiedText right) {
		this.left = left;
		this.right = right;
	}

	public IconifiedText getLeft() {
		return left;
	}

	public IconifiedText getRight() {
		return right;
	}
}

/*
 * One callback, dismissShow, taking no arguments and returning nothing.
 */
package com.alrolix.fm.listeners;

public interface ShowDialogListener {
	public void dismissShow();
}

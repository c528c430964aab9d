package com.alrolix.fm.listeners;

/**
 * Told when a zip, merge or conversion has finished, and whether it succeeded.
 */
public interface ConversionCompleteListeners {

	public void complete(String createdFile, boolean success);
	
}

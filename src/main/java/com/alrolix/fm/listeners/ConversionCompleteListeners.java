package com.alrolix.fm.listeners;

/**
 * In the callers shown, operation carries the success flag of the finished job.
 */
public interface ConversionCompleteListeners {

	public void complete(String createdFile, boolean operation);
	
}

/*
 * Prints each reported count of written bytes to standard output on its own line.
 */
package com.alrolix.fm.listeners;

public class BasicWriteListener implements WriteListener {

	@Override
	public void registerWrite(long amountOfBytesWritten) {
		System.out.println(amountOfBytesWritten);
	}

}

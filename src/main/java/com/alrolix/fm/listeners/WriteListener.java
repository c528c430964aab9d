/*
 * Takes running byte counts through registerWrite; BasicWriteListener just prints them.
 */
package com.alrolix.fm.listeners;

public interface WriteListener {
	
	abstract void registerWrite(long amountOfBytesWritten);

}

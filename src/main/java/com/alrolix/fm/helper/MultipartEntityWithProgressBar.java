/*
 * Wraps the stream the multipart body is written to, so every write passes through a counter and
 * the listener receives the total bytes written so far.
 */
package com.alrolix.fm.helper;

import com.alrolix.fm.listeners.WriteListener;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart entity that reports the running count of bytes written to its listener.
 */
@SuppressWarnings("deprecation")
public class MultipartEntityWithProgressBar extends MultipartEntity {

	private final WriteListener listener;

	public MultipartEntityWithProgressBar(HttpMultipartMode mode, WriteListener listener) {
		super(mode);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new FilterOutputStream(outstream) {
			// A new counter for each writeTo call, so writing the entity again starts from zero.
			private long written = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Writing straight to out avoids FilterOutputStream's default byte-by-byte loop;
				// the count rises only after the write returns.
				out.write(b, off, len);
				written += len;
				listener.registerWrite(written);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				listener.registerWrite(++written);
			}
		});
	}
}

package com.obrino.common.volleywrapper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart/form-data body: its content type carries the part boundary that writeTo uses.
 */
public class MultipartEntity {
	private final String boundary = "----" + Long.toHexString(System.nanoTime());

	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}

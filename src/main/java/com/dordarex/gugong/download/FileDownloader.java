/*
 * Downloads a URL to a local file over HTTP GET and treats an existing file whose size equals the
 * server's Content-Length as done. It reports success only when the bytes written match that
 * length, and a failed write deletes the partial file.
 */
package com.dordarex.gugong.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class FileDownloader {

	public static boolean download(String sUri, String sPath) {
		boolean isComplete = false;
		long lContentLength = 0;	// length in server
		long lLength = 0;	// length downloaded local
		long lFileLength = 0;	// local length
		File file = new File(sPath);

		if (file.exists() && file.isFile())
			lFileLength = file.length();		

		if (!file.exists()) {
			File dir = file.getParentFile();
			if (!dir.exists() && !dir.mkdirs())
				return isComplete;
		}

		HttpGet get = new HttpGet(sUri);
		HttpClient client = new DefaultHttpClient();
		FileOutputStream foStream = null;
		InputStream istream = null;

		try {
			HttpResponse rsp = client.execute(get);
			if (200 != rsp.getStatusLine().getStatusCode()) {
				return isComplete;
			}

			Header lenHeader = rsp.getFirstHeader("Content-Length");
			// Without Content-Length the result cannot be checked, so it fails before opening any
			// output.
			if (lenHeader == null)
				return isComplete;

			lContentLength = Long.parseLong(lenHeader.getValue());
			
			// a local file of the same length counts as already downloaded
			if (lContentLength == lFileLength) {
				// lLength stays 0 here, so returning now skips the check below, which would report
				// false.
				isComplete = true;
				return isComplete;
			}

			// read all
			byte[] buf = new byte[4096];
			foStream = new FileOutputStream(sPath, false);		// do not append
				istream = rsp.getEntity().getContent();

			while (true) {
				int readBytes = istream.read(buf);
				if (readBytes == -1) {
					break;
				}
				lLength += readBytes;
				foStream.write(buf, 0, readBytes);
			}

			foStream.flush();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// A malformed Content-Length lands here, leaving lContentLength at 0 so the result is
			// false.
			e.getCause();
		} finally {
			if (foStream != null) {
				try {
					foStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		// validate
		isComplete = (lContentLength > 0 && lContentLength == lLength);
		
		// foStream stays set after closing, so only a file this call began to overwrite is
		// deleted; for example, 10000 bytes expected but 6000 read removes it.
		if (!isComplete && foStream != null)
			file.delete();

		return isComplete;
	}
	
}

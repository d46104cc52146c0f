/*
 * Streams a successful HTTP response body into the file at filePath and reports the outcome as the
 * string "success" or "fail". HttpExecutor hands this handler the response and its status code.
 * Only status 200 writes the file. Any exception during the copy leaves the result at "fail", and
 * the finally block closes both streams either way.
 */
package com.qihoo.gamecenter.plugin.common.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

class HttpExecutor$1 implements HttpExecutor$ResponseHandler
{

	@Override
	public String handleResponse(HttpResponse response, int stCode)
	{
		// Starts as "fail", so a null response, a non-200 status or a thrown exception all return
		// it unchanged.
		String result = "fail";
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try
		{
			if (response != null)
			{
				if (stCode == 200)
				{
					File file = new File(filePath);
					if (!file.exists()) file.createNewFile();
					// FileOutputStream truncates an existing file, so earlier content is replaced
					// rather than appended.
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[2048];
					inputStream = HttpHelper.getUnzippedContent(response.getEntity());
					while (true)
					{
						int len = inputStream.read(buffer);
						// read returns -1 at end of stream, which ends the copy loop.
						if (len > 0)
						{
							fos.write(buffer, 0, len);
						}
						else
						{
							break;
						}
					}
					result = "success";
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	final HttpExecutor executor;
	final String filePath;

	HttpExecutor$1(HttpExecutor paramHttpExecutor, String paramString)
	{
		this.executor = paramHttpExecutor;
		this.filePath = paramString;
	}
}

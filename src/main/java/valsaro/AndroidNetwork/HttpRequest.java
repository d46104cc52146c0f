package valsaro.AndroidNetwork;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One form-encoded request to the game's servers. execute sends it on a worker thread; the
 * listener's PostDataHandle runs there once the reply is read, then Success (status 200) or Fail
 * (another status, or no connection) runs on the UI thread.
 */
public class HttpRequest {
	private static final ExecutorService worker = Executors.newCachedThreadPool();

	private final NetworkListener listener;
	private final String method;
	private final ArrayList<String[]> params = new ArrayList<String[]>();
	private int statusCode;
	private String response;

	public HttpRequest(NetworkListener listener, String method)
	{
		this.listener = listener;
		this.method = method;
	}

	/** A text value, or a serialized JSON value (byte[]) sent as its UTF-8 text. */
	public void addParam(String name, Object value)
	{
		try {
			params.add(new String[] { name, value instanceof byte[] ? new String((byte[]) value, "UTF-8") : (String) value });
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void execute(final String... urls)
	{
		worker.execute(new Runnable() {
			public void run()
			{
				send(urls[0]);
				if (listener != null) listener.PostDataHandle(HttpRequest.this);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run()
					{
						if (listener == null) return;
						if (statusCode == HttpURLConnection.HTTP_OK) listener.Success(HttpRequest.this);
						else listener.Fail(HttpRequest.this);
					}
				});
			}
		});
	}

	private void send(String url)
	{
		HttpURLConnection con = null;
		try {
			StringBuilder body = new StringBuilder();
			for (String[] p : params)
			{
				if (p[1] == null) continue;
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");

			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(30000);
			con.setRequestMethod(method);
			if ("POST".equals(method))
			{
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = con.getOutputStream();
				out.write(data);
				out.close();
			}
			statusCode = con.getResponseCode();
			InputStream in = statusCode < 400 ? con.getInputStream() : con.getErrorStream();
			response = in == null ? "" : read(in);
		} catch (IOException e) {
			statusCode = 0;
			response = null;
		} finally {
			if (con != null) con.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) buf.write(b, 0, n);
		in.close();
		return buf.toString("UTF-8");
	}

	/** The reply's body, or null when no server answered. */
	public String getResponse()
	{
		return response;
	}

	/** The reply's HTTP status, 0 when no server answered. */
	public int getStatusCode()
	{
		return statusCode;
	}
}

package valsaro.AndroidNetwork;

/**
 * Receives the outcome of an HttpRequest. PostDataHandle runs on the request's own thread as soon
 * as the reply has been read; Success (status 200) or Fail (any other status, or no reply) then
 * runs on the UI thread.
 */
public interface NetworkListener {
	public void PostDataHandle(HttpRequest request);
	public void Success(HttpRequest request);
	public void Fail(HttpRequest request);
}

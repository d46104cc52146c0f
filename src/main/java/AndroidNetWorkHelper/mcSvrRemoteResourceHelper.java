/*
 * One shared helper reports this build's resource revision to the server. It keeps the revision
 * from a successful reply, then raises GET_REMOTE_RESOURCE with only a success flag.
 */
package AndroidNetWorkHelper;

import Helper.mcServerEvent;

import java.util.HashMap;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.json.JsonUtil2;

/**
 * Reports this build's resource revision to the resource server and keeps the server's revision;
 * the answer arrives as GET_REMOTE_RESOURCE.
 */
public class mcSvrRemoteResourceHelper implements NetworkListener {
	private static final mcSvrRemoteResourceHelper instance = new mcSvrRemoteResourceHelper();

	/**
	 * Holds 0 until a reply has parsed.
	 */
	private int serverRevision;

	public static mcSvrRemoteResourceHelper getInstance()
	{
		return instance;
	}

	public void getRemoteResource()
	{
		new ServerApi(this).uploadRevisionInfo();
	}

	public int getServerRevision()
	{
		return serverRevision;
	}

	@Override
	public void PostDataHandle(HttpRequest request)
	{
	}

	@Override
	public void Success(HttpRequest request)
	{
		boolean ok = false;
		try {
			// The value is assigned only after the whole chain succeeds, so a bad reply or a
			// non-number "revision" leaves the old value and sends false.
			serverRevision = ((Number) ((HashMap) JsonUtil2.parse(request.getResponse())).get("revision")).intValue();
			ok = true;
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mcServerEvent.getInstance().onEvent(mcServerEvent.eServerEvent.GET_REMOTE_RESOURCE, ok, null, null);
	}

	@Override
	public void Fail(HttpRequest request)
	{
		mcServerEvent.getInstance().onEvent(mcServerEvent.eServerEvent.GET_REMOTE_RESOURCE, false, null, null);
	}
}

/*
 * Holds the installed platform factory. install must be called before createPlatform.
 * createPlatform loads the session, creates the mcRSDataHelper singleton, then delegates to the
 * installed factory's create and returns its result.
 */
package Platform;

import app.data.SessionManager;

import giftSys.mcRSDataHelper;

import util.mcDebug;

public abstract class mcPlatformFactory {
	
	protected mcPlatformFactory()
	{
		
	}
	
	public static boolean createPlatform() {
		boolean b;
        mcDebug.Error("PlatCall", "createPlatform 1");
        SessionManager.getInstance().load();
        mcDebug.Error("PlatCall", "createPlatform 2");
        mcRSDataHelper.getInstance();
        mcDebug.Error("PlatCall", "createPlatform 3");

		// With no factory installed, _instance is null and this call throws.
		b = _instance.create();
		return b;
	}

	public abstract boolean create();

	
	/**
	 * Null until install sets it; getInstance returns whatever was installed last.
	 */
	private static mcPlatformFactory _instance				= null;

    public static mcPlatformFactory getInstance()
    {
        return _instance;
    }

    public static final void install(mcPlatformFactory factory)
    {
        _instance = factory;
    }
}

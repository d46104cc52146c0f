/*
 * Factory for the 360 build. create sets the key prefix "sll", installs the 360 helper and friends
 * objects, and returns false.
 */
package Platform;

public class mcPlatform360 extends mcPlatformFactory {
    public static final String PERFIX = "sll";
	public mcPlatform360()
	{
		
	}

	@Override
	public boolean create() {
		mcPlatformKeys._platformPrefix = PERFIX;
		mcPlatformInstance.setHelper(new mc360Helper());
		mcPlatformInstance.setFriends(new mc360Friends());
		return false;
	}

}

package valsaro.AndroidNetwork;

/** The operating system a request reports. */
public enum OsType {
	ANDROID;

	public static final OsType current = ANDROID;
}

package valsaro.AndroidNetwork;

/** Facts about this device that requests carry. */
public final class DeviceInfo {
	public static final String OS_TYPE = OsType.current.toString();
}

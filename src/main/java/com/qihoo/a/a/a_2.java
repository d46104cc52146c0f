package com.qihoo.a.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The interface of the platform's account app ("com.qihoo.accountcenter.aidl.IAccountService"),
 * as b_2 serves it and c_2 calls it; each call fills the out array with its answers.
 */
public interface a_2 extends IInterface {
	/** Call 1: a login (package, login type, client, type code, parameters, extras). */
	int a(String arg0, String arg1, String arg2, int arg3, String arg4, String arg5, String[] arg6) throws RemoteException;

	/** Call 2: takes the same arguments as call 1. */
	int b(String arg0, String arg1, String arg2, int arg3, String arg4, String arg5, String[] arg6) throws RemoteException;

	/** Call 3. */
	int a(String arg0, String arg1, String arg2, String[] arg3) throws RemoteException;

	/** Call 4. */
	int a(String arg0, String arg1, int arg2, String[] arg3) throws RemoteException;
}

package com.qihoo.account.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the platform's account app, through which the SDK can log in
 * with an account of that app. No such app is on this host, so nothing binds one: the SDK's code
 * sees the service as absent.
 */
public interface AccountService extends IInterface {
	int login(String packageName, String loginType, String clientParam, int loginTypeCode, String params, String extras, String[] results) throws RemoteException;
}

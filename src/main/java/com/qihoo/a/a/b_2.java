/*
 * Server-side Binder stub: each incoming transaction with code 1 to 4 is unpacked from the data
 * parcel and passed to one of the abstract a_2 methods that a subclass implements, and the int
 * result plus a string array are written to the reply. The static a(IBinder) turns a binder into
 * an a_2, handing back a local implementation directly or wrapping a remote binder in the c_2
 * proxy. The proxy and this switch must agree on transaction codes, argument order and the
 * length-prefix format for the out array.
 */
package com.qihoo.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class b_2 extends Binder implements
	a_2 {
    /**
     * Returns null for a null binder, so callers must check the result before use.
     */
    public static a_2 a(IBinder obj) {
	if (obj == null)
	    return null;
	IInterface iin = obj.queryLocalInterface("com.qihoo.accountcenter.aidl.IAccountService");
	// A same-process object that already implements a_2 is returned as is, so calls skip parceling
	// entirely; any other binder goes through the c_2 proxy.
	if (iin != null && iin instanceof a_2)
	    return (a_2) iin;

	return new c_2(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	    throws RemoteException {
	switch (code) {
	case 1: {
	    // enforceInterface throws a SecurityException unless the caller wrote this same descriptor
	    // token first.
	    data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
	    String _arg0 = data.readString();
	    String _arg1 = data.readString();
	    String _arg2 = data.readString();
	    int _arg3 = data.readInt();
	    String _arg4 = data.readString();
	    String _arg5 = data.readString();
	    // Only a length arrives, with -1 meaning null: a non-negative length gives the
	    // implementation an empty array of that size to fill, and a negative one leaves it null.
	    int _array_len5 = data.readInt();
	    String[] _outarray = null;
	    if (_array_len5 >= 0)
		_outarray = new String[_array_len5];
	    // Example: a caller passing a String[2] sends 2, the implementation fills this fresh
	    // String[2], and the filled array is written back to the reply.
	    int _result = a(_arg0, _arg1, _arg2, _arg3, _arg4,
		    _arg5, _outarray);
	    // writeNoException must precede the result because the proxy calls readException before
	    // reading the int.
	    reply.writeNoException();
	    reply.writeInt(_result);
	    reply.writeStringArray(_outarray);
	    return true;
	}
	case 2: {
	    data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
	    String _arg0 = data.readString();
	    String _arg1 = data.readString();
	    String _arg2 = data.readString();
	    int _arg3 = data.readInt();
	    String _arg4 = data.readString();
	    String _arg5 = data.readString();
	    int _array_len5 = data.readInt();
	    String[] _outarray = null;
	    if (_array_len5 >= 0)
		_outarray = new String[_array_len5];
	    int _result = b(_arg0, _arg1, _arg2, _arg3, _arg4,
		    _arg5, _outarray);
	    reply.writeNoException();
	    reply.writeInt(_result);
	    reply.writeStringArray(_outarray);
	    return true;
	}
	// Code 3 carries three strings, while code 4 below carries two strings and an int; both map to
	// overloads named a.
	case 3: {
	    data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
	    String _arg0 = data.readString();
	    String _arg1 = data.readString();
	    String _arg2 = data.readString();
	    int _array_len2 = data.readInt();
	    String[] _outarray = null;
	    if (_array_len2 >= 0)
		_outarray = new String[_array_len2];
	    int _result = a(_arg0, _arg1, _arg2, _outarray);
	    reply.writeNoException();
	    reply.writeInt(_result);
	    reply.writeStringArray(_outarray);
	    return true;
	}
	case 4: {
	    data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
	    String _arg0 = data.readString();
	    String _arg1 = data.readString();
	    int _arg2 = data.readInt();
	    int _array_len2 = data.readInt();
	    String[] _outarray = null;
	    if (_array_len2 >= 0)
		_outarray = new String[_array_len2];
	    int _result = a(_arg0, _arg1, _arg2, _outarray);
	    reply.writeNoException();
	    reply.writeInt(_result);
	    reply.writeStringArray(_outarray);
	    return true;
	}
	// Answers a descriptor query with the same string that the other cases enforce.
	case INTERFACE_TRANSACTION: {
	    reply.writeString("com.qihoo.accountcenter.aidl.IAccountService");
	    return true;
	}
	}
	// Unrecognized codes fall through to Binder's default handling.
	return super.onTransact(code, data, reply, flags);
    }
}

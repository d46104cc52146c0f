/*
 * Client-side proxy for a remote binder. Each a_2 method writes the descriptor token and its
 * arguments into a pooled Parcel in the order b_2 reads them. It then makes a blocking transaction
 * with the matching code and reads back an exception marker, an int result and the contents of the
 * caller's string array.
 */
package com.qihoo.a.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class c_2 implements a_2 {
    /**
     * Remote binder that every call transacts on; asBinder also returns it.
     */
    private IBinder a;

    c_2(IBinder remote) {
	this.a = remote;
    }

    @Override
    public final IBinder asBinder() {
	return a;
    }

    @Override
    public final int a(String arg0, String arg1, int arg2,
	    String[] arg3) throws RemoteException {
	Parcel _data = Parcel.obtain();
	Parcel _reply = Parcel.obtain();
	try {
	    _data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
	    _data.writeString(arg0);
	    _data.writeString(arg1);
	    _data.writeInt(arg2);
	    // Only the array's length is sent, not its contents, and -1 marks null so the stub passes
	    // null to the implementation.
	    if (arg3 == null) {
		_data.writeInt(-1);
	    } else {
		_data.writeInt(arg3.length);
	    }
	    // Code 4 selects the stub case taking two strings and an int; flags 0 make this a two-way
	    // call that blocks until the reply arrives.
	    a.transact(4, _data, _reply, 0);
	    // Rethrows any exception the remote side wrote into the reply, before the result is read.
	    _reply.readException();
	    int _result = _reply.readInt();
	    // Fills the caller's own array in place with the strings the implementation set; the
	    // reply's length must match arg3's length.
	    _reply.readStringArray(arg3);
	    return _result;
	} finally {
	    _reply.recycle();
	    _data.recycle();
	}
    }

    @Override
    public final int a(String arg0, String arg1, String arg2,
	    int arg3, String arg4, String arg5, String[] arg6)
	    throws RemoteException {
	Parcel _data = Parcel.obtain();
	Parcel _reply = Parcel.obtain();
	try {
	    _data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
	    _data.writeString(arg0);
	    _data.writeString(arg1);
	    _data.writeString(arg2);
	    _data.writeInt(arg3);
	    _data.writeString(arg4);
	    _data.writeString(arg5);
	    if (arg6 == null) {
		_data.writeInt(-1);
	    } else {
		_data.writeInt(arg6.length);
	    }
	    // Code 1 pairs with the stub case that calls the seven-argument a.
	    a.transact(1, _data, _reply, 0);
	    _reply.readException();
	    int _result = _reply.readInt();
	    _reply.readStringArray(arg6);
	    return _result;
	} finally {
	    _reply.recycle();
	    _data.recycle();
	}
    }

    @Override
    public final int a(String arg0, String arg1, String arg2,
	    String[] arg3) throws RemoteException {
	Parcel _data = Parcel.obtain();
	Parcel _reply = Parcel.obtain();
	try {
	    _data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
	    _data.writeString(arg0);
	    _data.writeString(arg1);
	    _data.writeString(arg2);
	    if (arg3 == null) {
		_data.writeInt(-1);
	    } else {
		_data.writeInt(arg3.length);
	    }
	    // Code 3 pairs with the stub case taking three strings.
	    a.transact(3, _data, _reply, 0);
	    _reply.readException();
	    int _result = _reply.readInt();
	    _reply.readStringArray(arg3);
	    return _result;
	} finally {
	    _reply.recycle();
	    _data.recycle();
	}
    }

    @Override
    public final int b(String arg0, String arg1, String arg2,
	    int arg3, String arg4, String arg5, String[] arg6)
	    throws RemoteException {
	Parcel _data = Parcel.obtain();
	Parcel _reply = Parcel.obtain();
	try {
	    _data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
	    _data.writeString(arg0);
	    _data.writeString(arg1);
	    _data.writeString(arg2);
	    _data.writeInt(arg3);
	    _data.writeString(arg4);
	    _data.writeString(arg5);
	    if (arg6 == null) {
		_data.writeInt(-1);
	    } else {
		_data.writeInt(arg6.length);
	    }
	    // Code 2 has the same arguments as code 1 but reaches b on the remote side.
	    a.transact(2, _data, _reply, 0);
	    _reply.readException();
	    int _result = _reply.readInt();
	    _reply.readStringArray(arg6);
	    return _result;
	} finally {
	    _reply.recycle();
	    _data.recycle();
	}
    }
}

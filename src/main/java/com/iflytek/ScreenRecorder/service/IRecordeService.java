/*
 * Defines a binder interface to a recording service with five calls: current time, start, stop,
 * pause and a recording check. Stub is the service-side base. Its onTransact reads the transaction
 * code, checks the interface token, unpacks any Bundle argument, calls the matching abstract
 * method and writes the result into the reply. Proxy is the client side: each method writes the
 * token and arguments into a Parcel, calls transact on the remote binder, then reads back the
 * exception marker and the result. asInterface returns the local object in the same process and a
 * Proxy otherwise. The write order in Proxy and the read order in onTransact must match call for
 * call.
 */
package com.iflytek.ScreenRecorder.service;

import android.os.Bundle;
import android.os.RemoteException;

public interface IRecordeService extends android.os.IInterface
{
	/**
	 * Returns a long computed by the service; it travels as transaction FIRST_CALL_TRANSACTION +
	 * 0.
	 */
	public long getCurrentTime() throws RemoteException;

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements
			com.iflytek.ScreenRecorder.service.IRecordeService
	{
		/**
		 * Token that every Proxy call writes and every onTransact case checks; both sides must use
		 * the identical string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.iflytek.ScreenRecorder.service.IRecordeService";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			// attachInterface makes queryLocalInterface on this binder return this object, which
			// lets asInterface skip the proxy in-process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.iflytek.ScreenRecorder.service.IRecordeService interface,
		 * generating a proxy if needed.
		 */
		public static com.iflytek.ScreenRecorder.service.IRecordeService asInterface(
				android.os.IBinder obj)
		{
			// A null binder yields a null interface, so callers must handle null.
			if ((obj == null))
			{
				return null;
			}
			// A local match means the caller shares the service's process and calls it without
			// parcelling; any other binder gets wrapped in a new Proxy.
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.iflytek.ScreenRecorder.service.IRecordeService)))
			{
				return ((com.iflytek.ScreenRecorder.service.IRecordeService) iin);
			}
			return new com.iflytek.ScreenRecorder.service.IRecordeService.Stub.Proxy(
					obj);
		}

		@Override
		public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException
		{
			switch (code)
			{
			// Descriptor queries are answered without checking a token.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getCurrentTime:
			{
				// enforceInterface throws when the incoming token does not match DESCRIPTOR, so
				// the method is not invoked for a mismatched caller.
				data.enforceInterface(DESCRIPTOR);
				long _result = this.getCurrentTime();
				// writeNoException comes before the value because Proxy reads them in that order:
				// readException, then readLong.
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_start:
			{
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0;
				// An int flag precedes the Bundle: 1 means a Bundle follows, 0 means null. This
				// mirrors the writes in Proxy.start.
				if ((0 != data.readInt()))
				{
					_arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
				} else
				{
					_arg0 = null;
				}
				this.start(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stop:
			{
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
				} else
				{
					_arg0 = null;
				}
				this.stop(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_pause:
			{
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
				} else
				{
					_arg0 = null;
				}
				this.pause(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_bRecording:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.bRecording();
				reply.writeNoException();
				// The boolean travels as an int, 1 or 0; Proxy.bRecording treats any nonzero value
				// as true.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			}
			// Unknown codes fall back to the default Binder handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation that turns each interface call into a transact on the remote
		 * binder.
		 */
		private static class Proxy implements
				com.iflytek.ScreenRecorder.service.IRecordeService
		{
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			/**
			 * 获取当前录像时长
			 */
			@Override
			public long getCurrentTime() throws android.os.RemoteException
			{
				// Both parcels come from the Parcel pool and are recycled in finally, even when
				// transact or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				long _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getCurrentTime, _data,
							_reply, 0);
					// readException rethrows an exception the service side wrote in place of
					// writeNoException.
					_reply.readException();
					_result = _reply.readLong();
				} finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * 开始录像
			 */
			@Override
			public void start(Bundle params) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Null params are sent as a single 0, with no Bundle written.
					if ((params != null))
					{
						_data.writeInt(1);
						params.writeToParcel(_data, 0);
					} else
					{
						_data.writeInt(0);
					}
					// Flags 0 make this a two-way call that waits for the reply before
					// readException runs.
					mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
					_reply.readException();
				} finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * 停止录像
			 */
			@Override
			public void stop(Bundle params) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((params != null))
					{
						_data.writeInt(1);
						params.writeToParcel(_data, 0);
					} else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
					_reply.readException();
				} finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * 暂停录像
			 */
			@Override
			public void pause(Bundle params) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((params != null))
					{
						_data.writeInt(1);
						params.writeToParcel(_data, 0);
					} else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
					_reply.readException();
				} finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * 判断是否正在录像
			 */
			@Override
			public boolean bRecording() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_bRecording, _data,
							_reply, 0);
					_reply.readException();
					// Example: a reply int of 1 gives true, and 0 gives false.
					_result = (0 != _reply.readInt());
				} finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, e.g. start is +1. Stub and Proxy both use
		 * these constants, so renumbering one call changes it for both sides together.
		 */
		static final int TRANSACTION_getCurrentTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_start = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_pause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_bRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
	}

	public void start(Bundle params) throws RemoteException;

	public void stop(Bundle params) throws RemoteException;

	public void pause(Bundle params) throws RemoteException;

	public boolean bRecording() throws RemoteException;
}

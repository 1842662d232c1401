/*
 * Lets callers start screen recording in a separate service and learn the outcome through
 * registered listeners. getInstance hands out one shared recorder. On the first call, startRecord
 * binds the service and parks the params in startParams until onServiceConnected can send them;
 * once bound, it calls the service directly. Both paths ask bRecording first and notify
 * onStartRecord when they started recording, or onRecording when it was already running.
 * RecordFinishReceiver notifies the same listener list through onCompleteRecord when it gets a
 * broadcast that carries extras.
 */
package com.iflytek.ScreenRecorder;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.ScreenRecorder.service.IRecordeService;

import java.util.ArrayList;
import java.util.List;

public class ScreenRecorder {
	/**
	 * Binder proxy set in onServiceConnected and cleared on disconnect; while it is null,
	 * startRecord binds instead of calling the service.
	 */
	IRecordeService service;
	/**
	 * Binding is asynchronous, so the params from startRecord wait here until onServiceConnected
	 * can pass them to start.
	 */
	Bundle startParams;

	/**
	 * Null entries are allowed; every notification loop skips them.
	 */
	List<IRecordListener> listeners = new ArrayList<ScreenRecorder.IRecordListener>(
			2);

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public synchronized void onServiceConnected(ComponentName name,
				IBinder binder) {
			service = IRecordeService.Stub.asInterface(binder);
			try {
				// Start is sent only when the service reports it is not recording, so a repeated
				// request just produces onRecording callbacks.
				if (!service.bRecording()) {
					service.start(startParams);
					for (IRecordListener l : listeners) {
						if (l != null)
							l.onStartRecord();
					}
				} else {
					for (IRecordListener l : listeners) {
						if (l != null)
							l.onRecording();
					}
				}

			} catch (RemoteException e) {
				// A failed remote call is only printed, and no listener is notified.
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the proxy makes the next startRecord bind again rather than call a dead
			// binder.
			service = null;
		}

	};

	private ScreenRecorder() {

	}

	private static ScreenRecorder instance;

	/**
	 * Created on first call; later calls, including those from RecordFinishReceiver, share its
	 * listeners and binding state.
	 */
	public static ScreenRecorder getInstance() {
		if (instance == null)
			instance = new ScreenRecorder();
		return instance;
	}

	public void startRecord(Context context, Bundle params) {
		if (service == null) {
			try {
				// The explicit package and class name route the bind to that service component;
				// BIND_AUTO_CREATE creates the service if it is not running.
				Intent _i = new Intent(
						"com.iflytek.action.RECORD.START");
				_i.setClassName("com.iflytek.ScreenRecorder",
						"com.iflytek.ScreenRecorder.service.ScreenRecorderService");
				// Saved before binding so onServiceConnected sees these params.
				startParams = params;
				context.getApplicationContext().bindService(_i, connection,
						Context.BIND_AUTO_CREATE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			try {
				// Same decision as in onServiceConnected, but with the params passed now.
				if (!service.bRecording()) {
					service.start(params);
					for (IRecordListener l : listeners) {
						if (l != null)
							l.onStartRecord();
					}
				} else {
					for (IRecordListener l : listeners) {
						if (l != null)
							l.onRecording();
					}
				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void addListener(IRecordListener l) {
		listeners.add(l);
	}

	public void removeListener(IRecordListener l) {
		listeners.remove(l);
	}

	/**
	 * Returns the live list, not a copy, so callers' changes affect who is notified.
	 */
	public List<IRecordListener> getListeners() {
		return listeners;
	}

	public static interface IRecordListener {
		void onStartRecord();

		void onCompleteRecord();

		void onRecording();
	}

	public static class RecordFinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			// Broadcasts without extras notify no one.
			if (b != null) {
				if (ScreenRecorder.getInstance().getListeners() != null) {
					for (IRecordListener l : ScreenRecorder.getInstance()
							.getListeners()) {
						if (l != null) {
							l.onCompleteRecord();
						}
					}
				}
			}
		}

	}

}

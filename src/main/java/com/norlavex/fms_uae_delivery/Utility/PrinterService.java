/*
 * A started service that, when created, binds to the print service behind the
 * "aidl.GpPrintService" action within this app's own package. It keeps the resulting GpService
 * proxy in mGpService. Clients bind to it, reach the instance through PrinterBinder.getService,
 * and read mGpService. That field is null until onServiceConnected runs and becomes null again
 * after a disconnect. onDestroy releases the binding.
 */
package com.norlavex.fms_uae_delivery.Utility;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.norlavex.aidl.GpService;

public class PrinterService  extends Service {

	public static final String CONNECT_STATUS = "connect.status";

	/**
	 * Returned from onBind so in-process clients can cast it and call getService.
	 */
	PrinterBinder binder = new PrinterBinder();

	public GpService mGpService = null;
	private PrinterServiceConnection conn = null;

	@Override
	public void onCreate() {
		super.onCreate();
		connection();
	}

	@Override
	public void onDestroy() {
		// Unbinds through the application context, the same context connection() used to bind.
		getApplicationContext().unbindService(conn);
		super.onDestroy();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class PrinterBinder extends Binder {
		public PrinterService getService() {
			return PrinterService.this;
		}
	}


	class PrinterServiceConnection implements ServiceConnection {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("ServiceConnection", "onServiceDisconnected() called");
			mGpService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the raw binder in the AIDL proxy so print calls made on mGpService cross to
			// the bound service.
			mGpService = GpService.Stub.asInterface(service);
			Log.i("ServiceConnection", "onServiceConnected() called");

		}
	}

	private void connection(){
		conn = new PrinterServiceConnection();
		Intent intent=new Intent("aidl.GpPrintService");
		// setPackage restricts the intent to this app, which bindService requires instead of a
		// bare implicit action.
		intent.setPackage(getApplicationContext().getPackageName());
		getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {


		// START_STICKY has the system recreate the service if it is killed, which runs onCreate
		// and binds again.
		return  START_STICKY;
	}
}

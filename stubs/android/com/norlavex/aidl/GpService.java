// Stand-in for the printer SDK's AIDL interface GpService, written as the Java an AIDL compiler
// makes from it: the interface, its Stub (service side) and Proxy (client side).
package com.norlavex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GpService extends IInterface {

    int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    int getPrinterConnectStatus(int printerId) throws RemoteException;

    int sendEscCommand(int printerId, String b64) throws RemoteException;

    abstract class Stub extends Binder implements GpService {

        private static final String DESCRIPTOR = "com.norlavex.aidl.GpService";
        static final int TRANSACTION_openPort = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_closePort = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getPrinterConnectStatus = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sendEscCommand = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local Stub itself when in the same process, else a Proxy over the binder. */
        public static GpService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GpService) {
                return (GpService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_openPort || code > TRANSACTION_sendEscCommand) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int printerId = data.readInt();
            int result = 0;
            if (code == TRANSACTION_openPort) {
                int portType = data.readInt();
                String deviceName = data.readString();
                result = openPort(printerId, portType, deviceName, data.readInt());
            } else if (code == TRANSACTION_closePort) {
                closePort(printerId);
            } else if (code == TRANSACTION_getPrinterConnectStatus) {
                result = getPrinterConnectStatus(printerId);
            } else {
                result = sendEscCommand(printerId, data.readString());
            }
            reply.writeNoException();
            if (code != TRANSACTION_closePort) {
                reply.writeInt(result);
            }
            return true;
        }

        private static class Proxy implements GpService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException {
                Parcel data = args(printerId);
                data.writeInt(portType);
                data.writeString(deviceName);
                data.writeInt(portNumber);
                return call(TRANSACTION_openPort, data);
            }

            @Override
            public void closePort(int printerId) throws RemoteException {
                call(TRANSACTION_closePort, args(printerId));
            }

            @Override
            public int getPrinterConnectStatus(int printerId) throws RemoteException {
                return call(TRANSACTION_getPrinterConnectStatus, args(printerId));
            }

            @Override
            public int sendEscCommand(int printerId, String b64) throws RemoteException {
                Parcel data = args(printerId);
                data.writeString(b64);
                return call(TRANSACTION_sendEscCommand, data);
            }

            private static Parcel args(int printerId) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(printerId);
                return data;
            }

            private int call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return code == TRANSACTION_closePort ? 0 : reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

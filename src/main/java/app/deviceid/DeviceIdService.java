/*
 * Client-side Binder interface for a remote service that answers a device ID query and a support
 * check. Stub.asInterface turns an IBinder into a DeviceIdService. An object in the same process
 * is used directly; otherwise a Proxy sends each call as a Binder transaction tagged with the same
 * descriptor string.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface  DeviceIdService  extends IInterface {
    String getDeviceId() throws RemoteException;
    boolean isSupported() throws RemoteException;

    public abstract class Stub extends Binder implements DeviceIdService {

        /**
         * Returns null for a null binder. The local interface is used only when it already
         * implements DeviceIdService; any other binder is wrapped in a Proxy.
         */
        public static DeviceIdService asInterface(IBinder binder)  {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                return (DeviceIdService )(localInterface != null && localInterface instanceof DeviceIdService?(DeviceIdService)localInterface:new Proxy(binder));
            }
        }

        private static class Proxy implements DeviceIdService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    // Transaction code 1 with flags 0 is a blocking call, so the reply is filled
                    // before the next line runs.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, before a result
                    // is read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    // Code 3 is the support check. The remote side answers with an int, and any
                    // nonzero value counts as supported.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}

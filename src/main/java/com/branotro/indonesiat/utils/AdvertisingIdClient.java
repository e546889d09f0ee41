/*
 * Binds to the Play services identifier service and waits for its binder through a one-slot queue
 * that the connection callback fills. It then sends a single parcel carrying the interface token
 * and reads the id back as a string. The parcels are recycled and the service is unbound whatever
 * the call did. The result is stored even when it is empty, so a failed lookup replaces any id
 * kept before.
 */
package com.branotro.indonesiat.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks Google Play services for the device's advertising id and keeps it under "adid". The answer
 * is "" on a device without that service. It blocks, so it must not run on the main thread.
 */
public class AdvertisingIdClient {
    private static final String SERVICE = "com.google.android.gms.ads.identifier.service.START";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static String getGoogleAdId(Context context) {
        String id = "";
        Intent intent = new Intent(SERVICE).setPackage("com.google.android.gms");
        // resolveService returns null when no such service is installed, which skips the bind and
        // leaves id empty.
        if (context.getPackageManager().resolveService(intent, 0) != null) {
            final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    binders.offer(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // onServiceConnected is delivered on the main thread, so a caller on that
                    // thread would wait the full ten seconds and get null here.
                    IBinder binder = binders.poll(10, TimeUnit.SECONDS);
                    if (binder != null) {
                        data.writeInterfaceToken(DESCRIPTOR);
                        binder.transact(1, data, reply, 0);
                        // Rethrows any exception the service wrote into the reply; the catch below
                        // turns it into an empty id.
                        reply.readException();
                        id = reply.readString();
                    }
                } catch (Exception e) {
                    id = "";
                } finally {
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                }
            }
        }
        SharedPreferencesUtil.putData("adid", id);
        return id;
    }
}

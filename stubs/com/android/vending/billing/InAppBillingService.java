package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONObject;

/**
 * Stand-in for the Play Store's billing service, which Robolectric's device lacks. It answers the two
 * binder calls that the Play Billing Library 8.0.0 makes for getBillingConfigAsync: billing is
 * supported, and the country is the one of the device's current locale.
 */
public final class InAppBillingService extends Binder {

    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final String CONFIG_CALLBACK = "com.android.vending.billing.IInAppBillingGetBillingConfigCallback";
    private static final int IS_BILLING_SUPPORTED = 1;
    private static final int GET_BILLING_CONFIG = 1301;
    private static final int OK = 0;

    private final Application device;

    private InAppBillingService(Application device) {
        this.device = device;
    }

    /** Installs the Play Store package with this service, as a device with the Play Store has it. */
    public static void install(Application device) {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(device.getPackageManager()).installPackage(playStore);
        ComponentName service = new ComponentName(playStore.packageName, InAppBillingService.class.getName());
        shadowOf(device.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(device.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(device).setComponentNameAndServiceForBindService(service, new InAppBillingService(device));
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other transaction code goes to Binder's default handling, so this stub answers only
        // these two calls, while the real Play Store service serves many more.
        if (code != IS_BILLING_SUPPORTED && code != GET_BILLING_CONFIG) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == IS_BILLING_SUPPORTED) {
            reply.writeNoException();
            reply.writeInt(OK);
            return true;
        }
        data.readInt(); // the library's API version
        data.readString(); // the calling package
        // The API version, package and request Bundle are read only to move past them in the
        // parcel. None of them affects the answer, and the response is always OK.
        data.readTypedObject(Bundle.CREATOR);
        IBinder callback = data.readStrongBinder();
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        String country = device.getResources().getConfiguration().getLocales().get(0).getCountry();
        answer.putString("BILLING_CONFIG", "{\"countryCode\":" + JSONObject.quote(country) + "}");
        Parcel call = Parcel.obtain();
        call.writeInterfaceToken(CONFIG_CALLBACK);
        call.writeTypedObject(answer, 0);
        callback.transact(1, call, null, IBinder.FLAG_ONEWAY);
        call.recycle();
        return true;
    }
}

/*
 * Static test helpers that prepare the Robolectric device for a download test. launch builds the
 * main activity from the package's launcher intent without moving it through its lifecycle.
 * storageAndWifi grants both external-storage permissions and gives the active network WiFi
 * capabilities, so it must run before app code checks the network or permissions.
 */
package com.alveria.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.alveria.downloader.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The device state a download job needs: storage permission granted, on WiFi.
 */
public final class AppSetup {
    private AppSetup() {
    }

    /**
     * Starts the app as the launcher does: the manifest's launcher intent.
     */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // buildActivity only creates the controller, so the caller has to drive setup or create.
        return Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static void storageAndWifi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are attached to whichever network the shadow reports as active, so code
        // that asks ConnectivityManager about it sees a WiFi transport.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }
}

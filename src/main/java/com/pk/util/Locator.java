/*
 * Wraps a single, lazily created Google Play services client for fused location. The client starts
 * connecting on first use, fans periodic location updates out to weakly held callbacks, and
 * answers one-off location queries. Continuous updates are requested when the first callback
 * registers and removed when the list empties, using one shared listener and request object.
 * One-off queries check the client off the calling thread, re-check every 500 ms while it is
 * connecting, and deliver the result, possibly null, on the UI thread. Static helpers report
 * whether device location is on and resolve a postal code through Geocoder.
 */
package com.pk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.papyrus.util.BackgroundExecutor;
import com.papyrus.util.UIExecutor;
import com.pk.App;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class Locator implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * This shared instance is created on the first get(), and creating it starts the connection.
     */
    private static Locator locator;
    public interface Callback
    {
        void onLocated(Location location);
    }

    /**
     * Weak references mean registering does not keep a callback alive. Once a callback is
     * collected, its reference is pruned on the next location delivery.
     */
    private List<WeakReference<Callback>> locationCallbacks = new ArrayList<>();
    private LocationRequest locationRequest;
    private LocationListener locationListener;
    /**
     * True while the shared listener is registered with the fused provider, so only the first
     * successful registration sends a request.
     */
    private boolean listeningForLocation;
    private GoogleApiClient mGoogleApiClient;
    /**
     * These flags are updated by the connection callbacks below, while the query paths ask the
     * client directly.
     */
    private boolean mIsConnected = false;
    private boolean mIsConnecting = false;

    private Locator()
    {
        mGoogleApiClient = new GoogleApiClient.Builder(App.get())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // The connection completes asynchronously. Until then, getLocation() returns null and the
        // callback variant keeps re-checking.
        mGoogleApiClient.connect();
        mIsConnecting = true;
    }

    public static Locator get()
    {
        if (locator == null)
        {
            locator = new Locator();
        }
        return locator;
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        mIsConnected = true;
        mIsConnecting = false;
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        mIsConnected = false;
        mIsConnecting = false;

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        mIsConnected = false;
        mIsConnecting = false;
    }

    private LocationRequest getLocationRequest()
    {
        if (locationRequest == null)
        {
            // Asks for updates every 60000 ms, and no faster, at balanced power accuracy. The
            // request is built once and reused.
            locationRequest = new LocationRequest();
            locationRequest.setInterval(60000);
            locationRequest.setFastestInterval(60000);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
        return locationRequest;
    }

    private LocationListener getLocationListener()
    {
        if (locationListener == null)
        {
            // One listener instance is kept, so removeLocationUpdates receives the same object
            // that was registered.
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location)
                {
                    // Iterating a copy lets a callback stop updates from onLocated; retainAll
                    // keeps that removal and prunes references that have been cleared.
                    List<WeakReference<Callback>> remaining = new ArrayList<>();

                    for (WeakReference<Callback> callbackRef : new ArrayList<>(locationCallbacks))
                    {
                        Callback callback = callbackRef.get();
                        if (callback != null)
                        {
                            remaining.add(callbackRef);
                            callback.onLocated(location);
                        }
                    }

                    locationCallbacks.retainAll(remaining);
                }
            };
        }
        return locationListener;
    }

    /**
     * Does nothing unless both coarse and fine location permissions are granted. Registering the
     * same callback twice adds two references, so it is notified twice and needs two
     * stopLocationUpdates calls to go away.
     */
    public synchronized void requestLocationUpdates(Callback callback)
    {
        if (ActivityCompat.checkSelfPermission(App.get(), Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(App.get(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            locationCallbacks.add(new WeakReference<>(callback));

            if (!listeningForLocation)
            {
                try
                {
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, getLocationRequest(), getLocationListener());
                    // Set only after the request succeeds, so a failed one is made again by the
                    // next callback.
                    listeningForLocation = true;
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    /**
     * Removes only the first reference whose callback equals toRemove. Collected references are
     * skipped here, so they can keep the list non-empty and the updates running until a later call
     * empties it.
     */
    public void stopLocationUpdates(Callback toRemove)
    {
        WeakReference<Callback> result = null;

        for (WeakReference<Callback> callbackRef : locationCallbacks)
        {
            Callback callback = callbackRef.get();
            if (callback != null)
            {
                if (callback.equals(toRemove))
                {
                    result = callbackRef;
                    break;
                }
            }
        }

        if (result != null)
        {
            locationCallbacks.remove(result);
            // Updates stop only when no references at all remain.
            if (locationCallbacks.isEmpty())
            {
                try
                {
                    LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, getLocationListener());
                    listeningForLocation = false;
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    /**
     * Returns the last known location if the client is connected and location permissions are granted, otherwise null.
     */
    public Location getLocation()
    {
        Location loc = null;

        try
        {
            boolean currentlyConnected = mGoogleApiClient.isConnected();
            if (currentlyConnected)
            {
                // ensure we have permission
                if (ActivityCompat.checkSelfPermission(App.get().getBaseContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(App.get().getBaseContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    loc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                }
            }
        }
        catch (Exception ignored)
        {
        }

        return loc;
    }
    
    /**
     * This is asynchronous, will return a location if it is available or null
     */

    public void getLocation(final Callback callback)
    {
        // Moves the connection check off the calling thread, while the callback itself still runs
        // on the UI thread.
        BackgroundExecutor.get().execute(new Runnable()
        {
            @Override
            public void run()
            {
                getLocation(callback, 0);
            }
        });
    }

    /**
     * Delivers the location on the UI thread once connected, retrying every 500 ms while the client is still connecting
     */
    public void getLocation(final Callback callback, int retryCounter)
    {
        // When connected, it delivers whatever getLastLocation returns, possibly null. When
        // connecting, it waits 500 ms and checks again. When failed or suspended, it delivers
        // null.
        if(mGoogleApiClient.isConnected())
        {
            UIExecutor.get().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onLocated(getLocation());
                }
            });
        }
        else if(mGoogleApiClient.isConnecting())
        {
            // Re-checks run on a Timer thread, so this method is also entered from there.
            retryGetLocation(callback, retryCounter);
        }
        else
        {
            UIExecutor.get().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onLocated(null);
                }
            });
        }
    }

    private void retryGetLocation(final Callback callback, final int retryCounter)
    {
        // A fresh Timer is made for each retry, and cancelling it inside its own task lets its
        // thread end after that single run.
        final Timer t = new Timer();
        t.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                t.cancel();
                getLocation(callback, retryCounter);
            }
        }, 500);
    }

    public static boolean isLocationEnabled(final Context context)
    {
        // From KitKat on, the single LOCATION_MODE setting is read. If the setting is missing,
        // locationMode stays 0, which equals LOCATION_MODE_OFF, so location reads as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            int locationMode = 0;
            try
            {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            }
            catch (Settings.SettingNotFoundException e)
            {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
        else
        {
            // Older releases list the allowed providers as a string, and any non-empty value
            // counts as enabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Reverse-geocodes on a background thread and answers on the UI thread. The answer is the
     * first address's postal code, which can itself be null, or null when the location is null or
     * the lookup throws.
     */
    public static void resolveZip(final Location location, final ValueCallback<String> callback)
    {
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                if (location != null) {
                    try {
                        Geocoder geocoder = new Geocoder(App.get(), Locale.getDefault());
                        // Asks for at most one result. An empty list makes get(0) throw, and the
                        // catch turns that into a null answer.
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                        Address address = addresses.get(0);
                        final String zip = address.getPostalCode();

                        UIExecutor.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onReceiveValue(zip);
                            }
                        });
                    } catch (Exception ignored) {
                        Timber.e("Cannot Resolve Zip, Location Not found");
                        UIExecutor.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onReceiveValue(null);
                            }
                        });
                    }
                } else {
                    UIExecutor.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onReceiveValue(null);
                        }
                    });
                }
            }
        });
    }
}

/*
 * Keeps one process-wide location manager that gets a fix from an amap or Google provider service,
 * retries on timeout and publishes the result. updateLocation posts START_INIT to a handler on the
 * global thread looper, which starts the provider, and arms a 15-second START_LOCATION timeout on
 * the same handler; the provider reports back through onLocation. A fix is pushed to TuyaSdk and
 * the event bus and may trigger a backend country lookup whose result is cached in
 * LocationStorage. A fix, a finished lookup or the last timeout ends in drainCallbacks, which
 * clears mIsUpdating and sends the location broadcast.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.type.LocationEventModel;
import com.tuyasmart.stencil.location.AmapLocationService;
import com.tuyasmart.stencil.location.GoogleLocationService;
import com.tuyasmart.stencil.location.business.LocationBusiness;

import java.util.concurrent.atomic.AtomicBoolean;

public class TuyaLocationManager implements ILocationManager {
    private static final String TAG = "TuyaLocationManager";

    public static final String BROADCAST_ACTION_LOCATION = "tuya.intent.action.LOCATION";
    /**
     * 1000 * 60 * 60 * 2 = 7,200,000 ms, which is two hours.
     */
    public static final long MIN_TIME = 1000 * 60 * 60 * 2;
    public static final float MIN_DISTANCE = 50f;
    /**
     * True while an update is running; getIsLocating reports it and disableLocation clears it.
     */
    private AtomicBoolean mIsUpdating = new AtomicBoolean(false);
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile TuyaLocationManager mLocationManager;
    private Context mContext;
    /**
     * Starts as an empty bean so getLocation never returns null, then is replaced by the stored
     * location and by each successful country lookup.
     */
    private LocationBean mLocationInfo;

    /**
     * START_LOCATION is both the timeout message code and the failure flag passed to
     * drainCallbacks.
     */
    private static final int START_LOCATION = 1;
    private static final int START_INIT = 2;

    private ILocation mLocation;
    private LocationStorage mLocationStorage;

    private LocationBusiness mLocationBusiness;

    /**
     * Counts started attempts; it returns to 0 after a fix or after the last timeout.
     */
    private int retry = 0;
    /**
     * Holds the name of the branch chosen in getLocationManager, not of the service finally
     * obtained: a fallback service keeps the branch's name.
     */
    private String locationProvider;

    /**
     * Start requests and timeouts both run on this one looper thread, so they never run at the
     * same time.
     */
    private Handler mHandler = new Handler(ThreadEnv.getGlobalThreadLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_LOCATION:
                    L.d(TAG, "TuyaLocationManager >> time out!");
                    // The current attempt is stopped before another is started or the update is
                    // given up.
                    stopLocate();
                    // Trace: the first attempt sets retry to 1, its timeout starts a second
                    // attempt (retry 2), and that timeout fails the update, so at most two
                    // 15-second attempts are made.
                    if (retry < 2) {
                        startLocation();
                    } else {
                        retry = 0;
                        drainCallbacks(START_LOCATION);
                    }
                    break;
                case START_INIT:
                    mLocation.start();
                    break;

            }
        }
    };
    /**
     * Set on the first fix and checked by updateLocation.
     */
    private AtomicBoolean locationOK = new AtomicBoolean(false);

    /**
     * The context is used only when the instance is first built; later calls ignore it.
     */
    public static TuyaLocationManager getInstance(Context context) {

        if (mLocationManager == null) {
            synchronized (TuyaLocationManager.class) {
                if (mLocationManager == null) {
                    mLocationManager = new TuyaLocationManager(context);
                }
            }
        }
        return mLocationManager;
    }

    private TuyaLocationManager(Context context) {
        // The singleton keeps the application context, which lives as long as the process, instead
        // of the one passed in.
        this.mContext = context.getApplicationContext();
        mLocationInfo = new LocationBean();
        mLocationStorage = LocationStorage.getInstance(mContext);
        // Must run after mContext is set, because provider lookup passes mContext and this, and it
        // also sets locationProvider.
        mLocation = getLocationManager();
        mLocationBusiness = new LocationBusiness();
        // The cache loads in the background, so callers may see the empty bean from the line above
        // until it finishes.
        init();
    }

    /**
     * init the location manager .
     */
    private void init() {
        ThreadEnv.computation().execute(new Runnable() {
            @Override
            public void run() {
                loadFromCache();
            }
        });
    }

    public synchronized void updateLocation() {
        // Only one update can be in flight. The flag is cleared by drainCallbacks, after a fix,
        // a country lookup or the final timeout. locationOK is never reset in this class, so
        // after one fix no new fix is started and the flag is cleared at once.
        if (mIsUpdating.compareAndSet(false, true)) {
            if (!locationOK.get()) {
                stopLocate();
                startLocation();
            } else {
                disableLocation();
            }
        }
    }

    private void startLocation() {
        // The start is posted and the timer is armed at once, so the 15 seconds also cover the
        // provider's start-up.
        start();
        setTimerKiller(15);
        retry++;
    }

    private void start() {
        // Posting instead of calling directly makes mLocation.start run on the handler's looper
        // thread.
        mHandler.sendEmptyMessage(START_INIT);
    }

    private void stopLocate() {
        mLocation.stop();
    }

    // After timeout，we will not wait location service
    private void setTimerKiller(int seconds) {
        // clear obsolete ones
        cancelTimerKiller();
        Message m = Message.obtain();
        m.what = START_LOCATION;
        // 15 seconds gives a 15000 ms delay.
        mHandler.sendMessageDelayed(m, seconds * 1000);
        L.d(TAG, "TimeKiller >> start!");
    }

    private synchronized void cancelTimerKiller() {
        // Removes every queued START_LOCATION message, so no timeout fires after a fix.
        mHandler.removeMessages(START_LOCATION);
        L.d(TAG, "cancelTimerKiller");
    }


    /**
     * load cached location info into memory
     */
    private void loadFromCache() {
        // Replaces the in-memory bean with the stored one, so distance and language checks in
        // onLocation compare against the saved location.
        mLocationInfo = mLocationStorage.getLocation();
        //set lat and lon
        TuyaSdk.setLatAndLong(String.valueOf(mLocationInfo.getLat()), String.valueOf(mLocationInfo.getLon()));
    }


    /**
     * get current location info
     */
    public LocationBean getLocation() {
        return mLocationInfo;
    }

    private synchronized void disableLocation() {
        mIsUpdating.set(false);
    }

    public boolean getIsLocating() {
        return mIsUpdating.get();
    }

    /**
     * The broadcast extra "result" is true unless the flag equals START_LOCATION. Success passes 0
     * and timeout or a failed lookup passes START_LOCATION (1).
     */
    private void drainCallbacks(int locationKindFlag) {

        // The flag is cleared before broadcasting so a receiver can start a new update at once.
        disableLocation();

        Intent intent = new Intent(BROADCAST_ACTION_LOCATION);
        //0 : location is sucess ; 1: location is timeout ;
        intent.putExtra("result", locationKindFlag != START_LOCATION);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onLocation(LocationBean info) {
        // The timer is cancelled only while an update is active; a fix outside an update still
        // goes through the steps below.
        if (mIsUpdating.get()) {
            cancelTimerKiller();
        }
        retry = 0;
        locationOK.set(true);
        TuyaSdk.setLatAndLong(String.valueOf(info.getLat()), String.valueOf(info.getLon()));
        TuyaSmartSdk.getEventBus().post(new LocationEventModel(info));

        // The country is only queried again when the fix has moved more than 1000 from the cached
        // point, as measured by MapUtil.calculateDistance, or the app language has changed.
        // Otherwise the kept location stands and the update ends as a success.
        if (MapUtil.calculateDistance(mLocationInfo.getLat(), mLocationInfo.getLon(), info.getLat(), info.getLon()) > 1000
                || !TextUtils.equals(mLocationInfo.getLang(), TuyaUtil.getLang(mContext))) {
            // The update ends in mLocationListener once the lookup answers, not here.
            mLocationBusiness.getCountry(info.getLat(), info.getLon(), locationProvider, mLocationListener);
        } else {
            // START_LOCATION - 1 is 0, so the broadcast result is true.
            drainCallbacks(START_LOCATION - 1);
        }

        // The provider is stopped after each fix, so a fix is taken once per update.
        mLocation.stop();
    }

    /**
     * A failed lookup keeps the cache and ends the update with result false, as a timeout does.
     */
    private Business.ResultListener<LocationBean> mLocationListener = new Business.ResultListener<LocationBean>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, LocationBean locationBean, String errorMsg) {
            drainCallbacks(START_LOCATION);
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, LocationBean locationBean, String errorMsg) {
            // Stamping the current language lets the next onLocation see when it changes.
            locationBean.setLang(TuyaUtil.getLang(mContext));
            mLocationInfo = locationBean;
            // Saved so loadFromCache restores this location on the next start.
            mLocationStorage.setLocation(locationBean);
            drainCallbacks(START_LOCATION - 1);
        }
    };

    /**
     * Non-foreign accounts prefer amap and fall back to Google; foreign accounts prefer Google and
     * fall back to amap. A failed Play Services check is only logged, and null comes back if
     * neither service is found.
     */
    private ILocation getLocationManager() {
        ILocation iLocation = null;
        if (!TuyaSdk.isForeginAccount()) {
            locationProvider = "amap";
            L.d(TAG, locationProvider);
            AmapLocationService amapLocationManager = (AmapLocationService) MicroServiceManager.getInstance().findServiceByInterface(AmapLocationService.class.getName());
            if (amapLocationManager != null) {
                iLocation = amapLocationManager.getLocationMap(mContext, this);
            } else {
                L.d(TAG, "amap not exist，user google map");
                iLocation = getGoogleLocationService();
            }
        } else {
            locationProvider = "google";
            L.d(TAG, locationProvider);
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
            if (status != ConnectionResult.SUCCESS) {
                L.e(TAG, "google map unused, status:" + status);
            }
            // getGoogleLocationService runs twice here, querying the service manager each time.
            if (getGoogleLocationService() != null) {
                iLocation = getGoogleLocationService();
            } else {
                iLocation = getAmapLocationService();
            }
        }
        return iLocation;
    }

    /**
     * Returns the Google provider bound to this manager, or null if the service is not registered.
     */
    private ILocation getGoogleLocationService() {
        ILocation iLocation = null;
        GoogleLocationService locationManager = (GoogleLocationService) MicroServiceManager.getInstance().findServiceByInterface(GoogleLocationService.class.getName());
        if (locationManager != null) {
            iLocation = locationManager.getGoogleMap(mContext, this);
            return iLocation;
        }
        // The exception is thrown and caught at once only to print a stack trace and log; null is
        // still returned.
        try {
            ClassNotFoundException e = new java.lang.ClassNotFoundException("can't acquire google map class");
            throw e;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            L.e(TAG, "can't acquire  google map  class");
        } catch (Throwable e) {
        }
        return iLocation;
    }

    /**
     * Returns the amap provider bound to this manager, or null after logging the same way as the
     * Google lookup.
     */
    private ILocation getAmapLocationService() {
        ILocation mapManager = null;
        AmapLocationService locationManager = (AmapLocationService) MicroServiceManager.getInstance().findServiceByInterface(AmapLocationService.class.getName());
        if (locationManager != null) {
            mapManager = locationManager.getLocationMap(mContext, this);
            return mapManager;
        }
        try {
            ClassNotFoundException e = new java.lang.ClassNotFoundException("can't acquire amap  class");
            throw e;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            L.e(TAG, "can't acquire  amap   class");
        } catch (Throwable e) {
        }
        return mapManager;
    }
}

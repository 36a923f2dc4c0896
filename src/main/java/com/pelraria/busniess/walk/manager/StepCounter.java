/*
 * Wraps the Android step counter sensor and forwards its readings to a single listener. The
 * constructor looks up the sensor. start registers this object for sensor events and reports
 * unavailability. Each event passes through dispatchSteps, which reuses one StepInfo and calls
 * onStepStart for the first event and onStepUpdate afterwards.
 */
package com.pelraria.busniess.walk.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;

import com.pelraria.business.App;
import com.pelraria.busniess.walk.bean.StepInfo;

public class StepCounter implements SensorEventListener {

    private static StepCounter instance;
    private SensorManager sensorManager;
    private Sensor stepSensor;
    private StepListener listener;
    private StepInfo currentStep;
    /**
     * Tracked per instance and never reset by start, so after a restart the new listener only
     * receives updates.
     */
    private boolean firstEvent = true;

    private StepCounter() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) App.getContext().getSystemService(Context.SENSOR_SERVICE);
        }

        if (stepSensor == null && sensorManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // TYPE_STEP_COUNTER exists from API 19, so older devices keep a null sensor and
                // hasStepSensor returns false.
                stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            }
        }
    }

    public static StepCounter getInstance() {
        if (instance == null) {
            synchronized (StepCounter.class) {
                if (instance == null) {
                    instance = new StepCounter();
                }
            }
        }
        return instance;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }
        // The step counter reports cumulative steps since the last reboot as a float in values[0];
        // the cast truncates it.
        int steps = (int)event.values[0];
        dispatchSteps(steps);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    private void dispatchSteps(int stepCount) {
        if (currentStep == null) {
            currentStep = new StepInfo();
        }
        // The same StepInfo object is passed on every event, so a listener that keeps it sees its
        // values change.
        currentStep.stepCount = stepCount;
        // Seconds since boot, not since start: an elapsedRealtime of 3600500 ms gives 3600.
        currentStep.duration = SystemClock.elapsedRealtime() / 1000;
        if (listener != null) {
            if (firstEvent) {
                firstEvent = false;
                listener.onStepStart(currentStep);
            } else {
                listener.onStepUpdate(currentStep);
            }
        }
    }

    public void start(StepListener listener) {
        // Replaces any previous listener; only the latest one receives events.
        this.listener = listener;
        boolean started = false;
        if (sensorManager != null && stepSensor != null) {
            // Unregistering first keeps repeated start calls from stacking duplicate
            // registrations.
            sensorManager.unregisterListener(this, stepSensor);
            started = sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Reached when there is no sensor or registration returned false; a null listener is
        // simply not told.
        if (!started && listener != null) {
            listener.onUnavailable();
        }
    }

    public boolean hasStepSensor() {
        return (stepSensor != null);
    }

    public interface StepListener {

        void onUnavailable();

        void onStepStart(StepInfo stepInfo);

        void onStepUpdate(StepInfo stepInfo);
    }
}

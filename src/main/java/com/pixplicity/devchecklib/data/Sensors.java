/*
 * Reports which motion, position and environment sensors the device has, and turns each one into a
 * display entry addressed by a fixed integer index. The sensor list is fetched from the system
 * sensor service once, when the object is built, and every later lookup scans that cached list by
 * type. get maps an index to a sensor type and its label resources. createSensorEntry then either
 * marks the sensor present, with a numeric flag of 1, an icon and a detail map from
 * buildSensorInfo, or falls back to an unavailable entry with flag 0. getAll feeds a fixed order
 * of indices to the inherited getAll.
 */
package com.pixplicity.devchecklib.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.pixplicity.devchecklib.ExtendedEntry;
import com.pixplicity.devchecklib.KeyValueEntry;

import app.resources2.DrawableRes;
import app.resources2.StringRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class Sensors extends Collection {

    /**
     * Field initializers run after super(context) returns, so context is usable here. The list is
     * read once per instance, and later lookups never query the manager again.
     */
    private List sensors = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL);

    public Sensors(final Context context) {
        super(context);
    }


    // region: Sensor stuff

    private ExtendedEntry createUnavailableEntry(final int key, final int label) {
        // This is the fallback for any absent sensor. The text says the sensor is not present, the
        // numeric value 0 mirrors the 1 set for a present sensor, and the unavailable icon is
        // shown. No detail map is attached.
        ExtendedEntry result = new ExtendedEntry(key, label, context.getString(StringRes.sensorNotPresent));
        result.setNum(0f);
        result.setImageResource(DrawableRes.unavailable);
        return result;
    }

    /**
     * Builds the entry for one sensor type, passing key and label straight to ExtendedEntry as
     * string resource ids. When several sensors share the type, only the first one in the cached
     * list is described, because findSensor stops at the first match.
     */
    private ExtendedEntry createSensorEntry(final int sensorType, final int key, int label) {
        Sensor sensor = findSensor(sensorType);
        ExtendedEntry result;
        if (sensor != null) {
            result = new ExtendedEntry(key, label, context.getString(StringRes.sensorPresent));
            result.setNum(1f);
            result.setImageResource(DrawableRes.available);
            // The detail map is attached only on this branch, so unavailable entries carry none.
            result.setAdditionalInfo(buildSensorInfo(sensor));
        } else {
            result = createUnavailableEntry(key, label);
        }
        return result;
    }

    /**
     * Linear scan of the cached list that returns null when no sensor has the type, which
     * createSensorEntry treats as unavailable. The raw List is cast to List<Sensor> so it can be
     * iterated.
     */
    private Sensor findSensor(final int sensorType) {
        for (Sensor sensor : (List<Sensor>) sensors) {
            if (sensor.getType() == sensorType) {
                return sensor;
            }
        }
        return null;
    }

    /**
     * Runs the same scan as findSensor but only reports whether a match exists. It is used where
     * no Sensor object or detail map is needed.
     */
    private boolean hasSensor(final int sensorType) {
        for (Sensor sensor : (List<Sensor>) sensors) {
            if (sensor.getType() == sensorType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects labelled properties of one sensor, keyed by localized strings, so two labels that
     * translate to the same text would overwrite each other. A LinkedHashMap sits behind the
     * HashMap type, so iteration follows insertion order: name, vendor, version, reporting
     * details, then resolution, range, FIFO counts and power.
     */
    private HashMap buildSensorInfo(final Sensor sensor) {
        HashMap result = new LinkedHashMap<>();
        result.put(context.getString(StringRes.sensorInfoName), sensor.getName());
        result.put(context.getString(StringRes.sensorInfoVendor), sensor.getVendor());
        result.put(context.getString(StringRes.sensorInfoVersion), sensor.getVersion());
        // Reporting mode and delays are read only on API 21 and later; on older releases these
        // keys are simply absent from the map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Continuous and on-change sensors also get min and max delay lines formatted through
            // sensorDelayValue. One-shot and special-trigger sensors get only the mode, and any
            // other mode value adds nothing.
            switch (sensor.getReportingMode()) {
                case Sensor.REPORTING_MODE_CONTINUOUS:
                    result.put(context.getString(StringRes.sensorInfoReportingMode), context.getString(StringRes.reportingModeContinuous));
                    result.put(context.getString(StringRes.sensorInfoMaxDelay), context.getString(StringRes.sensorDelayValue, sensor.getMaxDelay()));
                    result.put(context.getString(StringRes.sensorInfoMinDelay), context.getString(StringRes.sensorDelayValue, sensor.getMinDelay()));
                    break;
                case Sensor.REPORTING_MODE_ON_CHANGE:
                    result.put(context.getString(StringRes.sensorInfoReportingMode), context.getString(StringRes.reportingModeOnChange));
                    result.put(context.getString(StringRes.sensorInfoMaxDelay), context.getString(StringRes.sensorDelayValue, sensor.getMaxDelay()));
                    result.put(context.getString(StringRes.sensorInfoMinDelay), context.getString(StringRes.sensorDelayValue, sensor.getMinDelay()));
                    break;
                case Sensor.REPORTING_MODE_ONE_SHOT:
                    result.put(context.getString(StringRes.sensorInfoReportingMode), context.getString(StringRes.reportingModeOneShot));
                    break;
                case Sensor.REPORTING_MODE_SPECIAL_TRIGGER:
                    result.put(context.getString(StringRes.sensorInfoReportingMode), context.getString(StringRes.reportingModeSpecialTrigger));
                    break;
            }
        }
        result.put(context.getString(StringRes.sensorInfoResolution), sensor.getResolution());
        result.put(context.getString(StringRes.sensorInfoMaxRange), sensor.getMaximumRange());
        result.put(context.getString(StringRes.sensorInfoFifoMaxEvents), sensor.getFifoMaxEventCount());
        result.put(context.getString(StringRes.sensorInfoFifoReservedEvents), sensor.getFifoReservedEventCount());
        // Power is widened to double before formatting, so the format string receives a Double
        // rather than a Float.
        result.put(context.getString(StringRes.sensorInfoPower), context.getString(StringRes.sensorPowerValue, (double) sensor.getPower()));
        return result;
    }

    // endregion


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KeyValueEntry get(final int index) {
        // Each numbered case maps an index to a sensor type plus its title and description
        // resources. Indices not listed here fall to default and return null.
        switch (index) {

            // data

            case 10:
                return createSensorEntry(Sensor.TYPE_ACCELEROMETER, StringRes.sensorAccelerometer, StringRes.sensorAccelerometerDescription);
            case 11:
                // Ambient temperature is handled separately. It shows yes/no text instead of
                // present/not present, sets the flag and icon directly and attaches no detail map.
                boolean hasTemperature = hasSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
                ExtendedEntry result = new ExtendedEntry(StringRes.sensorAmbientTemperature, StringRes.sensorAmbientTemperatureDescription, getYesNoText(hasTemperature));
                result.setNum(hasTemperature ? 1f : 0f);
                result.setImageResource(hasTemperature ? DrawableRes.available : DrawableRes.unavailable);
                return result;
            case 12:
                return createSensorEntry(Sensor.TYPE_GAME_ROTATION_VECTOR, StringRes.sensorGameRotationVector, StringRes.sensorGameRotationVectorDescription);
            case 13:
                return createSensorEntry(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR, StringRes.sensorGeomagneticRotationVector, StringRes.sensorGeomagneticRotationVectorDescription);
            case 14:
                return createSensorEntry(Sensor.TYPE_GRAVITY, StringRes.sensorGravity, StringRes.sensorGravityDescription);
            case 15:
                return createSensorEntry(Sensor.TYPE_GYROSCOPE, StringRes.sensorGyroscope, StringRes.sensorGyroscopeDescription);
            case 16:
                return createSensorEntry(Sensor.TYPE_GYROSCOPE_UNCALIBRATED, StringRes.sensorGyroscopeUncalibrated, StringRes.sensorGyroscopeUncalibratedDescription);
            case 18:
                return createSensorEntry(Sensor.TYPE_LIGHT, StringRes.sensorLight, StringRes.sensorLightDescription);
            case 19:
                return createSensorEntry(Sensor.TYPE_LINEAR_ACCELERATION, StringRes.sensorLinearAcceleration, StringRes.sensorLinearAccelerationDescription);
            case 20:
                return createSensorEntry(Sensor.TYPE_MAGNETIC_FIELD, StringRes.sensorMagneticField, StringRes.sensorMagneticFieldDescription);
            case 21:
                return createSensorEntry(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, StringRes.sensorMagneticFieldUncalibrated, StringRes.sensorMagneticFieldUncalibratedDescription);
            case 22:
                return createSensorEntry(Sensor.TYPE_ORIENTATION, StringRes.sensorOrientation, StringRes.sensorOrientationDescription);
            case 23:
                return createSensorEntry(Sensor.TYPE_PRESSURE, StringRes.sensorPressure, StringRes.sensorPressureDescription);
            case 24:
                return createSensorEntry(Sensor.TYPE_PROXIMITY, StringRes.sensorProximity, StringRes.sensorProximityDescription);
            case 25:
                return createSensorEntry(Sensor.TYPE_RELATIVE_HUMIDITY, StringRes.sensorRelativeHumidity, StringRes.sensorRelativeHumidityDescription);
            case 26:
                return createSensorEntry(Sensor.TYPE_ROTATION_VECTOR, StringRes.sensorRotationVector, StringRes.sensorRotationVectorDescription);
            case 27:
                return createSensorEntry(Sensor.TYPE_SIGNIFICANT_MOTION, StringRes.sensorSignificantMotion, StringRes.sensorSignificantMotionDescription);
            case 28:
                return createSensorEntry(Sensor.TYPE_STEP_COUNTER, StringRes.sensorStepCounter, StringRes.sensorStepCounterDescription);
            case 29:
                return createSensorEntry(Sensor.TYPE_STEP_DETECTOR, StringRes.sensorStepDetector, StringRes.sensorStepDetectorDescription);

            // versioned category data

            default:
                // Indices whose sensor type needs a newer API than the fixed cases are checked
                // here against SDK_INT.
                // Heart rate sensors were added in API 20
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    // On releases below API 20, index 17 falls through to null like any unknown
                    // index.
                    switch (index) {
                        case 17:
                            return createSensorEntry(Sensor.TYPE_HEART_RATE, StringRes.sensorHeartRate, StringRes.sensorHeartRateDescription);
                    }
                }
                return null;
        }
    }

    public ArrayList<KeyValueEntry> getAll(final boolean detailed) {
        // The detailed flag is ignored. Indices 12 and 13 come after 26 in this order, and 16 and
        // 21 are not listed, so those two entries can only be reached through get.
        return getAll(10, 11, 14, 15, 17, 18, 19, 20, 22, 23, 24, 25, 26, 12, 13, 27, 28, 29);
    }
}

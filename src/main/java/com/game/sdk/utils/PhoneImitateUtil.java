/*
 * Two presence checks: a light sensor looked up through the sensor service, and a Bluetooth
 * adapter.
 */
package com.game.sdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Hardware that emulators usually lack.
 */
public class PhoneImitateUtil {
    public static boolean hasLightSensorManager(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // False also when the sensor service itself is missing.
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
    }

    public static boolean hasBlueTooth(Context context) {
        // Any exception from the adapter lookup counts as no Bluetooth.
        try {
            return BluetoothAdapter.getDefaultAdapter() != null;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Clears two static fields by reflection so each test starts from an empty app state: reset nulls
 * Data's instance and gives DorvoLiaManager a new DataTask(false, false). setStatic finds the
 * fields by name whatever their access, so renaming either field makes reset fail with an
 * AssertionError instead of letting a test run on stale state.
 */
package com.pixplicity.dorvolia.host;

import com.pixplicity.devchecklib.Data;
import com.pixplicity.devchecklib.DataTask;
import com.pixplicity.devchecklib.DorvoLiaManager;

import java.lang.reflect.Field;

/**
 * Robolectric keeps the app's static state between the tests of one JVM. Data and DorvoLiaManager
 * hold process-wide singletons (DorvoLiaManager's DataTask runs only once), so a test that needs a
 * fresh start calls reset() in its setup, before it builds an activity.
 */
public final class TestHost {

    private TestHost() {
    }

    public static void reset() {
        setStatic(Data.class, "instance", null);
        setStatic(DorvoLiaManager.class, "task", new DataTask(false, false));
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

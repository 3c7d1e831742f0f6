/*
 * Application subclass that owns a single Otto Bus for the whole process, created along with the
 * application and returned by getEventBus.
 */
package base;

import android.app.Application;

import com.squareup.otto.Bus;

/**
 * Application that holds the one event bus that activities and fragments post to and register
 * with.
 */
public abstract class BaseApplication extends Application {

    private final Bus eventBus = new Bus();

    public Bus getEventBus() {
        return eventBus;
    }
}

/*
 * Callback interface that receives a Context once one can be handed out.
 */
package app.context;

import android.content.Context;

/**
 * Told by ContextHolder when its context is available.
 */
public interface ContextListener {
    void onContextAvailable(Context context);
}

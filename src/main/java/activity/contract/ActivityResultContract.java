/*
 * Abstract contract that turns a typed input into a launch Intent and turns a result code plus
 * returned Intent back into a typed output.
 */
package activity.contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityResultContract<I, O> {

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    public SynchronousResult getSynchronousResult(Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The base gives no synchronous result, only a null, and checks just the context;
        // subclasses override this to answer without launching.
        return null;
    }

    /**
     * Wraps an output produced at once, without a launch.
     */
    public final static class SynchronousResult<T> {
        private final T value;
        public final T getValue() {
            return this.value;
        }

        public SynchronousResult(T value) {
            this.value = value;
        }
    }
}

/*
 * Contract that launches the caller's own Intent unchanged and wraps the returned result code and
 * data Intent in an ActivityResult, with no parsing.
 */
package activity.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PassThroughContract extends ActivityResultContract<Intent, ActivityResult> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        return passIntent(context, input);
    }

    /**
     * Both arguments must be non-null; the input Intent itself, not a copy made here, is the
     * launch Intent.
     */
    public Intent passIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // Any result code is kept, including a cancelled one, and the Intent may be null.
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Shared companion instance; it holds no state or methods.
     */
    public static final Companion Companion = new Companion(null);
}

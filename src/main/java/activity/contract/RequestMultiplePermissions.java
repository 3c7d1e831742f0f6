/*
 * Asks for a set of permissions and reports each as granted or not. getSynchronousResult first
 * checks each one with ContextCompat and answers at once only if all are held. Otherwise it gives
 * null, and the Intent from Companion.buildRequestIntent carries the permission array under the
 * request-permissions action. parseResult reads that array and a matching array of grant codes
 * back from the returned Intent's extras and pairs them by index.
 */
package activity.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import androidx.core.content.ContextCompat;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    @Override
    public Intent createIntent(Context context, String[] input) {
        return buildIntent(context, input);
    }

    /**
     * Null here means at least one permission is missing and the request has to be launched.
     */
    @Override
    public SynchronousResult getSynchronousResult(Context context, String[] input) {
        return checkSelfPermissions(context, input);
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        String[] permissions;
        // A non-OK result code, a missing Intent or either missing extra all give an empty map,
        // not a map of denials.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        } else if (intent == null) {
            return MapsKt.emptyMap();
        } else {
            permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults == null || permissions == null) {
                return MapsKt.emptyMap();
            }
            // One Boolean per grant code in the same order, so index i lines up with
            // permissions[i]; zip stops at the shorter list, and toMap keeps the later entry for a
            // duplicate name.
            Collection granted = new ArrayList<>(grantResults.length);

            for (int grantResult : grantResults) {
                // Any code but PERMISSION_GRANTED, such as -1 for denied, maps to false.
                granted.add(grantResult == PackageManager.PERMISSION_GRANTED);
            }

            // Pairs each requested permission with whether it was granted.
            return MapsKt.toMap(CollectionsKt.zip(ArraysKt.toList(permissions), granted));
        }
    }

    public Intent buildIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return Companion.buildRequestIntent(input);
    }

    // Returns a result without launching only when every permission is already granted.
    public SynchronousResult checkSelfPermissions(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // An empty request is answered at once with an empty map and never launches.
        if (input.length == 0) {
            return new SynchronousResult(MapsKt.emptyMap());
        } else {
            // The first permission that is not granted ends the check with null.
            for (String s : input) {
                if (ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }

            }

            // Sized from the input length but at least 16, so for 3 permissions the capacity is
            // 16; LinkedHashMap keeps the request order.
            Map destination = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));

            // Every entry is true because the loop above returned null for any missing grant;
            // duplicate names collapse to one key.
            for (String s : input) {
                Pair item = TuplesKt.to(s, true);
                destination.put(item.getFirst(), item.getSecond());
            }

            return new SynchronousResult(destination);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts the permissions under the same extra key that parseResult later reads back.
         */
        public final Intent buildRequestIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;
        }

        private Companion() {
        }
    }

    public static final Companion Companion = new Companion(null);
}

/*
 * Unit-tests two activity-result contracts under Robolectric against the real application. For
 * RequestMultiplePermissions it checks the launch intent, the shortcut taken when permissions are
 * already held, and the parsing of the system's answer. For PassThroughContract it checks that the
 * intent and the result pass through untouched. TestHost.reset runs before each test so that
 * earlier state does not leak in.
 */
package activity.contract;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {

    /**
     * The same key the contract writes the requested names under, as the array assertion below
     * confirms.
     */
    private static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void requestMultiplePermissionsAsksOnlyWhatIsNotHeldAndZipsTheAnswer() {
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        String[] asked = {CAMERA, AUDIO};
        Intent intent = contract.createIntent(app, asked);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", intent.getAction());
        assertArrayEquals(asked, intent.getStringArrayExtra(EXTRA_PERMISSIONS));

        // An empty request resolves at once to an empty map, with no launch needed.
        assertTrue(((Map<?, ?>) contract.getSynchronousResult(app, new String[0]).getValue()).isEmpty());
        shadowOf(app).grantPermissions(CAMERA);
        // With only CAMERA granted the result is null, meaning the request must really be launched
        // because AUDIO is not yet held.
        assertNull(contract.getSynchronousResult(app, asked));
        shadowOf(app).grantPermissions(AUDIO);
        // Once both permissions are held, the synchronous result maps each to true and no launch
        // is needed.
        assertEquals(Map.of(CAMERA, true, AUDIO, true), contract.getSynchronousResult(app, asked).getValue());

        // Grant results line up with the names by index: 0 is PERMISSION_GRANTED and -1 is
        // PERMISSION_DENIED, so CAMERA maps to true and AUDIO to false.
        Intent answer = new Intent().putExtra(EXTRA_PERMISSIONS, asked).putExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1});
        assertEquals(Map.of(CAMERA, true, AUDIO, false), contract.parseResult(Activity.RESULT_OK, answer));
        // A cancelled result gives an empty map, whatever the intent holds.
        assertTrue(contract.parseResult(Activity.RESULT_CANCELED, answer).isEmpty());
    }

    @Test
    public void passThroughLaunchesTheIntentAsGivenAndReturnsTheRawResult() {
        PassThroughContract contract = new PassThroughContract();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Checks that the very same object comes back, not an equal one.
        assertSame(intent, contract.createIntent(app, intent));
        // Null data is accepted and comes back as null.
        ActivityResult result = contract.parseResult(Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertNull(result.getData());
    }
}

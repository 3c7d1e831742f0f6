/*
 * Checks ContextHolder's listener contract. A listener registered before setContext hears nothing
 * until the context is set, and then receives it once. A listener registered afterwards receives
 * the stored context at the moment it registers. Lists collect each call so both the count and the
 * identity of the context can be asserted.
 */
package app.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContextHolderTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void listenersGetTheContextWhenSetAndAtOnceWhenRegisteringLater() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder holder = new ContextHolder();
        List<Context> early = new ArrayList<>();
        List<Context> late = new ArrayList<>();
        holder.register(early::add);
        // No context has been set yet, so registering must not call the listener at all, not even
        // with null.
        assertTrue(early.isEmpty());
        holder.setContext(context);
        assertEquals(1, early.size());
        assertSame(context, early.get(0));
        holder.register(late::add);
        assertEquals(1, late.size());
        assertSame(context, late.get(0));
    }
}

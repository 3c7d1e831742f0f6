package com.pixplicity.dorvolia.host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's own ViewAnimator shadow keeps a displayed index of its own that addView(view, 0)
 * leaves at 1, unlike the framework, so the toolbar's title switcher showed the previous title.
 * This shadow implements nothing: the framework's ViewAnimator runs as on a device.
 */
@Implements(ViewAnimator.class)
public class ShadowRealViewAnimator extends ShadowViewGroup {
}

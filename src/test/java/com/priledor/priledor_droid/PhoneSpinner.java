package com.priledor.priledor_droid;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Stand-in for Robolectric's spinner shadow, which calls the item-selected listener at once on
 * every setSelection, even for the position already selected. A phone calls it only when the
 * selection changes, at the next layout; with no method of its own, this shadow leaves the
 * framework's setSelection to do that.
 */
@Implements(AbsSpinner.class)
public class PhoneSpinner extends ShadowAdapterView {
}

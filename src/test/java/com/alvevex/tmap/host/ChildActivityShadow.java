package com.alvevex.tmap.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for pages hosted as child activities (ActivityGroup): Robolectric's own shadow answers
 * getParent() from a field of its own, so a child started by a LocalActivityManager would see none. Here it
 * answers as Android does, with the parent that the framework attached.
 */
@Implements(Activity.class)
public class ChildActivityShadow extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : ReflectionHelpers.getField(activity, "mParent");
    }
}

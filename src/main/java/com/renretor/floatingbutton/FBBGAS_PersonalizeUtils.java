/*
 * Holds a flag that is true when the device runs Android 6.0 (API 23) or later.
 */
package com.renretor.floatingbutton;

import android.os.Build;

public class FBBGAS_PersonalizeUtils {
    public static final boolean IS_AT_LEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
}

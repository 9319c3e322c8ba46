/*
 * Returns the app-private SharedPreferences file whose name is read from Constants.PREF_NAME on
 * each call.
 */
package com.renretor.floatingbutton.FBBGAS_Util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }
}

/*
 * Callback contract declaring one no-argument onBackPressed method for implementers.
 */
package com.renretor.floatingbutton.FBBGAS_Adapters;

public interface FBBGAS_Listner_Backpressed {
    void onBackPressed();
}

/*
 * Callback that receives the list position of a picked item.
 */
package com.renretor.floatingbutton.FBBGAS_Adapters;

public interface FBBGAS_Item_Getter {
    void itemgetter(int position);


}

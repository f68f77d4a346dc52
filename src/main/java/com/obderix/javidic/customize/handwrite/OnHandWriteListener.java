/*
 * Callback contract reporting either a button type code or a results string.
 */
package com.obderix.javidic.customize.handwrite;

public interface OnHandWriteListener {
    void onButtonClicked(int buttonType);
    void onClickResults(String results);
}

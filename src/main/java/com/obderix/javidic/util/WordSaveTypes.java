/*
 * Marks a saved word as favorite, history or both, with codes 0, 1 and 2.
 */
package com.obderix.javidic.util;

public enum WordSaveTypes {

    FAVORITE(0),
    HISTORY(1),
    FAVORITE_HISTORY(2);

    private final int value;

    WordSaveTypes(int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}

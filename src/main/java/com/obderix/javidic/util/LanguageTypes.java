package com.obderix.javidic.util;

/**
 * Search direction. Callers read it back with values()[type], so getValue must equal the
 * ordinal: Ja is 0, Vi is 1, API is 2.
 */
public enum LanguageTypes {

    Ja(0),
    Vi(1),
    API(2);

    private final int value;

    LanguageTypes(int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}

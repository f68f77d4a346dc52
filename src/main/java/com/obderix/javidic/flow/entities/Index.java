package com.obderix.javidic.flow.entities;

/**
 * A range of index_word / index_kana positions, both ends included.
 */
public class Index {
    private int indexStart;
    private int indexEnd;

    public Index(int indexStart, int indexEnd) {
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
    }

    public int getIndexStart() {
        return indexStart;
    }

    public int getIndexEnd() {
        return indexEnd;
    }
}

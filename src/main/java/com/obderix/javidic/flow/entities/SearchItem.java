/*
 * Carries a search suggestion between screens as a Parcelable: writeToParcel writes the six fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.obderix.javidic.flow.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One suggestion row, or the typed text alone. history is true for items built from history.
 */
public class SearchItem implements Parcelable {
    private String id;
    private String word;
    private String word2;
    private String mean;
    private int languageType;
    private boolean history;

    /**
     * Text-only item: id, word2 and mean stay null, languageType stays 0 and history stays false.
     */
    public SearchItem(String word) {
        this.word = word;
    }

    public SearchItem(String id, String word, String word2, String mean, int languageType, boolean history) {
        this.id = id;
        this.word = word;
        this.word2 = word2;
        this.mean = mean;
        this.languageType = languageType;
        this.history = history;
    }

    /**
     * Must read in exactly the order writeToParcel writes; history comes back true for any nonzero
     * byte.
     */
    protected SearchItem(Parcel in) {
        id = in.readString();
        word = in.readString();
        word2 = in.readString();
        mean = in.readString();
        languageType = in.readInt();
        history = in.readByte() != 0;
    }

    /**
     * Android finds this factory by the field name CREATOR when it unparcels a SearchItem.
     */
    public static final Creator<SearchItem> CREATOR = new Creator<SearchItem>() {
        @Override
        public SearchItem createFromParcel(Parcel in) {
            return new SearchItem(in);
        }

        @Override
        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(word);
        dest.writeString(word2);
        dest.writeString(mean);
        dest.writeInt(languageType);
        // The boolean travels as one byte, 1 or 0.
        dest.writeByte((byte) (history ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getWord2() {
        return word2;
    }

    public String getMean() {
        return mean;
    }

    public boolean isHistory() {
        return history;
    }
}

/*
 * Holds one saved word as a Realm row and lets it move between screens as a Parcelable or a
 * Serializable. Each public getter and setter passes through the matching realmGet$ or realmSet$
 * method of WordRealmProxyInterface instead of touching the field, so each property has one read
 * path and one write path. The Parcel constructor and writeToParcel walk the eleven fields in the
 * same fixed order, through those same accessors.
 */
package com.obderix.javidic.flow.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import io.realm.RealmObject;
import io.realm.WordRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * A saved word (history and favorites) kept by Realm. The field names are the ones the queries
 * in RealmWordHelper use; Id is the primary key. The parcel carries every field.
 */
public class Word extends RealmObject implements WordRealmProxyInterface, Parcelable, Serializable {
    /**
     * Fixes the version of the serialized form; changing it makes Words serialized before the
     * change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Renaming a field changes its stored property name in the Realm schema.
     */
    private String Word;
    private String Word2;
    private String MeanWord;
    private String DescWord;
    /**
     * Two Words with the same Id are one Realm row, so an update written with an existing Id
     * replaces that row rather than adding another.
     */
    @PrimaryKey
    private String Id;
    private String WordId;
    private int WordLanguageType;
    private int Type;
    private Date TimeCreate;
    private Date TimeUpdate;
    /**
     * CountSearch is a plain int here; this class only stores and parcels it and never changes it
     * itself.
     */
    private int CountSearch;

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public Word() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: four text strings, Id, WordId, the two
     * ints, the two dates as Serializable, then CountSearch; changing one side alone shifts every
     * later field.
     */
    protected Word(Parcel in) {
        realmSet$Word(in.readString());
        realmSet$Word2(in.readString());
        realmSet$MeanWord(in.readString());
        realmSet$DescWord(in.readString());
        realmSet$Id(in.readString());
        realmSet$WordId(in.readString());
        realmSet$WordLanguageType(in.readInt());
        realmSet$Type(in.readInt());
        // Date is Serializable, so it travels as a serialized object and is cast back here.
        realmSet$TimeCreate((Date) in.readSerializable());
        realmSet$TimeUpdate((Date) in.readSerializable());
        realmSet$CountSearch(in.readInt());
    }

    public static final Creator<Word> CREATOR = new Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel in) {
            return new Word(in);
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads through the realmGet$ accessors, like the getters, rather than the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$Word());
        dest.writeString(realmGet$Word2());
        dest.writeString(realmGet$MeanWord());
        dest.writeString(realmGet$DescWord());
        dest.writeString(realmGet$Id());
        dest.writeString(realmGet$WordId());
        dest.writeInt(realmGet$WordLanguageType());
        dest.writeInt(realmGet$Type());
        dest.writeSerializable(realmGet$TimeCreate());
        dest.writeSerializable(realmGet$TimeUpdate());
        dest.writeInt(realmGet$CountSearch());
    }

    public String getWord() {
        return realmGet$Word();
    }

    public void setWord(String word) {
        realmSet$Word(word);
    }

    public String getWord2() {
        return realmGet$Word2();
    }

    public void setWord2(String word2) {
        realmSet$Word2(word2);
    }

    public String getMeanWord() {
        return realmGet$MeanWord();
    }

    public void setMeanWord(String meanWord) {
        realmSet$MeanWord(meanWord);
    }

    public String getDescWord() {
        return realmGet$DescWord();
    }

    public void setDescWord(String descWord) {
        realmSet$DescWord(descWord);
    }

    public String getId() {
        return realmGet$Id();
    }

    public void setId(String id) {
        realmSet$Id(id);
    }

    public String getWordId() {
        return realmGet$WordId();
    }

    public void setWordId(String wordId) {
        realmSet$WordId(wordId);
    }

    public int getWordLanguageType() {
        return realmGet$WordLanguageType();
    }

    public void setWordLanguageType(int wordLanguageType) {
        realmSet$WordLanguageType(wordLanguageType);
    }

    public int getType() {
        return realmGet$Type();
    }

    public void setType(int type) {
        realmSet$Type(type);
    }

    /**
     * TimeCreate and TimeUpdate have setters only; their values are read back through
     * realmGet$TimeCreate and realmGet$TimeUpdate.
     */
    public void setTimeCreate(Date timeCreate) {
        realmSet$TimeCreate(timeCreate);
    }

    public void setTimeUpdate(Date timeUpdate) {
        realmSet$TimeUpdate(timeUpdate);
    }

    public int getCountSearch() {
        return realmGet$CountSearch();
    }

    public void setCountSearch(int countSearch) {
        realmSet$CountSearch(countSearch);
    }

    /**
     * The realmGet$ and realmSet$ pairs below read and write the plain fields, and they are the
     * only code that touches those fields.
     */
    @Override
    public String realmGet$Word() {
        return Word;
    }

    @Override
    public String realmGet$Word2() {
        return Word2;
    }

    @Override
    public String realmGet$MeanWord() {
        return MeanWord;
    }

    @Override
    public String realmGet$DescWord() {
        return DescWord;
    }

    @Override
    public String realmGet$Id() {
        return Id;
    }

    @Override
    public String realmGet$WordId() {
        return WordId;
    }

    @Override
    public int realmGet$WordLanguageType() {
        return WordLanguageType;
    }

    @Override
    public int realmGet$Type() {
        return Type;
    }

    @Override
    public Date realmGet$TimeCreate() {
        return TimeCreate;
    }

    @Override
    public Date realmGet$TimeUpdate() {
        return TimeUpdate;
    }

    @Override
    public int realmGet$CountSearch() {
        return CountSearch;
    }

    @Override
    public void realmSet$Word(String value) {
        Word = value;
    }

    @Override
    public void realmSet$Word2(String value) {
        Word2 = value;
    }

    @Override
    public void realmSet$MeanWord(String value) {
        MeanWord = value;
    }

    @Override
    public void realmSet$DescWord(String value) {
        DescWord = value;
    }

    @Override
    public void realmSet$Id(String value) {
        Id = value;
    }

    @Override
    public void realmSet$WordId(String value) {
        WordId = value;
    }

    @Override
    public void realmSet$WordLanguageType(int value) {
        WordLanguageType = value;
    }

    @Override
    public void realmSet$Type(int value) {
        Type = value;
    }

    @Override
    public void realmSet$TimeCreate(Date value) {
        TimeCreate = value;
    }

    @Override
    public void realmSet$TimeUpdate(Date value) {
        TimeUpdate = value;
    }

    @Override
    public void realmSet$CountSearch(int value) {
        CountSearch = value;
    }
}

/*
 * Declares paired realmGet$ and realmSet$ accessors for the eleven fields of a saved word record:
 * its texts, ids, language type, type, creation and update dates, and search count. A Realm model
 * class implementing it routes every field read and write through these methods.
 */
package io.realm;

import java.util.Date;

public interface WordRealmProxyInterface {
    public String realmGet$Word();
    public String realmGet$Word2();
    public String realmGet$MeanWord();
    public String realmGet$DescWord();
    public String realmGet$Id();
    public String realmGet$WordId();
    public int realmGet$WordLanguageType();
    public int realmGet$Type();
    public Date realmGet$TimeCreate();
    public Date realmGet$TimeUpdate();
    public int realmGet$CountSearch();

    public void realmSet$Word(String value);
    public void realmSet$Word2(String value);
    public void realmSet$MeanWord(String value);
    public void realmSet$DescWord(String value);
    public void realmSet$Id(String value);
    public void realmSet$WordId(String value);
    public void realmSet$WordLanguageType(int value);
    public void realmSet$Type(int value);
    public void realmSet$TimeCreate(Date value);
    public void realmSet$TimeUpdate(Date value);
    public void realmSet$CountSearch(int value);

}

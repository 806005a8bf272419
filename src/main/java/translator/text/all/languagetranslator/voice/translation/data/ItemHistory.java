/*
 * Carries one history row as DbHelper.getHistory reads it, with the values set in the constructor
 * and exposed through getters.
 */
package translator.text.all.languagetranslator.voice.translation.data;

/**
 * One translation in the history: the source language and text, then the target language and text.
 */
public class ItemHistory {

    /**
     * The row's key in the history table, the id that Delete_History_id matches.
     */
    int id;
    String lan1, str1, lan2, str2;

    public ItemHistory(int id, String lan1, String str1, String lan2, String str2) {
        this.id = id;
        this.lan1 = lan1;
        this.str1 = str1;
        this.lan2 = lan2;
        this.str2 = str2;
    }

    public int getId() {
        return id;
    }

    public String getLan1() {
        return lan1;
    }

    public String getStr1() {
        return str1;
    }

    public String getLan2() {
        return lan2;
    }

    public String getStr2() {
        return str2;
    }
}

/*
 * Holds a single language string, read and written through a plain getter and setter.
 */
package translator.text.all.languagetranslator.voice.translation.data;

public class ItemLangSelect {

    String lan1;


 public String getLan1() {
        return lan1;
    }

    public void setLan1(String lan1) {
        this.lan1 = lan1;
    }
}

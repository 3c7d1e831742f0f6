package app.dorvolia.settings;

import com.pixplicity.devchecklib.Entry;

/**
 * List entry whose view type is fixed at 3 and which carries one int value set at construction.
 */
public class SectionItem extends Entry {

    private int value, extra;

    public SectionItem(int value) {
        this.value = value;
    }

    /**
     * Only the value is set by the constructor, so this returns whatever extra holds.
     */
    public int getExtra() {
        return extra;
    }

    public int getValue() {
        return value;
    }

    /**
     * Every instance reports 3, whatever its value.
     */
    @Override
    public int getViewType() {
        return 3;
    }

}

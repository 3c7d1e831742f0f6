package app.dorvolia.settings;

import com.pixplicity.devchecklib.Entry;

/**
 * List entry whose view type is fixed at 3 and which carries one int value set at construction.
 */
public class SectionItem extends Entry {

    private int labelRes, descriptionRes;

    public SectionItem(int labelRes) {
        this.labelRes = labelRes;
    }

    /**
     * Only labelRes is set by the constructor, so this returns whatever descriptionRes holds.
     */
    public int getDescriptionRes() {
        return descriptionRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    /**
     * Every instance reports 3, whatever its value.
     */
    @Override
    public int getViewType() {
        return 3;
    }

}

/*
 * Holds one list row's text, id, icon, enabled flag and level, with the level set by whichever
 * constructor built the row.
 */
package app.list;

public class ListItem {

    private int id;
    private String text;
    private boolean enabled;
    /**
     * Protected so view holders in this package read it directly.
     */
    protected int imageRes;
    private int level;

    public ListItem(int id, String text, int imageRes, boolean enabled) {
        this.text = text;
        this.id = id;
        this.imageRes = imageRes;
        this.enabled = enabled;
        this.level = 1;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Text-only rows get level 0, while the full constructor gives level 1. The id and imageRes
     * stay 0 and enabled stays false.
     */
    public ListItem(String text) {
        this.text = text;
        this.level = 0;
    }

}

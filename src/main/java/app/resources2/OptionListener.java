package app.resources2;

public interface OptionListener {
    /**
     * Varargs, so a call with no values passes an empty array.
     */
    void setValues(int optionId, String... values);
    void setFlag(int optionId, boolean flag);
}

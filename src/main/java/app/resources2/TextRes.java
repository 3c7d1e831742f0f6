/*
 * Holds string resource ids that are read through these static fields instead of from R directly;
 * each value is copied from R.string when the class is initialised. The fields are public and not
 * final, so any code can replace an id, and every later read sees the replacement. Only the static
 * fields are used; the class has no instance members.
 */
package app.resources2;

/**
 * String resource ids read at runtime from R.
 */
public abstract class TextRes {
    /**
     * Each field carries the same name as its R.string entry, so a new string needs a field here
     * under that name to be reachable this way.
     */
    public static int adIdNotAvailable = R.string.adIdNotAvailable;
    /**
     * The api entries are sorted by their names as text, so api3 to api9 come after api35; some
     * numbers have only a Title entry, such as api10, api13 and api17.
     */
    public static int api10Title = R.string.api10Title;
    public static int api12Summary = R.string.api12Summary;
    public static int api12Title = R.string.api12Title;
    public static int api13Title = R.string.api13Title;
    public static int api14Summary = R.string.api14Summary;
    public static int api14Title = R.string.api14Title;
    public static int api16Summary = R.string.api16Summary;
    public static int api16Title = R.string.api16Title;
    public static int api17Title = R.string.api17Title;
    public static int api18Title = R.string.api18Title;
    public static int api19Summary = R.string.api19Summary;
    public static int api19Title = R.string.api19Title;
    public static int api20Title = R.string.api20Title;
    public static int api21Summary = R.string.api21Summary;
    public static int api21Title = R.string.api21Title;
    public static int api22Title = R.string.api22Title;
    public static int api23Summary = R.string.api23Summary;
    public static int api23Title = R.string.api23Title;
    public static int api24Summary = R.string.api24Summary;
    public static int api24Title = R.string.api24Title;
    public static int api25Title = R.string.api25Title;
    public static int api26Summary = R.string.api26Summary;
    public static int api26Title = R.string.api26Title;
    public static int api27Title = R.string.api27Title;
    public static int api28Summary = R.string.api28Summary;
    public static int api28Title = R.string.api28Title;
    public static int api29Summary = R.string.api29Summary;
    public static int api29Title = R.string.api29Title;
    public static int api30Summary = R.string.api30Summary;
    public static int api30Title = R.string.api30Title;
    public static int api31Summary = R.string.api31Summary;
    public static int api31Title = R.string.api31Title;
    public static int api32Summary = R.string.api32Summary;
    public static int api32Title = R.string.api32Title;
    public static int api33Summary = R.string.api33Summary;
    public static int api33Title = R.string.api33Title;
    public static int api34Summary = R.string.api34Summary;
    public static int api34Title = R.string.api34Title;
    public static int api35Summary = R.string.api35Summary;
    public static int api35Title = R.string.api35Title;
    public static int api3Summary = R.string.api3Summary;
    public static int api3Title = R.string.api3Title;
    public static int api4Summary = R.string.api4Summary;
    public static int api4Title = R.string.api4Title;
    public static int api7Summary = R.string.api7Summary;
    public static int api7Title = R.string.api7Title;
    public static int api8Summary = R.string.api8Summary;
    public static int api8Title = R.string.api8Title;
    public static int api9Summary = R.string.api9Summary;
    public static int api9Title = R.string.api9Title;
    /**
     * The two charging entries follow the api block in the same text order.
     */
    public static int chargingStatusPrimary = R.string.chargingStatusPrimary;
    public static int chargingStatusSecondary = R.string.chargingStatusSecondary;
}

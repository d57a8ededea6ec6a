package cc.moov.sharedlib.common;

/**
 * Time texts of the reports and lists.
 */
public class UnitHelper {

    /**
     * "h:mm:ss", e.g. 3725 s gives "1:02:05".
     */
    public static String timeWithHourFromSeconds(float seconds) {
        int total = (int) seconds;
        return String.format("%d:%02d:%02d", total / 3600, total / 60 % 60, total % 60);
    }

    /**
     * "m:ss", minutes not wrapped into hours, e.g. 3725 s gives "62:05".
     */
    public static String timeFromSeconds(float seconds) {
        int total = (int) seconds;
        return String.format("%d:%02d", total / 60, total % 60);
    }
}

/*
 * Two lower-case key names, each paired with a fixed String value: MARK_UID with MARK_UID_VALUE
 * and LOAD_MODE with LOAD_MODE_VALUE.
 */
package sdk.code.constants;

public class ShadowConstants {

    /**
     * markUid
     */
    public static final String MARK_UID = "markuid";

    /**
     * loadMode
     */
    public static final String LOAD_MODE = "loadmode";

    /**
     * markUid
     */
    public static final String MARK_UID_VALUE = "0A";

    /**
     * loadMode
     */
    public static final String LOAD_MODE_VALUE = "4";
}

package tv.iris.brightcove;

/**
 * Constants for iris.
 */

public final class IrisEventType {
    /** Call 'THUMBS_UP' on the event emitter to cause the [+] button to appear to be updated.   */
    public static final String THUMBS_UP = "THUMBS_UP";

    /** Requested on the event emitter when the [-] button is tapped.   */
    public static final String THUMBS_DOWN = "THUMBS_DOWN";

    /** Call 'SKIP' on the event emitter to cause a skip to occur.  You may specify the number of items to skip with NUMBER_TO_SKIP.  */
    public static final String SKIP = "SKIP_VIDEO";

    /** Call 'SKIP_BACK' on the event emitter to cause a go back to occur.  */
    public static final String SKIP_BACK = "SKIP_BACK_VIDEO";

    /** Key for the number of items to skip in a SKIP request. */
    public static final String NUMBER_TO_SKIP = "NUMBER_TO_SKIP";

    /** Listen for STEP_BACK_AVAILABLE from iris.  Emitted when going back is possible.  */
    public static final String STEP_BACK_AVAILABLE = "STEP_BACK_AVAILABLE";

    /** Listen for STEP_BACK_NOT_AVAILABLE from iris.  Emitted when going back is no longer possible.  */
    public static final String STEP_BACK_NOT_AVAILABLE = "STEP_BACK_NOT_AVAILABLE";

    /** Signals that there are no more recommendations. */
    public static final String NO_MORE_RECOMMENDATIONS = "NO_MORE_RECOMMENDATIONS";

    /** Signals a catalog error. */
    public static final String CATALOG_ERROR = "CATALOG_ERROR";

    /**
     * Constants only, never instantiated. The emitter matches on the string values, and for SKIP
     * and SKIP_BACK those differ from the field names, so changing a value cuts off listeners that
     * use the old one.
     */
    private IrisEventType() {}
}

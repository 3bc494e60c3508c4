/*
 * Holds player constants: log tags and a default value produced by StringDecoder, negative error
 * codes from -1 to -6, a two-element flag array and a label map field. The class is abstract and
 * has only static members. Its static blocks and field initializers run once, top to bottom, when
 * the class is first used. The last block builds a label table whose first value comes from the
 * app's string resources, so the application instance must already exist before any member of this
 * class is touched.
 */
package app.player;

import com.pptv.android.tv.R;

import java.util.HashMap;

import org.bitspark.android.SpkApplication;
import strings.StringDecoder;

/**
 * Player configuration constants
 */
public abstract class PlayerConfig {

    static {
        // Runs at class initialization, before any field below is assigned; the decoded results
        // are not stored anywhere.
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    /**
     * Tag fields are final but set from method calls, so they are not compile-time constants.
     * Callers read them from this class at run time, after the static initializers above have run.
     */
    public static final String TAG_MAIN = StringDecoder.decode("", "");
    public static final String TAG_PLAYER = StringDecoder.decode("", "");
    public static final String TAG_UI = StringDecoder.decode("", "");

    static {
        // Runs between the two groups of tag fields, so it comes after TAG_UI and before TAG_NET
        // is assigned.
        StringDecoder.decode("", "");
    }

    public static final String TAG_NET = StringDecoder.decode("", "");
    public static final String TAG_CACHE = StringDecoder.decode("", "");
    public static final String TAG_ERROR = StringDecoder.decode("", "");
    public static final String DEFAULT_VALUE = StringDecoder.decode("", "");

    /**
     * Error codes run from -1 to -6. All are non-final except ERROR_TIMEOUT, so any code can
     * reassign them at run time, and readers see the current value.
     */
    public static int ERROR_UNKNOWN = -1;
    public static int ERROR_NETWORK = -2;
    public static int ERROR_DECODE = -3;
    /**
     * Final with a literal value, so it is a compile-time constant that callers copy into their
     * own code; it always reads -4.
     */
    public static final int ERROR_TIMEOUT = -4;
    public static int ERROR_CANCELLED = -5;
    public static int ERROR_PLAYER = -6;

    /**
     * The array reference is final, but its two elements can still be overwritten by any code
     * holding it.
     */
    public static final Integer[] FLAG_VALUES = { 0, 1 };
    /**
     * Keyed by Integer with MenuTab values; nothing in this class assigns it, so it reads null
     * until code elsewhere sets it.
     */
    public static HashMap<Integer, MenuTab> labelMap;

    static {
        // The table is built locally; labelMap itself is left unset here.
        HashMap labels = new HashMap<>();
        // Needs SpkApplication.instance to be set when this class initializes; otherwise this line
        // throws and the class fails to initialize. The value is a localized resource string.
        labels.put(StringDecoder.decode("", ""),
                SpkApplication.instance.getApplicationContext().getString(R.string.Subtitle_Off));
        // Remaining entries pair two decoded strings. If two decoded keys are equal, the later put
        // replaces the earlier value, so the table can hold fewer entries than there are calls.
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Last entry; the local table goes out of scope when the block ends, since no field takes
        // it.
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}

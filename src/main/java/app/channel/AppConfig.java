/*
 * Names the service endpoints as enum constants, plus static aliases that map a role onto one of
 * them: the sign-in retry host, the update check, the guard service and VOD title info. Callers
 * can then ask for a URL by role.
 */
package app.channel;

/** The service URLs AuthManager.getServiceUrl hands out. */
public enum AppConfig {
    /**
     * Declaration order fixes each constant's ordinal. The aliases below are these same instances,
     * so == and switch treat an alias and its target alike.
     */
    API_URL_H, API_URL_T, API_URL_AUTH, API_URL_REG, API_URL_LIST, API_URL_VOD, API_URL_EPG, API_URL_UPG,
    API_URL_MSG, API_URL_VOD_TAG, API_URL_VOD_SEARCH, API_URL_TAG, API_URL_EVENT, API_URL_WSGUARD, API_LOG;

    /** The sign-in retry goes to the configured host. */
    public static final AppConfig API_URL_FALLBACK = API_URL_H;
    /** The update check. */
    public static final AppConfig updateKey = API_URL_UPG;
    /** The optional guard service applied once signed in (skipped when the answer has none). */
    public static final AppConfig serviceKey = API_URL_WSGUARD;
    /** A VOD title's info: the search URL (no token), the title's id appended, then the token. */
    public static final AppConfig defaultConfig = API_URL_VOD;
}

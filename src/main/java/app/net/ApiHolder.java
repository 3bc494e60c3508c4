/*
 * Holds one shared Retrofit instance, which stays null until something assigns it.
 */
package app.net;

import retrofit2.Retrofit;

import strings.StringDecoder;

public abstract class ApiHolder {
    public static final String TAG = StringDecoder.decode("", "");
    public static Retrofit retrofit = null ;
}

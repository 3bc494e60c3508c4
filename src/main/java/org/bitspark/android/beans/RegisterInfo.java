/*
 * Public fields named after the JSON keys, which fastjson fills.
 */
package org.bitspark.android.beans;

/** The registration answer: code 0 (new) or -20 (known) with the device's user name. Read by fastjson. */
public class RegisterInfo {
    public int code;
    public String user_name;
}

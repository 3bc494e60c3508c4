/*
 * Holds the sign-in answer in public fields that fastjson fills by name, so each field must keep
 * its JSON key's exact spelling, underscores included. The nested ServiceBean carries the token,
 * the live and VOD switches and the endpoint addresses the rest of the app calls.
 */
package org.bitspark.android.beans;

/** The sign-in answer: code 0 is signed in; service holds the token and the service URLs. Read by fastjson. */
public class AuthInfo {
    public int code;
    public String result;
    public ServiceBean service;

    public static class ServiceBean {
        public String token;
        public String logo;
        public boolean enabledLive;
        public boolean enabledVoD;
        public String auth_url;
        public String brand_url;
        public String ch_url;
        public String vod_url;
        public String epg_url;
        public String update_url;
        public String message_url;
        public String vod_tag_url;
        public String vod_search_url;
        public String event_url;
        public String wsguard_url;
        /** When the subscription ends (epoch ms; 0: no end). */
        public long expire;
    }
}

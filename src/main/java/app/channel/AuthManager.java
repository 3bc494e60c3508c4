/*
 * Signs the device in to a remote service and keeps the parsed reply in the static authInfo, which
 * other code reads endpoint URLs from. checkAuthState decides whether stored credentials are
 * enough, loading them from a private properties file if needed. It then calls postDeviceInfo,
 * which posts device and build details to the auth URL, or to the fallback URL when attemptCount
 * is 1. handleAuthResponse parses the reply, stores its code, and sends message 15 to
 * Spark.handler on success or 10 on any failure. getServiceUrl and appendToken build endpoint URLs
 * from authInfo, so they return "" until a reply has been parsed.
 */
package app.channel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.pptv.android.tv.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;

import app.player.AppInfo;
import app.player.ListHelper;
import app.player.PlayerConfig;
import app.player.PlayerFlags;

import device.DeviceUtils;

import strings.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

import org.bitspark.android.Spark;
import org.bitspark.android.Utils;
import org.bitspark.android.beans.AuthInfo;
import org.bitspark.android.utils.ConfigUtils;
import org.bitspark.android.utils.LogFiles;

public final class AuthManager {
    public static final String TAG = StringDecoder.decode("", "");
    public static long lastRequestTime =0;
    /**
     * Each call to checkAuthState that reaches postDeviceInfo resets this to 0, and only log
     * increments it. A value of exactly 1 makes postDeviceInfo use the fallback URL and lets
     * hasPendingRequest return true.
     */
    public int attemptCount;
    public final Context context;
    /**
     * Shared by every instance and assigned in handleAuthResponse. It is null before the first
     * reply and becomes null again when a reply parses to null.
     */
    public static AuthInfo authInfo;

    public AuthManager(Context context) {
        this.context = context;
        this.attemptCount = 0;
    }

    /**
     * The current count is logged before it is incremented, so the first call logs 0 and leaves
     * the count at 1, which switches the next postDeviceInfo to the fallback URL.
     */
    public static void log(AuthManager authManager,final String msg){
        Log.i(TAG,StringDecoder.decode("", "")+msg+StringDecoder.decode("", "")+authManager.attemptCount);
        authManager.attemptCount++;
    }

    public static boolean hasPendingRequest(AuthManager authManager){
        // True only when exactly one log call has happened since the last reset and getServiceUrl
        // returns a non-empty fallback URL. Because getServiceUrl returns "" while authInfo is
        // unset, this is false before any reply has been parsed.
        boolean r=(authManager.attemptCount==1)&&(!TextUtils.isEmpty(AuthManager.getServiceUrl(AppConfig.API_URL_FALLBACK)));
        Log.i(TAG,StringDecoder.decode("", "")+authManager.attemptCount+" "+r);
        return r;
    }

    public static void uploadLog(AuthManager authManager,String note){
        // Nothing is uploaded unless PlayerFlags.isLocked is set.
        if (!PlayerFlags.isLocked) return;
        // upload log to server
        String logPath = LogFiles.getLogPath();
        // When LogFiles.getLogPath returns null, no request is made.
        if (null != logPath) {
            String msg = StringDecoder.decode("", "")+logPath;
            Log.i(TAG,msg);
            // The request is tagged with the manager, so a later postDeviceInfo on the same
            // instance calls cancelTag and cancels this upload too. The note and package name
            // travel in a header, and the reply goes to ServerCallback(2).
            OkGo.<String>post(StringDecoder.decode("", ""))
                    .tag(authManager)
                    .headers(StringDecoder.decode("", ""),StringDecoder.decode("", "")+note+StringDecoder.decode("", "")+AppInfo.packageName+StringDecoder.decode("", ""))
                    .upFile(new File(logPath))
                    .execute(new ServerCallback(2));
        }
    }

    /**
     * Every path ends with exactly one handler message: 15 when the reply code is 0, and 10 for a
     * null parse, any other code, or an exception. The tag identifies the calling request and
     * appears in the error texts.
     */
    public static void handleAuthResponse(AuthManager authManager,final String responseBody,final int tag)
    {
        try {
             // The stored code is cleared before parsing, so a failed parse never leaves an
             // earlier code behind.
             ConfigUtils.remove(PlayerConfig.TAG_MAIN);
             authInfo= JSON.parseObject(responseBody, AuthInfo.class);
             if (null==authInfo) {
                 Spark.showMessage(0,""+StringDecoder.decode("", "")+tag);
                 ConfigUtils.remove(PlayerConfig.TAG_MAIN);
                 Spark.handler.sendEmptyMessage(10);
                 return;
             }
             // The code is stored before branching, but only code 0 keeps it; every other branch
             // removes it again.
             ConfigUtils.putInt(authInfo.code,PlayerConfig.TAG_MAIN);
             if(authInfo.code==0){
                 Spark.handler.sendEmptyMessage(15);
                 return;
             }
             else if(authInfo.code==-11){
                 // -11 and -10 show localized messages from string resources. Any other non-zero
                 // code shows the raw result text instead.
                 Spark.showMessage(1,authManager.context.getString(R.string.no_such_accout_err));
                 ConfigUtils.remove(PlayerConfig.TAG_MAIN);
                 Spark.handler.sendEmptyMessage(10);
                 return;
             }
             else if(authInfo.code==-10){
                 Spark.showMessage(1,authManager.context.getString(R.string.password_err));
                 ConfigUtils.remove(PlayerConfig.TAG_MAIN);
                 Spark.handler.sendEmptyMessage(10);
                 return;
             }
             else{
                 // For example, result "fail", code 3 and tag 1 give "fail", then the decoded
                 // separator, 3, another separator, and 1.
                 String errCode=authInfo.result+StringDecoder.decode("", "")+authInfo.code+StringDecoder.decode("", "")+tag;
                 Spark.showMessage(1,errCode);
                 ConfigUtils.remove(PlayerConfig.TAG_MAIN);
                 Spark.handler.sendEmptyMessage(10);
                 return;
             }

        } catch (Exception e) {
            // If parseObject throws, authInfo keeps its earlier value, because the assignment
            // never completes.
            Log.i(TAG,StringDecoder.decode("", ""));
            Spark.showMessage(1,StringDecoder.decode("", "")+tag);
            Spark.handler.sendEmptyMessage(10);
        }
    }

    /**
     * Returns url unchanged when no token is available, so a null url passes through as null in
     * that case. When a token exists, a null or empty url becomes "".
     */
    public static String appendToken(String url){
        if(authInfo==null || authInfo.service==null || authInfo.service.token==null)
            return url;
        if(url==null || url.isEmpty()) return "";
        // The test is > 0, not >= 0, so a marker found at index 0 is treated as absent. Only the
        // decoded separator placed before the token differs between the two branches.
        if(url.indexOf(StringDecoder.decode("", ""))>0)
            url=ListHelper.newBuilder(url).append(StringDecoder.decode("", "")).append(authInfo.service.token).toString();
        else
            url=ListHelper.newBuilder(url).append(StringDecoder.decode("", "")).append(authInfo.service.token).toString();
        return url;
    }

    /**
     * Returns the service url for the given endpoint.
     */
    public static String getServiceUrl(AppConfig tag){
        // Even the H and T tags, which read PlayerFlags rather than the reply, yield "" until a
        // reply with a service block has been parsed.
        if(authInfo==null || authInfo.service==null) return "";

        String url = "";
        switch (tag) {
            case API_URL_H:
                url = PlayerFlags.apiHost;
                break;
            case API_URL_T:
                url = PlayerFlags.apiToken;
                break;
            case API_URL_AUTH:
                url = authInfo.service.auth_url;
                break;
            case API_URL_REG:
                url = authInfo.service.brand_url;
                break;
            case API_URL_LIST:
            {
                // The list, VOD, EPG, upgrade, message, VOD-tag, event and wsguard URLs get the
                // token appended. The search URL and API_URL_TAG do not, even though API_URL_TAG
                // reads the same vod_tag_url as API_URL_VOD_TAG.
                url = appendToken(authInfo.service.ch_url);
                break;
            }
            case API_URL_VOD:
                url = appendToken(authInfo.service.vod_url);
                break;
            case API_URL_EPG:
                url = appendToken(authInfo.service.epg_url);
                break;
            case API_URL_UPG:
                url = appendToken(authInfo.service.update_url);
                break;
            case API_URL_MSG:
                url = appendToken(authInfo.service.message_url);
                break;
            case API_URL_VOD_TAG:
                url = appendToken(authInfo.service.vod_tag_url);
                break;
            case API_URL_VOD_SEARCH:
                url = authInfo.service.vod_search_url;
                break;
            case API_URL_TAG:
                url = authInfo.service.vod_tag_url;
                break;
            case API_URL_EVENT:
                url = appendToken(authInfo.service.event_url);
                break;
            case API_URL_WSGUARD:
                url = appendToken(authInfo.service.wsguard_url);
                break;
            // API_LOG and any tag without a case leave url as "".
            case API_LOG:
                break;
            default:
                break;
        }
        int LogLevel = ConfigUtils.getInt(0, StringDecoder.decode("", ""));
        // the level's key and its marker in the url are hidden: the key is the sign-in type's (1 or 2 here), and an
        // empty marker would put that digit in front of every url, so a hidden marker marks no place to put it
        if(LogLevel!=0 && !StringDecoder.decode("", "").isEmpty()){
            // replaceFirst reads the decoded marker as a regular expression and replaces only its
            // first match. For example, level 2 turns that match into prefix + "2" + suffix.
            url=url.replaceFirst(StringDecoder.decode("", ""),StringDecoder.decode("", "")+LogLevel+StringDecoder.decode("", ""));
        }
        return url;
    }

    public final void postDeviceInfo(){
        HttpParams params = new HttpParams();
        params.put(StringDecoder.decode("", ""),StringDecoder.decode("", ""));

        // Only sign-in types 1 and 2 are posted; any other stored value, including the default 0,
        // reports failure with message 10 and sends nothing.
        int x=ConfigUtils.getInt(0, PlayerConfig.TAG_PLAYER);
        if(x!=2 && x!=1) {Spark.handler.sendEmptyMessage(10); return;}

        String net=ConfigUtils.getString(PlayerConfig.TAG_NET, "");
        // A non-empty stored credential also becomes the crash reporter's user id.
        if(!net.isEmpty()) CrashReport.setUserId(context, net);
        params.put(StringDecoder.decode("", ""),net);
        params.put(StringDecoder.decode("", ""),ConfigUtils.getString(PlayerConfig.TAG_CACHE,""));
        params.put(StringDecoder.decode("", ""), DeviceUtils.getMacAddress(context));
        params.put(StringDecoder.decode("", ""),AppInfo.packageName);
        params.put(StringDecoder.decode("", ""),AppInfo.appName);
        params.put(StringDecoder.decode("", ""),AppInfo.versionCode);
        params.put(StringDecoder.decode("", ""), Build.BRAND);
        params.put(StringDecoder.decode("", ""),Build.PRODUCT);
        params.put(StringDecoder.decode("", ""),Build.BOARD);
        params.put(StringDecoder.decode("", ""),Build.CPU_ABI);
        // Defaults to 0 when no value is stored.
        int chipId=ConfigUtils.getInt(0,StringDecoder.decode("", ""));
        params.put(StringDecoder.decode("", ""),chipId);
        params.put(StringDecoder.decode("", ""),Build.DISPLAY);
        params.put(StringDecoder.decode("", ""),Build.MODEL);
        params.put(StringDecoder.decode("", ""),Build.VERSION.RELEASE);// android version

        String apiUrl = getServiceUrl(AppConfig.API_URL_AUTH);
        if(attemptCount==1) apiUrl=getServiceUrl(AppConfig.API_URL_FALLBACK);
        String msg = StringDecoder.decode("", "")+attemptCount+StringDecoder.decode("", "")+apiUrl;
        Log.i(TAG,msg);
        // Cancelling every request tagged with this instance, including log uploads, makes the new
        // request the only one whose reply reaches the callback.
        OkGo.getInstance().cancelTag(this);
        OkGo.<String>post(apiUrl)
                .removeHeader(StringDecoder.decode("", ""))
                .headers(StringDecoder.decode("", ""),AppInfo.userAgent)
                .params(params)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheTime(259200000L)//3 days
                .cacheKey(StringDecoder.decode("", "")+apiUrl+StringDecoder.decode("", "")+
                        ConfigUtils.getString(PlayerConfig.TAG_NET,""))
                .execute(new ResponseCallback(1,this));
    }

    public final void postRegistration(){
        // The id falls back in order: the stored TAG_UI value, then AppInfo.macAddress, then a
        // random UUID. The MAC value is stored even when empty.
        String uiname=ConfigUtils.getString(PlayerConfig.TAG_UI,"");
        if (uiname.equals("")) {
            uiname = AppInfo.macAddress;
            ConfigUtils.putString(PlayerConfig.TAG_UI,uiname);
        }
        if(uiname.equals("")){
            uiname=UUID.randomUUID().toString();
            System.out.println(uiname);
            // The decoded characters are removed from the UUID, and the first 12 of those left are
            // upper-cased and stored, so later calls reuse the same id.
            uiname=uiname.replace(StringDecoder.decode("", ""), "").substring(0,12).toUpperCase();
            ConfigUtils.putString(PlayerConfig.TAG_UI,uiname);
        }

        PostRequest<String> request = OkGo.<String>post(getServiceUrl(AppConfig.API_URL_REG));
        String reg=ListHelper.wrap("","",new StringBuilder(),uiname);
        Log.i(TAG,reg);
        // NO_CACHE means a failed registration is never answered from a stored reply.
        request.params(StringDecoder.decode("", ""), uiname)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new ServerCallback(1));
    }

    public final void checkAuthState(){
        String restfulUrlH = PlayerFlags.apiHost;
        // Type 2 needs a stored TAG_UI value and type 1 a stored TAG_NET value. Either one goes
        // straight to postDeviceInfo with the count reset.
        if (ConfigUtils.getInt(0, PlayerConfig.TAG_PLAYER)==2 &&
                !ConfigUtils.getString(PlayerConfig.TAG_UI,"").equals("")) {
            this.attemptCount = 0;
            this.postDeviceInfo();
            return;
        }
        if (ConfigUtils.getInt(0, PlayerConfig.TAG_PLAYER)==1 &&
                !ConfigUtils.getString(PlayerConfig.TAG_NET,"").equals("")) {
            this.attemptCount = 0;
            this.postDeviceInfo();
            return;
        }
        Log.i(TAG,StringDecoder.decode("", ""));
        // fall back to the credentials stored in the properties file
        Properties properties=new Properties();
        try {
            // When the file is absent, postDeviceInfo still runs; it reports failure with message
            // 10 itself if no valid sign-in type is stored.
            if(context.getFileStreamPath(StringDecoder.decode("", "")).exists()) {
                FileInputStream fis =context.openFileInput(StringDecoder.decode("", ""));
                properties.load(fis);
                fis.close();
                String net = "";
                if(properties.getProperty(StringDecoder.decode("", "")) != null){
                    net=properties.getProperty(StringDecoder.decode("", ""));
                    // Only values of 16 or more characters go through Utils.enc(0, …); shorter
                    // values are kept as read.
                    if (net.length() >= 16) net = Utils.enc(0, net);
                }
                String ui = "";
                if(properties.getProperty(StringDecoder.decode("", "")) != null){
                    ui=properties.getProperty(StringDecoder.decode("", ""));
                    if (ui.length() >= 16) ui = Utils.enc(0, ui);
                }
                // Both values must be non-empty. Sign-in type 1 is then stored, with the first
                // value under TAG_NET and the second under TAG_CACHE.
                if(!net.equals("") && !ui.equals("")){
                    Log.i(TAG,StringDecoder.decode("", ""));
                    ConfigUtils.putInt(1,PlayerConfig.TAG_PLAYER);
                    ConfigUtils.putString(PlayerConfig.TAG_NET, net);
                    ConfigUtils.putString(PlayerConfig.TAG_CACHE, ui);

                    this.attemptCount = 0;
                    this.postDeviceInfo();
                    return;
                }
            } else {
                this.attemptCount = 0;
                this.postDeviceInfo();
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i(TAG,StringDecoder.decode("", ""));
        } catch (IOException e) {
            e.printStackTrace();
        }
            // Reached when the file exists but lacks either value, or when reading it throws; both
            // cases report failure with message 10.
            Spark.handler.sendEmptyMessage(10);
    }
}

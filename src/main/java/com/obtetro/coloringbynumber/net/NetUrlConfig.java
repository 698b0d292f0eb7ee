/*
 * Holds fixed server and CDN addresses as static strings, in the absolute form that ApiService's
 * @Url parameters take. The four API addresses are built by concatenation when the class
 * initializes.
 */
package com.obtetro.coloringbynumber.net;

public class NetUrlConfig {

    /**
     * This must stay declared above the fields built from it. Static fields initialize in order,
     * so a later declaration would leave it null and produce addresses that start with "null".
     */
    private static String base_url = "https://api.coloring-app.example/apisvr";
    public static String voteInfo = base_url+"/api/material/vote";
    public static String anonymousToken = base_url+"/login/binding";
    public static String bestWeekVote = base_url+"/limit/api/material/vote";
    public static String templateDataUrl = base_url+"/api/material/template";

    public static String bonusData = "http://cdn.coloring-app.example/paintbynumber/socialbonus/socialbonus.json";

    //paintly
    public static String logInUrl = "https://account.coloring-app.example/api/db";

    public static String toolConfig = "http://cdn.coloring-app.example/paintbynumber/abtest/toolVersionConfig.json";
    public static String discoverUrl = "http://cdn.coloring-app.example/team/control/discover_second";
    public static String calendarUrl = "http://cdn.coloring-app.example/team/control/calendar.json";
    public static String storyUrl = "http://cdn.coloring-app.example/resource/paintly/1001/story_cover_android.json";

    public static String SKIN_URL = "http://cdn.coloring-app.example/paintbynumber/skin/skin.json";//皮肤数据

    public static String MICKEY_URL = "http://cdn.coloring-app.example/paintbynumber/activity/IP_Mickey/mickey.json";// IP mickey 相关的数据
}

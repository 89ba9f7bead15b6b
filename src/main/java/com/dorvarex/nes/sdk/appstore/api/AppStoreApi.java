/*
 * Sends POST requests to the app store client API through one shared Volley queue. Each public
 * method wraps its arguments in a request object and pairs it with two listeners. The request's
 * getParams builds the form fields and its getBody passes them to encodeBody. The success listener
 * parses the JSON reply into an entity, and the error listener handles failures. Results reach the
 * caller only through the AppStoreCallback, never as return values. getInstance must run first,
 * because it sets the static queue and the static context that the request classes read when
 * building client parameters.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvarex.nes.emulator.entity.Appstore_GameInfo;
import com.dorvarex.nes.emulator.entity.Appstore_HotKeyword;
import com.dorvarex.nes.emulator.entity.Appstore_Special;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.entity.Comment_ListComment;
import com.dorvarex.nes.emulator.entity.Digg;
import com.dorvarex.nes.emulator.entity.GameResultData;
import com.dorvarex.nes.emulator.entity.HandlePrompt;
import com.dorvarex.nes.emulator.entity.PreparedList;
import com.dorvarex.nes.emulator.entity.PreparedShare;
import com.dorvarex.nes.emulator.entity.SpecialInfo;
import com.dorvarex.nes.emulator.entity.User_Favorite;
import com.dorvarex.nes.emulator.entity.User_FavoriteList;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AppStoreApi {
    private static AppStoreApi instance;
    private static RequestQueue requestQueue;
    /**
     * Package-visible so the request classes can pass it to ClientInfo.getEncodedInfo. It is
     * assigned only inside getInstance's creation branch, so it holds the context from the first
     * call, and contexts passed on later calls are ignored.
     */
    static Context context;

    /**
     * Private so the only way to get an instance is getInstance, which also creates the queue that
     * every method adds to.
     */
    private AppStoreApi() {

    }

    /**
     * Creates the single instance lazily, checking for null before and after taking the class lock
     * so two first callers cannot both create one. Every later call returns the same object
     * whatever context it passes.
     */
    public static AppStoreApi getInstance(Context cxt) {
        if (instance == null) {
            synchronized (AppStoreApi.class) {
                if (instance == null) {
                    instance = new AppStoreApi();
                    AppStoreApi.context = cxt;
                    // Volley.newRequestQueue starts the queue's worker threads. Creating it once
                    // here means one set of threads serves every request this class sends.
                    requestQueue = Volley.newRequestQueue(cxt);
                }
            }
        }
        return instance;
    }

    /**
     * [usage description] get app base infoes.
     */
    public void getBaseInfo(Context context, AppStoreCallback<BaseInfo, Exception> callback) {
        // The context argument goes only to BaseInfoResponseListener and is separate from the
        // static context kept by getInstance. The _t query value is the current time in
        // milliseconds, so each call uses a distinct URL.
        StringRequest request = new BaseInfoRequest(this, Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new BaseInfoResponseListener(context, callback),
                new FavoriteCheckErrorListener(callback));
        // Sets a 5000 ms initial timeout and one retry. With Volley's DefaultRetryPolicy and a 1.0
        // multiplier, the retry's timeout grows to 5000 + 5000 × 1.0 = 10000 ms. The other methods
        // set no policy, so Volley's default applies to them.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        // Volley performs the request on its worker threads and delivers the listener callbacks on
        // the main thread.
        requestQueue.add(request);
    }

    /**
     * 专题列表
     */
    public void getSpecialList(AppStoreCallback<Appstore_Special, Exception> callback, int page, int pagesize) {
        // page and pagesize are sent as decimal text, for example page 2 becomes "2".
        SpecialListRequest request = new SpecialListRequest(this, Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new SpecialListListener(this, callback),
                new SpecialListErrorListener(this, callback), page, pagesize);
        requestQueue.add(request);
    }

    /**
     * 专题的游戏列表
     */
    public void getSpecialInfo(String id, AppStoreCallback<SpecialInfo, Exception> callback, int page, int pagesize) {
        // The special's id is sent under the field name id, together with the paging values.
        SpecialInfoRequest request = new SpecialInfoRequest(this, Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new SpecialInfoListener(this, callback),
                new SpecialInfoErrorListener(this, callback), id, page, pagesize);
        requestQueue.add(request);
    }

    /**
     * Any filter string that StringUtil.isEmpty rejects is left out of the body by
     * GameListRequest, so callers pass null or "" to skip that filter. pinyin is sent under the
     * field name ucpinyin.
     */
    public void queryGames(String categoryId, String emulatorId, String keyword,
                           String pinyin, String orderBy, String specialId, AppStoreCallback<GameResultData, Exception> callback, int page, int pagesize) {
        GameListRequest request = new GameListRequest(this, Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new GameQueryListener(this, callback),
                new GameQueryErrorListener(this, callback), page, pagesize, categoryId, emulatorId, keyword, pinyin, orderBy, specialId);
        requestQueue.add(request);
    }

    //根据gameid获取游戏的详细信息
    public void getGameInfo(String gameId, AppStoreCallback<Appstore_GameInfo, Exception> callback) {
        // GameInfoListener unescapes "\/" sequences in the reply before parsing it into
        // Appstore_GameInfo.
        GameInfoRequest request = new GameInfoRequest(this, Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new GameInfoListener(this, callback),
                new GameInfoErrorListener(this, callback), gameId);
        requestQueue.add(request);
    }

    /**
     * [usage description] get hot Keywords.
     *
     * @param keyword  the keyword
     * @param num      the hot keyword max num
     * @param callback the result callback
     */
    public void getHotKeywords(String keyword, int num,
                               AppStoreCallback<Appstore_HotKeyword, Exception> callback) {
        // num is sent as decimal text. Unlike the optional filters in queryGames, keyword is put
        // into the body without an emptiness check.
        HotKeywordRequest request = new HotKeywordRequest(this,
                Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new HotKeywordListener(this, callback),
                new HotKeywordErrorListener(this, callback), keyword, num);
        requestQueue.add(request);
    }

    /**
     * [usage description] post digg.
     *
     * @param ticket   the user ticket
     * @param uid      the user id
     * @param gameId   the game id
     * @param digg     the digg
     * @param callback the result callback
     */
    public void postDigg(String ticket, String uid, String gameId,
                         String digg, AppStoreCallback<Digg, Exception> callback) {
        // Unlike the appstore list requests, this request and its listeners receive no AppStoreApi
        // reference; only the callback is passed through.
        SubmitDiggRequest request = new SubmitDiggRequest(
                Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new DiggResponseListener(callback), new DiggErrorListener(callback),
                ticket, uid, gameId, digg);
        requestQueue.add(request);
    }

    /**
     * [usage description] get comments.
     *
     * @param callback the result callback
     */
    public void getComments(String articleId, String articleType, AppStoreCallback<Comment_ListComment, Exception> callback,
                            int page, int pagesize, String module) {
        // The request constructor takes page and pagesize before articleId, articleType and
        // module, which is a different order from this method's parameters. Keep the two orders
        // matched when changing either signature.
        CommentListRequest request = new CommentListRequest(
                Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new CommentListResponseListener(callback),
                new CommentListErrorListener(callback), page, pagesize, articleId, articleType, module);
        requestQueue.add(request);
    }

    //添加和取消添加收藏
    public void getFavoriteStatus(String userid, String ticket, String gameId, AppStoreCallback<User_Favorite, Exception> callback) {
        // Success replies are parsed by FavoriteResponseListener into User_Favorite.
        FavoriteCheckRequest request = new FavoriteCheckRequest(Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new FavoriteResponseListener(callback),
                new FavoriteErrorListener(callback),
                userid, ticket, gameId);
        requestQueue.add(request);

    }

    public void collectGame(String userid, String ticket, String gameId, AppStoreCallback<User_Favorite, Exception> callback) {
        // Shares the same arguments and User_Favorite callback type as getFavoriteStatus but goes
        // through FavoriteUpdateRequest. Its replies go to FavoriteCheckResponseListener.
        FavoriteUpdateRequest request = new FavoriteUpdateRequest(Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new FavoriteCheckResponseListener(callback),
                new FavoriteUpdateErrorListener(callback),
                userid, ticket, gameId);
        requestQueue.add(request);
    }


    //获取收藏列表
    public void getFavorites(String userid, String ticket, String emulatorId, String newApi,
                             AppStoreCallback<User_FavoriteList, Exception> callback, int page, int pageSize) {
        // newApi is passed last to the request, after page and pageSize, even though it comes
        // before the callback in this method's parameters.
        FavoriteListRequest request = new FavoriteListRequest(Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new FavoriteListResponseListener(callback),
                new FavoriteListErrorListener(callback),
                userid, ticket, emulatorId, page, pageSize, newApi);
        requestQueue.add(request);
    }

    //获取游戏配置列表
    public void getPreparedList(long userId, String ticket, String gameId, String model, String keyword, String otherToken, AppStoreCallback<PreparedList, Exception> callback, int page, int pagesize) {
        // userId is a long here, whereas the favorite calls take uid as a String. The request
        // receives keyword and the paging values after gameId.
        SearchPspSettingRequest request = new SearchPspSettingRequest(Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new PreparedListResponseListener(callback),
                new PreparedListErrorListener(callback),
                userId, ticket, gameId, keyword, page, pagesize);
        requestQueue.add(request);

    }
    //分享游戏配置
    public void getPreparedShare(long userId, String ticket, String gameId, String name, String equipment, String setting,AppStoreCallback<PreparedShare, Exception> callback) {
        // name, equipment and setting are passed to SharePspSettingRequest in that order, after
        // the user, ticket and game id.
        SharePspSettingRequest request = new SharePspSettingRequest(Request.Method.POST,
                "http://client.appstore.example/clientapi/?_t=" + System.currentTimeMillis(),
                new PreparedShareResponseListener(callback),
                new PreparedShareErrorListener(callback),
                userId, ticket, gameId, name, equipment,setting);
        requestQueue.add(request);
    }

    //提交提示信息
    public void getPromptTips(String userid, String ticket, String gameId, AppStoreCallback<HandlePrompt, Exception> callback) {
        // This URL carries no _t timestamp, so repeated calls use the same URL.
        GameTipsRequest request = new GameTipsRequest(this, Request.Method.POST,
                "http://client.appstore.example/clientapi/", new HandlePromptResponseListener(callback),
                new HandlePromptErrorListener(callback),
                userid, ticket, gameId);
        requestQueue.add(request);
    }



    // url-encodes the params; the clientparams value is sent as it is
    public static byte[] encodeBody(Map<String, String> params)
            throws AuthFailureError {
        try {
            // A null or empty map returns null, which Volley treats as a request with no body.
            if (params != null && params.size() > 0) {
                StringBuilder encodedParams = new StringBuilder();
                // Pairs come out in the map's iteration order. The request classes build a
                // HashMap, so field order in the body is not fixed.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    encodedParams.append(URLEncoder.encode(entry.getKey(),
                            "UTF-8"));
                    encodedParams.append('=');
                    // The key is matched without regard to case, so "ClientParams" is also
                    // appended without URL-encoding. Every other value goes through URLEncoder.
                    if (entry.getKey().equalsIgnoreCase("clientparams")) {
                        encodedParams.append(entry.getValue());
                    } else {
                        encodedParams.append(URLEncoder.encode(entry.getValue(),
                                "UTF-8"));
                    }
                    // Every pair, including the last, is followed by '&'. For example, {page=1,
                    // keyword="a b"} can yield "page=1&keyword=a+b&", since URLEncoder turns a
                    // space into '+'.
                    encodedParams.append('&');
                }

                return encodedParams.toString().getBytes("UTF-8");
            }
            return null;
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 support is required on every Java platform, so reaching this branch points to
            // a broken runtime. The checked exception is rethrown as unchecked.
            throw new RuntimeException("Encoding not supported: UTF-8", uee);
        }
    }
}

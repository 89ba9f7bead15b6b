/*
 * Lists the battle rooms for the game id passed in the intent across the pages of a ViewPager,
 * loading each page with NetGameApi using the stored uid and ticket. The activity passes itself to
 * separate listener and callback objects, which read and write its package-visible fields.
 * Entering a room goes through three steps: PingTask measures latency to a server and stores it in
 * pingLatency. LoginTask then logs into serverIp and serverPort for one room and saves the session
 * in loginPrefs. On success, enterRoom uploads the room index, the latency and the session
 * message. serverIp, serverPort and loginPrefs must therefore be set before a LoginTask runs.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarex.nes.rpc.LoginResponse;
import com.dorvarex.nes.rpc.LoginResponse.LoginStatus;
import com.dorvarex.nes.rpc.RpcClient;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.BattleRoom;
import com.dorvarex.nes.emulator.entity.RoomInfo;
import com.dorvarex.nes.emulator.entity.Username_Lag;
import com.dorvarex.nes.emulator.ui.adapter.BattleRoomAdapter;
import com.dorvarex.nes.emulator.ui.adapter.ViewPageAdapter;
import com.dorvarex.nes.emulator.ui.view.GamePageView;
import com.dorvarex.nes.emulator.ui.view.LoginDialog;
import com.dorvarex.nes.emulator.util.AutoLoginManager;
import com.dorvarex.nes.emulator.util.StateViewController;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.api.NetGameApi;
import com.dorvarex.nes.sdk.config.AppSdkHelper;

import java.util.ArrayList;
import java.util.List;

public class BattleRoomActivity extends FragmentActivity {

	 	public boolean visible = false;
	    ViewPager.OnPageChangeListener pageChangeListener = new BattleRoomPageListener(this);
	    ViewPager roomPager;
	    List<GamePageView> roomViews = new ArrayList();
	    ViewPageAdapter pagerAdapter;
	    private AccountPrefs userSession;
	    AppSdkHelper roomService;
	    /**
	     * Round-trip time in milliseconds, written by PingTask.showPing and sent by enterRoom as
	     * the delay; it stays 0 until a ping has finished.
	     */
	    private long pingLatency;
	    List<List<Object>> roomData = new ArrayList();
	    StateViewController loadingDialog;
	    int pageCount;
	    StateViewController errorDialog;
	    PopupWindow popupWindow;
	    String gameId;
	    int roomIndex;
	    BattleRoom battleRoom;
	    /**
	     * Read by LoginTask for the login call and copied to loginPrefs, so it must hold the
	     * target server before a LoginTask is executed.
	     */
	    String serverIp;
	    int serverPort;
	    /**
	     * onLoginResult writes through this field, so it must be non-null when a login completes;
	     * onResume assigns it before the activity becomes interactive.
	     */
	    SharedPreferences loginPrefs;
	    boolean loading;
	    int pagerHeight;
	    LoginDialog loginDialog;
	    int pagerWidth;
	    BattleRoomAdapter roomAdapter;
	    int currentPage;
	    TextView emptyView;
	    TextView pageIndexView;
	    TextView pingView;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.battle_room_activity);
	        // Sent as the game filter of every room-list request; it is null if the intent carries
	        // no "gameid" extra.
	        gameId = getIntent().getStringExtra("gameid");
	        userSession = new AccountPrefs(this);
	        roomService = new AppSdkHelper(this);
	        initViews();
	    }

	    @Override
	    protected void onResume() {
	        // Reopens the "logininfo" preferences that onLoginResult writes, and hands them to
	        // AutoLoginManager.restoreLogin on every resume.
	        loginPrefs = this.getSharedPreferences("logininfo",
	                Context.MODE_PRIVATE);
	        AutoLoginManager.restoreLogin(loginPrefs);
	        super.onResume();
	    }

	    @Override
	    protected void onDestroy() {
	        // Runs the same restore as onResume once more before the activity is torn down.
	        loginPrefs = this.getSharedPreferences("logininfo",
	                Context.MODE_PRIVATE);
	        AutoLoginManager.restoreLogin(loginPrefs);
	        super.onDestroy();
	    }

	    public void initViews() {
	        loading = false;
	        roomPager = (ViewPager) findViewById(R.id.battle_room_list_viewpager);
	        pageIndexView = (TextView) findViewById(R.id.roomlistactivity_pageindex);
	        emptyView = (TextView) findViewById(R.id.empty);
	        pingView = (TextView) findViewById(R.id.battle_room_gamename);
	        // The pre-draw callback fires after layout, so the listener can use the pager's
	        // measured size.
	        ViewTreeObserver viewTreeObserver = roomPager.getViewTreeObserver();
	        viewTreeObserver
	                .addOnPreDrawListener(new BattleRoomPreDrawListener(this));
	        // refreshRoomList calls showLoading on this controller, so initViews must run before
	        // any refresh.
	        loadingDialog = new StateViewController(this, null);
	    }

	    List<GamePageView> createRoomViews(int width, int height) {
	        // Always adds four pages and never clears roomViews, so each call appends four more.
	        // The views are sized from the pagerWidth and pagerHeight fields, not from the
	        // parameters. The roomIndex field is the loop counter and is left at 4.
	        for (roomIndex = 0; roomIndex < 4; roomIndex++) {
	            GamePageView gamePageView = new GamePageView(pagerWidth, pagerHeight,
	                    new ArrayList(), this);
	            gamePageView.setItemViewFactory(new BattleRoomItemViewFactory(this));

	            roomViews.add(gamePageView);
	        }

	        return roomViews;
	    }

	    /**
	     * Shows the loading state, then requests one page of rooms; the callback is given pageNum
	     * so it can tell which page the result fills.
	     */
	    public void refreshRoomList(int pageNum) {
	        loadingDialog.showLoading();
	        NetGameApi.getInstance(this).getRoomList(userSession.getUid()+"",
	                userSession.getTicket(), new BattleRoomListCallback(this,pageNum),
	                gameId);
	    }

	    /**
	     * Inflates a new view on every call, but builds and shows a popup only when none is
	     * showing; otherwise the returned view is not placed in any window.
	     */
	    public View showPopup(int resource,int viewId, int width, int height) {
	        LayoutInflater layoutInflater = LayoutInflater.from(this);
	        View view = layoutInflater.inflate(resource, null);
	        if (popupWindow == null || !popupWindow.isShowing()) {
	            popupWindow = new PopupWindow(view, width,height);
	            popupWindow.setBackgroundDrawable(getResources().getDrawable(
	                    R.drawable.transparent));
	            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
	            // The view with viewId supplies the window token, so it must exist in this
	            // activity's layout; the popup is centred in that window.
	            popupWindow.showAtLocation((View) findViewById(viewId),
	                    Gravity.CENTER, 0, 0);
	            popupWindow.setFocusable(true);
	            popupWindow.setOutsideTouchable(true);
	            // Applies the focusable and outside-touchable settings, which were changed after
	            // the popup was already showing.
	            popupWindow.update();
	        }
	        return view;
	    }

	    /**
	     * Asks for the server info of serverIP; the callback receives the TextView to update.
	     */
	    void fetchLatency(String serverIP,TextView v) {
	        NetGameApi.getInstance(BattleRoomActivity.this).getServerInfo(
	                Long.toString(userSession.getUid()), userSession.getTicket(),new BattleRoomServerCallback(this,v),
	                serverIP);
	    }

	     View.OnClickListener clickListener = new BattleRoomDetailsClickListener(this);

	     /**
	      * The battleRoom parameter hides the field of the same name; only its room id goes into
	      * the request, and the callback receives both views.
	      */
	     final void joinRoom(BattleRoom battleRoom,TextView v,ListView listView){
	    	 NetGameApi.getInstance(this).getRoomInfo(
	                 Long.toString(userSession.getUid()), userSession.getTicket(),new BattleRoomInfoCallback(this,listView,v),
	                 battleRoom.getRoomid());
	     }

	    // Pads the player list with placeholder entries up to the room's capacity.
	    List<Username_Lag> fillWaitingSlots(List<Username_Lag> self, RoomInfo roomInfo){
	    	// Throws NumberFormatException if the room number is not a decimal integer. The list
	    	// is changed in place. For example, two players with a room number of "4" gain
	    	// placeholders at indexes 2 and 3, and a list already at or above capacity is left as
	    	// it is.
	    	int roomNumber = Integer.parseInt(roomInfo.getRoomnumber());
	    	int i;
	    	Username_Lag tmp;
	    	for(i=self.size(); i<roomNumber; i++){
	    		tmp = new Username_Lag();
	    		tmp.setUsername(getResources().getString(
                        R.string.waiting_for_join));
	    		tmp.setLag(null);
	    		self.add(tmp);
	    	}
	    	return self;
	    }

	    /**
	     * Sends the room position and pingLatency as decimal strings, together with the session
	     * message returned by the login. For example, room 3 at 42 ms is sent as "3" and "42".
	     */
	    private void enterRoom(int position,LoginResponse response) {
	        NetGameApi.getInstance(BattleRoomActivity.this).uploadDelay(
	                Long.toString(userSession.getUid()), userSession.getTicket(),new BattleRoomUploadCallback(this,response),Integer.toString(position),
	                Long.toString(pingLatency),response.message);
	    }

	    /**
	     * doInBackground runs the blocking ping off the UI thread; onPostExecute runs on the UI
	     * thread, so the TextView and pingLatency are updated there.
	     */
	    class PingTask extends AsyncTask<Long, Long, Long> {

	        String serverIp;
	        int serverPort;
	        TextView ping_text;
	        public PingTask(String ip,int port,TextView v) {
	            this.serverIp = ip;
	            this.serverPort = port;
	            this.ping_text = v;
	        }

	        @Override
	        protected Long doInBackground(Long... params) {
	            return measurePing(params);
	        }

	        @Override
	        protected void onPostExecute(Long result) {
	            showPing(result);
	        }
	        protected Long measurePing(Long... params) {
	            return RpcClient.measurePingLatency(this.serverIp,this.serverPort);
	        }
	        protected void showPing(Long latency) {
	            // Shows the value as, for example, "42ms".
	            ping_text.setText(latency + "ms");
	            pingLatency = latency;
	        }
	    }

	    /**
	     * Logs into the server for the room index given to the constructor, and passes the same
	     * index on to enterRoom when the login succeeds.
	     */
	    class LoginTask extends AsyncTask<Object, Object, LoginResponse> {

	        private int room;

	        public LoginTask(int index) {
	            this.room = index;
	        }

	        @Override
	        protected void onPreExecute() {
	            // Shows the dialog only when one was set; it cannot be cancelled while the login
	            // is running.
	            if (loginDialog != null) {
	                loginDialog.setCancelable(false);

	                loginDialog.show();
	            }
	            super.onPreExecute();
	        }

	        @Override
	        protected LoginResponse doInBackground(Object... params) {
	            return loginInBackground(params);
	        }

	        @Override
	        protected void onPostExecute(LoginResponse result) {
	            onLoginResult(result);
	        }

	        protected LoginResponse loginInBackground(Object... params) {
	            LoginResponse resp = RpcClient.login(serverIp, serverPort,
	                    String.valueOf(userSession.getUid()), userSession.getTicket(), room);
	            return resp;
	        }

	        /**
	         * Any non-null response is saved to the preferences before its status is checked, so a
	         * failed login also replaces the stored ip, port and session. On success the login
	         * dialog is left open and popupWindow is dismissed, which needs a popup created
	         * earlier by showPopup. Each failure closes the dialog and shows a toast.
	         */
	        protected void onLoginResult(LoginResponse response) {
	            if (response != null) {
	                SharedPreferences.Editor editor = loginPrefs.edit();
	                editor.putString("loginfoip", serverIp);
	                editor.putInt("loginfoport", serverPort);
	                editor.putString("loginfosession", response.message);
	                // commit writes the preferences synchronously on the UI thread.
	                editor.commit();
	                if (response.status == LoginStatus.LOGIN_SUCCESS) {
	                    enterRoom(this.room, response);
	                    popupWindow.dismiss();
	                } else if (response.status == LoginStatus.LOGIN_CHECK_FAIL) {
	                    if (loginDialog != null && loginDialog.isShowing()) {
	                        loginDialog.dismiss();
	                    }
	                    Toast.makeText(
	                    		BattleRoomActivity.this,
	                                    getResources().getString(
	                                            R.string.login_check_failed),
	                                    Toast.LENGTH_SHORT).show();
	                } else if (response.status == LoginStatus.LOGIN_GET_ROOM_FAIL) {
	                    if (loginDialog != null && loginDialog.isShowing()) {
	                        loginDialog.dismiss();
	                    }
	                    Toast.makeText(BattleRoomActivity.this,
	                            getResources().getString(R.string.get_room_failed),
	                            Toast.LENGTH_SHORT).show();
	                } else if (response.status == LoginStatus.LOGIN_ROOM_FULL) {
	                    if (loginDialog != null && loginDialog.isShowing()) {
	                        loginDialog.dismiss();
	                    }
	                    Toast.makeText(
	                    		BattleRoomActivity.this,
	                                    getResources().getString(
	                                            R.string.battle_room_full),
	                                    Toast.LENGTH_SHORT).show();
	                } else if (response.status == LoginStatus.LOGIN_ADD_SESSION_FAIL) {
	                    if (loginDialog != null && loginDialog.isShowing()) {
	                        loginDialog.dismiss();
	                    }
	                    Toast.makeText(
	                    		BattleRoomActivity.this,
	                                    getResources().getString(
	                                            R.string.login_check_failed),
	                                    Toast.LENGTH_SHORT).show();
	                } else {
	                    if (loginDialog != null && loginDialog.isShowing()) {
	                        loginDialog.dismiss();
	                    }
	                    Toast.makeText(BattleRoomActivity.this,
	                            getResources().getString(R.string.login_failed),
	                            Toast.LENGTH_SHORT).show();
	                }
	            } else {
	                if (loginDialog != null && loginDialog.isShowing()) {
	                    loginDialog.dismiss();
	                }
	                Toast.makeText(BattleRoomActivity.this,
	                        getResources().getString(R.string.login_timeout),
	                        Toast.LENGTH_SHORT).show();
	            }
	            super.onPostExecute(response);
	        }
	    }
}

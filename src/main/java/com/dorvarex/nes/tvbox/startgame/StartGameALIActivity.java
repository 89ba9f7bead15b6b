/*
 * Shows a start screen for one game on a TV box, lets the user assign external controllers and
 * phone gamepads to four player slots, and then launches the game. onCreate reads the game from
 * the intent, fills the detail views through updateGameInfo and may send prefetch and prompt-tip
 * requests. The first onEXDevice event runs assignInputDevices, which binds controllers through
 * bindDevice; bindDevice keeps the slot's TextView tag, boundDeviceIds, inputMapByPlayer and
 * DeviceUtils storage in step. onResume restores phone bindings and reloads the phone list on a
 * WifiHandLoadTask, and onPause writes both player maps back to the "input_device" preferences.
 * onDKey and onJMotion turn controller input into key codes sent through HandleSetKeyUtil, gated
 * by mAliVersion and keyboardWhitelist.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.tvbox.check.DeviceUtils;
import com.dorvarex.nes.emu.common.WlanGameActivity;
import com.dorvarex.nes.emu.utils.DeviceCap;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emu.utils.HandleSetKeyUtil;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.entity.FightGame;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.entity.OP;
import com.dorvarex.nes.emulator.entity.Win;
import com.dorvarex.nes.emulator.ui.activity.BattleRoomActivity;
import com.dorvarex.nes.emulator.util.GeneralizeClickHandler;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.emulator.util.StartGameTitle;
import com.dorvarex.nes.emulator.util.TextUtil;
import com.dorvarex.nes.gamepad.server.GamepadCallback;
import com.dorvarex.nes.gamepad.server.GamepadServer;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.appstore.node.DldItem;
import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.dorvarex.nes.tvbox.R;
import com.yunos.tv.exdeviceservice.client.BaseActivity;
import com.yunos.tv.exdeviceservice.client.EXDevice;
import com.yunos.tv.exdeviceservice.client.EXDeviceManager;
import com.yunos.tv.exdeviceservice.exdevice.EXDeviceEvent;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;
import com.yunos.tv.exdeviceservice.motion.JMotionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class StartGameALIActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the "myGame" intent extra and is used for the detail views, the prefetch and
     * prompt requests, and every launch path in onClick.
     */
    MyGame game;
    private BaseInfo baseInfo;
    private TextView nameText;
    private TextView aboutText;
    private TextView guideText;
    private ImageView gameIcon;
    private ImageView capStatusView;
    private LinearLayout advLayout;
    /**
     * Comes from the "fightGame" intent extra; only the arcade battle launch reads it, for its OP
     * list, Win data and extdata.
     */
    private FightGame fightGame;
    /**
     * Only the value "fightGameFragment" (case-insensitive) matters: it sends the begin button
     * down the battle launch path.
     */
    private String comeFrom = null;
    /**
     * Passed unchanged to StartGameTitle.showStartTitleOnce and gameLauncher.startGame; nothing
     * shown here assigns it after initialisation.
     */
    String pendingExtra = "";
    private EXDeviceManager deviceManager;
    /**
     * The candidates listed in the controller popup. setPlayerDevice(View,int) clears and refills
     * it, and setPlayerDevice(int) indexes into it with the popup's choice, so it must not change
     * between showing the popup and the callback. bindDevice also appends each bound device to it.
     */
    private ArrayList<EXDevice> devices = new ArrayList<EXDevice>();
    /**
     * Device ids that are currently bound to a slot. Only the keys are used, with "" as the value.
     * The popup leaves these devices out so one controller cannot sit in two slots.
     */
    private HashMap<Integer, String> boundDeviceIds = new HashMap<Integer, String>();
    /**
     * Indexed by player 0 to 3. A handle view's tag holds the bound EXDevice, and a phone view's
     * tag holds the bound phone's label; null means the slot is empty.
     */
    private TextView[] handleTexts, phoneTexts;
    /**
     * Enabled and focusable only while the same slot has a controller bound, because
     * openSetKeyScreen reads the device from that slot's tag.
     */
    private Button[] handleButtons;
    private EXDevicePopup handlePopup;
    AliMapPopup phonePopup;
    /**
     * Label-to-name map last returned by the gamepad server. Each finished WifiHandLoadTask
     * replaces it with a copy.
     */
    HashMap<String, String> wifiHandNames = new HashMap<String, String>();
    /**
     * Label-to-name entries for phones currently bound to some slot. Entries are added in
     * bindWifiHand and removed when a slot is cleared or rebound.
     */
    HashMap<String, String> wifiHandByName = new HashMap<String, String>();
    /**
     * Player index to phone name. It is saved as "useWifiHandMap" in onPause and restored in
     * loadWifiHands.
     */
    HashMap<Integer, String> wifiHandByPlayer = new HashMap<Integer, String>();
    /**
     * Player index to controller product name. It is saved as "useInputMap" in onPause, and
     * assignInputDevices reloads it so a controller can return to the same slot.
     */
    private HashMap<Integer, String> inputMapByPlayer = new HashMap<Integer, String>();
    /**
     * The "input_device" file that holds useInputMap, useWifiHandMap and the per-product keyMap
     * string.
     */
    private SharedPreferences prefs;
    PopupHelper inputHelper;
    /**
     * Phone label to player code, where players 0, 1, 2 and 3 get 101, 102, 103 and 104.
     */
    HashMap<String, Integer> playerCodeByName = new HashMap<String, Integer>();
    /**
     * Product name to key array. loadKeyMap clears it and rebuilds it from the "keyMap" preference
     * on every call.
     */
    private HashMap<String, int[]> keyMapByProduct = new HashMap<String, int[]>();
    AppSdkHelper gameLauncher;
    AccountPrefs userSession;
    /**
     * Slot that the next popup choice or set-key screen acts on. It is set before a popup is shown
     * and read when the popup calls setPlayerDevice(int) or setWifiHand back.
     */
    int currentPlayer = 0;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_game)
            .showImageForEmptyUri(R.drawable.default_game).showImageOnFail(R.drawable.default_game)
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(false)
            .bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.NONE).build();
    /**
     * Makes automatic assignment run only on the first onEXDevice event seen by this activity
     * instance.
     */
    private Boolean devicesScanned = false;
    private String[] knownHandNames = new String[]{"Usb Joystick Usb Joystick","Broadcom Bluetooth HID"};
    /**
     * Product names whose input onDKey and onJMotion forward in full. Only the keys are read.
     */
    private HashMap<String, String> keyboardWhitelist = new HashMap<String, String>();
    /**
     * Read in onCreate before initKeyWhitelist. The 2.2 threshold selects between the newer and
     * older forwarding rules in onDKey and onJMotion.
     */
    private float mAliVersion;
    /**
     * Time of the last key produced from a stick axis. All four directions share it, so at most
     * one such key goes out per 200 ms.
     */
    private long mLastJMotionTime;

    /**
     * Depends on mAliVersion, so it must run after that field is set. The float is widened to
     * double before the comparison; for example, 2.2f becomes 2.2000000476837 and passes the >=
     * 2.2 test.
     */
    private void initKeyWhitelist(){
        keyboardWhitelist.put("PXN-9633","");
        if (mAliVersion >= 2.2){
            keyboardWhitelist.put("Memsart controller","");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("liushen", "oncreate()");
        setContentView(R.layout.start_game_activity);

        // Models whose name contains "magicbox", in any case, hide the five phone rows. The phone
        // TextViews are still given click listeners further down.
        if(Build.MODEL.toLowerCase().contains("magicbox")) {
            LinearLayout phone1 = (LinearLayout) findViewById(R.id.phone_layout_1);
            LinearLayout phone2 = (LinearLayout) findViewById(R.id.phone_layout_2);
            LinearLayout phone3 = (LinearLayout) findViewById(R.id.phone_layout_3);
            LinearLayout phone4 = (LinearLayout) findViewById(R.id.phone_layout_4);
            LinearLayout phone5 = (LinearLayout) findViewById(R.id.phone_layout_5);
            phone1.setVisibility(View.GONE);
            phone2.setVisibility(View.GONE);
            phone3.setVisibility(View.GONE);
            phone4.setVisibility(View.GONE);
            phone5.setVisibility(View.GONE);
        }
        // Supplies the uid, ticket and avatar for the store requests and for the arcade battle
        // launch.
        userSession = new AccountPrefs(this);

        this.deviceManager = EXDeviceManager.getInstance();

        game = (MyGame) getIntent().getSerializableExtra("myGame");
        fightGame = (FightGame) getIntent().getSerializableExtra("fightGame");
        comeFrom = getIntent().getStringExtra("comeFrom");
        gameLauncher = new AppSdkHelper(this);
        inputHelper = new PopupHelper(this);
        prefs = this.getSharedPreferences("input_device", MODE_PRIVATE);
        this.gameIcon = (ImageView) this.findViewById(R.id.start_game_icon);
        this.capStatusView = (ImageView) this.findViewById(R.id.cap_status);
        this.advLayout = (LinearLayout) this.findViewById(R.id.start_game_adv);
        this.nameText = (TextView) this.findViewById(R.id.start_game_name);
        this.aboutText = (TextView) this.findViewById(R.id.start_game_about1);
        this.guideText = (TextView) findViewById(R.id.handle_guide);
        Button beginButton = (Button) findViewById(R.id.start_game_btn_begin);
        // A long press on the begin button goes to a separate listener; a normal click still goes
        // through onClick.
        beginButton.setOnLongClickListener(new AliShareLongClickListener(this));

        TextView handle1 = (TextView) this.findViewById(R.id.player_handle1);
        TextView handle2 = (TextView) this.findViewById(R.id.player_handle2);
        TextView handle3 = (TextView) this.findViewById(R.id.player_handle3);
        TextView handle4 = (TextView) this.findViewById(R.id.player_handle4);
        TextView phone1 = (TextView) this.findViewById(R.id.player_phone1);
        TextView phone2 = (TextView) this.findViewById(R.id.player_phone2);
        TextView phone3 = (TextView) this.findViewById(R.id.player_phone3);
        TextView phone4 = (TextView) this.findViewById(R.id.player_phone4);

        Button btnHandle1 = (Button) this.findViewById(R.id.start_game_btn_handle_set1);
        Button btnHandle2 = (Button) this.findViewById(R.id.start_game_btn_handle_set2);
        Button btnHandle3 = (Button) this.findViewById(R.id.start_game_btn_handle_set3);
        Button btnHandle4 = (Button) this.findViewById(R.id.start_game_btn_handle_set4);

        // On the same models, the controller download hint shows a different QR image and text.
        if(Build.MODEL.toLowerCase().contains("magicbox")) {
            ImageView setKeyicon=(ImageView) this.findViewById(R.id.handle_img);
            TextView   setkeyText=(TextView) this.findViewById(R.id.handle_txt);
            setKeyicon.setImageDrawable(this.getResources().getDrawable(R.drawable.handle_qrcode_magic));
            setkeyText.setText(R.string.download_handle_magic);
        }

        // Runs before the listeners are set, so the detail views are filled when the screen first
        // appears.
        updateGameInfo();
        handle1.setOnClickListener(this);
        handle2.setOnClickListener(this);
        handle3.setOnClickListener(this);
        handle4.setOnClickListener(this);
        phone1.setOnClickListener(this);
        phone2.setOnClickListener(this);
        phone3.setOnClickListener(this);
        phone4.setOnClickListener(this);
        btnHandle1.setOnClickListener(this);
        btnHandle2.setOnClickListener(this);
        btnHandle3.setOnClickListener(this);
        btnHandle4.setOnClickListener(this);
        guideText.setOnClickListener(this);
        beginButton.setOnClickListener(this);
        advLayout.setOnClickListener(this);

        handleTexts = new TextView[]{handle1, handle2, handle3, handle4};
        phoneTexts = new TextView[]{phone1, phone2, phone3, phone4};
        handleButtons = new Button[]{btnHandle1, btnHandle2, btnHandle3, btnHandle4};
        // All four set-key buttons start disabled; only bindDevice turns a button back on, once
        // its slot gets a controller.
        for (int i = 0; i < 4; i++) {
            this.handleButtons[i].setEnabled(false);
           this.handleButtons[i].setFocusable(false);
        }

        // Must be set before any bindDevice call, because bindDevice asks ControllerNameResolver
        // for the display name.
        ControllerNameResolver.setContext(this);
        mAliVersion = DeviceUtils.getSensorSdkVersion();
        initKeyWhitelist();

        // For PSP games, the prepared list is requested from the store only while AppStorage has
        // not marked this game as prefetched.
        if (DldItem.Platform.PSP.toString()
                .equalsIgnoreCase(game.getEmulatorType())) {
            if (!AppStorage.isPrefetched(this, game.getGameid())) {
                AppStoreApi.getInstance(this).getPreparedList(userSession.getUid(),
                        userSession.getTicket(), game.getGameid(), android.os.Build.MODEL,
                        "", "", new AliPreparedListCallback(this), 1, 1);
            }
        }

        // 每天最多提交一次
        try {
            // An empty record means no request has been made yet. Otherwise the text before the
            // first comma is read as a millisecond timestamp, and a new request is sent once more
            // than 86400000 ms (24 h) have passed. For example, a record of "1000,x" checked at
            // 86401001 gives a difference of 86400001, which is over the limit, so tips are
            // fetched. Any parse error lands in the catch, and no request is sent.
            if ("".equals(AppStorage.getPromptRecord(this, game.getGameid()))) {
                AppStoreApi.getInstance(this).getPromptTips(String.valueOf(userSession.getUid()),
                        userSession.getTicket(), game.getGameid(), new PromptTipsCallback(this));
            } else if (System.currentTimeMillis() - Long.parseLong(AppStorage.getPromptRecord(this,
                    game.getGameid()).split(",")[0]) > 86400000) {
                AppStoreApi.getInstance(this).getPromptTips(String.valueOf(userSession.getUid()),
                        userSession.getTicket(), game.getGameid(), new PromptTipsCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the name, type and size, the icon, the capability badge and the ad slot. It also loads
     * baseInfo, which assignInputDevices later uses for matching.
     */
    private void updateGameInfo() {
        if (game != null) {
            this.nameText.setText(game.getGamename());

            double size = 0;
            // A missing or empty size shows as 0. Otherwise the value is read as bytes and divided
            // twice by 1024; for example, "10485760" becomes 10.0 before formatFileSize.
            if (game.getSize() == null || "".equals(game.getSize())) {
                size = Double.valueOf("0");
            } else {
                size = Double.valueOf(game.getSize());
            }

            String typeAndSize=getResources().getString(R.string.info_type)
                    + game.getEmulatorType() + "\t\t"
                    + TextUtil.formatFileSize(String.valueOf(size / 1024 / 1024));
            this.aboutText.setText(typeAndSize);

            // A trailing "tv" is cut off the icon path, so "/i/a.pngtv" becomes "/i/a.png" before
            // it is appended to the image host.
            String iconUrl = game.getIcon().endsWith("tv") ? game.getIcon()
                    .substring(0, game.getIcon().length() - 2) : game.getIcon();
            // A game id of "-1" uses a bundled picture chosen by emulator type; a type not listed
            // leaves the icon background unchanged. Other ids load remotely, showing default_game
            // while loading, for an empty URI or on failure.
            if ("-1".equals(game.getGameid())) {
                if ("N64".equals(game.getEmulatorType())) {
                    this.gameIcon.setBackgroundResource(R.drawable.n64_detail);
                } else if ("SFC".equals(game.getEmulatorType())) {
                    this.gameIcon.setBackgroundResource(R.drawable.sfc_detail);
                } else if ("FC".equals(game.getEmulatorType())) {
                    this.gameIcon.setBackgroundResource(R.drawable.fc_detail);
                } else if ("MD".equals(game.getEmulatorType())) {
                    this.gameIcon.setBackgroundResource(R.drawable.md_detail);
                } else if ("ARCADE".equals(game.getEmulatorType())) {
                    this.gameIcon.setBackgroundResource(R.drawable.arcade_detail);
                } else if ("MAME".equals(game.getEmulatorType())) {
                    this.gameIcon.setBackgroundResource(R.drawable.mame_detail);
                } else if ("PSP".equals(game.getEmulatorType())) {
                    this.gameIcon.setBackgroundResource(R.drawable.psp_detail);
                } else if ("PS".equals(game.getEmulatorType())) {
                    this.gameIcon.setBackgroundResource(R.drawable.ps_detail);
                } else if ("DC".equals(game.getEmulatorType())) {
                    this.gameIcon.setBackgroundResource(R.drawable.dc_detail);
                }
            } else {
                imageLoader.displayImage("http://img.gamestore.example" + iconUrl,
                        gameIcon, displayOptions);
            }

            // Maps ratings 1, 2 and 3 to their badges; any other value shows the level-2 badge.
            int ret = DeviceCap.getDeviceCap(this.game.getEmulatorType());
            switch (ret) {
                case 1:
                    this.capStatusView.setImageResource(R.drawable.cap_1);
                    break;
                case 2:
                    this.capStatusView.setImageResource(R.drawable.cap_2);
                    break;
                case 3:
                    this.capStatusView.setImageResource(R.drawable.cap_3);
                    break;
                default:
                    this.capStatusView.setImageResource(R.drawable.cap_2);
                    break;
            }
        }

        // Read only once, from the JSON stored under "baseinfo"; an empty string leaves baseInfo
        // null, and the ad is then hidden.
        if (baseInfo == null) {
            SharedPreferences mySharedPreferences = getSharedPreferences("SharedPreferences",
                    MODE_PRIVATE);
            String ji = mySharedPreferences.getString("baseinfo", "");
            if (!TextUtil.isEmpty(ji)) {
                baseInfo = JsonParser.fromJson(ji, BaseInfo.class);
            }
        }

        // The first gamedetail entry becomes the ad. Its object is stored as the layout tag, so
        // GeneralizeClickHandler can act on it when the ad is clicked.
        if (baseInfo != null && baseInfo.getGamedetail().size() > 0
                && baseInfo.getGamedetail().get(0) != null) {
            imageLoader.displayImage("http://img.gamestore.example"
                            + baseInfo.getGamedetail().get(0).getIcon(),
                    (ImageView) advLayout.getChildAt(0), displayOptions);
            advLayout.setTag(baseInfo.getGamedetail().get(0));
            advLayout.setVisibility(View.VISIBLE);
        } else {
            advLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on every return to the screen, so saved phone slots and the phone list are refreshed
     * each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("liushen", "onResume()");
        loadWifiHands();
    }
    /**
     * Events that EmuKeyUtils flags as virtual joystick events are consumed here and never reach
     * the default trackball handling.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if(EmuKeyUtils.isVirtualJoyStickEvent(event))
            return true;
        else
            return super.onTrackballEvent(event);
    }
      /**
       * Automatic assignment waits for the first device-service event, presumably so the device
       * list is populated; later events only go to the superclass.
       */
      @Override
    public void onEXDevice(EXDeviceEvent event)
    {
          if(!devicesScanned) {
            assignInputDevices();
            devicesScanned=true;
          }
            super.onEXDevice(event);
    }
    /**
     * Assigns controllers to slots in three passes that share possiblePlayers and assignedList.
     * First, each saved name goes back to its saved slot. Next, each empty slot takes a device
     * listed in baseInfo's key-assign equipment. Last, any slot still empty takes a leftover
     * device. Every pass skips "aml_keypad" products and device types other than 1 and 32.
     * Example: with X saved on slot 1, Y in the equipment list, and Z, the result is X on 1, Y on
     * 0, Z on 2, and slot 3 empty.
     */
    public void assignInputDevices()
    {

        // 分配玩法历史的map到准备map
        String mapStr = prefs.getString("useInputMap", "");
  
       	 // Reads the saved string as alternating player and name fields, so "0#Pad A#2#Pad B"
       	 // gives {0:"Pad A", 2:"Pad B"}.
       	 if(mapStr.length() > 0){  
            	String[] mapInput = mapStr.split("#");  
            	for (int inputIndex = 0; inputIndex < mapInput.length; inputIndex += 2) {  
            		inputMapByPlayer.put(Integer.valueOf(mapInput[inputIndex]), mapInput[inputIndex + 1]);  
            	}  
            }  
 
         // An entry holds its own index while the slot is free and becomes -1 once the slot is
         // filled. Later passes pass the entry itself to bindDevice as the player.
         int                          possiblePlayers[]  = new int[]{0,1,2,3};//可能的玩家
         // A copy, so that saved entries can be used up during matching without touching
         // inputMapByPlayer, which bindDevice keeps updating.
         HashMap<Integer, String>     inputMap = new HashMap<Integer, String>();       //临时的inputMapByPlayer
         // Ids, as strings, of devices already bound during this run, so that one device never
         // fills two slots.
         ArrayList<String>              assignedList = new ArrayList<String>();          //已经分配的手柄集合
         List<EXDevice>               devs       = this.deviceManager.getDeviceList();
         inputMap=(HashMap<Integer,String>)inputMapByPlayer.clone();
    
        if (devs != null) {
            //assignedList为空的情况
            for (EXDevice curDev : devs) {
            if(assignedList.contains(String.valueOf(curDev.getDeviceId())))
             {
                Logger.debug("xt debug", "find set id"+String.valueOf(curDev.getDeviceId()));
                continue;
             }
             if (curDev.getProductName().startsWith("aml_keypad"))
            {
                Logger.debug("xt debug", "pass aml_keypad");
                continue;
            }

            if (curDev.getDevicetType() != 1 && curDev.getDevicetType() != 32) {
                continue;
            }
                
            String name =curDev.getProductName();
            // When two controllers have the same product name, the first one takes the saved slot
            // and removes the entry, so the second one falls through to the later passes.
            for (HashMap.Entry<Integer, String> entry : inputMap.entrySet()) {
                if (name.equals(entry.getValue())) {
                    bindDevice(entry.getKey(), curDev);
                    possiblePlayers[entry.getKey()] = -1;
                    // The break right after removing from the map being iterated stops the loop
                    // before it would throw ConcurrentModificationException.
                    inputMap.remove(entry.getKey());
                    assignedList.add(String.valueOf(curDev.getDeviceId()));
                     Logger.debug("xt debug", "1:Device Name = "+curDev.getProductName()+"Device id = " + curDev.getDeviceId());
                    break;
                }
            }
        }
     }

        // Second pass: for each empty slot, scans the unassigned devices until one matches an
        // equipment entry.
        for(int p = 0;p<4;p++) {
            if (possiblePlayers[p] != -1) {
                //如果之前没有分配的手柄名字
                if (devs != null) {
                    for (EXDevice curDev : devs) {
                        if(assignedList.contains(String.valueOf(curDev.getDeviceId())))
                      {
                            Logger.debug("xt debug", "find set id"+String.valueOf(curDev.getDeviceId()));
                      
                            continue;
                      }
                      if (curDev.getProductName().startsWith("aml_keypad"))
                     {
                         Logger.debug("xt debug", "pass aml_keypad");
                         continue;
                     }
                     if (curDev.getDevicetType() != 1 && curDev.getDevicetType() != 32) {
                            continue;
                     }
                        Boolean assigned=false;
                        String curdevproductname=curDev.getProductName().trim();
                        // First tries an exact match of the trimmed product name against the
                        // entry's trimmed driveName.
                        for (int i = 0; baseInfo != null && baseInfo.getKeyassign() != null && i < baseInfo.getKeyassign().getEquip().size(); i++){
                            if ( baseInfo.getKeyassign().getEquip().get(i).getDriveName().trim().equals(curdevproductname)) {
                                bindDevice(possiblePlayers[p], curDev);
                                possiblePlayers[p] = -1;
                                assignedList.add(String.valueOf(curDev.getDeviceId()));
                                assigned=true;
                                Logger.debug("xt debug", "2:Device Name = "+curDev.getProductName()+"Device id = " + curDev.getDeviceId());
                                break;
                            }
                         }

                        if(!assigned)
                            {
                                int pid=curDev.getProductId();
                                int vid=curDev.getVendorId();
                                // If the name does not match, the vid and pid strings are read as
                                // hex; for example, a pid of "1f" matches productId 31. Entries
                                // with an empty pid or vid are skipped.
                                for (int i = 0; baseInfo != null && baseInfo.getKeyassign() != null && i < baseInfo.getKeyassign().getEquip().size(); i++){
                                String cpid=baseInfo.getKeyassign().getEquip().get(i).getPid();
                                String cvid=baseInfo.getKeyassign().getEquip().get(i).getVid();
                                   if(!cpid.isEmpty() && !cvid.isEmpty()) {
                                     if(pid==Integer.parseInt(cpid,16)&&vid==Integer.parseInt(cvid,16))
                                      {
                                            bindDevice(possiblePlayers[p], curDev);
                                            possiblePlayers[p] = -1;
                                            assignedList.add(String.valueOf(curDev.getDeviceId()));
                                            Logger.debug("xt debug",  "3:Device Name = "+curDev.getProductName()+"Device id = " + curDev.getDeviceId());
                                            assigned=true;
                                            break;
                                      }
                                   }

                                }
                            }
                        // Stops scanning devices as soon as this slot is filled, so each slot
                        // takes at most one device per pass.
                        if(assigned)
                            {
                                break;
                            }

                    }
                }
            }

        }


        //如果还是有可能存在分配不完全的情况
        for(int p = 0;p<4;p++) {
            // Third pass: each remaining empty slot takes the first eligible unassigned device, in
            // the order the device manager lists them.
            if (possiblePlayers[p] != -1) {
                if (devs != null) {
                    for (EXDevice curDev : devs) {
                      if(assignedList.contains(String.valueOf(curDev.getDeviceId())))
                      {
                          Logger.debug("xt debug", "find set id"+String.valueOf(curDev.getDeviceId()));

                          continue;
                      }
                      if (curDev.getProductName().startsWith("aml_keypad"))
                     {
                         Logger.debug("xt debug", "pass aml_keypad");
                         continue;
                     }
                     if (curDev.getDevicetType() != 1 && curDev.getDevicetType() != 32) 
                     {
                        continue;
                     }
                        bindDevice(possiblePlayers[p],curDev);
                        possiblePlayers[p] = -1;
                        assignedList.add(String.valueOf(curDev.getDeviceId()));
                        Logger.debug("xt debug",  "4:Device Name = "+curDev.getProductName()+"Device id = " + curDev.getDeviceId());
                        break;
                    }
                } 
            }  
        }

    }
    /**
     * Adds the saved "player#name#..." pairs to wifiHandByPlayer; saved entries replace values
     * under the same player keys. It then starts the asynchronous phone list load.
     */
    public void loadWifiHands() {
        //分配historymap到准备map
        String useWifiHandStr = prefs.getString("useWifiHandMap", "");
        if (useWifiHandStr.length() > 0) {
            String[] useWifiHands = useWifiHandStr.split("#");
            for (int i = 0; i < useWifiHands.length; i += 2) {
                wifiHandByPlayer.put(Integer.valueOf(useWifiHands[i]), useWifiHands[i + 1]);
            }
        }
        startWifiHandLoad();
    }

    @Override
    protected void onPause() {
        // Saves the slot maps before the superclass pause so that the next onCreate or onResume
        // can restore them.
        this.saveMappings();
        super.onPause();
    }

    /**
     * Callback from the controller popup. The argument is an index into devices as listed in the
     * popup, or -1 for "none".
     */
    public void setPlayerDevice(int player) {
        // Clearing frees the device id for other slots, removes the saved name, and disables the
        // set-key button. DeviceUtils then stores "-1" and "none" for the slot.
        if (player == -1) { //-1表示none

            this.handleTexts[currentPlayer].setText(getResources().getString(R.string.dialog_msg_net_none));
            EXDevice tempevice = (EXDevice) this.handleTexts[currentPlayer].getTag();
            if (tempevice != null) {
                boundDeviceIds.remove(Integer.valueOf(tempevice.getDeviceId()));
            }
            
            this.inputMapByPlayer.remove(Integer.valueOf(currentPlayer));
            this.handleTexts[currentPlayer].setTag(null);
            this.handleButtons[currentPlayer].setEnabled(false);
            this.handleButtons[currentPlayer].setFocusable(false);
            DeviceUtils.saveDeviceMark(this,"-1",currentPlayer);
            DeviceUtils.saveDeviceName(this,"none",currentPlayer);
            
            this.handleButtons[currentPlayer].setText(getString(R.string.handle_setting));
        } else {
            EXDevice device = devices.get(player);
            bindDevice(currentPlayer,device);
        }
    }

    /**
     * Callback from the phone popup. The argument -1 clears the current slot; otherwise
     * wifiHandName is a label in wifiHandNames.
     */
    public void setWifiHand(int player, String wifiHandName) {
        if (player == -1) {
            this.phoneTexts[currentPlayer].setText(getResources().getString(R.string.dialog_msg_net_none));
            // The phone view's tag holds the label, which is the key of wifiHandByName.
            this.wifiHandByName.remove(this.phoneTexts[currentPlayer].getTag());
            this.wifiHandByPlayer.remove(Integer.valueOf(currentPlayer));
            this.phoneTexts[currentPlayer].setTag(null);
        } else {
            bindWifiHand(currentPlayer,wifiHandName,wifiHandNames.get(wifiHandName));
        }
    }

    /**
     * The parameter shadows the field of the same name. The -1 guard rejects entries of
     * possiblePlayers that have already been used.
     */
    private void bindDevice(int currentPlayer,EXDevice device){
        if(currentPlayer==-1) {
            Logger.debug("xt debug",  "error player");
            return ;
        }
        String familiarName=ControllerNameResolver.getExControllerName(device);
        this.handleTexts[currentPlayer].setText(familiarName);
        // A device that this slot held before is released from boundDeviceIds, so it shows up in
        // popups again.
        EXDevice old = (EXDevice) this.handleTexts[currentPlayer].getTag();
        if (old != null) {
            boundDeviceIds.remove(Integer.valueOf(old.getDeviceId()));
        }
        this.handleTexts[currentPlayer].setTag(device);
       
        this.boundDeviceIds.put(device.getDeviceId(), "");
        this.devices.add(device);
        //注册玩家和手柄的映射关系
        this.inputMapByPlayer.put(Integer.valueOf(currentPlayer), device.getProductName());
       
        this.handleButtons[currentPlayer].setEnabled(true);
        this.handleButtons[currentPlayer].setFocusable(true);
        DeviceUtils.saveDeviceSlot(this,device,currentPlayer);
        // Uses the key map saved for this product name when one exists; otherwise the default map
        // for this player index is saved instead.
        int[] mapping = loadKeyMap(device);
        if(mapping!=null&&mapping.length>0)
        {
            DeviceUtils.saveOneKey(this,mapping,currentPlayer);
        }else{
            int[] defaultmapping = DeviceUtils.getDefaultIntArrayKeymap()[currentPlayer];
            DeviceUtils.saveOneKey(this,defaultmapping,currentPlayer);
        }
    }

    /**
     * Binds a phone to a slot: the view shows the name and keeps the label as its tag. Each call
     * also starts a new thread running AliGamepadServerStarter.
     */
    final void bindWifiHand(int currentPlayer,String label,String name) {
        this.phoneTexts[currentPlayer].setText(name); //view显示的是name
        String old = (String) this.phoneTexts[currentPlayer].getTag(); //old显示的是label
        this.wifiHandByName.remove(old);
        this.phoneTexts[currentPlayer].setTag(label);
        this.wifiHandByName.put(label, name);

        //获取玩家信息
        if (currentPlayer == 0) {
            playerCodeByName.put(label, 101);
        } else if (currentPlayer == 1) {
            playerCodeByName.put(label, 102);
        } else if (currentPlayer == 2) {
            playerCodeByName.put(label, 103);
        } else if (currentPlayer == 3) {
            playerCodeByName.put(label, 104);
        }
        //注册玩家和移动设备的映射关系
        this.wifiHandByPlayer.put(Integer.valueOf(currentPlayer), name);

       for (Map.Entry<String, Integer> entry : playerCodeByName.entrySet()) {  
             Logger.debug("liushen","wifisetPlay"+entry.getKey()+entry.getValue());  
         }  
        new Thread(new AliGamepadServerStarter(this)).start();
    }

    /**
     * Parses the "keyMap" preference, which holds "product#v1,v2,...#product#...", into arrays of
     * 16 ints. Missing values stay 0. A value list longer than 16, a non-number or an odd field
     * count ends parsing in the catch, and entries parsed before the error are kept. Returns null
     * when the product has no entry.
     */
    private int[] loadKeyMap(final EXDevice device)
    {
        try {
            keyMapByProduct.clear();
            String keyMapAsString = prefs.getString("keyMap", "");
            String[] records =keyMapAsString.split("#");
            // An empty preference splits into one empty field, so the length > 1 test skips
            // parsing it.
            if(records!=null&&records.length>1)
            {
                for(int i=0;i<records.length;i+=2)
                {
                    String[] sets = records[i+1].split(",");
                    int[] mapping = new int[16];
                    for(int k = 0;k<sets.length;k++) {
                        mapping[k] = Integer.parseInt(sets[k]);
                    }
                    keyMapByProduct.put(records[i],mapping);
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return keyMapByProduct.get(device.getProductName());//返回null表示[]没有存在，否则返回一个数组

    }

    /**
     * Writes each map as "#player#name" pairs and then drops the leading "#"; for example, {0:"Pad
     * A"} becomes "0#Pad A". When a map is empty nothing is written, and the previously saved
     * string stays.
     */
    private void saveMappings() {
        String useInputMapStr = "";

        for (Map.Entry<Integer, String> entry : inputMapByPlayer.entrySet()) {
            int player = entry.getKey();
            String name = entry.getValue();
            useInputMapStr += "#" + player + "#" + name;
        }
        if (useInputMapStr.length() > 0) {
            useInputMapStr = useInputMapStr.substring(1, useInputMapStr.length());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("useInputMap", useInputMapStr);
            editor.commit();
        }

        String useWifiHandStr = "";
        for (Map.Entry<Integer, String> entry : wifiHandByPlayer.entrySet()) {
            int player = entry.getKey();
            String name = entry.getValue();
            useWifiHandStr += "#" + player + "#" + name;
        }
        if (useWifiHandStr.length() > 0) {
            useWifiHandStr = useWifiHandStr.substring(1, useWifiHandStr.length());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("useWifiHandMap", useWifiHandStr);
            editor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Begin button: a game that fails isValid only shows a toast. Otherwise the path
            // depends on comeFrom and is_pk.
            case R.id.start_game_btn_begin: // 开始游戏
                if (this.gameLauncher.isValid(game)) {
                    if ("fightGameFragment".equalsIgnoreCase(comeFrom)) { // 对战游戏
                        // Marks the game as battle-capable and saves it before launching,
                        // whichever emulator type follows.
                        game.setIs_pk(1);
                        MyGameDao myGameDao = new MyGameDao(this);
                        myGameDao.update(game);
                        if (DldItem.Platform.PSP.toString()
                                .equalsIgnoreCase(game.getEmulatorType())) { //psp
                            Intent intent = new Intent(this, BattleRoomActivity.class);
                            intent.putExtra("gameid", game.getGameid());
                            startActivity(intent);
                        } else if (DldItem.Platform.ARCADE.toString()
                                .equalsIgnoreCase(game.getEmulatorType())) {
                            // Adds a trailing slash to the directory if needed, so "/roms" and
                            // "x.zip" become "/roms/x.zip".
                            String gamePath = game.getFilePath();
                            if (!gamePath.endsWith("/")) {
                                gamePath += "/";
                            }
                            String romPath = gamePath + game.getFileName();
                            int gameid = Integer.parseInt(game.getGameid());
                            ArrayList<OP> lists = fightGame.getOp();
                            Win winResult = fightGame.getWin();

                            Intent gameIntent = new Intent(this, WlanGameActivity.class);
                            gameIntent.putExtra("romPath", romPath);
                            gameIntent.putExtra("gameid", gameid);
                            gameIntent.putExtra("UID", userSession.getUid() + "");
                            gameIntent.putExtra("Ticket", userSession.getTicket());
                            gameIntent.putExtra("BusinessCenter", "1.2.4");
                            gameIntent.putExtra("avatar", userSession.getAvatar());

                            // Flattens each OP into three strings in a row (p1, p2, fc). The game
                            // screen starts only when the OP list is non-null.
                            ArrayList<String> list = new ArrayList<String>();
                            if (lists != null) {
                                for (OP op : lists) {
                                    list.add(op.getP1());
                                    list.add(op.getP2());
                                    list.add(op.getFc());
                                }
                                gameIntent.putStringArrayListExtra("lists", list);

                                gameIntent.putExtra("p1_addr", winResult.getP1_addr());
                                gameIntent.putExtra("p1_val", winResult.getP1_val());
                                gameIntent.putExtra("p2_addr", winResult.getP2_addr());
                                gameIntent.putExtra("p2_val", winResult.getP2_val());
                                gameIntent.putExtra("spare", winResult.getSpare());
                                // extdata must be an integer string when present; empty or null
                                // gives 0.
                                if (fightGame.getExtdata() != null && fightGame.getExtdata().length() > 0) {
                                    gameIntent.putExtra("showBtn", Integer.parseInt(fightGame.getExtdata()));
                                } else {
                                    gameIntent.putExtra("showBtn", 0);
                                }
                                startActivity(gameIntent);
                            }
                        }
                    } else if (game.getIs_pk() == 1) { //支持pk模式
                        // Games that support battle mode but were not opened from the battle list
                        // ask whether to play normally or online.
                        View dialog = inputHelper.showPopup(R.layout.alert_dialog, R.id.parent);
                        inputHelper.setMessage(dialog, R.string.start_game_type);
                        Button btn2 = (Button) dialog.findViewById(R.id.alert_btn_ok);
                        btn2.setText(R.string.start_game_normal);
                        btn2.requestFocus();
                        btn2.setOnClickListener(new SaveSettingClickListener(this));
                        Button btn3 = (Button) dialog.findViewById(R.id.alert_btn_cancel);
                        btn3.setText(R.string.start_game_online);
                        btn3.setOnClickListener(new BattleRoomClickListener(this));

                    } else { // 普通游戏
                        // Starts directly only when showStartTitleOnce returns true.
                        if (StartGameTitle.showStartTitleOnce(this, game, gameLauncher, pendingExtra, "")) {
                            gameLauncher.startGame(game, pendingExtra, "");
                        }
                    }
                }else{
                    ToastUtil.show(this,R.string.game_empty);
                }
                break;

            case R.id.handle_guide:
                StartGameTitle.showStartTitle(StartGameALIActivity.this, game);
                break;

            case R.id.player_handle1:
                // Each handle slot gets a new popup as wide as its view, and then the unbound
                // devices are listed for that slot.
                handlePopup = new EXDevicePopup(this, view.getWidth(), LayoutParams.WRAP_CONTENT);
                setPlayerDevice(view, 0);
                break;

            case R.id.start_game_btn_handle_set1:
                openSetKeyScreen(0);
                break;

            case R.id.player_phone1:
                // Each phone slot gets a new popup as wide as its view; it is filled after the
                // phone list reloads.
                phonePopup = new AliMapPopup(this, view.getWidth(), LayoutParams.WRAP_CONTENT);
                showPhonePopup(view, 0);
                break;

            case R.id.player_handle2:
                handlePopup = new EXDevicePopup(this, view.getWidth(), LayoutParams.WRAP_CONTENT);
           
                setPlayerDevice(view, 1);
                break;

            case R.id.start_game_btn_handle_set2:
                openSetKeyScreen(1);
                break;

            case R.id.player_phone2:
                phonePopup = new AliMapPopup(this, view.getWidth(), LayoutParams.WRAP_CONTENT);
                showPhonePopup(view, 1);
                break;

            case R.id.player_handle3:
                handlePopup = new EXDevicePopup(this, view.getWidth(), LayoutParams.WRAP_CONTENT);
                setPlayerDevice(view, 2);
                break;

            case R.id.start_game_btn_handle_set3:
                openSetKeyScreen(2);
                break;

            case R.id.player_phone3:
                phonePopup = new AliMapPopup(this, view.getWidth(), LayoutParams.WRAP_CONTENT);
                showPhonePopup(view, 2);
                break;

            case R.id.player_handle4:
                handlePopup = new EXDevicePopup(this, view.getWidth(), LayoutParams.WRAP_CONTENT);
                setPlayerDevice(view, 3);
                break;

            case R.id.start_game_btn_handle_set4:
                openSetKeyScreen(3);
                break;

            case R.id.player_phone4:
                phonePopup = new AliMapPopup(this, view.getWidth(), LayoutParams.WRAP_CONTENT);
                showPhonePopup(view, 3);
                break;

            case R.id.start_game_adv: // 跳转到广告
                GeneralizeClickHandler.handleGeneralizeClick(view, this);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the bound device from the slot's tag. Its button is enabled only while a device is
     * bound, so the tag is set whenever this runs from a click.
     */
    private void openSetKeyScreen(int player) {
        currentPlayer = player;
        EXDevice device = (EXDevice) this.handleTexts[currentPlayer].getTag();
        Intent intent = new Intent(this, SetKeyALIActivity.class);
        intent.putExtra("player", player);
        intent.putExtra("inputDeviceId", device.getDeviceId());
        intent.putExtra("inputDeviceName", device.getProductName());
        // The product name is sent as the descriptor as well as the name.
        intent.putExtra("inputDeviceDescriptor", device.getProductName());
        startActivity(intent);

    }

    /**
     * Lists the devices that are not yet bound, skipping "aml_keypad" products and device types
     * other than 1 and 32. currentPlayer is set and the popup is shown only when the manager
     * returns a list; an empty candidate list still shows the popup.
     */
    private void setPlayerDevice(View v, int player) {
        this.devices.clear();

        List<EXDevice> devs = this.deviceManager.getDeviceList();

        if (devs != null) {
            for (EXDevice curDev : devs) {
                if (curDev != null && this.boundDeviceIds.get(Integer.valueOf(curDev.getDeviceId())) == null) {
                 if (curDev.getProductName() != null && curDev.getProductName().startsWith("aml_keypad"))
                 {
                     Logger.debug("xt debug", "pass aml_keypad");
                     continue;
                 }
                 if (curDev.getDevicetType() != 1 && curDev.getDevicetType() != 32) {
                  
                   continue;
                 }
                 devices.add(curDev);
                }
            }
            currentPlayer = player;
            this.handlePopup.setDevices(this.devices);
            this.handlePopup.show(v);
        }
    }

    private void startWifiHandLoad() {
        // Reloads the phone list; ALIKeymapApplier receives onLoaded or onError.
        new WifiHandLoadTask(new ALIKeymapApplier(this)).execute();
    }

    private void showPhonePopup(final View v, final int player) {
        currentPlayer = player;
        // Reloads the phone list before the phone popup; ALIKeymapClearer is given the clicked
        // view to anchor it.
        new WifiHandLoadTask(new ALIKeymapClearer(this, v)).execute();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        
        // Only key-down events are offered to KeyEventHandler; a true result consumes the event,
        // and everything else goes to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
        	Logger.debug("xt debug", "DeviceName is = " + event.getDevice().getName()+ ",dispatchKeyEvent key code is = " + event.getKeyCode() + ",KeyAction = " + event.getAction() );
          
            if (KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, this)) {
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDKey(DKeyEvent event) {
        
        // Handles only events whose first action value is 0, and reads only the first key code.
        if (event.getEventData().mActions[0] == 0) {
          
         int  deviceId = event.getDeviceId();
         EXDevice CurExDevice = this.deviceManager.getDevice(deviceId);
         int mProductId=  CurExDevice.getProductId();
				 int mVendorId =  CurExDevice.getVendorId();
          String ExName = CurExDevice.getProductName();

         Logger.debug("xt debug", "DeviceName is = " + ExName + ",onDKey key code is = " + event.getEventData().mKeyCodes[0] + "mAliVersion=" + mAliVersion);       
                 
          try {
                int key = event.getEventData().mKeyCodes[0];
                // From version 2.2, keys from "aml_keypad" or "ALITV" devices are not forwarded.
                // Whitelisted devices forward every key, and other devices forward only the four
                // D-pad keys. Below 2.2, every key is forwarded.
                if (mAliVersion >= 2.2){
                        if (ExName.startsWith("aml_keypad") || ExName.startsWith("ALITV")){
                            // 不转发
                        }
                        else if (keyboardWhitelist.containsKey(ExName)){
                              HandleSetKeyUtil.execKeyEvent(key);
                        }
                        else if(key == KeyEvent.KEYCODE_DPAD_UP || key == KeyEvent.KEYCODE_DPAD_DOWN || key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_RIGHT)
                          { 
                                 HandleSetKeyUtil.execKeyEvent(key);
                          }
                } else {
                         HandleSetKeyUtil.execKeyEvent(key);
                }

          } catch (IOException e) {
                e.printStackTrace();
          }            
        }
    }

    /**
     * Turns stick positions beyond ±0.9 on axes 0 and 1 into Android D-pad key codes: 21 left, 22
     * right, 19 up, 20 down. All four share the 200 ms gate, so a diagonal at (-1,-1) sends 21,
     * resets the time, and the up check in the same call then returns early. Whitelisted devices
     * always take this path; other devices take it only below version 2.2.
     */
    @Override
    public void onJMotion(JMotionEvent motionevent) {
         int  deviceId = motionevent.getDeviceId();
         EXDevice CurExDevice = this.deviceManager.getDevice(deviceId);
	       String ExName = CurExDevice.getProductName();
         Logger.debug("xt debug", "DeviceName is = " + ExName+",onJMotion:mAliVersion=" + mAliVersion);

         JMotionEvent.JMotionData xt = motionevent.getEventData();
         float xAxis =xt.getValue(0);
         float yAxis =xt.getValue(1);
         if (keyboardWhitelist.containsKey(ExName)){
                if (xAxis <= -0.9) {
                   try {
                        if(System.currentTimeMillis() - mLastJMotionTime < 200)
                            return;
                      HandleSetKeyUtil.execKeyEvent(21);
                      mLastJMotionTime = System.currentTimeMillis();
                   } catch (IOException e) {
                                e.printStackTrace();
                      }
        
                  } else if (xAxis >= 0.9) {
                   try {
                        if(System.currentTimeMillis() - mLastJMotionTime < 200)
                              return;
                        HandleSetKeyUtil.execKeyEvent(22);
                        mLastJMotionTime = System.currentTimeMillis();
                   } catch (IOException e) {
                      e.printStackTrace();
                   }
                }
     
                if (yAxis <= -0.9) {
                   try {
                        if(System.currentTimeMillis() - mLastJMotionTime < 200)
                            return;
                        HandleSetKeyUtil.execKeyEvent(19);
                        mLastJMotionTime = System.currentTimeMillis();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
                } else if (yAxis >= 0.9) {
                    try {
                        if(System.currentTimeMillis() - mLastJMotionTime < 200)
                            return;
                        HandleSetKeyUtil.execKeyEvent(20);
                        mLastJMotionTime = System.currentTimeMillis();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } 
            } else {
                if (mAliVersion >= 2.2){
                     return;
                }
                if (xAxis <= -0.9) {
                   try {
                       if(System.currentTimeMillis() - mLastJMotionTime < 200)
                          return;
                       HandleSetKeyUtil.execKeyEvent(21);
                       mLastJMotionTime = System.currentTimeMillis();
                   } catch (IOException e) {
                       e.printStackTrace();
                   }
    
                  } else if (xAxis >= 0.9) {
                  try {
                        if(System.currentTimeMillis() - mLastJMotionTime < 200)
                          return;
                        HandleSetKeyUtil.execKeyEvent(22);
                        mLastJMotionTime = System.currentTimeMillis();
                  } catch (IOException e) {
                        e.printStackTrace();
                  }
                }
     
                if (yAxis <= -0.9) {
                   try {
                        if(System.currentTimeMillis() - mLastJMotionTime < 200)
                           return;
                        HandleSetKeyUtil.execKeyEvent(19);
                        mLastJMotionTime = System.currentTimeMillis();
                   } catch (IOException e) {
                        e.printStackTrace();
                   }
                } else if (yAxis >= 0.9) {
                   try {
                        if(System.currentTimeMillis() - mLastJMotionTime < 200)
                           return;
                        HandleSetKeyUtil.execKeyEvent(20);
                        mLastJMotionTime = System.currentTimeMillis();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } 
            }
        }
    

    /**
     * Fetches the label-to-name phone list from the gamepad server on a worker thread. It then
     * replaces wifiHandNames and calls the listener's onLoaded on the main thread.
     */
    class WifiHandLoadTask extends AsyncTask<Void, Integer, HashMap<String, String>> {
        WifiHandLoadTask(ResultListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected HashMap<String, String> doInBackground(Void... params) {
            return this.fetchWifiHands(params);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            this.reportProgress(progress);
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            this.applyResult(result);
        }

        /**
         * On any exception, onError is called on the worker thread and the task still returns the
         * map it holds. That map is empty unless the exception came after the fetch.
         */
        protected HashMap<String, String> fetchWifiHands(Void... params) {
            HashMap<String, String> result = new HashMap<String, String>();

            try {
                Logger.debug("liushen","获取列表");
                
                GamepadServer gamepadServer = GamepadServer.getInstance(new GamepadCallback(StartGameALIActivity.this), StartGameALIActivity.this);

                result = gamepadServer.getWifiHands();
                for (Map.Entry<String, String> entry : result.entrySet()) {  
                Logger.debug("liushen","wifiHandList1"+entry.getKey());  
            }  
            } catch (Exception e) {
                this.listener.onError();
                e.printStackTrace();
            }
            return result;
        }

        protected void reportProgress(Integer... progress) {}

        /**
         * Copies the result into the activity before calling onLoaded, so listeners read the fresh
         * list.
         */
        protected void applyResult(HashMap<String, String> result) {
            StartGameALIActivity.this.wifiHandNames = (HashMap<String, String>) result.clone();
            this.listener.onLoaded();
        }

        private ResultListener listener;
    }

    /**
     * Completion callbacks for WifiHandLoadTask. onError may run on the worker thread and may be
     * followed by onLoaded for the same task.
     */
    public interface ResultListener {
        void onError();
        void onLoaded();
    }
}

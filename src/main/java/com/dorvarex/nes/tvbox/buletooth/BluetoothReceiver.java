/*
 * Drives finding, pairing and connecting gamepads whose name contains the keyword or equals the
 * alternate name, and draws each connected one in the container. startConnection either enables
 * the adapter, whose STATE_ON broadcast leads to connectBondedDevices, or calls it directly;
 * bonded matches are connected and watched by RetryConnectTask, otherwise discovery runs. FOUND
 * collects matches and cancels discovery, so DISCOVERY_FINISHED connects bonded ones or pairs new
 * ones, a completed pairing connects, and ACL_CONNECTED starts ConnectPollTask. The connected and
 * retryCount fields are shared with those worker threads and their callbacks; register must come
 * first, and unregister ends the polling.
 */
package com.dorvarex.nes.tvbox.buletooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dorvarex.nes.input.GamepadConnector;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.tvbox.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BluetoothReceiver extends BroadcastReceiver {
   // Device names recognised as supported gamepads
   private static String deviceNameKeyword;
   private static String alternateDeviceName;
   /**
    * Retry bound: RetryConnectTask loops while retryCount <= 3, and callbacks set retryCount to 4
    * to end it.
    */
   static int maxRetries;
   BluetoothAdapter adapter;
   private Context context;
   GamepadConnector connector;
   private LinearLayout container;
   private TextView statusText;
   private ImageView imageView;
   private AnimationDrawable animation;
   /**
    * Maps MAC address to device for matching devices seen in the current discovery run; cleared
    * when discovery starts.
    */
   private HashMap<String, BluetoothDevice> foundDevices;
   /**
    * MAC addresses already drawn in the container, so each device gets at most one view.
    */
   private HashMap<String, BluetoothDevice> shownDevices;
   /**
    * Stop flag for ConnectPollTask and RetryConnectTask, written from their callbacks, onReceive
    * and unregister.
    */
   boolean connected;
   int retryCount;
   /**
    * Created in the constructor, so it posts to the Looper of the thread that built the receiver.
    */
   Handler handler;

   public BluetoothReceiver(Context context, BluetoothAdapter adapter, LinearLayout container, TextView statusText, ImageView imageView) {
      this.adapter = null;
      this.foundDevices = new HashMap();
      this.shownDevices = new HashMap();
      this.connected = false;
      this.retryCount = 0;
      this.handler = new Handler();
      this.context = context;
      this.adapter = adapter;
      // The connector gets the application context, while views and resources use the given
      // context.
      this.connector = new GamepadConnector(context.getApplicationContext());
      this.container = container;
      this.statusText = statusText;
      this.imageView = imageView;
      // Starts the pairing animation and shows HTML-formatted connection steps as soon as the
      // receiver exists.
      this.animation = (AnimationDrawable)context.getResources().getDrawable(R.anim.modepair);
      imageView.setBackgroundDrawable(this.animation);
      this.animation.start();
      statusText.setText(Html.fromHtml(context.getString(R.string.handle_connect_steps)));
   }

   /**
    * Turning the adapter on is asynchronous; the resulting STATE_ON broadcast calls
    * connectBondedDevices, so only an already enabled adapter connects here directly. A null
    * adapter does nothing.
    */
   public void startConnection() {
      if(this.adapter != null) {
         if(!this.adapter.isEnabled()) {
            this.adapter.enable();
         } else {
            this.connectBondedDevices();
         }
      }

   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Device is null for adapter-level actions, and state is -1 when the broadcast carries no
      // adapter state.
      BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
      int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
      // The STATE_OFF branch further down is reached only for other states.
      if("android.bluetooth.adapter.action.STATE_CHANGED".equals(action) && state == BluetoothAdapter.STATE_ON) {
         Logger.log("mybluetooth", "打开蓝牙");
         this.connectBondedDevices();
      } else if("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
         Logger.log("mybluetooth", "开始搜索");
         this.foundDevices.clear();
      } else if("android.bluetooth.device.action.FOUND".equals(action)) {
         if(device != null) {
            // A device is kept once per MAC; cancelling discovery on the first match makes the
            // system send DISCOVERY_FINISHED, which is where connection starts.
            if(device.getName() != null && (device.getName().trim().contains(deviceNameKeyword) || alternateDeviceName.equals(device.getName())) && !this.foundDevices.containsKey(device.getAddress())) {
               this.foundDevices.put(device.getAddress(), device);
               Logger.log("mybluetooth", "找到设备 " + device.getName() + " MAC = " + device.getAddress());
               if(this.adapter.isDiscovering()) {
                  this.adapter.cancelDiscovery();
               }
            }
         } else {
            Logger.log("mybluetooth", "找到设备");
         }
      } else if("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
         Logger.log("mybluetooth", "搜索结束");
         // For each found device, a MAC match in the bonded set means connect, otherwise pair;
         // with no bonded devices at all, a name check decides pairing.
         if(this.foundDevices.size() > 0) {

            Iterator entries = this.foundDevices.entrySet().iterator();

            while(entries.hasNext()) {
               Map.Entry entry = (Map.Entry)entries.next();
               Set bondedDevices = this.adapter.getBondedDevices();
               Logger.log("mybluetooth", "获取已配对列表");
               if(bondedDevices.size() > 0) {
                  Iterator bondedIterator = bondedDevices.iterator();
                  boolean isBonded = false;

                  while(bondedIterator.hasNext()) {
                     BluetoothDevice bondedDevice = (BluetoothDevice)bondedIterator.next();
                     if(bondedDevice.getAddress().equals(entry.getKey())) {
                        Logger.log("mybluetooth", "从已配对 开始连接 " + ((BluetoothDevice)entry.getValue()).getName() + " MAC = " + ((BluetoothDevice)entry.getValue()).getAddress());
                        this.connector.connect(bondedDevice);
                        isBonded = true;
                     }
                  }

                  if(!isBonded) {
                     Logger.log("mybluetooth", "开始配对 " + ((BluetoothDevice)entry.getValue()).getName() + " MAC = " + ((BluetoothDevice)entry.getValue()).getAddress());
                     this.connector.pair((BluetoothDevice)entry.getValue());
                  }
               } else if(((BluetoothDevice)entry.getValue()).getName().trim().contains(deviceNameKeyword) || ((BluetoothDevice)entry.getValue()).getName().equals(alternateDeviceName)) {
                  this.connector.pair((BluetoothDevice)entry.getValue());
               }
            }
         } else if(this.adapter != null) {
            // Nothing matched, so discovery restarts; this repeats until a matching device shows
            // up.
            Logger.log("mybluetooth", "没搜索到设备,重新开始搜索");
            this.adapter.startDiscovery();
         }
      } else if("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
         // 10, 11 and 12 are BluetoothDevice.BOND_NONE, BOND_BONDING and BOND_BONDED; missing
         // extras default to BOND_NONE.
         int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", 10);
         final int previousBondState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", 10);
         if(device != null && device.getName() != null && (device.getName().trim().contains(deviceNameKeyword) || alternateDeviceName.equals(device.getName()))) {
            Logger.log("mybluetooth", "星河手柄 当前绑定状态  = " + bondState + " 上次绑定状态 = " + previousBondState);
            // Connects only on a bonding-to-bonded step, so a freshly completed pairing leads
            // straight to a connection attempt.
            if(bondState == 12 && previousBondState == 11) {
               Logger.log("mybluetooth", "星河手柄 配对成功");
               this.connector.connect(device);
            }
         }
      } else if("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
         Logger.log("mybluetooth", "ACTION_ACL_CONNECTED == " + Calendar.getInstance().getTime().toLocaleString());
         if(device != null && device.getName() != null && (device.getName().trim().contains(deviceNameKeyword) || alternateDeviceName.equals(device.getName()))) {
            // Resetting connected lets the new ConnectPollTask query every 3 seconds until a
            // callback reports the pad connected.
            this.connected = false;
            (new Thread(new ConnectPollTask(this))).start();
         }
      } else if("android.bluetooth.adapter.action.STATE_CHANGED".equals(action) && state == BluetoothAdapter.STATE_OFF) {
         Logger.log("mybluetooth", "蓝牙关闭");
      }

   }

   /**
    * Called on the handler thread by the posted device tasks; builds a vertical icon-and-label
    * block and inserts it at index 0, so the newest device comes first.
    */
   public void addDeviceView(BluetoothDevice device) {
      if(!this.shownDevices.containsKey(device.getAddress())) {
         this.shownDevices.put(device.getAddress(), device);
         LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         LinearLayout layout = new LinearLayout(this.context);
         // Icon above label.
         layout.setOrientation(LinearLayout.VERTICAL);
         // Margins come from dimension resources, converted to whole pixels by the int cast.
         layoutParams.rightMargin = (int)this.context.getResources().getDimension(R.dimen.dp_10);
         layoutParams.topMargin = (int)this.context.getResources().getDimension(R.dimen.dp_10);
         layout.setLayoutParams(layoutParams);
         layout.setGravity(Gravity.CENTER);
         // Focusable so the block can take focus during key navigation.
         layout.setFocusable(true);
         ImageView icon = new ImageView(this.context);
         icon.setImageResource(R.drawable.handle_online);
         icon.setLayoutParams(new LayoutParams((int)this.context.getResources().getDimension(R.dimen.dp_80), (int)this.context.getResources().getDimension(R.dimen.dp_80)));
         TextView label = new TextView(this.context);
         label.setText(device.getName() + this.context.getString(R.string.handler_connected));
         label.setTextColor(Color.WHITE);
         label.setLayoutParams(textParams);
         layout.addView(icon);
         layout.addView(label);
         this.container.addView(layout, 0);
      }

   }

   /**
    * Connects every bonded device whose name matches, then has RetryConnectTask poll for the
    * result; with no bonded match, or no bonded devices, it starts discovery instead, which feeds
    * the FOUND and DISCOVERY_FINISHED branches.
    */
   public void connectBondedDevices() {
      if(this.adapter != null) {
         if(!this.adapter.isEnabled()) {
            this.adapter.enable();
         }

         Set bondedDevices = this.adapter.getBondedDevices();
         if(bondedDevices.size() > 0) {
            Logger.log("mybluetooth", "已配对列表个数 = " + bondedDevices.size());
            int matchCount = 0;
            Iterator iterator = bondedDevices.iterator();

            while(iterator.hasNext()) {
               BluetoothDevice device = (BluetoothDevice)iterator.next();
               if(device.getName() != null && (device.getName().contains(deviceNameKeyword) || device.getName().equals(alternateDeviceName))) {
                  ++matchCount;
                  Logger.log("mybluetooth", "从已配对列表中 开始自动连接星河手柄");
                  // Discovery is cancelled before each connect attempt because an ongoing scan
                  // slows connections on the adapter.
                  if(this.adapter.isDiscovering()) {
                     this.adapter.cancelDiscovery();
                  }

                  Logger.log("mybluetooth", device.getName());
                  Logger.log("mybluetooth", device.getAddress());
                  Logger.log("mybluetooth", "State " + device.getBondState());
                  this.connector.connect(device);
               }
            }

            if(matchCount == 0) {
               Logger.log("mybluetooth", "从已配对列表中无星河手柄,搜索蓝牙设备");
               if(!this.adapter.isDiscovering()) {
                  this.adapter.startDiscovery();
               }
            } else {
               // retryCount restarts at 0 so the new RetryConnectTask gets its full number of
               // polls.
               this.retryCount = 0;
               (new Thread(new RetryConnectTask(this))).start();
            }
         } else {
            Logger.log("mybluetooth", "没有已配对的设备");
            if(!this.adapter.isDiscovering()) {
               this.adapter.startDiscovery();
            }
         }

      }
   }

   /**
    * Must be called before startConnection for the resulting broadcasts to be seen; it covers each
    * action onReceive handles.
    */
   public void register() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.bluetooth.device.action.FOUND");
      filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
      filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
      filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
      filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
      filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
      this.context.registerReceiver(this, filter);
   }

   public void unregister() {
      // Marking connected makes ConnectPollTask and RetryConnectTask leave their loops at their
      // next check.
      if(!this.connected) {
         this.connected = true;
      }

      if(this.animation != null && this.animation.isRunning()) {
         this.animation.stop();
      }

      // unregisterReceiver throws IllegalArgumentException if register was never called.
      this.context.unregisterReceiver(this);
   }

   static {
      deviceNameKeyword = "Gamesir";
      alternateDeviceName = "SKY-001";
      maxRetries = 3;
   }
}

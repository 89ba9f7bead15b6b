/*
 * Handles the answer to a connected-device query from RetryConnectTask, showing each reported
 * gamepad and stopping the retry loop. It also counts unanswered attempts so that discovery
 * restarts once maxRetries is reached.
 */
package com.dorvarex.nes.tvbox.buletooth;

import android.bluetooth.BluetoothDevice;

import com.dorvarex.nes.input.GamepadConnector;
import com.dorvarex.nes.sdk.config.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

class RetryConnectCallback implements GamepadConnector.ConnectCallback {
   final RetryConnectTask task;

   RetryConnectCallback(RetryConnectTask task) {
      this.task = task;
   }

   @Override
   public void onConnected(ArrayList<BluetoothDevice> devices) {
      Logger.log("mybluetooth", "auto Connect thread id " + Thread.currentThread().getId() + "  ACL_CONNECTED getSuccess == " + Calendar.getInstance().getTime().toLocaleString() + "  size=" + devices.size());
      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         BluetoothDevice device = (BluetoothDevice)iterator.next();
         Logger.log("mybluetooth", "auto Connect thread id " + Thread.currentThread().getId() + " 星河手柄已连接 " + device.getName() + " MAC = " + device.getAddress());
         this.task.receiver.handler.post(new RetryDeviceTask(this, device));
         // Setting retryCount to maxRetries + 1, which is 4, ends RetryConnectTask's loop, and
         // connected set to true also stops ConnectPollTask.
         this.task.receiver.retryCount = BluetoothReceiver.maxRetries + 1;
         this.task.receiver.connected = true;
         if(!this.task.receiver.adapter.isDiscovering()) {
            this.task.receiver.adapter.startDiscovery();
         }
      }

      // Runs for every answer, including successful ones; starting from 0, three empty answers
      // raise the count to 3 and start discovery if it is not already running.
      ++this.task.receiver.retryCount;
      if(this.task.receiver.retryCount >= BluetoothReceiver.maxRetries) {
         Logger.log("mybluetooth", "查询连接状态超过4次  开始重新搜索");
         if(!this.task.receiver.adapter.isDiscovering()) {
            this.task.receiver.adapter.startDiscovery();
         }
      }

   }
}

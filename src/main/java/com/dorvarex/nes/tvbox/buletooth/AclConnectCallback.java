/*
 * Handles the answer to a connected-device query started by ConnectPollTask. Each reported gamepad
 * marks the receiver connected, which ends both polling loops, and is shown through a task posted
 * to the receiver's handler.
 */
package com.dorvarex.nes.tvbox.buletooth;

import android.bluetooth.BluetoothDevice;

import com.dorvarex.nes.input.GamepadConnector;
import com.dorvarex.nes.sdk.config.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

class AclConnectCallback implements GamepadConnector.ConnectCallback {
   final ConnectPollTask task;

   AclConnectCallback(ConnectPollTask task) {
      this.task = task;
   }

   @Override
   public void onConnected(ArrayList<BluetoothDevice> devices) {
      Logger.log("mybluetooth", "ACL_CONNECTED thread id " + Thread.currentThread().getId() + "  ACL_CONNECTED getSuccess == " + Calendar.getInstance().getTime().toLocaleString() + "  size=" + devices.size());
      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         BluetoothDevice device = (BluetoothDevice)iterator.next();
         Logger.log("mybluetooth", "ACL_CONNECTED thread id " + Thread.currentThread().getId() + " 星河手柄已连接 " + device.getName() + " MAC = " + device.getAddress());
         // Setting connected to true stops ConnectPollTask's loop, and a retryCount above
         // maxRetries stops RetryConnectTask's loop.
         this.task.receiver.connected = true;
         this.task.receiver.retryCount = BluetoothReceiver.maxRetries + 1;
         // View work goes through the handler so it runs on the thread that created the receiver;
         // an empty list changes nothing and polling continues.
         this.task.receiver.handler.post(new AclConnectDeviceTask(this, device));
         if(!this.task.receiver.adapter.isDiscovering()) {
            this.task.receiver.adapter.startDiscovery();
         }
      }

   }
}

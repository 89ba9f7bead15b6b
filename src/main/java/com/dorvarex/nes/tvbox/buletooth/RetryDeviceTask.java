/*
 * Posted by RetryConnectCallback to the receiver's handler so addDeviceView runs on that handler's
 * thread for one connected device.
 */
package com.dorvarex.nes.tvbox.buletooth;

import android.bluetooth.BluetoothDevice;

class RetryDeviceTask implements Runnable {
   final RetryConnectCallback owner;
   private final BluetoothDevice device;

   RetryDeviceTask(RetryConnectCallback owner, BluetoothDevice device) {
      this.owner = owner;
      this.device = device;
   }

   @Override
   public void run() {
      this.owner.task.receiver.addDeviceView(this.device);
   }
}

/*
 * Posted to the receiver's handler to add one connected device's view; addDeviceView skips devices
 * already shown.
 */
package com.dorvarex.nes.tvbox.buletooth;

import android.bluetooth.BluetoothDevice;

class AclConnectDeviceTask implements Runnable {
   private final BluetoothDevice device;
   final AclConnectCallback owner;

   AclConnectDeviceTask(AclConnectCallback owner, BluetoothDevice device) {
      this.owner = owner;
      this.device = device;
   }

   @Override
   public void run() {
      this.owner.task.receiver.addDeviceView(this.device);
   }
}

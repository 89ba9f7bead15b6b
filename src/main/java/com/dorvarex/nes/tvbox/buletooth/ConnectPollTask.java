package com.dorvarex.nes.tvbox.buletooth;

/**
 * Runs on its own thread, polling every 3 s. It exits only once connected becomes true, through
 * AclConnectCallback or unregister().
 */
class ConnectPollTask implements Runnable {
   final BluetoothReceiver receiver;

   ConnectPollTask(BluetoothReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public void run() {
      // Poll the connection state every 3 seconds until a gamepad is reported connected
      while(!this.receiver.connected) {
         this.receiver.connector.queryConnected(new AclConnectCallback(this));

         try {
            Thread.sleep(3000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }
}

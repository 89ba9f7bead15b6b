/*
 * Polls the connector every 3 seconds while retryCount is at most maxRetries, stopping early once
 * the receiver is marked connected.
 */
package com.dorvarex.nes.tvbox.buletooth;

class RetryConnectTask implements Runnable {
   final BluetoothReceiver receiver;

   RetryConnectTask(BluetoothReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public void run() {
      // retryCount is raised only by RetryConnectCallback answers.
      while(this.receiver.retryCount <= BluetoothReceiver.maxRetries) {
         if(this.receiver.connected) {
            return;
         }

         this.receiver.connector.queryConnected(new RetryConnectCallback(this));

         try {
            Thread.sleep(3000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }
}

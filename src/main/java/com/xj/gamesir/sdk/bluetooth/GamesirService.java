/*
 * Started service that carries out SPP connections from intents: each start command reads the
 * FoundDevice extra and passes it to BluetoothInstance.connectToSpp, and destruction disconnects
 * the current connector. Binding is not supported, since onBind returns null.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.xj.gamesir.sdk.FoundDevice;

public class GamesirService extends Service {

        private Context context = null;

        public IBinder onBind(Intent intent) {
                return null;
        }

        public void onCreate() {
                super.onCreate();
                context = this;
        }

        public void onDestroy() {
                super.onDestroy();
                try {
					// Disconnects only when BluetoothConnectTask reports discovery disabled; any
					// exception, including a null connector, is swallowed so onDestroy completes.
					if (BluetoothConnectTask.isDiscoveryDisabled() ){
						BluetoothInstance.getInstance().getBTConnector().disconnect();
					}
                } catch (Exception e) {
						
				}
        }

        public int onStartCommand(Intent intent, int flags, int startId) {
                Log.d("GamesirListener","GamesirService -->onStartCommand() id = " + Thread.currentThread().getId());
                // The system may redeliver a null intent when it restarts the service, and that
                // case is skipped.
                if (intent != null) {
                        FoundDevice foundDevice = intent.getParcelableExtra("SPP_DEVICE");
                        BluetoothInstance.getInstance().connectToSpp(this.context, foundDevice);
                }
                return super.onStartCommand(intent, flags, startId);
        }
}

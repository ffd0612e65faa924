/*
 * Android activity whose behavior comes entirely from Capacitor's BridgeActivity, with no
 * overrides added.
 */
package network.radioprepper.fieldbrain;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
}

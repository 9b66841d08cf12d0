// Stand-in for the serial-port assistant screen com.bjw.test.ComAssistantActivity (a third-party demo app's activity
// that the player's OtherFragment opens on a long press; no registry serves it). Only the class, as an Intent target.
package com.bjw.test;

import android.app.Activity;

public class ComAssistantActivity extends Activity {
}

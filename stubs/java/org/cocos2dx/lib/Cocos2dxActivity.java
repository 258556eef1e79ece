// Stand-in for the cocos2d-x engine's activity (stubs/): a plain Activity, nothing more.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}

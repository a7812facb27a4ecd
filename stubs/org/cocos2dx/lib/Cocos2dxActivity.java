/*
 * Stand-in for the Cocos2d-x engine's activity. The real one hosts the game's GL view and
 * drives the native renderer; here it is a plain Activity, so that the game's Java layer runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}

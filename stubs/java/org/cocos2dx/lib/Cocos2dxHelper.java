// Stand-in for the Cocos2d-x engine's audio helper: plays nothing; it remembers and logs the paths it is given.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	public static String sBackgroundMusicPath = null;
	public static String sUnloadedEffectPath = null;

	public static void playBackgroundMusic(String path, boolean isLoop) {
		sBackgroundMusicPath = path;
		Log.d("Cocos2dxHelper", "playBackgroundMusic " + path + " loop " + isLoop);
	}

	public static void unloadEffect(String path) {
		sUnloadedEffectPath = path;
		Log.d("Cocos2dxHelper", "unloadEffect " + path);
	}
}

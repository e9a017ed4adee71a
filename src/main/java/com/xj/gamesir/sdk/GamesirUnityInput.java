package com.xj.gamesir.sdk;

import com.unity3d.player.UnityPlayer;

/**
 * Hands a gamepad's state line (16 buttons, then 8 axes, each followed by a comma) to Unity: the
 * GameObject "GamesirInput" gets it in its method "onGamepadInput" as "index:line", index being
 * the gamepad slot 1-4.
 */
public class GamesirUnityInput {

	/**
	 * The index is put in front without any check, so the caller keeps it within 1-4. The csv is
	 * passed unchanged.
	 */
	public static void messgae(int gamepadIndex, String csv) {
		UnityPlayer.UnitySendMessage("GamesirInput", "onGamepadInput", gamepadIndex + ":" + csv);
	}
}

/*
 * Keeps the game id in the static User.gameId rather than in the instance, so every InitParams
 * reads and writes one shared value.
 */
package com.taltevel.helper.model;

import android.text.TextUtils;

import com.taltevel.helper.utils.User;

public class InitParams {

	/**
	 * 游戏id
	 */
	public String getGameId() {
		return User.gameId;
	}

	/**
	 * 游戏id
	 */
	public void setGameId(String gameId) {
		// A null or empty id is ignored, so setGameId("") keeps any earlier id.
		if (TextUtils.isEmpty(gameId))
			return;

		User.gameId = gameId;
	}

	public InitParams() {

	}

	public InitParams(String gameId) {

		if (TextUtils.isEmpty(gameId))
			return;

		User.gameId = gameId;
	}

	@Override
	public String toString() {
		return "InitParam [gameId=" + User.gameId + "]";
	}

}

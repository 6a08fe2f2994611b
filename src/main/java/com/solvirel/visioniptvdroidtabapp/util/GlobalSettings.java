/*
 * Process-wide static holder that passes the signed-in session and the tapped channel index
 * between activities. Both keep their values until overwritten, and the index starts at 0.
 */
package com.solvirel.visioniptvdroidtabapp.util;

import com.solvirel.visioniptvdroidtabapp.dto.UserSession;

public class GlobalSettings {

	private static int screenLevel;
	private static UserSession user;
	private static int selectedChannel;

	public static void setScreenLevel(int level) {
		screenLevel = level;
	}

	public static UserSession getUser() {
		return user;
	}

	public static void setUser(UserSession signedInUser) {
		user = signedInUser;
	}

	public static int getSelectedChannel() {
		return selectedChannel;
	}

	public static void setSelectedChannel(int channelIndex) {
		selectedChannel = channelIndex;
	}

}

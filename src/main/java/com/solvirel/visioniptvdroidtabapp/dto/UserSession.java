/*
 * Holds one login result and, once fetched, the subscribed channels. XMLParserSolvirelService
 * fills only the session id and leaves email and password null.
 */
package com.solvirel.visioniptvdroidtabapp.dto;

import java.util.ArrayList;

/**
 * A session id that is empty or begins with "Error" means no session; an error tells why.
 */
public class UserSession {

	private String email;

	private String password;

	private String sessionID;

	/**
	 * Null until setUserSubscribedChannels runs; LoginActivity treats a null list as a failed
	 * connection.
	 */
	private ArrayList<ChannelDTO> userSubscribedChannels;

	public UserSession(String email, String password, String sessionID) {
		this.email = email;
		this.password = password;
		this.sessionID = sessionID;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public ArrayList<ChannelDTO> getUserSubscribedChannels() {
		return userSubscribedChannels;
	}

	public void setUserSubscribedChannels(ArrayList<ChannelDTO> userSubscribedChannels) {
		this.userSubscribedChannels = userSubscribedChannels;
	}

	@Override
	public String toString() {
		// Leaves out the password, so logging a session does not print it.
		return "UserSession [email=" + email + ", sessionID=" + sessionID + "]";
	}

}

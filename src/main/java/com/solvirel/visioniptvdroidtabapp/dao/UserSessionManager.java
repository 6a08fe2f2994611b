/*
 * Login sends the stored email, password and device id through SolvirelClient, and every call
 * parses the returned stream with XMLParserSolvirelService. Logout and the channel request take
 * the session id from the UserSession passed in and copy it into this instance's sessionId, so
 * that field holds the last session used, not a login result. The other calls rely on a
 * UserSession obtained from doUserLogin.
 */
package com.solvirel.visioniptvdroidtabapp.dao;

import android.util.Log;

import com.solvirel.visioniptvdroidtabapp.dto.ChannelDTO;
import com.solvirel.visioniptvdroidtabapp.dto.UserSession;
import com.solvirel.visioniptvdroidtabapp.service_access_layer.SolvirelClient;
import com.solvirel.visioniptvdroidtabapp.util.XMLParserSolvirelService;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds the login credentials and the current session id in one shared instance, and wraps the
 * SolvirelClient calls for login, logout, channel list and keep-alive. Connection failures come back
 * as text beginning with "Error" or as null, not as exceptions.
 */
public class UserSessionManager {
	
	private String email;
	private String password;
	private String sessionId;
	/**
	 * Sent with login; it stays null when the instance was created by the no-argument getInstance.
	 */
	private String deviceUDID;
	
	// A simple singleton
	private static UserSessionManager instance = null;
	
	private UserSessionManager() {
		this.email = "";
		this.password = "";
		this.sessionId = "";
	}
	
    private UserSessionManager(String email, String password) {
    	this.email = email;
		this.password = password;
		this.sessionId = "";
	}
    
    private UserSessionManager(String email, String password, String uid) {
    	this.email = email;
		this.password = password;
		this.sessionId = "";
		this.deviceUDID = uid;
	}
	
    /**
     * Returns the existing instance unchanged if there is one; otherwise creates it with empty
     * email, password and session id.
     */
    public static UserSessionManager getInstance() {
        if(instance == null)
             instance = new UserSessionManager();
        return instance;
    }
    
    /**
     * On an existing instance only email, password and device id are replaced; the stored
     * sessionId is kept.
     */
    public static UserSessionManager getInstance(String email, String password, String uid) {
        if(instance == null)
             instance = new UserSessionManager(email, password, uid);
        else {
        	instance.setEmail(email);
        	instance.setDeviceUDID(uid);
        	instance.setPassword(password);
        }
        
        return instance;
    }
    
	// User Login
	public UserSession doUserLogin() {		
		// Connect to server using client
		InputStream is = SolvirelClient.loginUser(email, password, deviceUDID);
		
		UserSession usObj = null;
		if (is != null) {
			usObj = XMLParserSolvirelService.parseUserSessionServerResponse(is);
			usObj.setEmail(email);
			usObj.setPassword(password);
			Log.i("UserSessionManager", usObj.toString());
		}
		else {
			// On a connection failure the error text goes in as the third constructor argument, so
			// callers inspect the returned object instead of catching an exception.
			usObj = new UserSession(email, password, "Error: Error in connecting to Server");
		}
		
		return usObj;
	}
	
	// User Logout
	public String doUserLogout(UserSession usObj) {
		String sessionLogoutResponse = "";
		// Without a session, an error text is returned and the server is not contacted.
		if (usObj == null) {
			sessionLogoutResponse = "Error:: No User logged in";
		}
		else {
			sessionId = usObj.getSessionID();
			// Connect to server using client
			InputStream is = SolvirelClient.logoutUser(sessionId);
			
			if (is != null) {
				sessionLogoutResponse = XMLParserSolvirelService.parseUserLogoutServerResponse(is);
				// The passed session's id is cleared only when the server answered; after a
				// connection failure it keeps its value.
				usObj.setSessionID("");
				Log.i("UserSessionManager", usObj.toString());
			}
			else {
				sessionLogoutResponse = "Error: Error in connecting to Server";
			}
		}
				
		return sessionLogoutResponse;
	}

	// Get User Subscribed channels
	public ArrayList<ChannelDTO> getUserSubscribedChannels(UserSession usObj) {
		// usObj must not be null here; unlike doUserLogout, there is no check.
		sessionId = usObj.getSessionID();
		// Connect to server using client
		InputStream is = SolvirelClient.getUserChannels(sessionId);
		
		ArrayList<ChannelDTO> userChannelsList = null;
		
		if (is != null) {
			userChannelsList = XMLParserSolvirelService.parseUserSubscribedChanelsServerResponse(is);
		}
		
		// A connection failure yields null here, not the error text the other calls return.
		return userChannelsList;
	}
	
	// keepAlive User
	public String sendKeepAlive(String sessionID) {
		// Connect to server using client
		InputStream is = SolvirelClient.keepAliveUser(sessionID);
		// Unlike logout and the channel request, this call leaves the stored sessionId unchanged.
		String sessionKeepAliveResponse = null;
		if (is != null) {
			sessionKeepAliveResponse = XMLParserSolvirelService.parseUserKeepAliveServerResponse(is);
			Log.i("sendKeepAlive(): response", sessionKeepAliveResponse);
		}
		else {
			sessionKeepAliveResponse = "Error: Error in connecting to Server";
		}
		
		return sessionKeepAliveResponse;
	}
	

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public String getDeviceUDID() {
		return deviceUDID;
	}

	public void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}

	@Override
	public String toString() {
		// deviceUDID is not included.
		return "UserSessionManager [email=" + email + ", password=" + password
				+ ", sessionId=" + sessionId + "]";
	}
	
    
}

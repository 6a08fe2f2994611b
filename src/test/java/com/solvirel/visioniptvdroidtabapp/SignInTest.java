/*
 * Each test starts a fresh OperatorServer from stubs on a free port and points SolvirelClient at
 * it. The first two tests drive LoginActivity through the real worker thread and handler. The last
 * two call UserSessionManager directly and check the strings it returns for success, logout and an
 * unreachable server.
 */
package com.solvirel.visioniptvdroidtabapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.solvirel.visioniptvdroidtabapp.dao.UserSessionManager;
import com.solvirel.visioniptvdroidtabapp.dto.ChannelDTO;
import com.solvirel.visioniptvdroidtabapp.dto.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import stubs.OperatorServer;

// The launcher and UserSessionManager against the server stand-in
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private OperatorServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; port() reads back the chosen one.
		server = new OperatorServer(0);
		// SolvirelClient reads this property on every request, so it must be set before any
		// sign-in in the test.
		System.setProperty("solvirel.server", "http://localhost:" + server.port());
	}

	@After
	public void stopServer() {
		// Frees the port so the next test's server starts clean.
		server.stop();
	}

	private LoginActivity signIn(String email, String password) throws InterruptedException {
		// setupActivity runs the activity up to resumed, so the handler and the list listener
		// already exist.
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.email)).setText(email);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		// Starts the worker thread; the spinner it shows is the latest dialog.
		activity.findViewById(R.id.signIn).performClick();
		Dialog signingIn = ShadowDialog.getLatestDialog();
		// Waits up to 1000 × 10 ms, about ten seconds, idling the main looper each time. Without
		// that the handler's message would never be delivered, and the spinner would never close.
		for (int i = 0; i < 1000 && signingIn.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void signsInListsTheChannelsAndPlaysTheTappedOne() throws Exception {
		LoginActivity activity = signIn("anna@example.com", "anna123");
		ListView channels = activity.findViewById(R.id.channels);
		// anna subscribes to channels 1, 2 and 3 in that order, so row 1 is channel 2, "Sports
		// One".
		assertEquals(3, channels.getAdapter().getCount());
		assertEquals("Sports One", channels.getAdapter().getItem(1));

		// Tapping row 1 stores index 1, and its HLS URL ends in /hls/2.m3u8.
		channels.performItemClick(null, 1, 1);
		// Robolectric only records the started intent, so the player is built from it by hand.
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.player));
		assertEquals("http://media.example.com/hls/2.m3u8", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void refusedSignInShowsTheReason() throws Exception {
		signIn("anna@example.com", "wrong");
		// The server's "<error>Wrong email or password</error>" gets the "Error: " prefix in the
		// parser and reaches the dialog as the session id.
		assertEquals("Error: Wrong email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void channelsKeepAliveAndSignOut() {
		// Runs on the test thread with no UI, so the calls are synchronous.
		UserSessionManager usm = UserSessionManager.getInstance("ben@example.com", "ben456", "device");
		UserSession session = usm.doUserLogin();
		String sessionId = session.getSessionID();

		// ben subscribes only to channel 2, so index 0 carries its id, name and all four URLs
		// built from "2".
		ChannelDTO c = usm.getUserSubscribedChannels(session).get(0);
		assertEquals("2 Sports One http://media.example.com/logos/hd/2.png http://media.example.com/logos/sd/2.png "
				+ "http://media.example.com/hls/2.m3u8 rtsp://media.example.com/live/2", String.join(" ", c.getChannelId(), c.getChannelName(),
				c.getChannelHDLogoURL(), c.getChannelSDLogoURL(), c.getChannelHLSStreamURL(), c.getChannelRTSPStreamURL()));
		assertEquals("OK", usm.sendKeepAlive(sessionId));

		// A successful logout also clears the session's id to an empty string.
		assertEquals("OK", usm.doUserLogout(session));
		assertEquals("", session.getSessionID());
		// The old id is gone on the server after logout.
		assertEquals("Error: No such session", usm.sendKeepAlive(sessionId));
		assertEquals("Error:: No User logged in", usm.doUserLogout(null));
	}

	@Test
	public void anUnreachableServerComesBackAsErrors() {
		// Stopping first makes every connection fail, so each call must come back as an error
		// string or null.
		server.stop();
		UserSessionManager usm = UserSessionManager.getInstance("ben@example.com", "ben456", "device");
		UserSession session = usm.doUserLogin();
		assertEquals("Error: Error in connecting to Server", session.getSessionID());
		assertNull(usm.getUserSubscribedChannels(session));
		assertEquals("Error: Error in connecting to Server", usm.sendKeepAlive("any"));
		assertEquals("Error: Error in connecting to Server", usm.doUserLogout(session));
	}

}

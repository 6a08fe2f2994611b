/*
 * Opens VideoPlayerActivity without a server by putting a one-channel session in GlobalSettings,
 * then checks its behaviour. It covers the buffering dialog, the stop button's timed visibility,
 * stop by button or back key, and the error dialog for a playback error or stream end.
 */
package com.solvirel.visioniptvdroidtabapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.solvirel.visioniptvdroidtabapp.dto.ChannelDTO;
import com.solvirel.visioniptvdroidtabapp.dto.UserSession;
import com.solvirel.visioniptvdroidtabapp.util.GlobalSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	private VideoPlayerActivity activity;

	private VideoView player;

	private View stopButton;

	@Before
	public void openChannel() {
		// Only the HLS URL is set; the other channel fields stay null.
		ChannelDTO channel = new ChannelDTO();
		channel.setChannelHLSStreamURL("http://media.example.com/hls/1.m3u8");
		UserSession user = new UserSession("anna@example.com", "anna123", "session");
		user.setUserSubscribedChannels(new ArrayList<ChannelDTO>(List.of(channel)));
		GlobalSettings.setUser(user);
		// Index 0, the only channel; both settings must be in place before setupActivity creates
		// the activity.
		GlobalSettings.setSelectedChannel(0);
		activity = Robolectric.setupActivity(VideoPlayerActivity.class);
		player = activity.findViewById(R.id.player);
		stopButton = activity.findViewById(R.id.buttonStopPlayback);
	}

	private void touch() {
		// A single ACTION_DOWN at (10, 10) is enough to show the stop button.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, stopButton.getVisibility());
		assertTrue(stopButton.isEnabled());
	}

	@Test
	public void renderingStartClosesTheBufferingDialogAndHidesTheStopButton() {
		// Right after setup, before any frame is rendered, the buffering dialog is up.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		touch();
		// The VideoView's private info listener is read by reflection and fed
		// MEDIA_INFO_VIDEO_RENDERING_START, as the media player would send on the first frame.
		ReflectionHelpers.<MediaPlayer.OnInfoListener>getField(player, "mOnInfoListener").onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.INVISIBLE, stopButton.getVisibility());
	}

	@Test
	public void aTouchShowsTheStopButtonForAboutThreeSeconds() throws InterruptedException {
		// Two rounds check that a later touch shows the button again with a fresh timer.
		for (int touches = 0; touches < 2; touches++) {
			touch();
			// Still visible after 2 s.
			Thread.sleep(2000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, stopButton.getVisibility());
			// Then polls up to 300 × 10 ms, so the button must hide somewhere between 2 s and 5 s
			// after the touch.
			for (int i = 0; i < 300 && stopButton.getVisibility() == View.VISIBLE; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(View.INVISIBLE, stopButton.getVisibility());
			assertFalse(stopButton.isEnabled());
		}
	}

	@Test
	public void theStopButtonAndTheBackKeyStopPlaybackAndFinish() {
		touch();
		stopButton.performClick();
		assertStoppedAndFinishing();

		// The first activity is finishing, so a fresh one is opened for the back-key case.
		openChannel();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertStoppedAndFinishing();
	}

	private void assertStoppedAndFinishing() {
		assertEquals(ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPlaybackErrorAndTheEndOfTheStreamShowAPlaybackErrorWhoseOkFinishes() {
		// onError must return true to report the error as handled.
		assertTrue(shadowOf(player).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		assertPlaybackErrorFinishes();

		openChannel();
		shadowOf(player).getOnCompletionListener().onCompletion(null);
		assertPlaybackErrorFinishes();
	}

	private void assertPlaybackErrorFinishes() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Playback Error", shadowOf(dialog).getTitle());
		// The activity stays open until OK is tapped.
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted to the main thread before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

}

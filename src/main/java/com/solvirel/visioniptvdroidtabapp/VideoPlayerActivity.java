/*
 * Plays the HLS stream of the channel selected in GlobalSettings and lets the user leave it.
 * onCreate shows a buffering dialog and loads the subscribed channel list. onResume looks the
 * channel up by index, registers this activity for errors, completion and info, and starts
 * playback. The first rendered frame or the end of buffering closes the dialog and hides the stop
 * button, while a touch shows the button and starts a timer thread that later posts a message to
 * the handler. Errors and end of stream open a one-button dialog whose OK ends the activity, as do
 * the back key and the stop button.
 */
package com.solvirel.visioniptvdroidtabapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solvirel.visioniptvdroidtabapp.dto.ChannelDTO;
import com.solvirel.visioniptvdroidtabapp.manager.MessagesHandlerManager;
import com.solvirel.visioniptvdroidtabapp.util.Dialogs;
import com.solvirel.visioniptvdroidtabapp.util.GlobalSettings;

import java.util.ArrayList;

public class VideoPlayerActivity extends Activity implements IErrorHandler, IAsyncCommandHandler, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
	
	private Button stopButton;
	
	/**
	 * Holds the thread running BackButtonHiderTask, from the touch that starts it until
	 * dismissDialog interrupts and clears it.
	 */
	private Thread buttonHiderThread = null; 
	
	/**
	 * Set to null once dismissed, so dismissDialog and activityCleanup can both run without
	 * dismissing the same dialog twice.
	 */
	protected ProgressDialog initializingDialog = null;
	
	private VideoView videoPlayer;

	private ArrayList<ChannelDTO> channelsList;
	
	/**
	 * Receives the timer thread's messages; it is built in onCreate with this activity passed in.
	 */
	private Handler handler; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_activity);
		
		GlobalSettings.setScreenLevel(4);
		
        handler = new MessagesHandlerManager(this);
		
		// The list comes from the user held in GlobalSettings and is later indexed by the selected
		// channel position.
		channelsList = GlobalSettings.getUser().getUserSubscribedChannels();
		
		videoPlayer = this.findViewById(R.id.player);		
	    
	    stopButton = this.findViewById(R.id.buttonStopPlayback);
	    
		videoPlayer.setOnPreparedListener(new PlayerProgressStatusListener());
		
		
	    initializingDialog = ProgressDialog.show(this, "Buffering", "Please wait...", true);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Setup runs here rather than in onCreate, so each return to the activity sets the URI and
		// starts the stream again.
		configurePlayer();
	}

	private class PlayerProgressStatusListener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// The dialog closes only when more than 12 percent is buffered: 13 closes it, 12 does
			// not.
			if (percent > 12) {
				dismissDialog();
			}
		}
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return false;
		}
		
		@Override
		public void onPrepared(MediaPlayer mp) {
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// Same handling as the activity's own onInfo: the first frame or the end of a
			// buffering stall closes the dialog and hides the stop button.
			switch (what) {
				case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					dismissDialog();
					stopButton.setVisibility(View.INVISIBLE);
		    		stopButton.setEnabled(false);
					break;
				default:
					break;
			}
			
			return false;
		}
		
	}

	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The error codes are ignored and the fixed playback-error dialog is shown. Returning true
		// marks the error as handled, so the MediaPlayer does not also report completion.
		showErrorDialog("", "", "", null, VideoPlayerActivity.this);
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// End of stream is handled like an error: the same dialog appears, and its OK finishes the
		// activity.
		showErrorDialog("", "", "", null, VideoPlayerActivity.this);
	}

	public void onClick(View v) {
		// Playback is stopped before finishing, so the stream does not keep running while the
		// activity closes.
		videoPlayer.stopPlayback();
		activityCleanup();
	}
	
	private void configurePlayer() {
		// An index outside the list throws IndexOutOfBoundsException. A null entry skips all setup
		// and leaves the buffering dialog showing.
		ChannelDTO selectedChannel = channelsList.get(GlobalSettings.getSelectedChannel());
		
		MediaController mc = new MediaController(this);
		
		if (selectedChannel != null) {
			String streamURL = selectedChannel.getChannelHLSStreamURL();
			
			// The controller, URI and three listeners are all set before start(), so callbacks
			// from the first preparation reach this activity.
			mc.setMediaPlayer(videoPlayer);
			videoPlayer.setMediaController(mc);
			videoPlayer.setVideoURI(Uri.parse(streamURL));
			videoPlayer.setOnErrorListener(this);
			videoPlayer.setOnCompletionListener(this);
			videoPlayer.setOnInfoListener(this);
			videoPlayer.start();
			videoPlayer.requestFocus();
		}
	}

	private class BackButtonHiderTask implements Runnable {
		/**
		 * Delay in milliseconds between a touch and the message sent to the handler.
		 */
		private final int waitMilliseconds = 3000;
		
		private Activity parentActivity;
		
		private Handler handler;
		
		public BackButtonHiderTask(Activity pActivity, Handler hand) {
			parentActivity = pActivity;
			this.handler = hand;
		}
		
		@Override
		public void run() {
			System.out.println("BackButtonHiderTask::run(): Waiting...");
			
			// An interrupt from dismissDialog ends the wait early. The exception is only printed,
			// so the message is still sent.
			try {
				Thread.sleep(waitMilliseconds);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			sendHideBackButtonEventToUIThreadHandler();
		}
		
		private void sendHideBackButtonEventToUIThreadHandler() {
			Bundle data = new Bundle();
			// 2 tells the UI thread handler to hide the stop button
	    	data.putInt("CMD_MSG", 2);
			    	
	    	Message sendMsg = new Message();
	    	sendMsg.setData(data);
	    	// The message goes through the handler so the work runs on the handler's thread, not
	    	// on this worker thread.
	    	handler.sendMessage(sendMsg);
		}
		
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				dismissDialog();
				stopButton.setVisibility(View.INVISIBLE);
	    		stopButton.setEnabled(false);
				break;
			default:
				break;
		}
		
		// Returning false reports the info event as not consumed.
		return false;
	}	
	
	@Override
	/**
	 * Method to control showing the dialog box to the User for errors
	 */
	public void showErrorDialog(String errorTitle, String errorMessage, String errorHelpLink, DialogInterface.OnClickListener errorOKButtonListener, Context mContext) {
		Log.i("VideoPlayerActivity::showErrorDialog()", " showing Error Dialog");
		
		// The title, message and listener arguments are ignored: the text and button label are
		// fixed, OK always runs PlaybackErrorDialogListener, and only mContext is used.
		AlertDialog playbackErrorDialog = Dialogs.errorDialogOneButton("Playback Error", "Error in playing video", "OK", new PlaybackErrorDialogListener(), mContext);
		playbackErrorDialog.show();
	}

	/**
	 * Dedicated Dialog handler for the Dialog shown to the user in case of Error in playing video
	 *
	 */
	private class PlaybackErrorDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.i("VideoPlayerActivity:PlaybackErrorDialogListener::onClick()", " Exiting App...");
			// OK finishes the activity; the stream is not retried.
			activityCleanup();
		}
	}

	/**
	 * Safe to call repeatedly, as it runs on every rendering-start or buffering-end event. It
	 * closes the buffering dialog at most once, interrupts any pending timer thread so it fires at
	 * once, and hides and disables the stop button.
	 */
	@Override
	public void dismissDialog() {
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
		
		if (buttonHiderThread != null) {
			if (buttonHiderThread.isAlive()) {
				buttonHiderThread.interrupt();
			}
			
			buttonHiderThread = null;
		}
		stopButton.setVisibility(View.INVISIBLE);
		stopButton.setEnabled(false);
		
	}

	/**
	 * The dialog is dismissed before finish() so that a showing dialog does not stay attached to a
	 * finishing activity.
	 */
	@Override
	public void activityCleanup() {
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
		
		finish();
	}

	@Override
	public void successMessage(String msg) {
		//Takes no action
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back stops playback and finishes, and the key is then still passed on to the default
	    // handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) { 			
	    	videoPlayer.stopPlayback();
			activityCleanup();
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A touch shows and enables the stop button and, if no timer thread is held, starts one that
	 * fires after 3000 ms. This class clears the field only in dismissDialog, so later touches
	 * start no new timer until that runs. Returning false leaves the event unconsumed.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
            stopButton.setVisibility(View.VISIBLE);
    		stopButton.setEnabled(true);
    		
    		if (buttonHiderThread == null) {
    			buttonHiderThread = new Thread(new BackButtonHiderTask(this, handler));
        		buttonHiderThread.start();
    		}
            
            return false;
    }
	
}

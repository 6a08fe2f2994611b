package com.solvirel.visioniptvdroidtabapp.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solvirel.visioniptvdroidtabapp.IAsyncCommandHandler;
import com.solvirel.visioniptvdroidtabapp.IErrorHandler;
import com.solvirel.visioniptvdroidtabapp.R;

/**
 * Runs on the UI thread what worker threads ask for in the int "CMD_MSG", with the text "MSG".
 */
public class MessagesHandlerManager extends Handler {

	public static final int CMD_SUCCESS = 0;
	public static final int CMD_ERROR = 1;
	public static final int CMD_HIDE_STOP_BUTTON = 2;

	private Activity activity;

	public MessagesHandlerManager(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String text = msg.getData().getString("MSG");
		((IAsyncCommandHandler) activity).dismissDialog();

		switch (msg.getData().getInt("CMD_MSG")) {
			case CMD_SUCCESS:
				((IAsyncCommandHandler) activity).successMessage(text);
				break;
			case CMD_ERROR:
				((IErrorHandler) activity).showErrorDialog("Error", text, "", null, activity);
				break;
			case CMD_HIDE_STOP_BUTTON:
				View stopButton = activity.findViewById(R.id.buttonStopPlayback);
				stopButton.setVisibility(View.INVISIBLE);
				stopButton.setEnabled(false);
				break;
			default:
				break;
		}
	}

}

/*
 * The wrapped activity is cast to both IAsyncCommandHandler and IErrorHandler, so it must
 * implement both or each message throws ClassCastException. Every message closes the progress
 * dialog first, even one with an unknown command code.
 */
package com.solvirel.visioniptvdroidtabapp.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.solvirel.visioniptvdroidtabapp.IAsyncCommandHandler;
import com.solvirel.visioniptvdroidtabapp.IErrorHandler;

/**
 * Runs on the UI thread what worker threads ask for in the int "CMD_MSG", with the text "MSG".
 */
public class MessagesHandlerManager extends Handler {

	public static final int CMD_SUCCESS = 0;
	public static final int CMD_ERROR = 1;

	private Activity activity;

	public MessagesHandlerManager(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Null for a success, which carries no text.
		String text = msg.getData().getString("MSG");
		((IAsyncCommandHandler) activity).dismissDialog();

		// A Bundle without "CMD_MSG" reads as 0, which is CMD_SUCCESS.
		switch (msg.getData().getInt("CMD_MSG")) {
			case CMD_SUCCESS:
				((IAsyncCommandHandler) activity).successMessage(text);
				break;
			case CMD_ERROR:
				((IErrorHandler) activity).showErrorDialog("Error", text, "", null, activity);
				break;
			default:
				break;
		}
	}

}

/*
 * The sign-in button shows a spinner and starts a new thread that logs in and fetches the channel
 * list, so network calls stay off the UI thread. That thread reports only through the
 * MessagesHandlerManager made in onCreate. It sends a Bundle whose CMD_MSG picks success or error
 * and whose MSG holds the error text. The handler then calls dismissDialog and either
 * successMessage, which fills the list from the session stored in GlobalSettings, or
 * showErrorDialog. A tapped row stores its position in GlobalSettings before VideoPlayerActivity
 * starts.
 */
package com.solvirel.visioniptvdroidtabapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.solvirel.visioniptvdroidtabapp.dao.UserSessionManager;
import com.solvirel.visioniptvdroidtabapp.dto.ChannelDTO;
import com.solvirel.visioniptvdroidtabapp.dto.UserSession;
import com.solvirel.visioniptvdroidtabapp.manager.MessagesHandlerManager;
import com.solvirel.visioniptvdroidtabapp.util.Dialogs;
import com.solvirel.visioniptvdroidtabapp.util.GlobalSettings;

import java.util.ArrayList;

/**
 * The launcher: signs in on a worker thread, lists the user's channels and plays the tapped one.
 */
public class LoginActivity extends Activity implements IErrorHandler, IAsyncCommandHandler, AdapterView.OnItemClickListener {

	private ProgressDialog signingInDialog;

	private ListView channelsView;

	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		// Created on the UI thread, so handleMessage runs there; it must exist before any sign-in,
		// since the worker thread posts its result to it.
		handler = new MessagesHandlerManager(this);

		channelsView = this.findViewById(R.id.channels);
		channelsView.setOnItemClickListener(this);
	}

	// The sign-in button
	public void onClick(View v) {
		final String email = ((EditText)this.findViewById(R.id.email)).getText().toString();
		final String password = ((EditText)this.findViewById(R.id.password)).getText().toString();
		final String uid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		// Kept in a field so dismissDialog can close it when the handler reports back.
		signingInDialog = ProgressDialog.show(this, "Signing in", "Please wait...", true);

		new Thread(new Runnable() {
			@Override
			public void run() {
				UserSessionManager usm = UserSessionManager.getInstance(email, password, uid);
				UserSession session = usm.doUserLogin();
				// The session id doubles as the error text: a refused login gives, for example,
				// "Error: Wrong email or password", which is then sent on unchanged.
				String error = session.getSessionID();

				// An empty id fails this test too, so it goes out as CMD_ERROR with an empty
				// message.
				if (!error.isEmpty() && !error.startsWith("Error")) {
					session.setUserSubscribedChannels(usm.getUserSubscribedChannels(session));
					// Stays the error unless a channel list came back; a null list means failure,
					// while an empty list still counts as success.
					error = "Error: Error in connecting to Server";
					if (session.getUserSubscribedChannels() != null) {
						GlobalSettings.setUser(session);
						error = null;
					}
				}

				Bundle data = new Bundle();
				// Only a null error means success, and that is reached only after setUser, so
				// successMessage can rely on GlobalSettings.getUser().
				data.putInt("CMD_MSG", error == null ? MessagesHandlerManager.CMD_SUCCESS : MessagesHandlerManager.CMD_ERROR);
				data.putString("MSG", error);

				Message sendMsg = new Message();
				sendMsg.setData(data);
				handler.sendMessage(sendMsg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GlobalSettings.setSelectedChannel(position);
		startActivity(new Intent(this, VideoPlayerActivity.class));
	}

	@Override
	public void showErrorDialog(String errorTitle, String errorMessage, String errorHelpLink, DialogInterface.OnClickListener errorOKButtonListener, Context mContext) {
		// The button text is always "OK"; with the null listener MessagesHandlerManager passes,
		// the button just closes the dialog.
		Dialogs.errorDialogOneButton(errorTitle, errorMessage, "OK", errorOKButtonListener, mContext).show();
	}

	@Override
	public void successMessage(String msg) {
		ArrayList<String> channelNames = new ArrayList<String>();
		// Names are added in the session list's order, so a row position equals the channel's
		// index in that list.
		for (ChannelDTO channel : GlobalSettings.getUser().getUserSubscribedChannels()) {
			channelNames.add(channel.getChannelName());
		}
		channelsView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, channelNames));
	}

	@Override
	public void dismissDialog() {
		// The null check makes a second call do nothing.
		if (signingInDialog != null) {
			signingInDialog.dismiss();
			signingInDialog = null;
		}
	}

	@Override
	public void activityCleanup() {
		// Closes the spinner first so no dialog stays attached to the finishing activity.
		dismissDialog();
		finish();
	}

}

/*
 * Builds an alert with a title, a message and one positive button, but does not show it;
 * LoginActivity calls show() on the result.
 */
package com.solvirel.visioniptvdroidtabapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Dialogs {

	public static AlertDialog errorDialogOneButton(String title, String message, String buttonText, DialogInterface.OnClickListener listener, Context context) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, listener).create();
	}

}

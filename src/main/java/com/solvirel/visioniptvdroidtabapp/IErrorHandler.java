/*
 * Lets MessagesHandlerManager ask the activity to show an error dialog carrying the text a worker
 * thread sent.
 */
package com.solvirel.visioniptvdroidtabapp;

import android.content.Context;
import android.content.DialogInterface;

public interface IErrorHandler {

	public void showErrorDialog(String errorTitle, String errorMessage, String errorHelpLink, DialogInterface.OnClickListener errorOKButtonListener, Context mContext);

}

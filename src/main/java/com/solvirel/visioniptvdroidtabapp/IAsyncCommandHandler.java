/*
 * Callbacks MessagesHandlerManager calls on the activity once background work reports back.
 */
package com.solvirel.visioniptvdroidtabapp;

public interface IAsyncCommandHandler {

	public void dismissDialog();

	public void activityCleanup();

	public void successMessage(String msg);

}

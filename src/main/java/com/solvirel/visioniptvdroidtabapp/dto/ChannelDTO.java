/*
 * Holds one channel's id, name, logo URLs and stream URLs as plain strings; every field is null
 * until its setter is called. VideoPlayerActivity reads the HLS URL to start playback.
 */
package com.solvirel.visioniptvdroidtabapp.dto;

public class ChannelDTO {
	
	private String channelId; 
	
	private String channelName; 
	
	/**
	 * The HD and SD logo URLs are stored separately; callers pick which one to use.
	 */
	private String channelHDLogoURL; 

	private String channelSDLogoURL;
	
	/**
	 * Passed to Uri.parse when VideoPlayerActivity plays this channel.
	 */
	private String channelHLSStreamURL;
	
	private String channelRTSPStreamURL;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelHDLogoURL() {
		return channelHDLogoURL;
	}

	public void setChannelHDLogoURL(String channelHDLogoURL) {
		this.channelHDLogoURL = channelHDLogoURL;
	}

	public String getChannelSDLogoURL() {
		return channelSDLogoURL;
	}

	public void setChannelSDLogoURL(String channelSDLogoURL) {
		this.channelSDLogoURL = channelSDLogoURL;
	}
	
	public String getChannelHLSStreamURL() {
		return channelHLSStreamURL;
	}

	public void setChannelHLSStreamURL(String channelHLSStreamURL) {
		this.channelHLSStreamURL = channelHLSStreamURL;
	}

	public String getChannelRTSPStreamURL() {
		return channelRTSPStreamURL;
	}

	public void setChannelRTSPStreamURL(String channelRTSPStreamURL) {
		this.channelRTSPStreamURL = channelRTSPStreamURL;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

}

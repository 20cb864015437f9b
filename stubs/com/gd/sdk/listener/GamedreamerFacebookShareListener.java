package com.gd.sdk.listener;

/** Stand-in for the publisher SDK's listener of the same name. */
public interface GamedreamerFacebookShareListener {
	void onFacebookShare(int code);
}

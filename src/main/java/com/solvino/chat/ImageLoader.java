package com.solvino.chat;

import android.content.Context;

/**
 * Loads user pictures for a screen. UserInfo creates one for its context; nothing loads through
 * it yet.
 */
public class ImageLoader {
	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}

/*
 * A class whose one constructor takes a Context and does no work.
 */
package com.solvino.chat;

import android.content.Context;

/**
 * Loads user pictures for a screen. UserInfo creates one for its context; nothing loads through
 * it yet, so it keeps nothing.
 */
public class ImageLoader {
	public ImageLoader(Context context) {
	}
}

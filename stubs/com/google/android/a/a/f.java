/*
 * Stand-in for the YouTube player library's support fragment. a(apiKey, listener) initialises the
 * player; once the fragment's view (a plain h) exists, the listener hears success with a player
 * (c) that keeps the video id it is handed, or failure when no API key is given.
 */
package com.google.android.a.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends Fragment implements e {
	private String apiKey;
	private d listener;
	public final c player = new c();

	public void a(String apiKey, d listener) {
		this.apiKey = apiKey;
		this.listener = listener;
		if (getView() != null) {
			report();
		}
	}

	private void report() {
		d l = listener;
		listener = null;
		if (l == null) {
			return;
		}
		if (apiKey == null || apiKey.length() == 0) {
			l.a(this, b_2.INVALID_API_KEY);
		} else {
			l.a(this, player, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new h(inflater.getContext());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		report();
	}
}

package com.valvirel.walgreensdiabetesandyou;

import android.os.Handler;
import android.os.Message;

class TwitterPostHandler extends Handler
{
	final CatalogActivity activity;

	TwitterPostHandler(CatalogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message result)
	{
		String message = "";
		// What 0 means the post thread finished without an exception; any other value reports
		// already posted.
		if (result.what == 0)
		{
			message = "Posted to Twitter";
		} else
		{
			message = "Already Posted to Twitter";
		}
		activity.showToast(message);
	}
}

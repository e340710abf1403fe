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
		// What 0 means the post thread finished without an exception, 1 that the status was
		// already posted; any other value reports a failed post.
		if (result.what == 0)
		{
			message = "Posted to Twitter";
		} else if (result.what == 1)
		{
			message = "Already Posted to Twitter";
		} else
		{
			message = "Failed to post to Twitter";
		}
		activity.showToast(message);
	}
}

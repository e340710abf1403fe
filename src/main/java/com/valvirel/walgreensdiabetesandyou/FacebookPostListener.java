/*
 * Posts a shared item to the user's Facebook feed once the session callback reports success. It
 * builds the request from the message, name, link, description and picture given at construction.
 * Any exception from the request ends in an error dialog with an OK button, and onStart and
 * onServerError do nothing.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.valbefen.callback.DataException;
import com.valbefen.facebook.FacebookSession;
import com.valbefen.callback.ResultCallback;
import com.valbefen.callback.ServerException;

class FacebookPostListener implements ResultCallback
{
	final CatalogActivity activity;
	private final String message;
	private final FacebookSession session;
	private final String name, link, description, picture;

	FacebookPostListener(CatalogActivity activity, FacebookSession session, String message, String name, String link,
			String description, String picture)
	{
		this.activity = activity;
		this.session = session;
		this.message = message;
		this.name = name;
		this.link = link;
		this.description = description;
		this.picture = picture;
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onSuccess(Bundle message)
	{

		Bundle params = new Bundle();
		// Any exception is printed and reported as a failure, so the success toast appears only
		// when the request returns normally.
		try
		{
			params.putString("access_token", session.getAccessToken());
			// An empty message is left out of the request instead of being sent blank; a null
			// message throws here and goes to the failure path.
			if (this.message.length() > 0)
				params.putString("message", this.message);
			params.putString("name", name);
			params.putString("link", link);
			params.putString("description", description);
			params.putString("picture", picture);

			session.request("me/feed", params, "POST");
			Toast.makeText(activity.getApplicationContext(), "Posted Successfully!", Toast.LENGTH_LONG).show();
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// Passes null because the caught exception is not a DataException; onFailure never
			// reads its argument.
			onFailure(null);
		}
	}

	@Override
	public void onServerError(ServerException e)
	{
	}

	@Override
	public void onFailure(DataException e)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("Facebook Error occurred.");
		builder.setPositiveButton("Ok", new FacebookErrorDialogListener(this));
		builder.show();
	}
}

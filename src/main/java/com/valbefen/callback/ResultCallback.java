/*
 * Callback for one request: a start notice, a Bundle result, a server error or a data failure.
 */
package com.valbefen.callback;

import android.os.Bundle;

public interface ResultCallback{
	public void onStart();
	public void onSuccess(Bundle result);
	public void onServerError(ServerException serverError);
	public void onFailure(DataException exception);
	
}

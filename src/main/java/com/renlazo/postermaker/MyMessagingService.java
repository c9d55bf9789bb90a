/*
 * Hands each received push message to the superclass handler, then logs its data payload under the
 * POSTER_MAKER tag.
 */
package com.renlazo.postermaker;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(@NonNull RemoteMessage message) {
		super.onMessageReceived(message);

		Log.d("POSTER_MAKER", "onMessageReceived: " + message.getData());
	}

}

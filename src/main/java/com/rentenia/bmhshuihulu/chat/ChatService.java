package com.rentenia.bmhshuihulu.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rentenia.bmhshuihulu.user.UserManager;

/**
 * Keeps the chat engine alive: polling for messages continues while the screens are gone.
 */
public class ChatService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a user with an id polls; guests connect later from MainActivity.
        if (UserManager.getInstance().getUid() > 0) {
            ChatManager.getInstance().connect();
        }
        // START_STICKY lets the system restart the service after killing it, and the uid is
        // checked again then.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }
}

// Stand-in for the PushMush push client's service base (mush.push.PushMushServiceBase): the app's
// subclass hears of the connection, of refused credentials and of the messages that PushClient
// brings.
package mush.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import mush.push.pushmush.PushMushMessage;

public abstract class PushMushServiceBase extends Service {
    protected abstract void onMessagesReceived(ArrayList<PushMushMessage> msgs);

    protected abstract void onUnauthorized();

    protected abstract void onConnected();

    void attach(Context context) {
        if (getBaseContext() == null) attachBaseContext(context);
    }

    void deliverConnected() {
        onConnected();
    }

    void deliverUnauthorized() {
        onUnauthorized();
    }

    void deliverMessages(ArrayList<PushMushMessage> msgs) {
        onMessagesReceived(msgs);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for the PushMush push client's message (mush.push.pushmush.PushMushMessage): one message
// the push server kept for the user, its id and its payload.
package mush.push.pushmush;

public class PushMushMessage {
    public String id;
    public String data;
}

// Stand-in for the PushMush push client's background service base (mush.push.PushMushBackgroundBase):
// the same callbacks as PushMushServiceBase, for the service that runs while the app is in the
// background.
package mush.push;

public abstract class PushMushBackgroundBase extends PushMushServiceBase {
}

// Stand-in for Realm Java's io.realm.RealmList: a to-many link field of a model, kept as a plain
// list of the linked objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}

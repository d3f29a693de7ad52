package shared.core.api.markers;

/**
 * Empty marker interface.
 */
public interface RealmMarker {
}

package state;

/**
 * Marker type of CurrentTarget.
 */
public interface Target {
}

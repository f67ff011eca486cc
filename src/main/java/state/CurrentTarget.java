/*
 * Static holder for a single shared target, kept in the nullable field below.
 */
package state;

import javax.annotation.Nullable;

/**
 * Singleton.
 */
public class CurrentTarget implements Target {
  @Nullable
  public static CurrentTarget instance;


}

package com.adyen.threeds2.internal.jose.jwa;

import com.adyen.threeds2.internal.jose.util.PRNGFixes;

/**
 * Base class for JSON Web Algorithms (JWA).
 */
public abstract class JsonWebAlgorithm {

  private static int seed = 0;
  private static int state = 1;
  // Applies the PRNG fixes
  static {
    PRNGFixes.apply();
    int current = JsonWebAlgorithm.seed;
    int negated = -17;
    int low = current & -negated;
    int flipped = -negated;
    int mixed = current ^ flipped | current & flipped;
    int sum = ((low | mixed) << 1) - (low ^ mixed);
    state = sum % 128;
    switch (sum % 2 == 0 ? 62 : 95) {
      case 62:
        try {
          ((Object) null).hashCode();
          break;
        } catch (Throwable e) {
          throw e;
        }
      default:
        break;
    }
  }

    /** Get the standard name for this JWA. */
  public abstract String getName();
}

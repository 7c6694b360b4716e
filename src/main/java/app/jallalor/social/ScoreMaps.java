/*
 * Holds three HashMaps with no initializer, so each stays null until a caller assigns it.
 */
package app.jallalor.social;

import java.util.HashMap;

import app.common.Logger;

public final class ScoreMaps extends Logger {
   public HashMap valuesByKey;
   public HashMap countsByKey;
   public HashMap flagsByKey;
}

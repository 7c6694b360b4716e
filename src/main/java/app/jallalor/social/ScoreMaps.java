package app.jallalor.social;

import java.util.HashMap;

import n1.Logger;

/**
 * The three maps have no initializer and stay null until assigned.
 */
public final class ScoreMaps extends Logger {
   public HashMap scoreMap;
   public HashMap rankMap;
   public HashMap tagMap;
}

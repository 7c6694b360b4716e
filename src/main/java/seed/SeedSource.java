/*
 * SecureRandom subclass with a no-argument constructor, used as the application-wide generator
 * that RandomProvider.getRandom returns once it is set.
 */
package seed;

import java.security.SecureRandom;

/**
 * The game's source of randomness: shuffles, cuts and AI draws go through RandomProvider.getRandom,
 * which hands out this generator once the application has set it.
 */
public class SeedSource extends SecureRandom {

	private static final long serialVersionUID = 1L;

	public SeedSource() {
		super();
	}
}

// Stand-in for the javolution MathLib bundled with cocos2d-android: random whole numbers.
package org.cocos2d.utils.javolution;

import java.util.Random;

public class MathLib {
	private static final Random RANDOM = new Random();

	/** A random number from min to max, both included. */
	public static int random(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}
}

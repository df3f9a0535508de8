package utils;

import java.util.Random;

public class MyRandomNumber {

    private static final Random RANDOM = new Random();

    /** True about one time in three. */
    public static boolean getRandom() {
        return RANDOM.nextInt(3) == 0;
    }
}

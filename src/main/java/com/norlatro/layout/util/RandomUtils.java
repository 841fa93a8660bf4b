package com.norlatro.layout.util;

import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    /** A random value from min (inclusive) to max (exclusive). */
    public static double randomRange(double min, double max) {
        return min + RANDOM.nextDouble() * (max - min);
    }
}

package com.renlevik.app.misc;

import java.util.Random;

public class PositiveRandom extends Random {

    //Like nextInt() but never negative and without casting to long
    public int nextPositiveInt() {
        // Taking 31 random bits gives values from 0 to 2^31 - 1.
        return super.next(31);
    }
}

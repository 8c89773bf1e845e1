package com.elnelia.controllers;

//This class contains various delays values
public class Delays {

    //This method returns the delay millis
    public static long getDelayMillis() {
        // A fixed two-second delay, returned in milliseconds (2000 ms is 2 s).
        return 2000;
    }

    //This method returns the countdown's tick interval millis
    public static long getTickMillis() {
        return 10;
    }
}

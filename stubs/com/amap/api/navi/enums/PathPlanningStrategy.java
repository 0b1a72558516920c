package com.amap.api.navi.enums;

/**
 * Stand-in for the navigation SDK's route strategies; the stand-in routes every one the same.
 */
public class PathPlanningStrategy {

    public static final int DRIVING_DEFAULT = 0;
}

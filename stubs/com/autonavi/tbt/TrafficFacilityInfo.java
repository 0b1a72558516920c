package com.autonavi.tbt;

/**
 * Stand-in for the navigation SDK's traffic facility type, which the listeners name and the
 * stand-in never reports.
 */
public class TrafficFacilityInfo {
}

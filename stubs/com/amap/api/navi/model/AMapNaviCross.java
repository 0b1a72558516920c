package com.amap.api.navi.model;

/**
 * Stand-in for the navigation SDK's type of this name, which the listeners name and the
 * stand-in never reports.
 */
public class AMapNaviCross {
}

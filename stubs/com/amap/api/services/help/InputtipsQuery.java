package com.amap.api.services.help;

/**
 * Stand-in for the map search SDK's input tips query: the typed keyword and a city.
 */
public class InputtipsQuery {

    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}

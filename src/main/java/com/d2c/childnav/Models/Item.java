package com.d2c.childnav.Models;

/**
 * One item to answer: the text to say, its comma-separated keywords, the seconds allowed, the
 * voice code its recording is saved under, and its background image.
 */
public class Item {

    private String text;
    private Integer duration;
    private String keywords;
    private Integer sequenceNumber;
    private String background;

    public String getText() {
        return text;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getKeywords() {
        return keywords;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public String getBackground() {
        return background;
    }
}

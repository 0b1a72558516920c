/*
 * A display row for one section: whether all its recordings exist, its name, and its number as
 * text.
 */
package com.d2c.childnav.Models;

public class StoryItem {

    public boolean status;
    public String storyName;
    public String storyNum;

}

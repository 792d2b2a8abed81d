/*
 * Declares an empty Track class with no members.
 */
package com.draretix.video.statistics;

public class Track {

}

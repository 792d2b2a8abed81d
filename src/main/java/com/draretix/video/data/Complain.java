/*
 * Report payload naming a video, a comment, chosen reason ids and free text.
 */
package com.draretix.video.data;

import java.util.ArrayList;

public class Complain {
    public long vid;
    public long cid;
    public String report_text;
    public ArrayList<Integer> report_ids;

    public Complain() {
    }
}

/*
 * Response status that also carries the follow state a follow request asked for, 1 for followed
 * and 0 for not.
 */
package com.draretix.video.feed.tags;

import com.draretix.video.http.base.ResponseStatus;

public class TagFollowResponseStatus extends ResponseStatus {
    public int followStatus;

    public TagFollowResponseStatus(int code, String errorMessage, int followStatus) {
        super(code, errorMessage);
        this.followStatus = followStatus;
    }
}

package com.draretix.video.user.profile;

import com.draretix.video.http.base.ResponseStatus;

/**
 * A response status that also carries the feed type and item position.
 */
public class ProfileResponseStatus extends ResponseStatus {

    public int type;
    public int position;

}

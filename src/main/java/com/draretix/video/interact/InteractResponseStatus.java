/*
 * Response status that also carries the list position targeted by a delete request.
 */
package com.draretix.video.interact;

import com.draretix.video.http.base.ResponseStatus;

public class InteractResponseStatus extends ResponseStatus {
    public int position;
}

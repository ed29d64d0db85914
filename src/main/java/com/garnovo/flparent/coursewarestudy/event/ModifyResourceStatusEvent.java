package com.garnovo.flparent.coursewarestudy.event;

import java.io.Serializable;

/**
 * Posted when a resource's favourite state changed: isFavorite 0 means it was taken out of the
 * collection, 1 that it was added.
 */
public class ModifyResourceStatusEvent implements Serializable {

    private int resourceId;
    private int resourceType;
    /**
     * The new state (0 or 1), not a toggle.
     */
    private int isFavorite;

    /**
     * Only the constructor sets the fields, so an event keeps the values it was posted with.
     */
    public ModifyResourceStatusEvent(int resourceId, int resourceType, int isFavorite) {
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.isFavorite = isFavorite;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getIsFavorite() {
        return isFavorite;
    }
}

// Stand-in for Supersonic's placement: the named spot a video was shown from.
package com.supersonic.mediationsdk.model;

public class Placement {

    private final String mPlacementName;

    public Placement(String placementName) {
        mPlacementName = placementName;
    }

    @Override
    public String toString() {
        return "Placement " + mPlacementName;
    }
}

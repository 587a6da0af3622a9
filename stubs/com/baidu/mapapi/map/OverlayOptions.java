// Stand-in for the Baidu map SDK's OverlayOptions: what an overlay added to the map is built from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}

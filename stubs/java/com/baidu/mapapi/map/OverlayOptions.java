/* Stand-in for Baidu's map SDK class OverlayOptions: base of what can be added to the map.
 * Not the real SDK. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

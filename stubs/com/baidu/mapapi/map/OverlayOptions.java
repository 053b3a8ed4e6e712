/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

/** What to add to a BaiduMap. */
public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}

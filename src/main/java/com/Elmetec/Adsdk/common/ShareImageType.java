/*
 * Two int codes, 1 and 2, distinguishing local from online images.
 */
package com.Elmetec.Adsdk.common;

public class ShareImageType {
    public static final int LOCAL_IMAGE = 0X0001;
    public static final int ONLINE_IMAGE = 0X0002;
}

/*
 * Empty marker interface with no declared members.
 */
package com.zaltero.mobile.scannedking.snapshop.view;

public interface SnapShopMarker {
}

package com.zaltero.mobile.scannedking.event.filter;

/**
 * Posted when a GPU filter fails to draw.
 */
public class FilterErrorEvent {
}

package com.zaltero.mobile.scannedking.event.bean;

/**
 * Asks the adjust screen to show its brightness and contrast filter group.
 */
public class AdjustFilterEvent {
}

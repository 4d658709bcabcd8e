/*
 * An empty public class that declares no fields or methods of its own.
 */
package com.zaltero.mobile.scannedking.filter;

public class Placeholder {
}

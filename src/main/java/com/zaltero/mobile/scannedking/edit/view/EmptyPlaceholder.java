/*
 * Empty package-private class with no fields or methods.
 */
package com.zaltero.mobile.scannedking.edit.view;

class EmptyPlaceholder {
}

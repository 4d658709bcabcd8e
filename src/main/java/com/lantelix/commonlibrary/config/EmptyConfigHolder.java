/*
 * A package-private class with no members and no behavior.
 */
package com.lantelix.commonlibrary.config;

class EmptyConfigHolder {
}

/*
 * An empty class with no members or behavior.
 */
package com.lantelix.commonlibrary.util;

public class Placeholder {}

/*
 * Declares an empty package-private helper class with no members.
 */
package com.fx.userinfomodule.util;

class EmptyHelper {
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fx.userinfomodule.wechat;

class WechatBase {
}

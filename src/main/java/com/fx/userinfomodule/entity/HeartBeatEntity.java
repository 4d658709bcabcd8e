/*
 * Carries a single Boolean signOut flag, which stays null until assigned.
 */
package com.fx.userinfomodule.entity;

public class HeartBeatEntity extends BaseEntity {

    public Boolean signOut;
}

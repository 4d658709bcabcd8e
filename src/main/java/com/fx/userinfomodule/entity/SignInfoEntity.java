/*
 * Carries one Boolean signOut flag, null until set, like HeartBeatEntity.
 */
package com.fx.userinfomodule.entity;

public class SignInfoEntity extends BaseEntity {

    public Boolean signOut;
}

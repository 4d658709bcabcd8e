package com.fx.userinfomodule.entity;

/**
 * 所有实体继承此类
 */
public class BaseEntity {
}

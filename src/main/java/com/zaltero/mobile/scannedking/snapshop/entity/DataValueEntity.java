/*
 * Pairs one detected image region with the list of similar products found for it.
 */
package com.zaltero.mobile.scannedking.snapshop.entity;

import java.util.List;

public class DataValueEntity {

    public RectangleEntity rectangle;
    public List<SimsEntity> sims;
}

/*
 * Base for ad units: a public weight plus an abstract loading step.
 */
package com.brariro.admanager.ad;

public abstract class MyBaseAD {
    public int weight;
    public abstract void loadAD();

}

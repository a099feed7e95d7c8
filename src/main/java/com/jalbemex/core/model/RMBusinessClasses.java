/*
 * Response wrapper adding business classes to the common result fields; the getter returns the
 * stored list itself, not a copy.
 */
package com.jalbemex.core.model;

import com.jalbemex.common.model.BuinessClass;

import java.util.ArrayList;

/**
 * 建筑的业态分类
 */
public class RMBusinessClasses extends RMResult {
    private ArrayList<BuinessClass> buinessClasses;

    public ArrayList<BuinessClass> getBuinessClasses() {
        return buinessClasses;
    }

    public void setBuinessClasses(ArrayList<BuinessClass> buinessClasses) {
        this.buinessClasses = buinessClasses;
    }
}

/*
 * Receives an RMBusinessClasses result when a fetch of that data finishes.
 */
package com.jalbemex.net.ifs;

import com.jalbemex.core.model.RMBusinessClasses;

/**
 * 业态分类回调
 */
public interface OnBusinessClassesFetchedListener {
    void onBusinessClassesFetched(RMBusinessClasses result);
}

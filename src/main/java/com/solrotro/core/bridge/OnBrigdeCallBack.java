/*
 * Callbacks a listener implements to hear of map load progress, map state changes and picked
 * models.
 */
package com.solrotro.core.bridge;

import com.solrotro.core.define.RTMapModel;
import com.solrotro.core.define.RTMapState;

public interface OnBrigdeCallBack {

	public void onMapLoaded(float progress);

	public void onMapStatusChanged(RTMapState mapState);

	public void onPickUp(RTMapModel pickId);

}

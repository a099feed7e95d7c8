/*
 * Keeps region fences for the map and draws those on the view's current building and floor when
 * drawing is on and the map has loaded. It also tracks whether a location lies inside one of them.
 * checkRegionEnter takes RMLocation values, compares the region found by isInRegions with
 * currentRegion, and reports exits and entries to both the OnRegionHandledCallBack and the
 * FenceListener, always sending an exit before a new entry. inRegion and currentRegion hold that
 * state. clearLayer removes every region and reports an exit if a region was active.
 */
package com.jalbemex.frm.nmap;

import android.text.TextUtils;

import com.jalbemex.common.model.Fence;
import com.jalbemex.common.model.RMLocation;
import com.jalbemex.core.model.Location;
import com.jalbemex.frm.nmap.entry.Region;
import com.jalbemex.frm.nmap.ifs.OnRegionHandledCallBack;
import com.jalbemex.frm.nmap.listener.FenceListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegionLayer extends BaseLayer {

    private static final Object lock = new Object();
    private OnRegionHandledCallBack callBack;
    private FenceListener regionListener;
    /**
     * Controls drawing only; hidden regions still count in the enter and exit checks.
     */
    private boolean showRegion = true;
    /**
     * True once an entry has been reported and no exit yet; currentRegion then names that region.
     */
    private boolean inRegion = false;
    private Region currentRegion = null;
    private CopyOnWriteArrayList<Region> regions = new CopyOnWriteArrayList<>();

    RegionLayer(MapView mapView) {
        super(mapView);
    }

    @Override
    public void onFloorChanged() {
        hideRegions();
        showRegions();
    }

    @Override
    public void onBuildChanged() {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    public void addRegion(Region region) {
        // A region needs a building, a floor and a fence type other than TYPE_NONE; any other
        // region is dropped without notice. The drawing test uses getCurrentBuildId() for the
        // building but the floor field for the floor.
        if (region != null && !TextUtils.isEmpty(region.getBuildid()) && !TextUtils.isEmpty(region.getFloor()) && region.getFence().getType() != Fence.TYPE_NONE) {
            regions.add(region);
            if (!TextUtils.isEmpty(region.getBuildid()) && region.getBuildid().equals(mapView.getCurrentBuildId())
                    && !TextUtils.isEmpty(region.getFloor()) && region.getFloor().equals(mapView.floor)) {
                if (mapView.isLoadOver()) {
                    mapView.drawRegion(region);
                }
            }
        }
    }

    public void addRegions(List<Region> rs) {
        if (rs == null) {
            return;
        }
        for (Iterator<Region> iter = rs.iterator(); iter.hasNext(); ) {
            Region region = iter.next();
            if (!TextUtils.isEmpty(region.getBuildid()) && !TextUtils.isEmpty(region.getFloor()) && region.getFence().getType() != Fence.TYPE_NONE) {
                regions.add(region);
                if (region.getBuildid().equals(mapView.getCurrentBuildId()) && region.getFloor().equals(mapView.floor)) {
                    if (mapView.isLoadOver()) {
                        mapView.drawRegion(region);
                    }
                }
            }
        }
    }

    public synchronized void removeRegion(Region region) {
        for (Iterator<Region> iter = regions.iterator(); iter.hasNext(); ) {
            Region item = iter.next();
            // Matches with Region.equals, so every stored entry equal to the argument is removed
            // from the view and the list.
            if (item.equals(region)) {
                mapView.removeRegion(item);
                regions.remove(item);
            }
        }
    }

    public boolean isShowRegion() {
        return showRegion;
    }

    public void setShowRegion(boolean showRegion) {
        // Acts only on a real change. False removes the regions from the view, true redraws the
        // matching ones, and the stored list is kept either way.
        if (this.showRegion != showRegion) {
            this.showRegion = showRegion;
            if (!showRegion) {
                hideRegions();
            } else {
                showRegions();
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return regions == null || regions.size() == 0;
    }

    @Override
    public void clearLayer() {
        if (regions != null) {
            synchronized (lock) {
                for (Iterator<Region> iter = regions.iterator(); iter.hasNext(); ) {
                    Region item = iter.next();
                    mapView.removeRegion(item);
                    regions.remove(item);
                }
                regions.clear();
            }
        }
        // An exit is reported only if a region was active, so clearing while outside one reports
        // nothing.
        if (inRegion) {
            inRegion = false;
            currentRegion = null;
            if (callBack != null) {
                callBack.onExitRegion();
            }
            if (regionListener != null) {
                regionListener.onClear();
            }
        }
    }

    private void hideRegions() {
        if (regions != null) {
            synchronized (lock) {
                for (Iterator<Region> iter = regions.iterator(); iter.hasNext(); ) {
                    final Region region = iter.next();
                    mapView.removeRegion(region);
                }
            }
        }
    }

    private void showRegions() {
        // A floor change and setShowRegion(true) both end here; while showRegion is false nothing
        // is drawn.
        if (regions != null && showRegion) {
            synchronized (lock) {
                for (Iterator<Region> iter = regions.iterator(); iter.hasNext(); ) {
                    final Region region = iter.next();
                    if (region.getBuildid().equals(mapView.getCurrentBuildId()) && region.getFloor().equals(mapView.floor)) {
                        if (mapView.isLoadOver()) {
                            mapView.drawRegion(region);
                        }
                    }
                }
            }
        }
    }

    public void setOnRegionHandledCallBack(OnRegionHandledCallBack callBack) {
        this.callBack = callBack;
    }

    void setRegionListener(FenceListener listener) {
        this.regionListener = listener;
    }

    void checkRegionEnter(RMLocation rmLocation) {
        // First drops state that no longer fits: an active region on another building or floor, or
        // inRegion set with no region, reports an exit before the new lookup.
        if (inRegion) {
            if (currentRegion != null) {
                if (!currentRegion.getBuildid().equals(rmLocation.getBuildID()) || !currentRegion.getFloor().equals(rmLocation.getFloor())) {
                    inRegion = false;
                    currentRegion = null;
                    if (callBack != null) {
                        callBack.onExitRegion();
                    }
                    if (regionListener != null) {
                        regionListener.onClear();
                    }
                }
            } else {
                inRegion = false;
                if (callBack != null) {
                    callBack.onExitRegion();
                }
                if (regionListener != null) {
                    regionListener.onClear();
                }
            }
        }
        Region region = isInRegions(rmLocation);
        if (region != null) {
            // Entering from outside: store the region and send its fence to both listeners.
            if (!inRegion) {
                inRegion = true;
                currentRegion = region;
                if (callBack != null) {
                    callBack.onEnterRegion(currentRegion.getFence());
                }
                if (regionListener != null) {
                    regionListener.onFence(currentRegion.getFence());
                }
            } else {
                // Now inside a different region: report the exit, then recurse. With inRegion
                // false, the second pass takes the enter branch. For example, stepping from region
                // A straight into B gives onExitRegion and onClear, then onEnterRegion and onFence
                // with B's fence.
                if (!currentRegion.equals(region)) {
                    inRegion = false;
                    currentRegion = null;
                    if (callBack != null) {
                        callBack.onExitRegion();
                    }
                    if (regionListener != null) {
                        regionListener.onClear();
                    }
                    checkRegionEnter(rmLocation); // 直接进入了另一个区域
                }
            }
        } else {
            // No region contains the location, so leave the active one if there is one.
            if (inRegion) {
                inRegion = false;
                currentRegion = null;
                if (callBack != null) {
                    callBack.onExitRegion();
                }
                if (regionListener != null) {
                    regionListener.onClear();
                }
            }
        }
    }

    public Region isInRegions(RMLocation rmLocation) {
        // Returns the first region, in the order added, that is on the location's building and
        // floor and contains the point, so overlapping regions resolve to the one added earliest;
        // returns null if none does.
        for (Iterator<Region> iter = regions.iterator(); iter.hasNext(); ) {
            final Region region = iter.next();
            if (region.getBuildid().equals(rmLocation.getBuildID()) && region.getFloor().equals(rmLocation.getFloor())) {
                boolean isInRegion = mapView.isLocationInRegion(new Location(rmLocation.getX(), rmLocation.getY()), region);
                if (isInRegion) {
                    return region;
                }
            }
        }
        return null;
    }
}

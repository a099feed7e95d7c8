/*
 * Keeps the markers added to the map and draws only those whose POI is in the view's current
 * building and floor, and only once the map has loaded. A floor change removes every marker from
 * the view and redraws the matching ones. A building change removes them all and empties the list.
 * Markers for other floors stay stored until a floor change matches them.
 */
package com.jalbemex.frm.nmap;

import com.jalbemex.core.model.Location;
import com.jalbemex.frm.nmap.entry.Marker;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MarkerLayer extends BaseLayer {

    private static final Object lock = new Object();
    /**
     * Copy-on-write, so each loop here walks a snapshot, and removing entries during a loop does
     * not throw.
     */
    private CopyOnWriteArrayList<Marker> markers = new CopyOnWriteArrayList<>();

    public MarkerLayer(MapView mapView) {
        super(mapView);
    }

    @Override
    public void onFloorChanged() {
        hideMarkers();
        showMarkers();
    }

    @Override
    public void onBuildChanged() {
        clearLayer();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    public void addMarker(Marker marker) {
        if (marker != null) {
            markers.add(marker);
            // The marker is stored even when it is not drawn now; showMarkers draws it after a
            // floor change to its building and floor.
            if (marker.getPoi().getBuildId().equals(mapView.buildId) && marker.getPoi().getFloor().equals(mapView.floor)) {
                if (mapView.isLoadOver()) {
                    mapView.drawMarker(marker);
                }
            }
        }
    }

    public void addMarkers(List<Marker> mks) {
        if (mks == null) {
            return;
        }
        for (Iterator<Marker> iter = mks.iterator(); iter.hasNext(); ) {
            Marker mk = iter.next();
            markers.add(mk);
            if (mk.getPoi().getBuildId().equals(mapView.buildId) && mk.getPoi().getFloor().equals(mapView.floor)) {
                if (mapView.isLoadOver()) {
                    mapView.drawMarker(mk);
                }
            }
        }
    }

    public synchronized void removeMarker(Marker marker) {
        for (Iterator<Marker> iter = markers.iterator(); iter.hasNext(); ) {
            Marker mk = iter.next();
            // Matches with Marker.equals, so every stored entry equal to the argument is removed,
            // and the view is asked to remove the argument once per match.
            if (mk.equals(marker)) {
                mapView.removeMarker(marker);
                markers.remove(mk);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return markers == null || markers.size() == 0;
    }

    @Override
    public void clearLayer() {
        if (markers != null) {
            synchronized (lock) {
                for (Iterator<Marker> iter = markers.iterator(); iter.hasNext(); ) {
                    Marker mk = iter.next();
                    mapView.removeMarker(mk);
                    markers.remove(mk);
                }
                // Empties any markers added after the loop took its snapshot.
                markers.clear();
            }
        }
    }

    private void hideMarkers() {
        if (markers != null) {
            synchronized (lock) {
                for (Iterator<Marker> iter = markers.iterator(); iter.hasNext(); ) {
                    Marker mk = iter.next();
                    mapView.removeMarker(mk);
                }
            }
        }
    }

    private void showMarkers() {
        if (markers != null) {
            synchronized (lock) {
                for (Iterator<Marker> iter = markers.iterator(); iter.hasNext(); ) {
                    Marker mk = iter.next();
                    if (mk.getPoi().getBuildId().equals(mapView.buildId) && mk.getPoi().getFloor().equals(mapView.floor)) {
                        if (mapView.isLoadOver()) {
                            mapView.drawMarker(mk);
                        }
                    }
                }
            }
        }
    }
}

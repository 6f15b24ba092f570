/*
 * Stand-in for Google Maps (com.google.android.gms.maps), used here because Google Play services
 * can't be had: no map is drawn. It holds only what com.syvefen.ui.MapActivity calls, and the map
 * records what it is given so that tests can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map: keeps the markers, polylines and camera moves it is given, in order.
 */
public class GoogleMap {

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<CameraUpdate> cameraUpdates = new ArrayList<CameraUpdate>();

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public void animateCamera(CameraUpdate update) {
		cameraUpdates.add(update);
	}

	/** The markers added so far, in order (for tests). */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** The polylines added so far, in order (for tests). */
	public List<Polyline> getPolylines() {
		return Collections.unmodifiableList(polylines);
	}

	/** Every camera move so far, in order (for tests). */
	public List<CameraUpdate> getCameraUpdates() {
		return Collections.unmodifiableList(cameraUpdates);
	}

	/** The last camera move, or null (for tests). */
	public CameraUpdate getLastCameraUpdate() {
		return cameraUpdates.isEmpty() ? null : cameraUpdates.get(cameraUpdates.size() - 1);
	}
}

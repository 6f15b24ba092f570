/*
 * Stand-in for Google Maps (com.google.android.gms.maps), used here because Google Play services
 * can't be had: no map is drawn. It holds only what com.syvefen.ui.MapActivity calls, and the map
 * records what it is given so that tests can read it.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A line on the map, as its PolylineOptions were when it was added.
 */
public final class Polyline {

	private final List<LatLng> points;
	private final float width;
	private final int color;
	private final boolean geodesic;

	public Polyline(PolylineOptions options) {
		this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
		this.width = options.getWidth();
		this.color = options.getColor();
		this.geodesic = options.isGeodesic();
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public float getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public boolean isGeodesic() {
		return geodesic;
	}
}

/*
 * Stand-in for Google Maps (com.google.android.gms.maps), used here because Google Play services
 * can't be had: no map is drawn. It holds only what com.syvefen.ui.MapActivity calls, and the map
 * records what it is given so that tests can read it.
 */
package com.google.android.gms.maps.model;

/**
 * A marker on the map, made from its MarkerOptions; setIcon changes how it looks.
 */
public final class Marker {

	private final LatLng position;
	private final String title;
	private BitmapDescriptor icon;

	public Marker(MarkerOptions options) {
		this.position = options.getPosition();
		this.title = options.getTitle();
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	/** The icon set with setIcon, or null for the default one (for tests). */
	public BitmapDescriptor getIcon() {
		return icon;
	}
}

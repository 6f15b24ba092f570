/*
 * Stand-in for Google Maps (com.google.android.gms.maps), used here because Google Play services
 * can't be had: no map is drawn. It holds only what com.syvefen.ui.MapActivity calls, and the map
 * records what it is given so that tests can read it.
 */
package com.google.android.gms.maps.model;

/**
 * What a new marker is to be: where it stands and its title.
 */
public final class MarkerOptions {

	private LatLng position;
	private String title;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}

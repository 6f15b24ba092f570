/*
 * Stand-in for Google Maps (com.google.android.gms.maps), used here because Google Play services
 * can't be had: no map is drawn. It holds only what com.syvefen.ui.MapActivity calls, and the map
 * records what it is given so that tests can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Makes camera moves.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}

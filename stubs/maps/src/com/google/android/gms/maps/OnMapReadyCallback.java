/*
 * Stand-in for Google Maps (com.google.android.gms.maps), used here because Google Play services
 * can't be had: no map is drawn. It holds only what com.syvefen.ui.MapActivity calls, and the map
 * records what it is given so that tests can read it.
 */
package com.google.android.gms.maps;

/**
 * Told when the map of getMapAsync is ready.
 */
public interface OnMapReadyCallback {

	void onMapReady(GoogleMap map);
}

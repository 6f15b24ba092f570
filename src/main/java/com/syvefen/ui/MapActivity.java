/*
 * Shows a map with the device's position and today's stores, and draws a route that visits them
 * nearest-first. onCreate reads a GPS fix into latitude and longitude, asks the map fragment for
 * its map and wires a popup menu. onMapReady then loads the day's stores from the database and
 * keeps those with a usable longitude, keyed by their list index. It repeatedly moves to the
 * closest store that is not yet routed, marks it, and finally draws one polyline from the start
 * point through every store in visiting order.
 */
package com.syvefen.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.jalvaLix.utility.AppUtilityCustom;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.StoreInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.Utilities.GPSTracker1;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapActivity extends AppCompatActivity implements
		OnMapReadyCallback {
	GoogleMap gm;
	/**
	 * Start coordinates; they keep these defaults when the tracker cannot get a location.
	 */
	double latitude = 10.78;
	double longitude = 40.78;
	/**
	 * Last parsed store coordinates, shared across loop passes and copied into each distance
	 * entry.
	 */
	double storeLatitude;
	double storeLongitude;
	GPSTracker1 gps;
	private ImageView settings;
	ArrayList<StoreInfoItem> storeInfoItems = new ArrayList<StoreInfoItem>();
	private DatabaseHelpers dbHelper;

	// Context instance variable
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("test", "testyyyy");
		setContentView(R.layout.map);

		mContext = this;
		getSupportActionBar().hide();
		settings = (ImageView) findViewById(R.id.settings);

		AppUtilityCustom.statusCheck(mContext);
		dbHelper = DatabaseHelpers.getInstance(mContext);
		Log.d("test", "test");

		// A failure while asking for the map is only printed, so the activity still opens without
		// a map.
		try {
			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}

		gps = new GPSTracker1(MapActivity.this);
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
		}

		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(mContext, settings);
				popup.getMenuInflater()
						.inflate(R.menu.menu_home, popup.getMenu());
				// Removing these two items leaves the menu with the home and settings entries
				// handled below.
				popup.getMenu().removeItem(R.id.showmap);
				popup.getMenu().removeItem(R.id.update);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {

						case R.id.home: {
							Intent i = new Intent(mContext, MainActivity.class);
							// With CLEAR_TASK the existing task is cleared, so MainActivity starts
							// as the only screen.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
						}

							break;
						case R.id.settings: {
							Intent i = new Intent(mContext,
									SettingsActivity.class);
							startActivity(i);
						}

							break;
						}
						return true;
					}
				});

				popup.show();

			}
		});

	}

	private void initilizeMap() {
		// gm is set only in onMapReady, so the map is requested just while no map has arrived.
		if (gm == null) {
			((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fmap)).getMapAsync(this);

		}
	}

	/**
	 * Returns the first index whose entry starts with q followed by "_"; with no match it returns
	 * -(size - 1), for example -2 for a three-entry list.
	 */
	public int getIndexOf(String q, List<String> list) {
		for (int i = 0, n = list.size(); i < n; i++)
			if (list.get(i).startsWith(q + "_"))
				return i;
		return -(list.size() - 1);
	}

	public Address getLatitudeAndLongitudeFromGoogleMapForAddress(
			String location) {
		Geocoder coder = new Geocoder(this);
		List<Address> address = null;
		Address foundAddress = null;
		try {
			String cleaned = location.replace(".", ",").replace("Ram mandir chowk",
					"");
			address = coder.getFromLocationName(cleaned, 1);
			Log.d("string", cleaned);

			// A null result is only logged here; the get(0) below then throws and goes to the
			// fallback, as an empty result list does.
			if (address == null) {
				Log.d("activity",
						"############Address not correct #########");
			}

			foundAddress = address.get(0);

			Log.d("activity",
					"Address Latitude : " + foundAddress.getLatitude()
							+ "Address Longitude : " + foundAddress.getLongitude());

		} catch (Exception e) {
			Log.d("activity", "MY_ERROR : ############Address Not Found");
			// Fall back to the last comma-separated part of the address
			String[] array = location.split(",");
			// A null or empty second result, like a failed lookup, leaves foundAddress null.
			try {
				// Only the text after the last comma of the raw input is looked up, for example
				// "Pune" from "12 Main Rd, Pune".
				address = coder.getFromLocationName(array[array.length - 1], 1);

				foundAddress = address.get(0);
				Log.d("activity",
						"Address Latitude : " + foundAddress.getLatitude()
								+ "Address Longitude : "
								+ foundAddress.getLongitude());
			} catch (Exception e1) {
				 Log.d("address", "Address not found");

			}
		}

		// This is null when neither lookup finds an address.
		return foundAddress;

	}

	@Override
	public void onMapReady(GoogleMap map) {
		this.gm = map;

		if (gm == null) {
			Toast.makeText(getApplicationContext(),
					"Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
		} else {
			gm.addMarker(
					new MarkerOptions().position(
							new LatLng(latitude, longitude)).title(
							"Current location")).setIcon(
					BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

			Log.v("testing", (latitude + "sss" + longitude));

			Location locationA = new Location("point A");

			locationA.setLatitude(latitude);
			locationA.setLongitude(longitude);

			
			// Stores are fetched for today's date in day-month-two-digit-year form, for example
			// "05-03-24".
			String date = DateFormat.format("dd-MM-yy",
					new Date()).toString();
			
			Map<String, List<String>> storesByKey = new HashMap<String, List<String>>();

			storeInfoItems = new StoreInfoDaoImpl()
					.getAllStores(date, dbHelper);
			int storeSize = storeInfoItems.size();
			Log.i("Till :Store size", String.valueOf(storeSize));

			
			if (storeSize == 0) {
				Toast.makeText(getApplicationContext(),
						"No more Targets to be visited today.", Toast.LENGTH_LONG).show();
				// With no stores for today the activity closes, and no route is drawn.
				finish();
			} else {
				for (int i = 0; i < storeSize; i++) {
					StoreInfoItem storeInfoItem = storeInfoItems.get(i);

					List<String> arrayList = new ArrayList<String>();
					// Only the longitude is checked, and the "0" test matches just that exact
					// text. Keys are list positions, so each stored entry gets a distinct key.
					if (storeInfoItem.getLongg() != null
							&& !storeInfoItem.getLongg().equalsIgnoreCase("")
							&& !storeInfoItem.getLongg().equalsIgnoreCase("0")) {
						arrayList.add(storeInfoItem.getStoreNm());
						arrayList.add(storeInfoItem.getCity());
						arrayList.add(storeInfoItem.getAddress());
						arrayList.add(storeInfoItem.getLatt());
						arrayList.add(storeInfoItem.getLongg());

						storesByKey.put(Integer.toString(i), arrayList);

					}
				}
				// The copy is emptied as stores are routed while storesByKey stays whole for
				// lookups.
				Map<String, List<String>> unrouted = new HashMap<String, List<String>>(
						storesByKey);

				Set<String> values = unrouted.keySet();
				Log.i("Till :keys ", values.toString());
				PolylineOptions options = new PolylineOptions().geodesic(true);
				options.add(new LatLng(latitude, longitude));

				// The camera zooms to level 10 around the start point before routing begins.
				gm.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(latitude, longitude), 10));

				// Repeatedly pick the nearest remaining store from the last
				// visited point and extend the route to it
				while (unrouted.size() != 0) {

					List<Double> distance = new ArrayList<Double>();
					List<String> mapDistKey = new ArrayList<String>();
					// values is the key set of unrouted, so stores removed below drop out
					// of later passes.
					for (String key : values) {
						// The copy shares its lists with storesByKey, so reading the original here
						// gives the same entry.
						List<String> value = storesByKey.get(key);

						Location locationB = new Location("point B");
						Log.v("Key = ", key);
						Log.v("Values = ", value.get(1));

						String latt = value.get(3);
						String longt = value.get(4);

						if (latt != null && longt != null) {
							storeLatitude = Double.parseDouble(latt);

							storeLongitude = Double.parseDouble(longt);

							locationB.setLatitude(storeLatitude);
							locationB.setLongitude(storeLongitude);

						}

						// Distance in metres from the last visited point, which is the current
						// location on the first pass.
						double distanceLoc = locationA.distanceTo(locationB);

						distance.add(distanceLoc);
						// Entry layout is distance_lat_long_key_name, for example
						// "1523.4_18.52_73.85_2_Shop", which the split below reads back by
						// position.
						mapDistKey.add(distanceLoc + "_" + storeLatitude + "_"
								+ storeLongitude + "_" + key + "_" + value.get(0));

					}
					Collections.sort(distance);
					// Entries begin with the same Double-to-string text, so the string form of the
					// smallest distance, with its "_", finds its entry at the start.
					String shortest = Double.toString(distance.get(0));

					// The chosen entry yields latitude at field 1, longitude at field 2, the map
					// key at field 3 and the marker title at field 4.
					int index = getIndexOf(shortest, mapDistKey);
					 Log.v("Integer" , "int"+index);
					String str = mapDistKey.get(index);
					String[] strsplit = str.split("_");

					List<String> list = new ArrayList<String>(
							Arrays.asList(strsplit));
					Double nearestLat = Double.parseDouble(list.get(1));
					Double nearestLong = Double.parseDouble(list.get(2));
					

					gm.addMarker(new MarkerOptions().position(
							new LatLng(nearestLat, nearestLong)).title(list.get(4)));

					Log.v("coordinate", "co" + nearestLat + "co" + nearestLong);
					// Both branches append the store to the route with width 5 and
					// half-transparent blue 0x7F0000FF.
					if (unrouted.size() == storesByKey.size()) {

						options.add(new LatLng(nearestLat, nearestLong)).width(5)
								.color(0x7F0000FF);
					}

					else {

						options.add(new LatLng(nearestLat, nearestLong)).width(5)
								.color(0x7F0000FF);

					}

					// Dropping the key also shrinks values, so each store is routed once and the
					// loop ends when all are placed.
					unrouted.remove(list.get(3));

					// The next pass measures distances from this store, which gives the
					// nearest-next ordering.
					locationA.setLatitude(nearestLat);
					locationA.setLongitude(nearestLong);
					
				}

				// The polyline is added once, after all stores, and starts at the current location
				// added earlier.
				gm.addPolyline(options);

			}
		}
	}

}

/*
 * Hosts PrefFragment as the settings screen and gives its own settings icon a popup whose only
 * handled entry, home, finishes the activity.
 */
package com.syvefen.ui;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.syvefen.R;

public class SettingsActivity extends AppCompatActivity {
	private ImageView settings;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		mContext = this;
		settings = (ImageView)findViewById(R.id.settings);
		PrefFragment fragment = new PrefFragment();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// Replacing into android.R.id.content adds the fragment's view to the same frame that
		// holds this layout. PrefFragment pads its view's top by 100 pixels.
		fragmentTransaction.replace(android.R.id.content, fragment);
		// commit schedules the transaction instead of running it at once, so the fragment is
		// created after onCreate returns.
		fragmentTransaction.commit();



		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				PopupMenu popup = new PopupMenu(mContext, settings); //Creating the instance of PopupMenu
				popup.getMenuInflater().inflate(R.menu.menu_home, popup.getMenu()); //Inflating the Popup using xml file
				// Update and showmap are removed. Any item other than home has no case below, so
				// choosing it only closes the popup.
				popup.getMenu().removeItem(R.id.showmap);
				popup.getMenu().removeItem(R.id.update);

				//registering popup with OnMenuItemClickListener
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							case R.id.home:
								// finish goes back to the activity that opened settings instead of
								// starting MainActivity.
								finish();
								break;
							}
						return true;
						}
					});
				popup.show();//showing popup menu
				}
			});


	}
}

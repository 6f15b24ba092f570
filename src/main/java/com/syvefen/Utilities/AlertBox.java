/*
 * Builds a dialog that cannot be cancelled, titled with the app name, showing the given message
 * and one Ok button. When the context is a FlashMessageActivity, Ok stores key in shared
 * preferences, marks that inbox entry seen for userId, and finishes the activity when last is 1.
 * In any other context Ok only closes the dialog.
 */
package com.syvefen.Utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ui.FlashMessageActivity;

public class AlertBox extends AlertDialog.Builder {
	Context context;
	DatabaseHelpers dbHelper;

	public AlertBox(final Context context, String alertmessage,
			final String key, final int last, final String userId) {
		super(context);
		this.context = context;
		dbHelper=DatabaseHelpers.getInstance(context);
		setMessage(alertmessage);
		setCancelable(false);
		setTitle(R.string.app_name);
		setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The check reads the context's toString, which for an Activity includes its class
				// name, so the cast below only runs when that name matches.
				if (context.toString().contains("FlashMessageActivity")) {
					ProjectPrefrence.saveSharedPrefrenceData(
							AppConstants.PROJECT_PREF_DOMAIN,
							AppConstants.INBOX_KEY_PREF_CONTENT, key, context);
					AppUtilityFunction.updateInboxSeen(key, userId, dbHelper);
					if (last == 1) {
						((FlashMessageActivity) context).finish();
					}
				}
			}
		});

	}

}

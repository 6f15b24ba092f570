/*
 * Lists the signed-in user's inbox messages. onCreate reads the stored login JSON from shared
 * preferences and takes the account code from it as the user id. It then loads the items through
 * AppUtilityFunction.getInboxArray with that id, "1" and the database helper. Each item becomes
 * one list row of message text and time; a null or empty result shows a toast and closes the
 * screen. The settings icon opens a popup of the home menu with the map and update entries
 * removed.
 */
package com.syvefen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.InboxDataItem;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;

import java.util.ArrayList;

public class InboxActivity extends AppCompatActivity {

    private LoginResponse loginResponse;
    private Context mContext;
    private ImageView settings;
    private DatabaseHelpers dbHelper;
    private String loginData;
    private String userId;
    /**
     * This initial list is replaced by whatever getInboxArray returns, and that result may be
     * null.
     */
    ArrayList<InboxDataItem> inboxDataItemArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inbox);

        settings = (ImageView) findViewById(R.id.settings);
        dbHelper = DatabaseHelpers.getInstance(this);
        mContext = this;
        getSupportActionBar().hide();
        loginData = ProjectPrefrence.getSharedPrefrenceData(
                "NewFredAppUserDomain", "NewFredUserLogin", mContext);
        // With no stored login, userId stays null and is still passed to getInboxArray.
        if (loginData != null) {
            loginResponse = LoginResponse.create(loginData);
            userId = loginResponse.getcAccCode();
        }

        // Get a reference to the ListView, and attach this adapter to it.
        ListView listView = (ListView) findViewById(R.id.activity_list);
        inboxDataItemArrayList = AppUtilityFunction.getInboxArray(userId, "1", dbHelper);

        if (inboxDataItemArrayList != null && !inboxDataItemArrayList.isEmpty()) {
            // This ArrayAdapter constructor sets each string on the layout's root view, so
            // inbox_layout must be a TextView.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.inbox_layout);
            for (int i = 0; i < inboxDataItemArrayList.size(); i++) {
                adapter.add((inboxDataItemArrayList.get(i).getMsg() + " " + inboxDataItemArrayList.get(i).getMsgTime()));
            }
            listView.setAdapter(adapter);
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.no_inbox,
                    Toast.LENGTH_LONG).show();
            // finish only takes effect after onCreate returns, so the settings listener below is
            // still attached.
            finish();
        }


        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, settings);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_home, popup.getMenu());
                popup.getMenu().removeItem(R.id.showmap);
                popup.getMenu().removeItem(R.id.update);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.home:
                                // Home only closes this screen, which returns to whichever
                                // activity started it.
                                finish();
                                break;
                            case R.id.settings:
                                Intent in = new Intent(mContext, SettingsActivity.class);
                                startActivity(in);
                                break;

                            default:
                                break;
                        }
                        return true;
                    }
                });

                popup.show();
            }
        });

    }
}

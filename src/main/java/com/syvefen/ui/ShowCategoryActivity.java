/*
 * Lists the categories of one store visit and sends the user on to fill, upload or close it.
 * storeId and entryDate arrive as extras and are passed unchanged to each screen started here.
 * Tapping a category opens NewTabReportActivity with the category's list position; when that
 * screen returns done "yes" with the same position, onActivityResult sets the category's checked
 * flag, saves it through CategoryInfoDaoImpl and reloads the list from the database. A result
 * carrying Upload 1 from either the upload or the close screen finishes this one.
 */
package com.syvefen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.syvefen.Database.CategoryInfoDaoImpl;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ReqResponses.CategoryItem;

import java.util.ArrayList;

/**
 * The categories of the store being visited, in catSequence order, each ticked once its forms
 * are filled. A category opens its forms; Upload and Close target end the visit.
 */
public class ShowCategoryActivity extends AppCompatActivity {

    /**
     * Request codes for the three screens started here; only CATEGORY_REQUEST gets its own branch
     * in onActivityResult.
     */
    private static final int CATEGORY_REQUEST = 1;
    private static final int UPLOAD_REQUEST = 2;
    private static final int CLOSE_REQUEST = 3;

    private Context mContext;
    private DatabaseHelpers dbHelper;
    private String storeId;
    private String entryDate;
    /**
     * Replaced on each showCategories call; list positions index into it, so the click and result
     * handlers must use the same list the adapter shows.
     */
    private ArrayList<CategoryItem> categories = new ArrayList<>();
    private ListView categoryList;
    private ImageView settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_category);
        mContext = this;
        getSupportActionBar().hide();

        dbHelper = DatabaseHelpers.getInstance(this);
        storeId = getIntent().getStringExtra("storeId");
        entryDate = getIntent().getStringExtra("entryDate");

        categoryList = (ListView) findViewById(R.id.categoryList);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches categories because the adapter is built on this same list.
                CategoryItem category = categories.get(position);
                Intent intent = new Intent(mContext, NewTabReportActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("entryDate", entryDate);
                intent.putExtra("catNm", category.getName());
                // FormDetailTable rows carry the category's uniqueid as their categoryId.
                intent.putExtra("catId", category.getUniqueid());
                // pos comes back in the result so onActivityResult knows which category to tick.
                intent.putExtra("pos", position);
                startActivityForResult(intent, CATEGORY_REQUEST);
            }
        });
        // Must run after categoryList is found, since it sets the adapter on it.
        showCategories();

        Button upload = (Button) findViewById(R.id.upload);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoreUploadActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("entryDate", entryDate);
                startActivityForResult(intent, UPLOAD_REQUEST);
            }
        });

        Button closeTarget = (Button) findViewById(R.id.closeTarget);
        closeTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CloseTargetActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("entryDate", entryDate);
                startActivityForResult(intent, CLOSE_REQUEST);
            }
        });

        settings = (ImageView) findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, settings);
                popup.getMenuInflater().inflate(R.menu.menu_home, popup.getMenu());
                // The update and map entries of the shared home menu are not offered here.
                popup.getMenu().removeItem(R.id.update);
                popup.getMenu().removeItem(R.id.showmap);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.home:
                                Intent intent = new Intent(mContext, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK drops this and every other screen of
                                // the task and starts MainActivity as the only one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.settings:
                                Intent settingsIntent = new Intent(mContext, SettingsActivity.class);
                                startActivity(settingsIntent);
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    private void showCategories() {
        // Reloaded from the database each time, so a tick saved in onActivityResult shows up.
        categories = new CategoryInfoDaoImpl().getStoreCategories(storeId, dbHelper);
        categoryList.setAdapter(new ArrayAdapter<CategoryItem>(this, android.R.layout.simple_list_item_checked, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The built-in checked row layout gives a CheckedTextView; ArrayAdapter filled it
                // from toString, which is overwritten with the name.
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getName());
                // checked is stored as an int; only 1 shows a tick, any other value shows none.
                row.setChecked(getItem(position).getChecked() == 1);
                return row;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves the list and the screen as they are.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CATEGORY_REQUEST) {
            int pos = data.getIntExtra("pos", -1);
            // The range check drops a missing extra (-1) or a position past the list, e.g. pos 5
            // with 4 categories.
            if ("yes".equals(data.getStringExtra("done")) && pos >= 0 && pos < categories.size()) {
                CategoryItem category = categories.get(pos);
                category.setChecked(1);
                // Saved by the row's id, not by the uniqueid that was sent as catId.
                new CategoryInfoDaoImpl().update(category, category.getId(), dbHelper);
                showCategories();
            }
        } else if (data.getIntExtra("Upload", 0) == 1) {
            // StoreUploadActivity and CloseTargetActivity both end the visit.
            finish();
        }
    }
}

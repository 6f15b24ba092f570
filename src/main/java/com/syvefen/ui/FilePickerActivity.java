/*
 * Lets the user pick an image from storage and copies it to a destination path, for use in place
 * of a camera screen. onCreate reads the destination from the "file" extra plus optional start
 * directory, hidden-file and extension extras. onResume calls refreshFilesList, which keeps files
 * passing ExtensionFilenameFilter, drops hidden ones unless allowed and sorts them with
 * FileComparator. FilePickerListAdapter draws each row with an 80-pixel-high thumbnail. Tapping a
 * directory re-lists it; tapping a file copies it and returns the copy's path as "filePath".
 */
package com.syvefen.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvefen.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePickerActivity extends ListActivity {

    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_SHOW_HIDDEN_FILES = "show_hidden_files";
    public static final String EXTRA_ACCEPTED_FILE_EXTENSIONS = "accepted_file_extensions";

    /**
     * Starting directory unless the EXTRA_FILE_PATH extra overrides it in onCreate.
     */
    private static final String DEFAULT_INITIAL_DIRECTORY = "/sdcard/ppmsphotos";

    protected File mDirectory;
    protected ArrayList<File> mFiles;
    protected boolean mShowHiddenFiles = false;
    protected String[] acceptedFileExtensions;
    protected FilePickerListAdapter mAdapter;

    @SuppressWarnings("all")
    String filePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View emptyView = inflater.inflate(R.layout.file_picker_empty_view, null);
        ((ViewGroup)getListView().getParent()).addView(emptyView);
        getListView().setEmptyView(emptyView);
        Bundle extras = getIntent().getExtras();
        // Destination path the chosen image is copied to; the caller must supply extras with
        // "file".
        filePath = extras.getString("file");
        mDirectory = new File(DEFAULT_INITIAL_DIRECTORY);
        mFiles = new ArrayList<>();
        mAdapter = new FilePickerListAdapter(this,mFiles);
        setListAdapter(mAdapter);
        // Default filter; matching is a case-sensitive endsWith, so "JPG" without a dot also
        // accepts a name like "photoJPG".
        acceptedFileExtensions=new String[]{".jpeg", ".JPEG", ".jpg", "JPG"};
        if(this.getIntent().hasExtra(EXTRA_FILE_PATH)){
            mDirectory = new File(this.getIntent().getStringExtra(EXTRA_FILE_PATH));
        }
        if(this.getIntent().hasExtra(EXTRA_SHOW_HIDDEN_FILES)){
            mShowHiddenFiles = this.getIntent().getBooleanExtra(EXTRA_SHOW_HIDDEN_FILES, false);
        }
        if(this.getIntent().hasExtra(EXTRA_ACCEPTED_FILE_EXTENSIONS)){
            ArrayList<String> collection = this.getIntent().getStringArrayListExtra(EXTRA_ACCEPTED_FILE_EXTENSIONS);
            acceptedFileExtensions = collection.toArray(new String[collection.size()]);
        }

    }

    @Override
    protected void onResume() {
        refreshFilesList();
        super.onResume();
    }

    /**
     * Rebuilds mFiles in place because the adapter holds this same list object;
     * notifyDataSetChanged then redraws it.
     */
    protected void refreshFilesList()
    {
        mFiles.clear();

        // Set the extension file filter
        ExtensionFilenameFilter filter = new ExtensionFilenameFilter(acceptedFileExtensions);

        // Get the files in the directory
        @SuppressWarnings("all")
        File[] files = mDirectory.listFiles(filter);
        // listFiles returns null for a missing or unreadable directory, leaving the list empty so
        // the empty view shows.
        if(files != null && files.length > 0)
        {
            for(File f : files)
            {
                if(f.isHidden() && !mShowHiddenFiles){
                    // Don't add the file
                    continue;
                }

                // Add the file the ArrayAdapter
                mFiles.add(f);
            }

            Collections.sort(mFiles, new FileComparator());
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; both streams close through
     * try-with-resources. Any exception returns false, and a partly written destination may
     * remain.
     */
    protected Boolean copyFile(File src, File dst) {
        try (InputStream is = new FileInputStream(src); OutputStream os = new FileOutputStream(dst)) {
            byte[] buff = new byte[1024];
            int len;

            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
        } catch (Exception e) {
            Log.e("file name", e.getMessage());
            return false;
        }

        return true;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File file = (File) l.getItemAtPosition(position);

        // A chosen file is copied to the caller's path, and that path is returned instead of the
        // source; a failed copy returns RESULT_CANCELED. A chosen directory becomes the new
        // listing root.
        if(file.isFile()) {
            // copy file to filePath which already provided
            File source = file;
            file = new File(filePath);
            boolean copied = copyFile(source, file);

            // The result always carries the destination path, but RESULT_OK only when the copy
            // succeeded.
            Intent result = new Intent();
            result.putExtra("filePath",file.getAbsolutePath());
            // Echoes the caller's "uniqueId" extra back unchanged (null if none was sent).
            result.putExtra("uniqueId",getIntent().getStringExtra("uniqueId"));
            setResult(copied ? RESULT_OK : RESULT_CANCELED,result);
            finish();
        }
        else{
            mDirectory = file;
            refreshFilesList();
        }

        super.onListItemClick(l, v, position, id);
    }

    public class FilePickerListAdapter extends ArrayAdapter<File>{

        private List<File> mObjects;

        /**
         * The adapter shares the activity's mFiles list, so refreshFilesList changes show after
         * notifyDataSetChanged.
         */
        public FilePickerListAdapter(Context context, List<File> objects) {
            super(context, R.layout.file_picker_list_item, android.R.id.text1, objects);
            mObjects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row shows its name; directories and undecodable files show no thumbnail.
            View view = null;

            if(convertView != null)
            {
                view = convertView;
            }
            else
            {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.file_picker_list_item, parent, false);
            }

            File object = mObjects.get(position);

            ImageView imageView = (ImageView) view.findViewById(R.id.file_picker_image);
            TextView textView = (TextView) view.findViewById(R.id.file_picker_text);

            textView.setText(object.getName());
            // Clears the image left over from a recycled row before deciding whether this entry
            // gets a thumbnail.
            imageView.setImageBitmap(null);
            if(object.isFile()) {
                BitmapFactory.Options opt= new BitmapFactory.Options();
                Bitmap bitmap=BitmapFactory.decodeFile(object.getAbsolutePath(),opt);

                if(bitmap==null)
                    return view;
                // Scales to 80 px high with proportional width: a 1600x1200 image gives 1200/80 =
                // 15 and 1600/15 = 106 px wide.
                float aspectRatio=bitmap.getHeight()/80f;
                int w=(int)(bitmap.getWidth()/aspectRatio);
                Bitmap thumbnail=Bitmap.createScaledBitmap(bitmap,w,80,true);
                imageView.setImageBitmap(thumbnail);
            }

            return view;
        }

    }

    /**
     * Filters by name suffix. Directories always pass so the user can navigate, and a null or
     * empty extension list accepts every file.
     */
    public class ExtensionFilenameFilter implements FilenameFilter {
        private String[] mExtensions;

        public ExtensionFilenameFilter(String[] extensions) {
            super();
            mExtensions = extensions;
        }

        @SuppressWarnings("all")
        public boolean accept(File dir, String filename) {
            if(new File(dir, filename).isDirectory()) {
                // Accept all directory names
                return true;
            }
            if(mExtensions != null && mExtensions.length > 0) {
                for(int i = 0; i < mExtensions.length; i++) {
                    if(filename.endsWith(mExtensions[i])) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Orders directories before files, and entries of the same kind by case-insensitive name.
     */
    private class FileComparator implements Comparator<File>
    {
        @Override
        public int compare(File f1, File f2) {
            if(f1 == f2)
            {
                return 0;
            }
            if(f1.isDirectory() && f2.isFile())
            {
                // Show directories above files
                return -1;
            }
            if(f1.isFile() && f2.isDirectory())
            {
                // Show directories above files
                return 1;
            }
            // Sort the directories alphabetically
            return f1.getName().compareToIgnoreCase(f2.getName());
        }

    }
}

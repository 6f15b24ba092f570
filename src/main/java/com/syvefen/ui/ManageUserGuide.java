/*
 * Downloads the user guide as a zip archive when the server has a newer file than the stored name,
 * and extracts it into a folder named after the package on external storage. getUserGuideLatest
 * builds the URL from the stored file name and the project, then calls downloadResource.
 * downloadResource makes a blocking HTTP GET through getRequest and reads the file name from the
 * Content-Disposition header. doUnzip stores that name, extracts the entries and puts the previous
 * name back if extraction fails. That rollback uses the resourceVersion value loaded in
 * getUserGuideLatest, so calling downloadResource without getUserGuideLatest first leaves nothing
 * to restore.
 */
package com.syvefen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Manage the User Guide steps independently, so these functions can be called separately.
 * 
 */
public class ManageUserGuide
{

    private Context context;

    private String loginData;
    private LoginResponse loginResponse;

    private String projNm;
    /**
     * Stored file name read in getUserGuideLatest; doUnzip writes it back when extraction fails.
     */
    private String resourceVersion;

    public ManageUserGuide(Context context)
    {
        this.context = context;
        loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", context);
        if (loginData != null) {
            loginResponse = LoginResponse.create(loginData);
            projNm = loginResponse.getProjectName();
        }
    }

    public void getUserGuideLatest() throws Exception
    {
        String URL = "";
        // The stored file name is sent as the current version, with "no_file" on first use. A
        // later download that passes the size check and unzips replaces it with the server's file
        // name.
        resourceVersion = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewResourceVersion", context);
        if (resourceVersion == null) {
            resourceVersion = "no_file";
            ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewResourceVersion", resourceVersion, context);
        }
        // Both values are Uri.encode'd; on first use filename=no_file asks the server for whatever
        // guide it has.
        URL = AppUtilityFunction.getBaseUrl(context) + "/getuserguide.aspx?filename=" + Uri.encode(resourceVersion)
                + "&project_name=" + Uri.encode(projNm);
        downloadResource(URL);

    }

    /**
     * Blocks until a response or a timeout; protocol and I/O errors are logged and give null
     * instead of throwing.
     */
    private HttpResponse getRequest(HttpGet request)
    {
        HttpResponse result = null;

        BasicHttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 120000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        // A fresh client per request, configured with the two timeouts above.
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

        try {
            result = httpClient.execute(request);
        }
        catch (ClientProtocolException ex) {
            Log.e("Exception", ex.getMessage(), ex);
        }
        catch (IOException ex) {
            Log.e("Exception", ex.getMessage(), ex);
        }
        return result;
    }

    @SuppressLint("NewApi")
    public void downloadResource(String URL) throws Exception
    {

        HttpGet requests = new HttpGet(URL);
        // Null here means the request failed, and the method then does nothing.
        HttpResponse response = getRequest(requests);
        Log.i("Rsourece centre Response ", String.valueOf(response));
        if (response != null) {
            int statusCode = response.getStatusLine().getStatusCode();
            // 404 and 403 report "no resources"; any status other than these and 200 is ignored
            // silently.
            if (statusCode == HttpStatus.SC_NOT_FOUND || //NOT FOUND
                    statusCode == HttpStatus.SC_FORBIDDEN // Forbidden
            ) {
                AppUtilityFunction.showNotification(context, "No Resources available to display!", 6, null, new Intent(context,
                        MainActivity.class));
                Toast.makeText(context, "No Resources available to display!", Toast.LENGTH_LONG).show();
            }
            else if (statusCode == HttpStatus.SC_OK) {
                // Without this header the body is never read and the stored name stays unchanged.
                boolean hasContentDisposition = response.containsHeader("Content-Disposition");
                if (hasContentDisposition) {

                    HeaderElement[] headers = response.getFirstHeader("Content-Disposition").getElements();

                    for (HeaderElement element : headers) {

                        // Only elements whose name contains "inline" are handled; an "attachment"
                        // disposition is skipped.
                        if (element.getName().contains("inline")) {

                            String fileName = element.getParameterByName("filename").getValue();
                            Log.i("Rsourece centre fileVersion ", String.valueOf(fileName));
                            // The parts are only printed; the full file name, including "#", is
                            // what gets stored.
                            String[] versionArray = fileName.split("#");
                            System.out.println(versionArray[0]);
                            System.out.println(versionArray[1]);
                            // doUnzip consumes the response body, so a second matching header
                            // element would find the stream already read.
                            boolean success = doUnzip(fileName, response);
                            if (success) {
                                AppUtilityFunction.showNotification(context, "Resources downloaded successfully!", 6, null,
                                        new Intent(context, MainActivity.class));
                            }
                            else {
                                Toast.makeText(context, "Failed to unzip resources.", Toast.LENGTH_LONG).show();

                                AppUtilityFunction.showNotification(context, "Failed to unzip resources.!", 6, null, new Intent(
                                        context, MainActivity.class));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the archive was read to the end, or when there is no response; false when
     * the size check or extraction fails.
     */
    private boolean doUnzip(String fileName, HttpResponse response) throws Exception
    {

        ZipInputStream zis = null;
        InputStream in = null;
        HttpEntity entity = null;
        if (response != null) {
            entity = response.getEntity();
            // Target is <external storage>/<package name>; entries are extracted directly beneath
            // it.
            File targetFolder = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
            //create target location folder if not exist
            if (!targetFolder.exists()) {
                targetFolder.mkdirs();
            }
            // HttpEntity reports -1 when the length is unknown, so a chunked response, or a body
            // of 0 or 1 bytes, returns false without touching the stored name.
            long zipFileLength = entity.getContentLength();
            if (zipFileLength > 1) {
                // Saved before extraction; a failed extraction puts the old name back below, so the
                // server sends the guide again.
                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewResourceVersion", fileName, context);
            }
            else {
                return false;
            }
            try {
                in = entity.getContent();
                zis = new ZipInputStream(new BufferedInputStream(in));

                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    // skip entries that would land outside the target folder
                    String entryPath = new File(targetFolder, ze.getName()).getCanonicalPath();
                    // The separator is appended so a sibling folder cannot pass: with target
                    // T/pkg, entry "../pkg2/a" resolves to T/pkg2/a, which starts with "T/pkg" but
                    // not with "T/pkg/".
                    if (!entryPath.startsWith(targetFolder.getCanonicalPath() + File.separator)) {
                        continue;
                    }

                    if (ze.isDirectory()) {
                        // ZipEntry.toString gives the entry name, so this is the target folder
                        // plus the entry path.
                        File file = new File(targetFolder + java.io.File.separator + ze);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }
                    else {
                        //write file contents, creating the folders an archive without folder
                        //entries leaves out
                        new File(entryPath).getParentFile().mkdirs();
                        // Builds the same path that passed the check above, so files are written
                        // only inside the target folder.
                        OutputStream fout = new BufferedOutputStream(new FileOutputStream(targetFolder.getAbsoluteFile()
                                + java.io.File.separator + ze.getName()));
                        // Copies in 1 KB chunks; read returns -1 at the end of the current entry,
                        // not the whole archive.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, len);
                        }
                        fout.close();

                    }
                    // Moves the stream on to the next entry.
                    zis.closeEntry();
                }
            }
            catch (IllegalStateException e) {
                //delete the resource folder as the download failed
                AppUtilityFunction.deleteFile(new File(targetFolder, "resourcecenter"));
                // Restores the name read in getUserGuideLatest, so the next request asks for the
                // guide again as before.
                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewResourceVersion", resourceVersion, context);
                e.printStackTrace();
                return false;
            }
            catch (Exception e) {
                AppUtilityFunction.deleteFile(new File(targetFolder, "resourcecenter"));
                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewResourceVersion", resourceVersion, context);
                e.printStackTrace();
                return false;
            }
            finally {
                // check whether the expected folder is present, otherwise delete it
                if (!isUserGuidePresent()) {
                    // Runs on success as well as failure: when isUserGuidePresent reports false,
                    // the resourcecenter folder is removed even though true may still be returned.
                    AppUtilityFunction.deleteFile(new File(targetFolder, "resourcecenter"));
                }

                //finally close handlers (neither is open when getting the content failed)
                if (zis != null) zis.close();
                if (in != null) in.close();
            }
            // Entries skipped by the path check still count as success.
            return true;
        }
        else {
            //nothing to unzip without a response

            return true;

        }
    }

    public boolean isUserGuidePresent()
    {
        // Looks for the resourcecenter folder under the package-named path, the same folder
        // doUnzip deletes when this returns false.
        return AppUtilityFunction.isFileAvailable(context.getPackageName() + File.separator + "resourcecenter");

    }
}

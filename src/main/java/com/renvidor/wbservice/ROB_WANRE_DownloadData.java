/*
 * Downloads three files, frame.png, thumb.png and dimen.txt, from a remote folder into the app's
 * internal files directory under VideoFrame, then reports the outcome to the hosting activity
 * through ROB_WANRE_MyDownloadListener. The constructor records network availability once, and the
 * activity passed to it must implement that listener. onPreExecute shows a non-cancellable
 * progress dialog, doInBackground copies the files one after another, and onPostExecute chooses
 * the callback from the shared available flag and dismisses the dialog. A failure on any file
 * clears that flag, so the whole run is reported as no network.
 */
package com.renvidor.wbservice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

@TargetApi(9)
public class ROB_WANRE_DownloadData extends AsyncTask<Void, Void, String> {
    Activity activity;
    String[] imageUrls;
    ProgressDialog pd;

    ROB_WANRE_MyDownloadListener mListener;
    boolean available;
    String folderPath;

    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();


    public ROB_WANRE_DownloadData(Activity activity, String folderPath) {
        super();
        // Applies a permit-all StrictMode policy to the constructing thread, so StrictMode does
        // not flag network or disk work done on that thread.
        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        available = isNetworkAvailable();
        // Throws ClassCastException if the activity does not implement the listener.
        this.mListener = (ROB_WANRE_MyDownloadListener) activity;
        this.folderPath = folderPath;

    }

    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(activity);
        pd.setMessage("Downloading file(s)..");
        pd.setProgressStyle(pd.STYLE_HORIZONTAL);
        // A maximum of 3 matches the three files; doInBackground sets progress to 1, 2 and 3 as
        // each file starts.
        pd.setMax(3);
        pd.setCancelable(false);
        pd.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        // AsyncTask reuses pool threads, and Looper.prepare throws if the thread already has a
        // Looper, hence the check.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        if (!available) {
            return null;
        }

        imageUrls = new String[]{folderPath + "/" + "frame.png",
                folderPath + "/" + "thumb.png",
                folderPath + "/" + "dimen.txt"};
        File file1 = new File(folderPath);
        // The last path segment names the local folder: for a folderPath ending in frames/rose,
        // the files land in files/VideoFrame/rose.
        String folderName = file1.getName();

        String outputPath = activity.getFilesDir() + "/VideoFrame" + "/" + folderName;
        File file = new File(outputPath);

        if (!file.exists()) {
            file.mkdirs();
        }

        String[] outputFiles = new String[]{outputPath + "/" + "frame.png",
                outputPath + "/" + "thumb.png",
                outputPath + "/" + "dimen.txt"};

        OutputStream output = null;
        InputStream input = null;
        for (int ij = 0; ij < imageUrls.length; ij++) {
            try {
                pd.setProgress(ij + 1);
                Log.d("main", "input url: " + imageUrls[ij]);
                URL url = new URL(imageUrls[ij]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                Log.d("main", "output url: " + outputFiles[ij]);
                output = new FileOutputStream(outputFiles[ij]);

                byte data[] = new byte[1024];

                int count;
                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Runs on the worker thread. The loop goes on with the next file, but the cleared
                // flag makes onPostExecute report isInternetNotAvailable instead of completion.
                mListener.onDownloadInterrupted();
                available = false;
            }
        }
        // Returned even after a failed file; onPostExecute passes it on only when available is
        // still true.
        return outputPath;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (available) {
            mListener.onDownloadCompleted(result);
        } else {
            mListener.isInternetNotAvailable();
        }
        pd.dismiss();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}

/*
 * Fetches a list of strings for a folder name through ROB_WANRE_URLsearch on a background thread
 * and delivers it to the hosting activity. That activity must implement ROB_WANRE_onDataLoad, or
 * the constructor throws ClassCastException. Network availability is checked once in the
 * constructor; when offline, doInBackground skips the lookup and onPostExecute reports the missing
 * connection instead of a list.
 */
package com.renvidor.wbservice;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

public class ROB_WANRE_PrefetchData extends AsyncTask<Void, Void, Void> {
    Activity activity;
    String[] imageUrls;

    ROB_WANRE_onDataLoad loadInterface;
    boolean available;
    String folderName;

    public ROB_WANRE_PrefetchData(Activity activity, String folderName) {
        super();
        this.activity = activity;
        available = isNetworkAvailable();
        this.loadInterface = (ROB_WANRE_onDataLoad) activity;
        this.folderName = folderName;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        if (!available) {
            return null;
        }
        // Blocking SOAP call that returns an empty array rather than null on failure, so
        // onlistLoaded can receive an empty list.
        imageUrls = new ROB_WANRE_URLsearch().get_url_as_asked(folderName);
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (available) {
            loadInterface.onlistLoaded(imageUrls);
        } else {
            // available is always false in this branch, so the callback always receives false.
            loadInterface.isInternetAvailable(available);
        }

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}

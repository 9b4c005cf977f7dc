/*
 * Loads song paths for the pick-song screen off the UI thread, then installs a new
 * PickSongListAdapter on the given RecyclerView. A non-null path lists a bundled asset folder or a
 * folder under the app's files directory, and a null path lists the stored favourites instead. A
 * non-cancelable progress dialog stays up from onPreExecute until onPostExecute. Favourite paths
 * whose files no longer exist are collected while loading and removed from the stored set only
 * after the new adapter is in place.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.globals.BundlesKeys;
import com.lorlera.music.piano.classic.mozart.globals.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class PickSongLoader extends AsyncTask<Void, Void, Void> {

    private Context ctx;
    private String path;
    private PickSongListAdapter.ElementListener callback;
    private boolean isAssets;
    private RecyclerView mSongsList;
    private ProgressDialog progressDialog;
    private PickSongListAdapter adapter;
    private ArrayList<String> filesList;
    private boolean deleteAvailable;

    /**
     * Filled only by getFavouriteList during the background step and drained into preferences in
     * onPostExecute.
     */
    private ArrayList<String> pathToDelete;

    /**
     * Returns the adapter passed to the constructor until onPostExecute has run, and the newly
     * created adapter afterwards.
     */
    public PickSongListAdapter getAdapter() {
        return adapter;
    }

    public PickSongLoader(Context context,String path,boolean isAssets,boolean deleteAvailable,PickSongListAdapter.ElementListener callback,PickSongListAdapter adapter,RecyclerView recyclerView){
        this.ctx = context;
        this.path = path;
        this.isAssets = isAssets;
        this.deleteAvailable = deleteAvailable;
        mSongsList = recyclerView;
        this.callback = callback;
        this.adapter = adapter;
        filesList = new ArrayList<>();
        pathToDelete = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        progressDialog =
                new ProgressDialog(ctx, R.style.ThemeProgressDialog);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if(path!=null){
            addDirectoriesItemsToList();
        }else {
            filesList = getFavouriteList();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        boolean isFavouritesList = false;
        // Only a load that is neither deletable nor from assets counts as the favourites list,
        // which turns on the adapter's per-row delete logic.
        if(deleteAvailable | isAssets){
            isFavouritesList = false;
        }else {
            isFavouritesList = true;
        }

        adapter = new PickSongListAdapter(ctx, callback, filesList, deleteAvailable,isFavouritesList);
        mSongsList.setAdapter(adapter);

        if(pathToDelete.size()!=0){
            for(String item : pathToDelete){
                removeFromFavouriteList(item);
            }
        }
        progressDialog.dismiss();
    }

    private void addDirectoriesItemsToList() {
        try {
            if (isAssets) {
                // Asset listings are cached in AssetsFilesIndex by folder, so only the first load
                // of a folder asks the AssetManager. Entries are stored as folder/name, so folder
                // songs and asset a.mid give songs/a.mid.
                if (AssetsFilesIndex.containsList(path)) {
                    filesList.addAll(AssetsFilesIndex.getList(path));
                } else {
                    final String[] assets = ctx.getAssets().list(path);
                    for (String file : assets) {
                        filesList.add(path + File.separator + file);
                    }
                    AssetsFilesIndex.putList(path, filesList);
                }
            } else {
                // Non-asset folders are resolved under the app's internal files directory and
                // stored as absolute paths.
                File dir = new File(ctx.getFilesDir().getPath() + File.separator + path);
                final File[] files = dir.listFiles();
                for (File file : files) {
                    filesList.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // Any failure is printed and leaves filesList holding whatever was added before it.
            e.printStackTrace();
        }
    }

    public ArrayList<String> getFavouriteList(){
        Set<String> pathList = ctx.getSharedPreferences(BundlesKeys.SHARED_PREFERENCES_FAVOURITES,Context.MODE_PRIVATE).getStringSet(BundlesKeys.SHARED_PREFERENCES_FAVOURITES,null);
        // Stays null when no favourites set is stored, which the adapter's getItemCount treats as
        // zero rows.
        ArrayList<String> filesToReturn = null;
        if(pathList!=null){
            filesToReturn = new ArrayList<>();
            for(String path : pathList){
                // Paths under MODES_SONGS_ROOT are kept without a file check. Other paths are kept
                // only if the file exists and are otherwise queued in pathToDelete.
                if(path.contains(Global.MODES_SONGS_ROOT)){
                    filesToReturn.add(path);
                }else {
                    File file = new File(path);
                    if(file.exists()){
                        filesToReturn.add(path);
                    }else {
                        pathToDelete.add(path);
                    }
                }
            }
        }

        return filesToReturn;
    }

    /**
     * Removes one path from the stored set and writes the set back with its new size, in the same
     * form setFavourite in the adapter uses.
     */
    public void removeFromFavouriteList(String path){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(BundlesKeys.SHARED_PREFERENCES_FAVOURITES,Context.MODE_PRIVATE);
        Set<String> pathList = sharedPreferences.getStringSet(BundlesKeys.SHARED_PREFERENCES_FAVOURITES,null);

        pathList.remove(path);
        sharedPreferences.edit().putStringSet(BundlesKeys.SHARED_PREFERENCES_FAVOURITES,pathList).putInt(BundlesKeys.SHARED_PREFERENCES_SIZE,pathList.size()).apply();
    }
}

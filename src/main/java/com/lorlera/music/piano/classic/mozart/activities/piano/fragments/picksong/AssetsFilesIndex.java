/*
 * Caches, in a static map shared across the whole process, one list of file names per folder path
 * so a listing can be looked up again later.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetsFilesIndex {

  private static HashMap<String,ArrayList<String>> assetsPathsLists = new HashMap<String,ArrayList<String>>();

  public static void putList(String folderPath, ArrayList<String> fileList) {
    // Stores a copy, so later edits to the caller's list don't alter the cache; putting the same
    // path again replaces the old list.
    assetsPathsLists.put(folderPath, new ArrayList<String>(fileList));
  }

  public static ArrayList<String> getList(String folderPath) {
    if (containsList(folderPath)) {
      return assetsPathsLists.get(folderPath);
    }
    return null;
  }

  public static boolean containsList(String folderPath) {
    return assetsPathsLists.containsKey(folderPath);
  }

}

/*
 * Builds maps from key position to key id for one keyboard. White keys get an id equal to their
 * position. Black keys get ids that carry on from nrOfWhiteKeys, so passing the same white count
 * keeps the two id ranges apart. Black positions either follow a repeating five-key spacing or, in
 * MODE_7_8, sit one after another.
 */
package com.lorlera.music.piano.classic.mozart.keyboard.utils;

import android.support.annotation.Nullable;

import java.util.HashMap;

public class KeysFactory {

    /**
     * Compared against BlackKeys' mode argument; any other non-null mode places only the lowest
     * black key.
     */
    public static int MODE_7_8 = 100001;


    /**
     * A count of zero or less gives an empty map.
     */
    public static HashMap<Integer, Integer> WhiteKeys(int nrOfKeys){
        HashMap<Integer, Integer> keys = new HashMap<>();

        for(int i=0; i<nrOfKeys; i++){
            keys.put(i, i);
        }

        return keys;
    }


    public static HashMap<Integer, Integer> BlackKeys(int nrOfKeys, int nrOfWhiteKeys, @Nullable Integer mode){
        /*
         * Start with white keys number, loop until amount equals to nrOfKeys
         */
        HashMap<Integer, Integer> keys = new HashMap<>();
        int id = nrOfWhiteKeys;
        int position = 0;
        int generated = 0;
            /*
            * Put key for the lowest note automatically
             */
        if (generated < nrOfKeys) {
            keys.put(position, id);
            generated++;
            id += 1;
        }


        if (mode!=null) {
            if (mode==MODE_7_8){
                // Positions run 0,1,2,… with ids rising from nrOfWhiteKeys.
                while (generated < nrOfKeys) {
                    position += 1;
                    keys.put(position, id);
                    generated++;
                    id += 1;
                }
            }
        }else {
            while (generated < nrOfKeys) {
                // Gaps go +2 after keys 1 and 3 of each five and +1 otherwise, so positions run
                // 0,2,3,5,6,7,9,10,12,…
                switch (generated % 5) {
                    case 1:
                        position += 2;
                        break;
                    case 3:
                        position += 2;
                        break;
                    default:
                        position += 1;
                        break;
                }
                keys.put(position, id);
                generated++;
                id += 1;
            }
        }
        return keys;
    }



}

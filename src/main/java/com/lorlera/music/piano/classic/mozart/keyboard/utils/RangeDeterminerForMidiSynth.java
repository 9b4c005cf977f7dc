/*
 * Picks the slice of keyboard to show for a list of notes. The pitch sits at index 2 of each
 * int[]. The lowest and highest pitches are found, with a black extreme moved out one step, and
 * each is passed through MidiNotes.getPositionForNote. The visible key count and start position
 * are then chosen from the span and returned in an array indexed by POSITION_ID and COUNT_ID.
 */
package com.lorlera.music.piano.classic.mozart.keyboard.utils;

import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiNotes;

import java.util.ArrayList;

public class RangeDeterminerForMidiSynth {

    public static final int POSITION_ID = 0;
    public static final int COUNT_ID = 1;

    /**
     * Starts at 0 and 100, so an empty list returns {100, 0}. A raw pitch beats the current
     * extreme first; if isNoteBlack holds, a new maximum gets +1 and a new minimum gets -1.
     */
    public static int[] getNotesMinAndMax(ArrayList<int[]> notes){
        int maxNote=0;
        int minNote=100;
        for(int[] note :notes){
            if(note[2]>maxNote){
                if(MidiNotes.isNoteBlack(note[2])){
                    maxNote=note[2]+1;
                }else maxNote=note[2];
            }
            if(note[2]<minNote){
                if(MidiNotes.isNoteBlack(note[2])){
                    minNote=note[2]-1;
                }else minNote=note[2];
            }
        }
        return new int[]{minNote,maxNote};
    }

    public static int[] getKeysPositionAndCount(ArrayList<int[]> notes){
        int[] result = new int[2];

        int[] notesRange = getNotesMinAndMax(notes);

        int maxPos=MidiNotes.getPositionForNote(notesRange[1]);
        int minPos=MidiNotes.getPositionForNote(notesRange[0]);

        // Inclusive span: positions 10 to 12 give 3.
        int diff=maxPos-minPos+1;

        // Short spans are padded to 8 and centred. minPos 10 with diff 3 starts at 10-2=8; minPos
        // 1 fails the first test (1<2) and gets 1-0=1; above 44 the start is clamped to 44.
        if(diff<8){
            result[COUNT_ID]=8;
            if(minPos>=(8-diff)/2 && minPos<=44){
                result[POSITION_ID]=minPos-(8-diff)/2;
            }
            else if(minPos<8-diff){
                result[POSITION_ID]=minPos-minPos/2;
            }
            else if(minPos>44){
                result[POSITION_ID]=44;
            }

        }else if(diff>18){
            result[COUNT_ID]=diff;
            result[POSITION_ID]=minPos;
        }else{
            // Spans of 8 to 18 get one extra key on each side, e.g. diff 10 at minPos 20 gives 12
            // keys from 19. At position 0, or past 51-diff, one side is dropped and the count
            // becomes diff+1.
            result[COUNT_ID]=diff+2;
            if(minPos==0){
                result[COUNT_ID]-=1;
                result[POSITION_ID]=minPos;
            }
            else if(minPos>0 && minPos<=51-diff) {
                result[POSITION_ID]=minPos-1;
            }
            else if(minPos>51-diff){
                result[COUNT_ID]-=1;
                result[POSITION_ID]=minPos-1;
            }
        }

        return result;
    }

}

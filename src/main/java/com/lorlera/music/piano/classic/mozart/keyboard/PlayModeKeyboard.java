package com.lorlera.music.piano.classic.mozart.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.utils.BitmapProcessor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Highlights the expected keys of an exercise and checks the fingers held against them with
 * isCorrect.
 */
public class PlayModeKeyboard extends Keyboard implements View.OnTouchListener {
	
	/* Bitmap */
	private Bitmap blueKeyBMP;
	private Bitmap greenKeyBMP;

	// keys to be pressed, Music exercise
	protected ArrayList<Integer> keysToBePressed;
	
	/* Listeners */
	private PlayKeyboardListener playCallback;
	
	/* Constructor */
	public PlayModeKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setOnTouchListener(this);
		keysToBePressed = new ArrayList<Integer>();
	}
	
	/**
	 * Set keyboard listener.
	 * @param listener
	 */
	public void setPlayKeyboardListener(PlayKeyboardListener listener) {
		this.playCallback = listener;
	}
	
	/*
	 * KEYBOARD HELPER FUNCTIONS
	 */
	public void addKeyToBePressed(int keyPosition) {
		// Only highlights the key; no note is played. Duplicates are allowed.
		this.keysToBePressed.add(keyPosition);
		this.invalidate();
	}
	public void removeKeyToBePressed(int keyPosition) {
		// The cast picks remove(Object) over remove(int index), so the first matching key position
		// is removed.
		this.keysToBePressed.remove((Object) keyPosition);
		this.invalidate();
	}
	public void clearKeysToBePressed() {
		// No invalidate is done here, so the old highlights stay visible until the next redraw.
		this.keysToBePressed.clear();
	}
	

	/*
	 * KEYBOARD STYLE & DRAW 
	 */
	@Override
	public void changeKeysCount(int nrOfKeys) {
		super.changeKeysCount(nrOfKeys);
		// The highlight bitmaps depend on the current key sizes, so they are reloaded after each
		// key-count change.
		loadAdditionalBitmaps();
	}
	
	private void loadAdditionalBitmaps() {
		blueKeyBMP = BitmapProcessor.resizeWhiteKey(BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.blue_key), WHITE_KEY_WIDTH, HEIGHT);
		greenKeyBMP = BitmapProcessor.resizeBlackKey(BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.green_key), BLACK_KEY_WIDTH, BLACK_KEY_HEIGHT);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (isPrepared) {
			drawWhiteKeysWithLetters(canvas);
			drawBlackKeys(canvas);
		}
	}
	
	/**
	 * Draw white keys on canvas and shows letter name 
	 * @param canvas
	 */
	private void drawWhiteKeysWithLetters(Canvas canvas) {
		// draw the small notes
		for (int i = 0; i < WHITE_KEYS_COUNT_TO_SHOW + 1; i++) {
			// A held key wins over an expected key when both match.
			if (keysPressed.containsValue(CURRENT_POSITION + i)) {
				 canvas.drawBitmap(whiteKeyPressedBMP, WHITE_KEY_WIDTH*i, 0, null);
			} else if (keysToBePressed.contains(CURRENT_POSITION + i)){
				canvas.drawBitmap(blueKeyBMP, WHITE_KEY_WIDTH*i, 0, null);
			} else {
				canvas.drawBitmap(whiteKeyBMP, WHITE_KEY_WIDTH*i, 0, null);
			}

			if (isShowingLetters) {
				canvas.drawBitmap(
					lettersBMP[(CURRENT_POSITION+LETTERS_START_POSITION+i) % 7], 
					+ WHITE_KEY_WIDTH*i, WHITE_KEY_LETTER_Y, null);
			}
		}
	}
	
	/**
	 * Draw all visible black keys from keyboard.
	 * @param canvas
	 */
	private void drawBlackKeys(Canvas canvas) {
		int startFrom = 0;
		int x = 0;
		
		if (CURRENT_POSITION == 0) {
			startFrom = 0;
			x = BLACK_KEY_X_BASE; // position of the C blackKey
		} else {
			// Starts one key left of the view so a partly visible black key at the left edge is
			// still drawn.
			startFrom = CURRENT_POSITION - 1;
			x = BLACK_KEY_X_BASE - WHITE_KEY_WIDTH;
		}
		
		for (int i = startFrom; i < CURRENT_POSITION + WHITE_KEYS_COUNT_TO_SHOW; i++) {
			if (mInstrument.getBlackKeys().containsKey(i)) {
				if (keysPressed.containsValue(mInstrument.getBlackKeys().get(i))) {
					canvas.drawBitmap(blackKeyPressedBMP, x, 0, null);
				} else if (keysToBePressed.contains(mInstrument.getBlackKeys().get(i))){
					canvas.drawBitmap(greenKeyBMP, x, 0, null);
				} else {
					canvas.drawBitmap(blackKeyBMP, x, 0, null);
				}
			}
			x += WHITE_KEY_WIDTH; // next notes in octave
		}
	}
	/*
	 * TOUCH BEHAVIOUR
	 */
	
	@Override
	public boolean onTouch(View v, MotionEvent mEvent) {
		// Touches are consumed even while the instrument is off or absent.
		if (mInstrument != null && mInstrument.isOn()) {
			/* Touch event coordinates */
			int primaryIndex = mEvent.getActionIndex();
			int pointerId = mEvent.getPointerId(primaryIndex);
			int xPos = (int) mEvent.getX(primaryIndex);
			int yPos = (int) mEvent.getY(primaryIndex);
			int keyPlayed;
	
			/* Action event */
			int action = mEvent.getActionMasked();
			try {
				// A point with no key makes findKey throw, and such a touch is left unconsumed.
				keyPlayed = findKey(xPos, yPos);
			} catch (NullPointerException e) {
				return false;	// Touched a point that does not have an associated id.
			}
			switch (action) {
			/* DOWN */
				case MotionEvent.ACTION_DOWN:
					// just finger down
			case MotionEvent.ACTION_POINTER_DOWN:
					// finger down(other finger held)
				// ACTION_POINTER_DOWN explained:  MotionEvent reported that a
				// non-primary pointer has gone down.
				if (!keysPressed.containsValue(keyPlayed)){
					// A key already held by another finger is ignored, so one key maps to at most
					// one pointer.
					keysPressed.put(pointerId, keyPlayed);
					playNote(pointerId, keyPlayed);
					invalidate();
				}
				break;
				
			/* MOVE */
			case MotionEvent.ACTION_MOVE:
				moveFingers(mEvent);
				break;
				
			/* UP */
			case MotionEvent.ACTION_UP:
					// just finger up
			case MotionEvent.ACTION_POINTER_UP:
					// finger up(other finger held)
				if(keysPressed.containsKey(pointerId)){
					stopNote(pointerId, keysPressed.remove(pointerId));	// remove the old one
				}
				invalidate();
				break;
				
			/* CANCEL: stop all notes */
			case MotionEvent.ACTION_CANCEL:
				for (int finger : keysPressed.keySet()) {
					stopNote(finger, keysPressed.get(finger));
				}				
				// Clearing after the loop avoids changing the map during iteration.
				keysPressed.clear();
				invalidate();
				break;
				
			default:
				break;
				
			}
		}
		return true;
	}
	
	
	/**
	 * Listener interface.
	 *
	 */
    public interface PlayKeyboardListener {   
    	
    }
    
    /**
     * 
     * @return true if keysPressed are correct (same with keysToBePressed)
     */
    public boolean isCorrect() {
    	// Needs equal counts and every expected key held. Both empty gives true. Expected [5,5]
    	// with fingers on 5 and 7 also gives true, because duplicates are each found once.
    	boolean isCorrect = true;
		if (keysToBePressed.size() == keysPressed.size()) {
			Iterator<Integer> iterator = keysToBePressed.iterator();
			while (iterator.hasNext()) {
				// iterate every member and check in hashmap
				int key = iterator.next();
				if (!keysPressed.containsValue(key)) {
					isCorrect = false;
					break;
				}
			}
		} else {
			isCorrect = false;
		}    	
		return isCorrect;
    }
}

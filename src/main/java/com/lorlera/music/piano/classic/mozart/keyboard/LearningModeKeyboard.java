/*
 * Extends the keyboard for guided practice. Target keys are highlighted, blue for white keys and
 * green for black keys, until they are pressed, and letters appear only while isShowingLetters is
 * set. Once the held keys match the targets, the learning listener is told. Presses and drags both
 * re-check the match through keysPressedChanged, but releases do not. The called flag stops repeat
 * notifications until other code resets it.
 */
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

public class LearningModeKeyboard extends Keyboard implements View.OnTouchListener 
{
	public interface LearningKeyboardListener 
    {
        public void onMatchingPressed();
    }
	
	/**
	 * Drawing compares white entries with CURRENT_POSITION + i and black entries with black key
	 * ids, while the match test compares every entry with held key ids.
	 */
	protected ArrayList<Integer> keysToBePressed;
	private Bitmap blueKeyBMP, greenKeyBMP;
	private LearningKeyboardListener learningCallback;
	
	/**
	 * Set once onMatchingPressed has fired. Nothing in this class sets it back to false, so
	 * another notification needs it cleared from outside.
	 */
	public boolean called;
	
    public LearningModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setOnTouchListener(this);
        
        keysToBePressed = new ArrayList<Integer>();
    }
    
    public void setLearningKeyboardListener(LearningKeyboardListener lsnr)
    {
    	this.learningCallback = lsnr;
    }
    
    public void addKeyToBePressed(int position)
    {
    	keysToBePressed.add(position);
    }
    
    public void removeKeyToBePressed(int position)
    {
    	// The cast makes ArrayList remove the first equal value rather than the element at that
    	// index.
    	keysToBePressed.remove((Integer)position);
    }
    
    public void clearKeysToBePressed()
    {
    	keysToBePressed.clear();
    }
    
    
	@Override
	public void changeKeysCount(int keysCount) 
	{
		// The base call must run first, because it computes the key sizes these extra bitmaps are
		// scaled to.
		super.changeKeysCount(keysCount);
		
		loadAdditionalBitmaps();
	}
	
	private void loadAdditionalBitmaps()
	{
		blueKeyBMP = BitmapProcessor.resizeWhiteKey(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.blue_key), WHITE_KEY_WIDTH, HEIGHT);
		greenKeyBMP = BitmapProcessor.resizeBlackKey(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.green_key), BLACK_KEY_WIDTH, BLACK_KEY_HEIGHT);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		if(isPrepared)
		{
			drawWhiteKeysWithLetters(canvas);
			drawBlackKeys(canvas);
		}
	}
	
	private void drawWhiteKeysWithLetters(Canvas canvas)
	{
		for (int i=0;i<WHITE_KEYS_COUNT_TO_SHOW+1; i++)
		{
			if(keysPressed.containsValue(CURRENT_POSITION + i))
				canvas.drawBitmap(whiteKeyPressedBMP, WHITE_KEY_WIDTH * i, 0, null);
			else if(keysToBePressed.contains(CURRENT_POSITION + i)) 
				canvas.drawBitmap(blueKeyBMP, WHITE_KEY_WIDTH * i, 0, null);
			else
				canvas.drawBitmap(whiteKeyBMP, WHITE_KEY_WIDTH * i, 0, null);
				
			// Unlike the default keyboard, the letter is drawn at the key's left edge with no
			// half-padding shift.
			if(isShowingLetters)
			{
				canvas.drawBitmap(
						lettersBMP[(CURRENT_POSITION + LETTERS_START_POSITION + i) % 7], 
						WHITE_KEY_WIDTH * i, 
						WHITE_KEY_LETTER_Y, 
						null);
			}
		}
	}

	private void drawBlackKeys(Canvas canvas)
	{
		int position = CURRENT_POSITION == 0 ? 0 : CURRENT_POSITION - 1;
		int offset = CURRENT_POSITION == 0 ? BLACK_KEY_X_BASE : BLACK_KEY_X_BASE - WHITE_KEY_WIDTH;
		
		for(int i=position; i<CURRENT_POSITION + WHITE_KEYS_COUNT_TO_SHOW; i++)
		{
			if(mInstrument.getBlackKeys().containsKey(i))
			{
				if(keysPressed.containsValue(mInstrument.getBlackKeys().get(i)))
					canvas.drawBitmap(blackKeyPressedBMP, offset, 0, null);
				else if(keysToBePressed.contains(mInstrument.getBlackKeys().get(i)))
					canvas.drawBitmap(greenKeyBMP, offset, 0, null);
				else
					canvas.drawBitmap(blackKeyBMP, offset, 0, null);
			}

			offset += WHITE_KEY_WIDTH;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if(mInstrument == null || !mInstrument.isOn())
			return true;
		
		final int actionIndex = ev.getActionIndex();
		final int pointerId = ev.getPointerId(actionIndex);

		final int posX = (int) ev.getX(actionIndex);  
		final int posY = (int) ev.getY(actionIndex);
		
		final int action = ev.getActionMasked();
		
		int key = -1;
		
		try {
			key = findKey(posX, posY);
		}
		catch(NullPointerException e) {
			return false;
		}
		
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
			{
				if(!keysPressed.containsValue(key))
				{
					keysPressed.put(pointerId, key);
					
					playNote(pointerId, key);
					
					invalidate();
					
					// The match is checked only on presses; the release cases below never notify
					// the listener.
					keysPressedChanged();
				}
				break;
			}
			
			case MotionEvent.ACTION_POINTER_DOWN:
			{		
				if(!keysPressed.containsValue(key))
				{
					keysPressed.put(pointerId, key);
					
					playNote(pointerId, key);
					
					invalidate();
					
					keysPressedChanged();
				}
				break;
			}
			
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			{		
				if(keysPressed.containsKey(pointerId))
				{
					stopNote(pointerId, keysPressed.remove(pointerId));
				}
				
				invalidate();
				break;
			}
			
			case MotionEvent.ACTION_CANCEL:
			{
				for( int pointer : keysPressed.keySet() )
				{
					stopNote(pointer, keysPressed.get(pointer));
				}
				
				keysPressed.clear();
				
				invalidate();
				break;
			}
			
			case MotionEvent.ACTION_MOVE:
			{
				moveFingers(ev);
				
				break;
			}
		}

		return true;
	}
	
	@Override
	protected void onFingerMoved()
	{
		// A finger sliding onto a target key can complete the match.
		keysPressedChanged();
	}
	
	/**
	 * If the set of keysToBePressed is the same as keysPressed, call the callback once
	 */
	 public void keysPressedChanged()
	 {
		 // When targets are distinct, equal sizes plus every target held means the held keys are
		 // exactly the targets, because held values are distinct. For example, targets 5 and 9
		 // match two fingers on 9 and 5, but not once a third finger is down.
		 if(keysToBePressed.size() == keysPressed.size())
			 {
				 boolean b = true;
				 
				 for(int pressed : keysToBePressed)
				 {
					 if(!keysPressed.containsValue(pressed))
					 {
						 b = false;
						 break;
					 }
				 }
				 
				 if(b)
				 {
					 if(!called)
					 {
						 // learningCallback must be set before a match can occur.
						 learningCallback.onMatchingPressed();
						 called = true;
					 }
				 }
			 }
	 }
	
}

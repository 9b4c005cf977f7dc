/*
 * Draws a horizontally scrolled strip of piano keys with a letter on every white key, and turns
 * touches into notes. onDraw paints the white keys first and the black keys over them, but only
 * after setInstrument has set isPrepared. onTouch maps each finger to a key id through findKey and
 * records it in keysPressed by pointer id. Drawing, releasing and the base class's moveFingers all
 * read and update that same map.
 */
package com.lorlera.music.piano.classic.mozart.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DefaultKeyboard extends Keyboard implements View.OnTouchListener {

	public DefaultKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOnTouchListener(this);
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
		// One key more than the count is drawn, so the pixels left over by the integer division in
		// changeKeysCount are still covered. For example, a 1000 px screen with 12 keys gives 83
		// px keys, leaving 4 px past the twelfth key.
		for (int i=0;i<WHITE_KEYS_COUNT_TO_SHOW+1; i++)
		{
			if(keysPressed.containsValue(CURRENT_POSITION + i))
				canvas.drawBitmap(whiteKeyPressedBMP, WHITE_KEY_WIDTH * i, 0, null);
			else
				canvas.drawBitmap(whiteKeyBMP, WHITE_KEY_WIDTH * i, 0, null);
				
			// Letters repeat every 7 white keys, shifted by the instrument's start: position 3,
			// start 2 and i = 4 pick lettersBMP[9 % 7] = lettersBMP[2]. Half the padding on the
			// left centres the narrowed letter on its key.
			canvas.drawBitmap(
					lettersBMP[(CURRENT_POSITION + LETTERS_START_POSITION + i) % 7], 
					WHITE_KEY_WIDTH * i + WHITE_KEY_LETTER_PADDING / 2, 
					WHITE_KEY_LETTER_Y, null);
		}
	}

	private void drawBlackKeys(Canvas canvas)
	{
		// When scrolled, drawing starts one key earlier at a negative x, so a black key straddling
		// the left screen edge is still painted.
		int position = CURRENT_POSITION == 0 ? 0 : CURRENT_POSITION - 1;
		int offset = CURRENT_POSITION == 0 ? BLACK_KEY_X_BASE : BLACK_KEY_X_BASE - WHITE_KEY_WIDTH;
		
		for(int i=position; i<CURRENT_POSITION + WHITE_KEYS_COUNT_TO_SHOW; i++)
		{
			if(mInstrument.getBlackKeys().containsKey(i))
			{
				if(keysPressed.containsValue(mInstrument.getBlackKeys().get(i)))
					canvas.drawBitmap(blackKeyPressedBMP, offset, 0, null);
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
				// A key already held by another finger is not started a second time.
				if(!keysPressed.containsValue(key))
				{
					keysPressed.put(pointerId, key);
					
					playNote(pointerId, key);
					
					invalidate();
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
				
				for( int pointer : keysPressed.keySet())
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
}

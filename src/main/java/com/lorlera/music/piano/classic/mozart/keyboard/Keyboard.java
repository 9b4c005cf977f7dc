/*
 * Holds the shared state and geometry of the on-screen piano views: key sizes derived from screen
 * width and view height, scaled key and letter bitmaps, the scroll position, and a map from
 * pointer id to held key id. Setup follows an order. setKeyboardListener waits for the first
 * layout to learn the height and size the keys. setInstrument supplies the key tables and the
 * pressed map, and startInstrument enables sound. Subclasses draw and route touches: findKey turns
 * a screen point into a key id, and playNote and stopNote pair each sound change with a listener
 * call.
 */
package com.lorlera.music.piano.classic.mozart.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.globals.GPXSet;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiInstrument;
import com.lorlera.music.piano.classic.mozart.utils.BitmapProcessor;

import java.util.HashMap;

public abstract class Keyboard extends SurfaceView implements View.OnTouchListener
 {
	public interface KeyboardListener 
    {
        public void onKeyPressed(int pointerId, int key);
        public void onKeyUnpressed(int pointerId, int key);
        public void onKeyboardCreated();
    }
	
	// config
	protected int LETTERS_START_POSITION = 0;
	public static final int WHITE_KEYS_MIN_COUNT_SHOW = 8;
	public static final int WHITE_KEYS_MAX_COUNT_SHOW = 20;
	public static final int WHITE_KEYS_MAX_RANGE = 12;
	public int WHITE_KEYS_COUNT_TO_SHOW = WHITE_KEYS_MAX_RANGE;
	
	/**
	 * Maps pointer id to the key id that finger holds. Values stay distinct because presses and
	 * moves skip a key that is already held.
	 */
	protected HashMap<Integer, Integer> keysPressed;
	
	/**
	 * Index of the leftmost visible white key in the instrument's white key list.
	 */
	protected int CURRENT_POSITION;
	
	protected Bitmap whiteKeyBMP, whiteKeyPressedBMP, blackKeyBMP, blackKeyPressedBMP;
	protected Bitmap originalWhiteKeyBMP, originalWhiteKeyPressedBMP, originalBlackKeyBMP, originalBlackKeyPressedBMP;
	protected int HEIGHT;
	protected int WHITE_KEY_WIDTH = 0;
	protected int WHITE_KEY_LETTER_Y = 0;
	protected int WHITE_KEY_LETTER_PADDING = 20;
	protected int BLACK_KEY_WIDTH, BLACK_KEY_HEIGHT;
	/**
	 * Offset of a black key's left edge from the left edge of the white key whose entry it
	 * follows.
	 */
	protected int BLACK_KEY_X_BASE;
	
	protected Bitmap[] lettersBMP;
	protected Bitmap[] originalLettersBMP;
	
	protected MidiInstrument mInstrument;

	protected boolean isShowingLetters, isPrepared;

	protected Context ctx;
	protected KeyboardListener callback;
	
    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        ctx = context;
        
        init();
    }
    
    private void init() 
    {
    	// Draws over other views with a transparent surface format. setWillNotDraw(false) turns
    	// onDraw back on, which a SurfaceView otherwise skips.
    	setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setWillNotDraw(false);
    }
    
    public void setKeyboardListener(KeyboardListener lsnr)
    {
    	callback = lsnr;
    	
    	/*
    	 * When height of the keyboard is ready
    	 */
    	ViewTreeObserver vto = getViewTreeObserver(); 
    	// Runs on the first layout and then removes itself, so keys are sized once here. HEIGHT
    	// must be read before changeKeysCount, because the letter row and black key sizes are
    	// derived from it.
    	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 		    
    		    @SuppressWarnings("deprecation") 
    		    @Override 
    		    public void onGlobalLayout() { 
    		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    		            getViewTreeObserver().removeOnGlobalLayoutListener(this); 
    		        }
    		        else
    		        {
    		            getViewTreeObserver().removeGlobalOnLayoutListener(this); 
    		        }
    		        
    		        HEIGHT = getHeight();
    		        changeKeysCount(WHITE_KEYS_COUNT_TO_SHOW);
    		        
    		        callback.onKeyboardCreated();
    		    } 
    	});
    }
    
	public void setInstrument(MidiInstrument mInstr) 
	{   		
		// Cleared while instruments are swapped and set again once the key tables, pressed map and
		// position are in place; onDraw draws nothing while it is false. mInstr must not be null,
		// since its letter start is read below.
		isPrepared = false;
		if(mInstrument != null)
		{
			mInstrument.off();
			mInstrument.clear();
		}
		
		mInstrument = mInstr;
		keysPressed = new HashMap<Integer, Integer>();
		
   		CURRENT_POSITION = 0;
		LETTERS_START_POSITION = mInstr.getLettersStart();
		
		isPrepared = true;
	}
	
	public MidiInstrument getInstrument()
	{
		return mInstrument;
	}
	
	public void startInstrument()
	{
		if(mInstrument != null && !mInstrument.isOn())
		{
			mInstrument.on();
		}
	}
	
	public void stopInstrument()
	{
		if(mInstrument != null)
		{
			mInstrument.off();
		}
		
		if(keysPressed != null)
			keysPressed.clear();
		
		invalidate();
	}
	
	public void clearInstrument()
	{
		stopInstrument();
		
		if(mInstrument != null)
		{
			mInstrument.clear();
		}
	}
	
	public int getKeysCountRange()
	{
		// Gives how many steps the visible count can grow above the minimum of 8. It is 12 when
		// the instrument has at least 8 white keys, otherwise the white key count minus 8.
		return mInstrument.getWhiteKeys().size() >= WHITE_KEYS_MAX_COUNT_SHOW ?
				WHITE_KEYS_MAX_RANGE : 
				mInstrument.getWhiteKeys().size() - WHITE_KEYS_MIN_COUNT_SHOW;
	}
	
	public int getKeysPositionRange()
	{
		// Highest allowed scroll position: with 52 white keys and 12 shown it is 40.
		return mInstrument.getWhiteKeys().size() - WHITE_KEYS_COUNT_TO_SHOW;
	}
	
	
	/**
	 * Requires a listener set through setKeyboardListener, since callback is invoked without a
	 * null check.
	 */
	protected void playNote(int pointer, int key)
	{
		mInstrument.playSound(pointer, key);
		
		callback.onKeyPressed(pointer, key);
	}
	protected void stopNote(int pointer, int key)
	{
		mInstrument.stopSound(pointer, key);
		
		callback.onKeyUnpressed(pointer, key);
	}
	
	/**
	 * A move event carries every finger on the keyboard: a finger that reaches
	 * a key no other finger holds leaves its old key and plays the new one.
	 */
	protected void moveFingers(MotionEvent ev)
	{
		for(int i=0; i<ev.getPointerCount(); i++)
		{
			final int movingId = ev.getPointerId(i);
			int key;
			try {
				key = findKey((int) ev.getX(i), (int) ev.getY(i));
			}
			catch(NullPointerException e) {
				// A point whose lookup fails is skipped; the remaining fingers are still handled.
				continue;
			}
			
			// If the key is already held, even by this same finger, the finger's entry is left
			// alone, so resting on a key never restarts its note.
			if(!keysPressed.containsValue(key))
			{
				if(keysPressed.containsKey(movingId))
				{
					stopNote(movingId, keysPressed.get(movingId));
				}

				keysPressed.put(movingId, key);
				
				playNote(movingId, key);
				
				invalidate();
				
				onFingerMoved();
			}
		}
	}
	
	/** Called after a moving finger has pressed its new key. */
	protected void onFingerMoved()
	{
	}
	
	public void changeKeysCount(int keysCount)
	{
		WHITE_KEYS_COUNT_TO_SHOW = keysCount;

		// Uses integer division: a 1080 px screen with 12 keys gives 90 px white keys, puts the
		// letter row at HEIGHT - 135, and makes black keys half the view tall.
		WHITE_KEY_WIDTH = GPXSet.SCREEN_WIDTH / keysCount;
		WHITE_KEY_LETTER_Y = HEIGHT - (int)(WHITE_KEY_WIDTH * 1.5);
		BLACK_KEY_WIDTH = (int)(WHITE_KEY_WIDTH * GPXSet.BLACK_TO_WHITE_RATIO);
		BLACK_KEY_HEIGHT = HEIGHT / 2;
		// Centres a black key on the boundary between two white keys: it spans W - bW/2 to W +
		// bW/2 from the left key's edge, where bW = W * ratio.
		BLACK_KEY_X_BASE = (int) (WHITE_KEY_WIDTH * (1 - (GPXSet.BLACK_TO_WHITE_RATIO / 2.0)));
		
		loadBitmaps();
		
		invalidate();
	}
	
	public void changePosition(int position)
	{
		CURRENT_POSITION = position;
		invalidate();
	}
	
	
	protected void loadBitmaps()
	{
		// The source images are decoded only on the first call; every later size change only
		// rebuilds the resized copies.
		if(originalBlackKeyBMP == null)
		{
			originalWhiteKeyBMP = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.white_key);
			originalWhiteKeyPressedBMP = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.white_key_pressed);
			originalBlackKeyBMP = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.black_key);
			originalBlackKeyPressedBMP = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.black_key_pressed);
			originalLettersBMP = new Bitmap[7];
			originalLettersBMP[0] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_a);
			originalLettersBMP[1] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_h);
			originalLettersBMP[2] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_c);
			originalLettersBMP[3] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_d);
			originalLettersBMP[4] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_e);
			originalLettersBMP[5] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_f);
			originalLettersBMP[6] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_g);
		}
		
		whiteKeyBMP = BitmapProcessor.resizeWhiteKey(originalWhiteKeyBMP, WHITE_KEY_WIDTH, HEIGHT);
		whiteKeyPressedBMP = BitmapProcessor.resizeWhiteKey(originalWhiteKeyPressedBMP, WHITE_KEY_WIDTH, HEIGHT);
		blackKeyBMP = BitmapProcessor.resizeBlackKey(originalBlackKeyBMP, BLACK_KEY_WIDTH, BLACK_KEY_HEIGHT);
		blackKeyPressedBMP = BitmapProcessor.resizeBlackKey(originalBlackKeyPressedBMP, BLACK_KEY_WIDTH, BLACK_KEY_HEIGHT);
		
		lettersBMP = new Bitmap[7];
		lettersBMP[0] = BitmapProcessor.resizeLetter(originalLettersBMP[0], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING); 
		lettersBMP[1] = BitmapProcessor.resizeLetter(originalLettersBMP[1], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING); 
		lettersBMP[2] = BitmapProcessor.resizeLetter(originalLettersBMP[2], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING); 
		lettersBMP[3] = BitmapProcessor.resizeLetter(originalLettersBMP[3], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING); 
		lettersBMP[4] = BitmapProcessor.resizeLetter(originalLettersBMP[4], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING); 
		lettersBMP[5] = BitmapProcessor.resizeLetter(originalLettersBMP[5], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING); 
		lettersBMP[6] = BitmapProcessor.resizeLetter(originalLettersBMP[6], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING);		
	}
	
	
	protected int findKey(int x, int y) throws NullPointerException
	{
		int id;
		
		// Below the black keys only white keys can be hit. Above that line, a point that misses
		// every black key falls back to the white key under x.
		if(y > BLACK_KEY_HEIGHT)
		{
			id = findWhiteKeyId(x);
		}
		else
		{
			id = findBlackKeyId(x);
			
			if(id == -1)
			{
				id = findWhiteKeyId(x);
			}
		}

		return id;
	}
	
	protected int findWhiteKeyId(int x)
	{
		// Adds the screen column under x to the scroll position: with 90 px keys at position 5, x
		// = 200 gives 5 + 2 = 7.
		int keyPos = CURRENT_POSITION + x / WHITE_KEY_WIDTH;
		// the last white key can be hit past its end, so it maps back to the last key
		if(keyPos > 51) 
			--keyPos;
		return mInstrument.getWhiteKeys().get(keyPos);
	}
	
	protected int findBlackKeyId(int x)
	{
		int keyPos = CURRENT_POSITION + x / WHITE_KEY_WIDTH;
		
		// First tests the black key that follows this white key, which covers the white key's
		// right side.
		if(mInstrument.getBlackKeys().containsKey(keyPos))
		{
			// left is in screen pixels: x = 200 with 90 px keys gives column 2, so left = 180 +
			// BLACK_KEY_X_BASE. The strict comparisons hand the exact edges to the white key.
			int left = (x / WHITE_KEY_WIDTH) * WHITE_KEY_WIDTH + BLACK_KEY_X_BASE;
			int right = left + BLACK_KEY_WIDTH;
			
			if(x > left && x < right)
			{
				return mInstrument.getBlackKeys().get(keyPos);
			}
		}
		
		// Next tests the black key after the previous white key, whose right part overhangs this
		// key's left side.
		if(mInstrument.getBlackKeys().containsKey(keyPos - 1))
		{
			int left = (x / WHITE_KEY_WIDTH - 1) * WHITE_KEY_WIDTH + BLACK_KEY_X_BASE;
			int right = left + BLACK_KEY_WIDTH;
			
			if(x > left && x < right)
			{
				return mInstrument.getBlackKeys().get(keyPos - 1);
			}
		}
		
		return -1;
	}
}

/*
 * Animates note bars falling down a transparent surface and drives key presses from a shared song
 * clock, TIME. setNotes pairs note-on and note-off events into Squares on a background thread.
 * start then runs a Timer whose ticks advance TIME, either alone or from the background music
 * position, and post doWork to the UI thread. doWork moves each Square from remainingSquares to
 * squaresToDraw when it appears and to squaresToDrawAndPlay when it reaches the bottom, calling
 * the listener to press and release keys. setKeysCountAndPosition and setNotes need the first
 * layout to have set HEIGHT and RATIO.
 */
package com.lorlera.music.piano.classic.mozart.keyboard.keysdispenser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.globals.GPXSet;
import com.lorlera.music.piano.classic.mozart.instruments.midi.MidiNotes;
import com.lorlera.music.piano.classic.mozart.utils.BitmapProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KeysDispenser extends SurfaceView{

	public interface KeysDispenserListener {
		void onKeyTimeToBePressed(int notePosition);
		void onKeyTimeToBeUnpressed(int notePosition);
		void onSquaresPrepared();
		void onSongFinished(double accuracy);
		void onCheckCorrectness();
	}
	
	/**
	 * Multiplies the lead-in in start, where delay is DIFFICULTY times 1000: NORMAL gives 1000,
	 * LOW 1333, VERYLOW 2000 and HIGH 666 after the int cast. It only matters when background
	 * music is used.
	 */
	public static final double DIFFICULTY_NORMAL=1.0;
	public static final double DIFFICULTY_LOW=4.0/3.0;
	public static final double DIFFICULTY_VERYLOW=2.0;
	public static final double DIFFICULTY_HIGH=0.6666666666666667;
	
	private static final float BACKGROUND_VOLUME=0.4f;
	
	private double RATIO=0;
	private int HEIGHT;
	/**
	 * Timer period in milliseconds; while no music drives the clock, each tick adds
	 * REFRESH_TIME_MILLIS times TEMPO to TIME.
	 */
	private int REFRESH_TIME_MILLIS=10;
	/**
	 * A square takes this much song time to fall from the top edge to the bottom, so the view's
	 * height spans 1000 units.
	 */
	private static final int HEIGHT_IN_MILLIS = 1000;

	private KeysDispenserListener callback;

	/**
	 * Song-time units per millisecond, set by setTempo; for example resolution 480 and tempo
	 * 500000 give 0.96, so a 10 ms tick advances TIME by 9.6.
	 */
	private double TEMPO=1;
	private double DIFFICULTY=1;
	
	private Paint linePaint;
	private Timer timer;
	private List<Square> remainingSquares; // filled by the generation thread while the UI thread takes from it
	/**
	 * squaresToDraw holds squares falling on screen, and squaresToDrawAndPlay holds those whose
	 * key is held down; only doWork and onDraw touch them, both on the view's thread.
	 */
	private ArrayList<Square> squaresToDraw, squaresToDrawAndPlay; 
	private int WHITE_KEY_WIDTH;
	private int WHITE_KEYS_COUNT_TO_SHOW;
	private int BLACK_KEY_WIDTH;
	private int BLACK_KEY_HEIGHT;
	private int CURRENT_POSITION;
	private int BLACK_KEY_X_BASE;

	/**
	 * Bound to the thread that constructs the view; the generation and timer threads post through
	 * it so that list changes and listener calls happen there.
	 */
	private Handler h=new Handler();
	private Context ctx;

	/**
	 * Set by setNotes so that the generation thread reports onSquaresPrepared just once, after its
	 * first square.
	 */
	private boolean hasNotStarted;
	public KeysDispenser(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx=context;
		init();
	}

	private int KEYS_PADDING=0;
	@SuppressLint("NewApi")
	private void init() {
		// Draws above the window on a transparent surface; setWillNotDraw(false) is needed for
		// onDraw to run on a SurfaceView.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);   
		setWillNotDraw(false);
		
		ViewTreeObserver vto = getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			@Override
			public void onGlobalLayout() 
			{ 
				// removeOnGlobalLayoutListener exists only from API 16, so older versions use the
				// earlier method name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}	
				//remove this listener so HEIGHT and RATIO are computed only once
				
				if (KeysDispenser.this.getHeight()>KeysDispenser.this.getWidth()) //use the smaller of the two dimensions
					HEIGHT=KeysDispenser.this.getWidth();
				else
					HEIGHT = KeysDispenser.this.getHeight();
				
				// Pixels per unit of song time: a 1280 by 720 view gives HEIGHT 720 and RATIO
				// 0.72.
				RATIO = HEIGHT / (double) HEIGHT_IN_MILLIS;
			} 
		});
	
		
		linePaint=new Paint();
		linePaint.setColor(Color.GRAY);
		
	}
	
	public void setKeysDispenserListener(KeysDispenserListener callback){
		this.callback=callback;
	}

	/**
	 * Call this after layout, since BLACK_KEY_HEIGHT uses HEIGHT. With SCREEN_WIDTH 1080 and 14
	 * keys, WHITE_KEY_WIDTH is 77 after integer division. BLACK_KEY_X_BASE is the white width
	 * minus half a black width, which centres a black bar on the first key boundary. A keysCount
	 * of zero throws ArithmeticException.
	 */
	public void setKeysCountAndPosition(int keysCount, int position) {
		WHITE_KEYS_COUNT_TO_SHOW = keysCount;
		WHITE_KEY_WIDTH = GPXSet.SCREEN_WIDTH / keysCount;
		BLACK_KEY_WIDTH = (int) (WHITE_KEY_WIDTH * GPXSet.BLACK_TO_WHITE_RATIO);
		BLACK_KEY_HEIGHT = HEIGHT / 2;
		BLACK_KEY_X_BASE = (int) (WHITE_KEY_WIDTH * (1 - GPXSet.BLACK_TO_WHITE_RATIO / 2));
		CURRENT_POSITION = position;
	}

	public void setTempo(long tempo, int resolution) {
		TEMPO=(double)resolution*1000/tempo;
	}
	public void setDifficulty(double difficulty){
		DIFFICULTY=difficulty;
	}
	
	private Thread squaresGenerationThread;
	/**
	 * Each event is read as {time, 1 for on or 0 for off, note number, volume}. An on at 1000 and
	 * the first later off for the same note at 1500 give a square from 1000 to 1500 whose bitmap
	 * is 500 times RATIO pixels high. An on-event with no matching off gives no square.
	 */
	public void setNotes(final ArrayList<int[]> notes) {
		hasNotStarted=true;
		remainingSquares = Collections.synchronizedList(new ArrayList<Square>());
		squaresToDraw=new ArrayList<Square>();
		squaresToDrawAndPlay=new ArrayList<Square>();
		final Bitmap blueSquare=BitmapFactory.decodeResource(ctx.getResources(),R.drawable.blue_square);
		final Bitmap greenSquare=BitmapFactory.decodeResource(ctx.getResources(),R.drawable.green_square);
		
		//we run this in another thread to avoid blocking the UI thread while the preparation of squares is made
		squaresGenerationThread=new Thread(new Runnable() {
			public void run() {
				
				for (int i = 0; i < notes.size(); i++) {
					int xPos;
					int[] noteOne = notes.get(i);
					if (noteOne[1] == 1) {
						for (int j = i; j < notes.size(); j++) {
							int duration = 0;
							int[] noteTwo = notes.get(j);
							if (noteTwo[1] == 0 && noteTwo[2] == noteOne[2]) {
								// A black bar is placed from the white key below it: the scan
								// finds that key's index among the visible keys. For example,
								// CURRENT_POSITION 10 and pos2 12 give BLACK_KEY_X_BASE plus two
								// white widths. If that white key is off screen, xPos stays 0.
								if (MidiNotes.isNoteBlack(noteOne[2])) {
									xPos=0;
									int pos2 = MidiNotes.getPositionForNote(noteOne[2] - 1);
									int xPos2 = BLACK_KEY_X_BASE;
									for (int z = CURRENT_POSITION; z < CURRENT_POSITION + WHITE_KEYS_COUNT_TO_SHOW; z++) {
										if (z == pos2) {
											xPos =xPos2;
											break;
										}
										xPos2 += WHITE_KEY_WIDTH;
									}
									duration = noteTwo[0] - noteOne[0];
									remainingSquares.add(new Square(noteOne[0], noteTwo[0], xPos,
											BitmapProcessor.resizeBlackKey(greenSquare,
													BLACK_KEY_WIDTH, (int)(duration * RATIO) - KEYS_PADDING),
													MidiNotes.getPositionForNote(noteOne[2]), noteOne[3]));
								}
								
								else
								{
									// A white bar starts at its key's offset from the first
									// visible key, so keys left of CURRENT_POSITION get a negative
									// x.
									xPos = (MidiNotes.getPositionForNote(noteOne[2]) - CURRENT_POSITION)
											* WHITE_KEY_WIDTH;
									duration = noteTwo[0] - noteOne[0];
									remainingSquares.add(new Square(noteOne[0], noteTwo[0], xPos,
											BitmapProcessor.resizeWhiteKey(blueSquare,
												WHITE_KEY_WIDTH, (int)(duration * RATIO) - KEYS_PADDING),
												MidiNotes.getPositionForNote(noteOne[2]), noteOne[3]));
								}
								
								// After the first square, onSquaresPrepared is posted so the
								// caller can start while the rest are still being generated.
								// remainingSquares is a synchronized list because doWork reads it
								// in the meantime.
								if(hasNotStarted){
									hasNotStarted=false;
									h.post(new Runnable() {
										@Override
										public void run() {
											squaresGenerationThread.interrupt();
											callback.onSquaresPrepared();	
										}
									});
								}
								// Stops at the first matching off-event, so each on-event yields
								// at most one square.
								break;
							}
						}
					}
				}
			}
		});
		
		squaresGenerationThread.start();
	}
	
	private MediaPlayer mBackgroundMusicPlayer;
	private FileInputStream fis;
	/**
	 * A null file keeps any current player. Otherwise the old player is released and a new one is
	 * prepared from the file's descriptor. If preparing fails, the player is set to null and start
	 * falls back to timer-only mode.
	 */
	public void setBackgroundMusic(File audioFile){
		if(audioFile==null)
			return;
		if(mBackgroundMusicPlayer!=null){
			if(mBackgroundMusicPlayer.isPlaying())
				mBackgroundMusicPlayer.stop();
			
			mBackgroundMusicPlayer.release();
			mBackgroundMusicPlayer=null;
		}
		try
		{
			fis = new FileInputStream(audioFile);
			mBackgroundMusicPlayer = new MediaPlayer();
			
			// Reports accuracy AFTER_FINISH_PAUSE ms after the music ends; for example, 45 correct
			// out of 50 checks gives 0.9, and with no checks 0.0/0 gives NaN. shouldCallEnd blocks
			// a report after stop and any second report.
			mBackgroundMusicPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					h.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(shouldCallEnd){
								timer.cancel();
								shouldCallEnd=false;
								callback.onSongFinished((double)userMatches/allMatches);
							}
						}
					}, AFTER_FINISH_PAUSE);
					
				}
			});
			mBackgroundMusicPlayer.setDataSource(this.fis.getFD());
	        mBackgroundMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        mBackgroundMusicPlayer.setVolume(BACKGROUND_VOLUME, BACKGROUND_VOLUME);
	        mBackgroundMusicPlayer.setLooping(false);
	        mBackgroundMusicPlayer.prepare();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			// a player that could not be prepared is no background music
			if(mBackgroundMusicPlayer!=null)
				mBackgroundMusicPlayer.release();
			mBackgroundMusicPlayer=null;
		}
		finally {
			try{
				fis.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	private int allMatches;
	private int userMatches;
	/**
	 * TIME starts at -1000, so a note at time 0 appears after 1000 units and reaches the bottom at
	 * 1000. With music, TIME climbs to delay and then tracks the player position times TEMPO plus
	 * delay. With DIFFICULTY_NORMAL, a bar reaches the bottom when the music reaches its start
	 * time; with delay 2000, it arrives while the music is 1000 units short of that time.
	 */
	public void start() {
		isBackgroundStarted=false;
		shouldCallEnd=true;
		TIME=-1000;
		userMatches=0;
		allMatches=0;
		final int delay = (int) (DIFFICULTY * 1000);
		timer = new Timer();
		if (mBackgroundMusicPlayer == null || mBackgroundMusicPlayer.getDuration()==0) { //without usable background music the time is advanced by the timer alone
			final TimerTask tt=new TimerTask() {
				@Override
				public void run() {
					TIME += REFRESH_TIME_MILLIS*TEMPO;
					h.post(new Runnable() {
							@Override
							public void run() {
								doWork();
								// Once all three lists are empty, every tick posts another delayed
								// check; shouldCallEnd lets only the first one cancel the timer
								// and report.
								if (remainingSquares.size()+squaresToDraw.size()+squaresToDrawAndPlay.size() == 0) {
									h.postDelayed(new Runnable() {
										@Override
										public void run() {
											if(shouldCallEnd){
												timer.cancel();
												shouldCallEnd=false;
												callback.onSongFinished((double)userMatches/allMatches);
											}
										}
									}, AFTER_FINISH_PAUSE);
								}
							}
					});
				}
			};
			timer.schedule(tt, 0, REFRESH_TIME_MILLIS);
		} else {
			final TimerTask tt=new TimerTask() {
				@Override
				public void run() {
					
					// Before the music plays, the timer advances TIME until it reaches delay, and
					// then the player is started on the UI thread. After that, TIME is derived
					// from the player's position.
					if (!isBackgroundStarted) {
						if(TIME<delay){
							/** accept some time passing no music is playing yet*/
							TIME += REFRESH_TIME_MILLIS*TEMPO;
						}
						else{
							h.post(new Runnable() {
								@Override
								public void run() {
									mBackgroundMusicPlayer.start();
									isBackgroundStarted = true;
								}
							});
						}
					}
					else
					    TIME = mBackgroundMusicPlayer.getCurrentPosition()*TEMPO+delay;
					
					h.post(new Runnable() {
							@Override
							public void run() {
								doWork();
							}
					});
				}
			};
			timer.schedule(tt, 0, REFRESH_TIME_MILLIS);
		}
	}
	
	private volatile double TIME;
	volatile boolean isBackgroundStarted;
	private Square sqr;
	private static final int AFTER_FINISH_PAUSE = 3000;
	/**
	 * Three passes run in order on each tick, and every removal is followed by i-- so that the
	 * element shifted into slot i is not skipped.
	 */
	private void doWork(){
		for(int i = 0; i<remainingSquares.size() ; i++)
		{
			sqr = remainingSquares.get(i);
			// A square appears once TIME reaches its start, with its bottom edge at the top of the
			// view.
			if (sqr.startTime <= TIME) {
				squaresToDraw.add(sqr);
				remainingSquares.remove(sqr);
				i--;
			}
		}
		
		for (int i = 0; i < squaresToDrawAndPlay.size(); i++) {
			sqr = squaresToDrawAndPlay.get(i);
			// A square is released once its top edge has passed the bottom, that is, once endTime
			// plus 1000 is at or below TIME. This pass runs before the press pass, so a square
			// pressed in this tick is released no earlier than the next tick.
			if (sqr.endTime <= TIME-HEIGHT_IN_MILLIS) { 
				squaresToDrawAndPlay.remove(sqr);
				callback.onKeyTimeToBeUnpressed(sqr.notePosition);
				i--;
			}
		}
		
		for(int i = 0; i<squaresToDraw.size(); i++){
			sqr = squaresToDraw.get(i);
			// A square is pressed when its bottom edge reaches HEIGHT, 1000 units after it
			// appeared.
			if (sqr.startTime <= TIME-HEIGHT_IN_MILLIS) { 
				squaresToDrawAndPlay.add(sqr);
				squaresToDraw.remove(sqr);
				callback.onKeyTimeToBePressed(sqr.notePosition);
				i--;
			}
		}
		
		invalidate();
		callback.onCheckCorrectness();
	}
	
	boolean shouldCallEnd;
	/**
	 * Each step checks its own state first, so repeated calls do nothing more. Clearing
	 * shouldCallEnd silences any pending finish report.
	 */
	public void stop(){
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(mBackgroundMusicPlayer!=null){
			if (mBackgroundMusicPlayer.isPlaying()) {
				mBackgroundMusicPlayer.stop();
			}
			mBackgroundMusicPlayer.release();
			mBackgroundMusicPlayer=null;
		}
		shouldCallEnd=false;
		if(squaresGenerationThread!=null && squaresGenerationThread.isAlive()){
			squaresGenerationThread.interrupt();
		}
		
	}
	
	/**
	 * Each call counts one check. start resets both counts, and their ratio is the accuracy passed
	 * to onSongFinished.
	 */
	public void updateCorrectness(boolean correct){
		allMatches++;
		if(correct)
			userMatches++;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawGrid(canvas);
		drawSquares(canvas);
	}
	

	/**
	 * Draws a line at each inner white-key boundary but none at the edges; before
	 * setKeysCountAndPosition the count is 0 and nothing is drawn.
	 */
	private void drawGrid(Canvas canvas) {
		for (int i = 1; i < WHITE_KEYS_COUNT_TO_SHOW; i++)
			canvas.drawLine(WHITE_KEY_WIDTH * i, 0, WHITE_KEY_WIDTH * i, HEIGHT, linePaint);
	}

	/**
	 * Returns early before setNotes. Each bitmap's top is at (TIME - start) * RATIO minus its
	 * height, so its bottom edge sits (TIME - start) * RATIO pixels down; for example, RATIO 0.72,
	 * TIME 1500 and start 1000 give 360.
	 */
	private void drawSquares(Canvas canvas) {
		if(squaresToDraw==null || squaresToDrawAndPlay==null)
			return;
		for (int i = 0; i < squaresToDraw.size(); i++) {
			Square square=squaresToDraw.get(i);
			canvas.drawBitmap(square.bmp,square.xPosition,
					(long) ((TIME - square.startTime) * RATIO)-
					(long) (square.duration * RATIO), null);
		}
		for (int i = 0; i < squaresToDrawAndPlay.size(); i++) {
			Square square=squaresToDrawAndPlay.get(i);
			canvas.drawBitmap(square.bmp,square.xPosition,
					(long) ((TIME - square.startTime) * RATIO)-
					(long) (square.duration * RATIO), null);
		}
	}
}

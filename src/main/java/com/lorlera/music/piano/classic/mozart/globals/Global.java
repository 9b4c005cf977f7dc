/*
 * Holds the app's shared static settings, and builds the instrument catalogue once the name arrays
 * are filled. Other code must assign INSTRUMENTS_NAMES and INSTRUMENTS_CATEGORIES before calling
 * init(). init() then fills INSTRUMENTS with eleven categories of eight Instrument entries each.
 * Every entry's program number is also its index into INSTRUMENTS_NAMES, and every entry has the
 * default price. The other fields hold economy amounts, asset paths, drawable ids, dialog tags and
 * event labels, and most of them are mutable statics that any class can change.
 */
package com.lorlera.music.piano.classic.mozart.globals;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.instruments.Instrument;
import com.lorlera.music.piano.classic.mozart.instruments.InstrumentsCategory;

import java.util.ArrayList;

public class Global {
	/**
	 * Null until other code assigns it. init() reads indexes 0 to 10 in order, so it needs at
	 * least eleven entries, and entry i names the category stored at INSTRUMENTS position i.
	 */
	public static String[] INSTRUMENTS_CATEGORIES;
	
	/**
	 * Indexed by program number. init() reads indexes 0 to 79 and 104 to 111, so the array needs
	 * at least 112 entries. A shorter array throws ArrayIndexOutOfBoundsException, and a null one
	 * throws NullPointerException at the first read.
	 */
	public static String[] INSTRUMENTS_NAMES;

	public static final String APP_NAME = "com.lorlera.music.piano.classic.mozart";
	/**
	 * A static final int set from a literal is a compile-time constant. The compiler copies its
	 * value into the classes that use it, so those classes must be recompiled after a change.
	 */
	public static final int DEFAULT_CASH = 300;
    
	/**
	 * init() passes this price to every Instrument it builds, so all 88 catalogue entries start at
	 * 50.
	 */
	public static final int INSTRUMENT_PRICE_DEFAULT = 50;
    /**
     * Not final despite the name. Program 0 is the first entry of the first category, so by
     * default it points into the piano group built by init().
     */
    public static  int DEFAULT_INSTRUMENT_PROGRAM = 0;
    /**
     * Program numbers, not list positions. 0 is the first entry of category 0, and 40 is the first
     * entry of category 5 (STRINGS). The array itself can be changed in place by any caller.
     */
    public static int[] INITIAL_AVAILABLE_INSTRUMENTS_TAGS = {0, 40};
    /**
     * Kept as strings so leading zeros such as in "0001" survive, and comparisons must be on the
     * text, not numbers.
     */
    public static String[] INITIAL_AVAILABLE_SONGS_IDS = {"0001", "1001"};
    
    public static String RECORD_FILE_DIRECTORY = "records";
    public static String BACKGROUND_MUSIC_DIRECTORY = "backgroundmusicgenerated";
    public static String DOWNLOAD_MIDI_DIRECTORY = "mididownload";
    /**
     * Date-time pattern letters with HH as 24-hour hours. The result always has the same length,
     * with a dash-separated date, an underscore, then colon-separated time.
     */
    public static String RECORD_FILE_NAME_PATTERN = "yyyy-MM-dd_HH:mm:ss";
    /**
     * Full form: four digits, an underscore, zero or more digits, an underscore, zero or more
     * digits, a hyphen, then anything. "1234_5_67-x" fits, and so does "1234__-x", because each *
     * also allows no digits.
     */
    public static String BACKGROUND_PREFIX_REG_EXP = "([0-9]){4}_([0-9])*_([0-9])*-.*";
    public static String MIDI_NOTES_EXTENSION = ".mid";
    public static String CREDITS_ROOT = "credits";
    public static String COMPOSERS_ROOT = "composers";
    /**
     * The trailing slash lets the four difficulty paths below be built by plain concatenation,
     * giving for example "ModesSongs/Easy".
     */
    public static String MODES_SONGS_ROOT = "ModesSongs/";
    /**
     * These four paths are computed once when the class initialises, so reassigning
     * MODES_SONGS_ROOT later does not change them.
     */
    public static String SONGS_VERYEASY_ASSETS = MODES_SONGS_ROOT + "VeryEasy";
    public static String SONGS_EASY_ASSETS = MODES_SONGS_ROOT + "Easy";
    public static String SONGS_NORMAL_ASSETS = MODES_SONGS_ROOT + "Normal";
    public static String SONGS_HARD_ASSETS = MODES_SONGS_ROOT +  "Hard";
    
	/**
	 * Null until init() runs. After that it holds eleven categories in the order init() adds them.
	 */
	public static ArrayList<InstrumentsCategory> INSTRUMENTS;
	
	/**
	 * Reward amounts are plain mutable statics, so any class can change them for the whole app at
	 * runtime.
	 */
	public static int CASH_FOR_LESSON = 5;
	public static int CASH_FOR_PERFECT_PLAY = 30;
	public static int CASH_FOR_COMMERCIAL = 10;
	public static int CASH_FOR_RATING = 10;
	
	/**
	 * One flag shared across the app with no synchronisation. Whoever sets it must clear it, or
	 * the flag stays set for every later reader.
	 */
	public static boolean backButtonBlocked = false;
	
	/**
	 * Each difficulty or list tab has a pair of drawable ids, one for its active look and one for
	 * its inactive look. The ids are copied from R when the class initialises.
	 */
	public static int VERY_EASY_ACTIVE = R.drawable.label_active_very_easy;
	public static int VERY_EASY_INACTIVE = R.drawable.label_not_active_very_easy;
	
	public static int EASY_ACTIVE = R.drawable.label_active_easy;
	public static int EASY_INACTIVE = R.drawable.label_not_active_easy;
	
	public static int NORMAL_ACTIVE = R.drawable.label_active_medium;
	public static int NORMAL_INACTIVE = R.drawable.label_not_active_medium;
	
	public static int PRO_ACTIVE = R.drawable.label_active_pro;
	public static int PRO_INACTIVE = R.drawable.label_not_active_pro;
	
	public static int RECORD_ACTIVE = R.drawable.label_active_records;
	public static int RECORD_INACTIVE = R.drawable.label_not_active_records;
	
	public static int FAVOURITES_ACTIVE = R.drawable.label_active_star;
	public static int FAVOURITES_INACTIVE = R.drawable.label_not_active_star;
	
	public static int DOWNLOAD_ACTIVE = R.drawable.label_active_download;
	public static int DOWNLOAD_INACTIVE = R.drawable.label_not_active_download;
	
	/**
	 * Both font fields point at the same asset path, so changing one does not change the other.
	 */
	public static String INFO_FONT = "fonts/montserratbold.otf";
	public static String TITLE_FONT = "fonts/montserratbold.otf";
	
	/**
	 * Starts with a space so it can be appended straight after a class name to form a readable
	 * message.
	 */
	public static String NO_LISTENER = " must implement listener!";
	
	/**
	 * Fragment tags. Each string must stay unique, so that a dialog added under one tag is not
	 * mistaken for another when looked up by tag.
	 */
	public static String PLAY_COMPLETED_TAG = "PlayCompletedDialog";
	public static String LEARN_COMPLETED_TAG = "LearnCompletedDialog";
	public static String BUY_TAG = "BuyDialog";
	public static String DELETE_TAG = "DeleteDialog";
	public static String EDIT_TAG = "EditDialog";
	public static String DIFFICULTY_TAG = "PickDifficultyDialog";
	public static String RATE_US_TAG = "RateUsDialog";
	
	/**
	 * Ends in "id=", so a package name such as APP_NAME can be appended to it to form a complete
	 * details URI.
	 */
	public static final String GOOGLE_MARKET = "market://details?id=";
	
	/**
	 * The song and rating labels below are fixed strings. Changing one alters any value recorded
	 * with it, so old and new records would no longer match.
	 */
	public static final String GOOGLE_SONG_PLAY = "PlaySong";
	public static final String GOOGLE_SONG_LEARN = "LearnSong";
	public static final String GOOGLE_SONG_LISTEN = "ListenSong";
	
	public static final String GOOGLE_RATE_LATER = "RateLater";
	public static final String GOOGLE_RATE_NEVER = "RateNever";
	public static final String GOOGLE_RATE_RATE = "RateNow";
			
	public static final String GOOGLE_RATING_OPEN = "OpenRating";
	public static final String GOOGLE_RATING_OPENED = "Opened";
	
	/**
	 * Each call builds a new list and assigns it to INSTRUMENTS, so the earlier list and its
	 * Instrument objects are dropped. Every block follows the same steps: create eight Instrument
	 * objects with consecutive program numbers, each named from INSTRUMENTS_NAMES at that same
	 * number, then wrap them in a category.
	 */
	public static void init()
	{
		// A fresh list on every call means repeated calls never add duplicate categories, but any
		// changes made to the old Instrument objects are lost.
		INSTRUMENTS = new ArrayList<InstrumentsCategory>();
		
		ArrayList<Instrument> PIANO = new ArrayList<Instrument>();
		// The index and the program number must stay equal. For example, entry 3 is named
		// INSTRUMENTS_NAMES[3] and carries program 3.
		PIANO.add(new Instrument(Global.INSTRUMENTS_NAMES[0], 0, INSTRUMENT_PRICE_DEFAULT));
		PIANO.add(new Instrument(Global.INSTRUMENTS_NAMES[1], 1, INSTRUMENT_PRICE_DEFAULT));
		PIANO.add(new Instrument(Global.INSTRUMENTS_NAMES[2], 2, INSTRUMENT_PRICE_DEFAULT));
		PIANO.add(new Instrument(Global.INSTRUMENTS_NAMES[3], 3, INSTRUMENT_PRICE_DEFAULT));
		PIANO.add(new Instrument(Global.INSTRUMENTS_NAMES[4], 4, INSTRUMENT_PRICE_DEFAULT));
		PIANO.add(new Instrument(Global.INSTRUMENTS_NAMES[5], 5, INSTRUMENT_PRICE_DEFAULT));
		PIANO.add(new Instrument(Global.INSTRUMENTS_NAMES[6], 6, INSTRUMENT_PRICE_DEFAULT));
		PIANO.add(new Instrument(Global.INSTRUMENTS_NAMES[7], 7, INSTRUMENT_PRICE_DEFAULT));
		// The category name index matches the order of add calls. Because this is the first add,
		// INSTRUMENTS.get(0) is named INSTRUMENTS_CATEGORIES[0] and shows the piano drawable.
		INSTRUMENTS.add(new InstrumentsCategory(PIANO, Global.INSTRUMENTS_CATEGORIES[0], R.drawable.instrument_piano));
		
		ArrayList<Instrument> CHROMATIC_PERCUSSION = new ArrayList<Instrument>();
		CHROMATIC_PERCUSSION.add(new Instrument(Global.INSTRUMENTS_NAMES[8], 8, INSTRUMENT_PRICE_DEFAULT));
		CHROMATIC_PERCUSSION.add(new Instrument(Global.INSTRUMENTS_NAMES[9], 9, INSTRUMENT_PRICE_DEFAULT));
		CHROMATIC_PERCUSSION.add(new Instrument(Global.INSTRUMENTS_NAMES[10], 10, INSTRUMENT_PRICE_DEFAULT));
		CHROMATIC_PERCUSSION.add(new Instrument(Global.INSTRUMENTS_NAMES[11], 11, INSTRUMENT_PRICE_DEFAULT));
		CHROMATIC_PERCUSSION.add(new Instrument(Global.INSTRUMENTS_NAMES[12], 12, INSTRUMENT_PRICE_DEFAULT));
		CHROMATIC_PERCUSSION.add(new Instrument(Global.INSTRUMENTS_NAMES[13], 13, INSTRUMENT_PRICE_DEFAULT));
		CHROMATIC_PERCUSSION.add(new Instrument(Global.INSTRUMENTS_NAMES[14], 14, INSTRUMENT_PRICE_DEFAULT));
		CHROMATIC_PERCUSSION.add(new Instrument(Global.INSTRUMENTS_NAMES[15], 15, INSTRUMENT_PRICE_DEFAULT));
		// Second category, programs 8 to 15. For categories 0 to 9, the first program equals eight
		// times the category index.
		INSTRUMENTS.add(new InstrumentsCategory(CHROMATIC_PERCUSSION, Global.INSTRUMENTS_CATEGORIES[1], R.drawable.instrument_chromatic));
		
		ArrayList<Instrument> ORGAN = new ArrayList<Instrument>();
		ORGAN.add(new Instrument(Global.INSTRUMENTS_NAMES[16], 16, INSTRUMENT_PRICE_DEFAULT));
		ORGAN.add(new Instrument(Global.INSTRUMENTS_NAMES[17], 17, INSTRUMENT_PRICE_DEFAULT));
		ORGAN.add(new Instrument(Global.INSTRUMENTS_NAMES[18], 18, INSTRUMENT_PRICE_DEFAULT));
		ORGAN.add(new Instrument(Global.INSTRUMENTS_NAMES[19], 19, INSTRUMENT_PRICE_DEFAULT));
		ORGAN.add(new Instrument(Global.INSTRUMENTS_NAMES[20], 20, INSTRUMENT_PRICE_DEFAULT));
		ORGAN.add(new Instrument(Global.INSTRUMENTS_NAMES[21], 21, INSTRUMENT_PRICE_DEFAULT));
		ORGAN.add(new Instrument(Global.INSTRUMENTS_NAMES[22], 22, INSTRUMENT_PRICE_DEFAULT));
		ORGAN.add(new Instrument(Global.INSTRUMENTS_NAMES[23], 23, INSTRUMENT_PRICE_DEFAULT));
		INSTRUMENTS.add(new InstrumentsCategory(ORGAN, Global.INSTRUMENTS_CATEGORIES[2], R.drawable.instrument_organ));
		
		ArrayList<Instrument> GUITAR = new ArrayList<Instrument>();
		GUITAR.add(new Instrument(Global.INSTRUMENTS_NAMES[24], 24, INSTRUMENT_PRICE_DEFAULT));
		GUITAR.add(new Instrument(Global.INSTRUMENTS_NAMES[25], 25, INSTRUMENT_PRICE_DEFAULT));
		GUITAR.add(new Instrument(Global.INSTRUMENTS_NAMES[26], 26, INSTRUMENT_PRICE_DEFAULT));
		GUITAR.add(new Instrument(Global.INSTRUMENTS_NAMES[27], 27, INSTRUMENT_PRICE_DEFAULT));
		GUITAR.add(new Instrument(Global.INSTRUMENTS_NAMES[28], 28, INSTRUMENT_PRICE_DEFAULT));
		GUITAR.add(new Instrument(Global.INSTRUMENTS_NAMES[29], 29, INSTRUMENT_PRICE_DEFAULT));
		GUITAR.add(new Instrument(Global.INSTRUMENTS_NAMES[30], 30, INSTRUMENT_PRICE_DEFAULT));
		GUITAR.add(new Instrument(Global.INSTRUMENTS_NAMES[31], 31, INSTRUMENT_PRICE_DEFAULT));
		INSTRUMENTS.add(new InstrumentsCategory(GUITAR, Global.INSTRUMENTS_CATEGORIES[3], R.drawable.instrument_guitar));
		
		ArrayList<Instrument> BASS = new ArrayList<Instrument>();
		BASS.add(new Instrument(Global.INSTRUMENTS_NAMES[32], 32, INSTRUMENT_PRICE_DEFAULT));
		BASS.add(new Instrument(Global.INSTRUMENTS_NAMES[33], 33, INSTRUMENT_PRICE_DEFAULT));
		BASS.add(new Instrument(Global.INSTRUMENTS_NAMES[34], 34, INSTRUMENT_PRICE_DEFAULT));
		BASS.add(new Instrument(Global.INSTRUMENTS_NAMES[35], 35, INSTRUMENT_PRICE_DEFAULT));
		BASS.add(new Instrument(Global.INSTRUMENTS_NAMES[36], 36, INSTRUMENT_PRICE_DEFAULT));
		BASS.add(new Instrument(Global.INSTRUMENTS_NAMES[37], 37, INSTRUMENT_PRICE_DEFAULT));
		BASS.add(new Instrument(Global.INSTRUMENTS_NAMES[38], 38, INSTRUMENT_PRICE_DEFAULT));
		BASS.add(new Instrument(Global.INSTRUMENTS_NAMES[39], 39, INSTRUMENT_PRICE_DEFAULT));
		INSTRUMENTS.add(new InstrumentsCategory(BASS, Global.INSTRUMENTS_CATEGORIES[4], R.drawable.instrument_bass));
		
		ArrayList<Instrument> STRINGS = new ArrayList<Instrument>();
		STRINGS.add(new Instrument(Global.INSTRUMENTS_NAMES[40], 40, INSTRUMENT_PRICE_DEFAULT));
		STRINGS.add(new Instrument(Global.INSTRUMENTS_NAMES[41], 41, INSTRUMENT_PRICE_DEFAULT));
		STRINGS.add(new Instrument(Global.INSTRUMENTS_NAMES[42], 42, INSTRUMENT_PRICE_DEFAULT));
		STRINGS.add(new Instrument(Global.INSTRUMENTS_NAMES[43], 43, INSTRUMENT_PRICE_DEFAULT));
		STRINGS.add(new Instrument(Global.INSTRUMENTS_NAMES[44], 44, INSTRUMENT_PRICE_DEFAULT));
		STRINGS.add(new Instrument(Global.INSTRUMENTS_NAMES[45], 45, INSTRUMENT_PRICE_DEFAULT));
		STRINGS.add(new Instrument(Global.INSTRUMENTS_NAMES[46], 46, INSTRUMENT_PRICE_DEFAULT));
		STRINGS.add(new Instrument(Global.INSTRUMENTS_NAMES[47], 47, INSTRUMENT_PRICE_DEFAULT));
		// Category 5 starts at program 40, which is the second value in
		// INITIAL_AVAILABLE_INSTRUMENTS_TAGS.
		INSTRUMENTS.add(new InstrumentsCategory(STRINGS, Global.INSTRUMENTS_CATEGORIES[5], R.drawable.instrument_violin));
		
		ArrayList<Instrument> ENSEMBLE = new ArrayList<Instrument>();
		ENSEMBLE.add(new Instrument(Global.INSTRUMENTS_NAMES[48], 48, INSTRUMENT_PRICE_DEFAULT));
		ENSEMBLE.add(new Instrument(Global.INSTRUMENTS_NAMES[49], 49, INSTRUMENT_PRICE_DEFAULT));
		ENSEMBLE.add(new Instrument(Global.INSTRUMENTS_NAMES[50], 50, INSTRUMENT_PRICE_DEFAULT));
		ENSEMBLE.add(new Instrument(Global.INSTRUMENTS_NAMES[51], 51, INSTRUMENT_PRICE_DEFAULT));
		ENSEMBLE.add(new Instrument(Global.INSTRUMENTS_NAMES[52], 52, INSTRUMENT_PRICE_DEFAULT));
		ENSEMBLE.add(new Instrument(Global.INSTRUMENTS_NAMES[53], 53, INSTRUMENT_PRICE_DEFAULT));
		ENSEMBLE.add(new Instrument(Global.INSTRUMENTS_NAMES[54], 54, INSTRUMENT_PRICE_DEFAULT));
		ENSEMBLE.add(new Instrument(Global.INSTRUMENTS_NAMES[55], 55, INSTRUMENT_PRICE_DEFAULT));
		INSTRUMENTS.add(new InstrumentsCategory(ENSEMBLE, Global.INSTRUMENTS_CATEGORIES[6], R.drawable.instrument_ensemble));
		
		ArrayList<Instrument> BRASS = new ArrayList<Instrument>();
		BRASS.add(new Instrument(Global.INSTRUMENTS_NAMES[56], 56, INSTRUMENT_PRICE_DEFAULT));
		BRASS.add(new Instrument(Global.INSTRUMENTS_NAMES[57], 57, INSTRUMENT_PRICE_DEFAULT));
		BRASS.add(new Instrument(Global.INSTRUMENTS_NAMES[58], 58, INSTRUMENT_PRICE_DEFAULT));
		BRASS.add(new Instrument(Global.INSTRUMENTS_NAMES[59], 59, INSTRUMENT_PRICE_DEFAULT));
		BRASS.add(new Instrument(Global.INSTRUMENTS_NAMES[60], 60, INSTRUMENT_PRICE_DEFAULT));
		BRASS.add(new Instrument(Global.INSTRUMENTS_NAMES[61], 61, INSTRUMENT_PRICE_DEFAULT));
		BRASS.add(new Instrument(Global.INSTRUMENTS_NAMES[62], 62, INSTRUMENT_PRICE_DEFAULT));
		BRASS.add(new Instrument(Global.INSTRUMENTS_NAMES[63], 63, INSTRUMENT_PRICE_DEFAULT));
		INSTRUMENTS.add(new InstrumentsCategory(BRASS, Global.INSTRUMENTS_CATEGORIES[7], R.drawable.instrument_brass));
		
		ArrayList<Instrument> REED = new ArrayList<Instrument>();
		REED.add(new Instrument(Global.INSTRUMENTS_NAMES[64], 64, INSTRUMENT_PRICE_DEFAULT));
		REED.add(new Instrument(Global.INSTRUMENTS_NAMES[65], 65, INSTRUMENT_PRICE_DEFAULT));
		REED.add(new Instrument(Global.INSTRUMENTS_NAMES[66], 66, INSTRUMENT_PRICE_DEFAULT));
		REED.add(new Instrument(Global.INSTRUMENTS_NAMES[67], 67, INSTRUMENT_PRICE_DEFAULT));
		REED.add(new Instrument(Global.INSTRUMENTS_NAMES[68], 68, INSTRUMENT_PRICE_DEFAULT));
		REED.add(new Instrument(Global.INSTRUMENTS_NAMES[69], 69, INSTRUMENT_PRICE_DEFAULT));
		REED.add(new Instrument(Global.INSTRUMENTS_NAMES[70], 70, INSTRUMENT_PRICE_DEFAULT));
		REED.add(new Instrument(Global.INSTRUMENTS_NAMES[71], 71, INSTRUMENT_PRICE_DEFAULT));
		INSTRUMENTS.add(new InstrumentsCategory(REED, Global.INSTRUMENTS_CATEGORIES[8], R.drawable.instrument_reed));
		
		ArrayList<Instrument> PIPE = new ArrayList<Instrument>();
		PIPE.add(new Instrument(Global.INSTRUMENTS_NAMES[72], 72, INSTRUMENT_PRICE_DEFAULT));
		PIPE.add(new Instrument(Global.INSTRUMENTS_NAMES[73], 73, INSTRUMENT_PRICE_DEFAULT));
		PIPE.add(new Instrument(Global.INSTRUMENTS_NAMES[74], 74, INSTRUMENT_PRICE_DEFAULT));
		PIPE.add(new Instrument(Global.INSTRUMENTS_NAMES[75], 75, INSTRUMENT_PRICE_DEFAULT));
		PIPE.add(new Instrument(Global.INSTRUMENTS_NAMES[76], 76, INSTRUMENT_PRICE_DEFAULT));
		PIPE.add(new Instrument(Global.INSTRUMENTS_NAMES[77], 77, INSTRUMENT_PRICE_DEFAULT));
		PIPE.add(new Instrument(Global.INSTRUMENTS_NAMES[78], 78, INSTRUMENT_PRICE_DEFAULT));
		PIPE.add(new Instrument(Global.INSTRUMENTS_NAMES[79], 79, INSTRUMENT_PRICE_DEFAULT));
		// Category 9 ends at program 79. Programs 80 to 103 are never added, so no category holds
		// them and their names are never read here.
		INSTRUMENTS.add(new InstrumentsCategory(PIPE, Global.INSTRUMENTS_CATEGORIES[9], R.drawable.instrument_bagpipes));
		
		// The last block takes programs 104 to 111, not 80 to 87. The rule "first program equals
		// eight times the category index" holds for categories 0 to 9 but not here: 8 × 10 would
		// be 80.
		ArrayList<Instrument> ETHNIC = new ArrayList<Instrument>();
		ETHNIC.add(new Instrument(Global.INSTRUMENTS_NAMES[104], 104, INSTRUMENT_PRICE_DEFAULT));
		ETHNIC.add(new Instrument(Global.INSTRUMENTS_NAMES[105], 105, INSTRUMENT_PRICE_DEFAULT));
		ETHNIC.add(new Instrument(Global.INSTRUMENTS_NAMES[106], 106, INSTRUMENT_PRICE_DEFAULT));
		ETHNIC.add(new Instrument(Global.INSTRUMENTS_NAMES[107], 107, INSTRUMENT_PRICE_DEFAULT));
		ETHNIC.add(new Instrument(Global.INSTRUMENTS_NAMES[108], 108, INSTRUMENT_PRICE_DEFAULT));
		ETHNIC.add(new Instrument(Global.INSTRUMENTS_NAMES[109], 109, INSTRUMENT_PRICE_DEFAULT));
		ETHNIC.add(new Instrument(Global.INSTRUMENTS_NAMES[110], 110, INSTRUMENT_PRICE_DEFAULT));
		ETHNIC.add(new Instrument(Global.INSTRUMENTS_NAMES[111], 111, INSTRUMENT_PRICE_DEFAULT));
		// Eleventh and final category, index 10. INSTRUMENTS then holds 11 × 8 = 88 instruments.
		INSTRUMENTS.add(new InstrumentsCategory(ETHNIC, Global.INSTRUMENTS_CATEGORIES[10], R.drawable.instrument_ethnic));
	}
}

/*
 * Holds the game's shared meshes and textures in static fields, loaded once and then read by
 * gameplay and HUD code. initializeMenuResources is the entry point: it sets isInitialized, then
 * calls init for kart, splash and rotor meshes, band control points and caustic animations, and
 * then loads the HUD, map and damage textures. Three hashtables map string keys to level meshes,
 * LOD meshes and band indices; clearLevelObjectsCache swaps them for empty tables between levels.
 * The per-index arrays of background names, colours and flares each hold 19 entries.
 */
package dormerix.project_gameplay;

import android.util.Log;

import dormerix.graphic2d.CGAndroidAnimation;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGObject;

import java.util.Hashtable;
import java.util.Vector;

public class EngineObjectsCache {
	public static CGObject[] rotor = new CGObject[2];
	
	
	/**
	 * Runs bandsControlPoints.initialize before any mesh loads. If a load throws, the rest of the
	 * try block is skipped, so later fields keep their previous values (null on a first run). The
	 * exception is only logged, and true is returned either way.
	 */
	public static boolean init()
	{
		try {
			bandsControlPoints.initialize();
			
			kartsCache = new CGObject[12];
			// The slot order is not the file-number order, and files 02, 03 and 04 appear more
			// than once, so callers that index by slot get the mesh listed here.
			kartsCache[0] = CGObject.CreateObject("AA_CAR_01.G");
			kartsCache[1] = CGObject.CreateObject("AA_CAR_03.G");
			kartsCache[2] = CGObject.CreateObject("AA_CAR_06.G");
			kartsCache[3] = CGObject.CreateObject("AA_CAR_04.G");
			kartsCache[4] = CGObject.CreateObject("AA_CAR_05.G");
			kartsCache[5] = CGObject.CreateObject("AA_CAR_02.G");
			kartsCache[6] = CGObject.CreateObject("AA_CAR_02.G");
			kartsCache[7] = CGObject.CreateObject("AA_CAR_03.G");
			kartsCache[8] = CGObject.CreateObject("AA_CAR_04.G");
			kartsCache[9] = CGObject.CreateObject("AA_CAR_04.G");
 
			//cache the splash meshes
			splashCache = new CGObject[12];
			// Entries come in left/right pairs: even indices are left splashes and odd indices the
			// matching right ones, going small, mid, big, then slow 1 to 3.
			splashCache[0] = CGObject.CreateObject("AA_SPLASH_SMALL_LEFT.G");
			splashCache[1] = CGObject.CreateObject("AA_SPLASH_SMALL_RIGHT.G");				
			splashCache[2] = CGObject.CreateObject("AA_SPLASH_MID_LEFT.G");
			splashCache[3] = CGObject.CreateObject("AA_SPLASH_MID_RIGHT.G");				
			splashCache[4] = CGObject.CreateObject("AA_SPLASH_BIG_LEFT.G");
			splashCache[5] = CGObject.CreateObject("AA_SPLASH_BIG_RIGHT.G");				
			splashCache[6] = CGObject.CreateObject("AA_SPLASH_SLOW_LEFT_1.G");
			splashCache[7] = CGObject.CreateObject("AA_SPLASH_SLOW_RIGHT_1.G");				
			splashCache[8] = CGObject.CreateObject("AA_SPLASH_SLOW_LEFT_2.G");
			splashCache[9] = CGObject.CreateObject("AA_SPLASH_SLOW_RIGHT_2.G");				
			splashCache[10] = CGObject.CreateObject("AA_SPLASH_SLOW_LEFT_3.G");
			splashCache[11] = CGObject.CreateObject("AA_SPLASH_SLOW_RIGHT_3.G");				
			rotorObj = CGObject.CreateObject("AA_ROTOR.G");
			
			CGAndroidAnimation anim;
			Log.i("","Loading plains tex");
			// The plains vector is appended to, so this order (industrial, islands, river) fixes
			// indices 0, 1 and 2 only on the first call after the vector is created.
			anim = new CGAndroidAnimation();
			anim.init("/caustic_lvl_indu/01_0", ".png",32);
			plains.add(anim);
			anim = new CGAndroidAnimation();
			anim.init("/caustic_lvl_islands/01_0", ".png",32);
			plains.add(anim);
		
			anim = new CGAndroidAnimation();
			anim.init("/caustic_lvl_river/01_0", ".png",32);
			plains.add(anim);
		
			tmpPlainTex = TextureManager.CreateTexture("/plain/c_001.png");
			
			// Cache rotor models.
			rotor[0] = CGObject.CreateObject("AA_PB_01_ROT.G");
			rotor[1] = CGObject.CreateObject("AA_PB_04_ROT.G");
		} catch (Exception e) {
			dormerix.core.Log.DEBUG_LOG(16, "Exception when caching level objects!");
			e.printStackTrace();
			System.out.println(e.toString());
			System.out.println(e.getMessage());
		}

		return true;
	}
	
	
	/**
	 * Returns null when the key has no entry.
	 */
	public static CGObject findObjectLODByKey(String key)
	{
		return (CGObject)levelObjectsLOD.get(key);
	}
	
	public static CGObject findObjectByKey(String key)
	{
		return (CGObject)levelObjects.get(key);
	}
	
	/**
	 * A key with no entry gives null, and unboxing it to int throws NullPointerException, so only
	 * keys already in the table may be looked up.
	 */
	public static int findObjectBandByKey(String key)
	{
		dormerix.core.Log.DEBUG_LOG(16, "Searching band by key=:" + key);
	    
		return (Integer)levelObjectBands.get(key);
	}
	
	/**
	 * Each table is replaced with a new empty one rather than cleared in place, so any reference
	 * to an old table still sees the old entries.
	 */
	public static void clearLevelObjectsCache()
	{
		levelObjectsLOD = new Hashtable<String, CGObject>();
		levelObjects = new Hashtable<String, CGObject>();
		levelObjectBands = new Hashtable<String, Integer>();
	}
	
	private static String[] backgroundNamesClear = { "clear.png", "clear.png", "clear.png",
	                                           "clear.png", "clear.png", "clear.png",
	                                           
	                                           "clear.png", "clear.png", "clear.png",
	                                           "clear.png", "clear.png", "clear.png",
	                                           
	                                           "clear.png", ".png", "clear.png",
	                                           "clear.png", "clear.png", "clear.png",
	                                           "clear.png"
	                      						};
	

	
	private static String[] backgroundNamesCloud = { "cloud.png", "cloud.png", "cloud.png",
        "cloud.png", "cloud.png", "cloud.png",
        
        "cloud.png", "cloud.png", "cloud.png",
        "cloud.png", "cloud.png", "cloud.png",
        
        "cloud.png", ".png", "cloud.png",
        "cloud.png", "cloud.png", "cloud.png",
        "cloud.png"
		};
	
	private static String[] backgroundNamesRain = { "rain.png", "rain.png", "rain.png",
        "rain.png", "rain.png", "rain.png",
        
        "rain.png", "rain.png", "rain.png",
        "rain.png", "rain.png", "rain.png",
        
        "rain.png", "rain.png", "rain.png",
        "rain.png", "rain.png", "rain.png",
        "rain.png"
		};
	
	/**
	 * Colours are 0xRRGGBB values without an alpha byte; index 2 holds 0 while every other entry
	 * shares one colour.
	 */
	public static int[] levelBackgroundColors = {
	0x80B05E, 0x80B05E, 0, 0x80B05E, 0x80B05E, 0x80B05E, 0x80B05E, 0x80B05E,
	0x80B05E, 0x80B05E, 0x80B05E, 0x80B05E, 0x80B05E, 0x80B05E, 0x80B05E, 0x80B05E,
	0x80B05E, 0x80B05E, 0x80B05E
	};
	
	/**
	 * Parallel to levelBackgroundColors: 19 entries, and only indices 2 and 3 are false.
	 */
	public static boolean[] levelFlares = {true,true,false,false,
											true,true,true,true,
											true,true,true,true,
											true,true,true,true,
											true,true,true};

	
	public static CGTexture bolidMain = null;
	public static CGTexture[] steeringWheel = new CGTexture[3];
	public static CGTexture defaulTexture = null;
	
	public static CGTexture[] steeringLeft = new CGTexture[3];
	public static CGTexture[] steeringRight = new CGTexture[3];
	public static CGTexture[] steeringStraight = new CGTexture[3];
	
	/*PITSTOP MINIGAME*/
	public static CGTexture pitStopGameBackGround = null;
	public  static CGTexture pitStopGameMarker = null;
	
	
	public static CGTexture[] damagesBase = new CGTexture[3];
	public static CGTexture[] damagesBaseWhite = new CGTexture[3];
	
	/**
	 * The flag is set before any loading, so after a failed attempt later calls skip the block and
	 * return true without retrying. A failure partway leaves the remaining textures unset and
	 * returns false.
	 */
	public static boolean initializeMenuResources() {
		if ( isInitialized == false ) {
			isInitialized = true;
			
			try {
				dormerix.core.Log.DEBUG_LOG(16, "Caching levels");
				
				// Must run first: its meshes and band points are loaded before the HUD and shadow
				// setup below.
				init();
			
				defaulTexture = TextureManager.CreateTexture("/missing_bitmap.png");
				
				HUD.initializeLargeResources();
				LensFlare.init();
				
				dormerix.core.Log.DEBUG_LOG(16, "Loading backgrounds");
				
				dormerix.core.Log.DEBUG_LOG(16, "Loading map2d background");
				map2Dbackground = TextureManager.CreateTexture("/map2dbackground.png");
				
				dormerix.core.Log.DEBUG_LOG(16, "Load: Speedo,finishFlag,lock and start lights");
				checkerFlag = TextureManager.CreateTexture("/last_lap_ico.png");
				greenLights = TextureManager.CreateTexture("/green_lights.png");
				redLights = TextureManager.CreateTexture("/red_lights.png");
				lockIcon = TextureManager.CreateTexture("/lock.png");
				
				/* Initialize PitStop mini game HUD elements */
				pitStopGameBackGround = TextureManager.CreateTexture("/hud_pitstop.png");
				pitStopGameMarker = TextureManager.CreateTexture("/hud_pitstop_arrow.png");
				
				// Initialize the damage textures (bar, icon)
				damagesBase[0] = TextureManager.CreateTexture("/damage_bar.png",true);
				damagesBase[1] = TextureManager.CreateTexture("/damage_ico_b.png",true);
				damagesBase[2] = TextureManager.CreateTexture("/damage_ico_r.png",true);
				damagesBaseWhite[0] = TextureManager.CreateTexture("/damage_barWhite.png",true);
				damagesBaseWhite[1] = TextureManager.CreateTexture("/damage_ico_bWhite.png",true);
				// The white set has no red-icon variant, so slot 2 shares the same texture object
				// as damagesBase[2].
				damagesBaseWhite[2] = damagesBase[2];
				
				
				dormerix.core.Log.DEBUG_LOG(16, "Loading particle,flare and shadow");
				Kart.initializeShadowMesh();
	
				HUD.initializeSmallResources();

				redDots[0] = TextureManager.CreateTexture("/redDot_1.png",true);
				redDots[1] = TextureManager.CreateTexture("/redDot_2.png",true);
				redDots[2] = TextureManager.CreateTexture("/redDot_3.png",true);
				// Slot 3 reuses slot 1's texture object, so the four slots hold three distinct
				// textures.
				redDots[3] = redDots[1];
				yellowDot = TextureManager.CreateTexture("/yellowDot.png",true);
			} catch (Exception e) {
				dormerix.core.Log.DEBUG_LOG(4, "Caching resources failed!");
				e.printStackTrace();
				return false;
			}
		}
		
		return true;
	}
	
	private static void createBackground(String weather, int level)
	{
		
	}
	
	
	/**
	 * Assigned in init; null until init has run.
	 */
	public static CGObject[] kartsCache = null;
	public static CGObject[] splashCache = null;	
	
	public static CGObject rotorObj = null;	
	
	public static CGTexture tmpPlainTex;
	/**
	 * Raw vectors, so element types are not checked when items are added.
	 */
	public static Vector tracksBandsLeft = new Vector();
	public static Vector tracksBandsRight = new Vector();
	public static Vector<CGAndroidAnimation> plains = new Vector<CGAndroidAnimation>();

	/**
	 * Created with the class and initialized in init before any mesh loads.
	 */
	public static  BandsControlPoints bandsControlPoints = new BandsControlPoints();
	
	/**
	 * Raw tables keyed by String; the find methods cast values to CGObject or Integer, so wrong
	 * value types fail only when read.
	 */
	public static Hashtable levelObjectsLOD = new Hashtable();
	public static Hashtable levelObjects = new Hashtable();
	public static Hashtable levelObjectBands = new Hashtable();
	
	public static float[] sunPosition = new float[3];
	
	public static CGTexture map2Dbackground = null;
	
	
	//Red dots for map
	public static CGTexture[] redDots = new CGTexture[4];
	public static CGTexture checkerFlag = null;
	public static CGTexture yellowDot = null;
	public static CGTexture lockIcon =null;
	public static CGTexture greenLights = null;
	public static CGTexture redLights = null;
	
	/**
	 * Read and set only by initializeMenuResources.
	 */
	public static boolean isInitialized = false;

}

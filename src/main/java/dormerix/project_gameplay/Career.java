/*
 * Holds the whole single-player career as static state, together with the rules that read and
 * change it. That state covers unlocks, season points, per-race scores, best times, checkpoint
 * rankings, bot and kart tuning, and kart upgrades. resetAll clears a career and calls reset,
 * which calls initializePlayerKarts and through it initializeUpgradesDatabase. That chain fills
 * playerKarts and kartUpgrades, whose slots start out null, so it must run before getKart, the
 * upgrade methods, serialize or deSerialize use them. writeToStore and readFromStore move this
 * state, plus static fields of several screen and HUD classes, to and from the BGStore record
 * named "Career". All members are static, so every caller shares one copy.
 */
package dormerix.project_gameplay;

import dormerix.project_gui.ChampionshipScreen;
import dormerix.project_gui.EventScreen;
import dormerix.project_gui.RankingScreen;
import dormerix.project_gui.SelectVehicleScreen;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Career {
	// level
	public static final int						LEVEL_ROOKIE				= 0;
	public static final int						LEVEL_SEMI_PRO			= 1;
	public static final int						LEVEL_WORLD_CLASS		= 2;

	/**
	 * isChampionshipsFinished compares raceID against this count.
	 */
	public static final int						NR_OF_CHAMPIONSHIPS_GP	= 12;
	/**
	 * Width of racesScore and of the qualificationPos scan; with a value of 1, player index 0 is
	 * the only valid index for the points methods.
	 */
	public static final int						NR_OF_CHAMPIONSHIPS_USERS	= 1;
	public static final int						NR_OF_TUTORIAL_USERS = 1;

	/**
	 * Equals the entry count of isTrackAvailable, polePositionTime and countryImageNames (19
	 * each); levelWins is sized by it too.
	 */
	public static final int						NR_OF_TRACKS	= 19;
	// nr of teams
	public static final int						NR_OF_TEAMS		= 12;
	public static final int						numberOfTeam = 10;

	/**
	 * Sizes playerKarts and kartUpgrades; isKartAvailable also has ten entries, but resetAll,
	 * serialize and deSerialize touch only the first six.
	 */
	public static final int						NUM_KARTS		= 10;
	/**
	 * Returned by getUpgradeCost and upgradeKart when the next level would run past the kart's
	 * upgrade list.
	 */
	public static final int						ERROR_NO_MORE_UPGRADES	= -1;
	public static final int						ERROR_NO_ENOUGH_MONEY	= -2;

	// single player
	public static boolean[]						avalaibleEvents				= new boolean[3];
	/**
	 * In this class only resetAll (to false) and deSerialize assign it; serialize stores it.
	 */
	public static boolean							isCareerBegined				= false;
	public static int 								currentTyre 			= 0;

	public static int							dificultyLevelAvailable;
	public static int							teamID;
	public static int							driverID;
	/**
	 * Starts at 1, and reset puts it back to 1 rather than 0.
	 */
	public static int							lapNo							= 1;
	/**
	 * Index of the latest race; reset sets -1 so getSummaryPointsForPlayer sums nothing, and
	 * isChampionshipsFinished turns true once it reaches NR_OF_CHAMPIONSHIPS_GP.
	 */
	public static int							raceID;
	public static int							racesFinished;
	/**
	 * Sized by the track count, yet reset, serialize, deSerialize and checkSummerAchievement only
	 * use the first NR_OF_TEAMS (12) entries; the rest keep whatever they held.
	 */
	public static int[]						levelWins						= new int[NR_OF_TRACKS];
	public static int							seasonWins;
	/**
	 * Indexed by finishing position from 0: first place earns 25, tenth earns 1, and every place
	 * from eleventh on earns 0.
	 */
	public static final int[]					positionPoints					= {25, 18, 15, 12, 10, 8, 6, 4, 2, 1, 0,
																					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	public static final int						__START_POINTS__ 				= 0;
																				
	/**
	 * Only index 0 starts true; isLeagueAvailable reads it, and neither serialize nor resetAll
	 * touches it.
	 */
	public static boolean[]						availableLeagues				= { true, false, false };
	public static int[]							trackIDsForCheckpoints			= { 30, 60, 90, 120, 150, 180 };
	/**
	 * Indexed [trackID][checkpointID][rank], giving six ascending opponent times per checkpoint.
	 * findPositionForTrackCheckpoint and createTableOnCheckpoint both assume each row is sorted
	 * fastest to slowest, so keep that order when editing. Within a track each checkpoint row is
	 * 40000 above the previous one and each rank 2000 above the one before.
	 */
	public static long[][][]					checkpointTimes 				=	{ 	{ { 30001, 32001, 34001, 36001, 38001, 40001 },
																						{ 70001, 72001, 74001, 76001, 78001, 80001 },
																						{ 110001, 112001, 114001, 116001, 118001, 120001 },
																						{ 150001, 152001, 154001, 156001, 158001, 160001 },
																						{ 190001, 192001, 194001, 196001, 198001, 200001 },
																						{ 230001, 232001, 234001, 236001, 238001, 240001 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																					
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } },
																						
																						{ { 30000, 32000, 34000, 36000, 38000, 40000 },
																						{ 70000, 72000, 74000, 76000, 78000, 80000 },
																						{ 110000, 112000, 114000, 116000, 118000, 120000 },
																						{ 150000, 152000, 154000, 156000, 158000, 160000 },
																						{ 190000, 192000, 194000, 196000, 198000, 200000 },
																						{ 230000, 232000, 234000, 236000, 238000, 240000 } } };
																																
																						
	/**
	 * Filled by createTableOnCheckpoint: slot k holds the opponent rank shown at place k, or -1
	 * for the player, with the matching time in checkpointPlayerTime.
	 */
	public static int[]							checkpointPlayerID				= new int[6];
	public static long[]						checkpointPlayerTime			= new long[6];
	/**
	 * One entry per track (19), read by getPolepositionTime with trackID in 0..18.
	 */
	public static final long[]					polePositionTime				= { 124000, 80000, 147000, 116000, 115000,
																					132000, 111000, 74000, 79000, 124000,
																					144000, 120000, 108000, 111000, 114000,
																					107000, 103000, 115000, 123000 };

	public static final String[]				countryImageNames				= { "/track/1.png", "/track/2.png",
																					"/track/3.png", "/track/4.png",
																					"/track/5.png", "/track/6.png",
																					"/track/7.png", "/track/8.png",
																					"/track/9.png", "/track/1.png",
																					"/track/2.png", "/track/3.png",
																					"/track/4.png", "/track/5.png",
																					"/track/6.png", "/track/7.png",
																					"/track/8.png", "/track/9.png",
																					"/track/5.png" };
	/**
	 * Declared with NR_OF_TEAMS rows, but the points methods index it as [race][player], so each
	 * row is one race and race indices must stay below 12.
	 */
	public static int[][]						racesScore						= new int[NR_OF_TEAMS][NR_OF_CHAMPIONSHIPS_USERS];

	/**
	 * Indexed by finishing position like positionPoints; places from thirteenth on pay 0.
	 */
	public static int[]							positionToMoney					= { 200, 180, 160, 140, 120, 100, 80, 50, 40, 30, 20, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Karts 0 and 1 start unlocked; resetAll restores that for the first six entries.
	 */
	public static boolean[]						isKartAvailable					= { true, true, false, false, false, false,
																					false, false, false, false };
	public static int[]							wheatherID						= { 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0,
																					0, 3, 2, 1, 1, 0, 3, 2, 1 };

	/**
	 * Only track 0 starts unlocked, and resetAll restores exactly that pattern.
	 */
	public static boolean[]						isTrackAvailable				= { true, false, false, false, false,
																					false, false, false, false, false,
																					false, false, false, false, false,
																					false, false, false, false };
	// best tracktime for player
	public static long[]						trackBestTimes					= { Long.MAX_VALUE, Long.MAX_VALUE,
																					Long.MAX_VALUE, Long.MAX_VALUE,
																					Long.MAX_VALUE, Long.MAX_VALUE,
																					Long.MAX_VALUE, Long.MAX_VALUE,
																					Long.MAX_VALUE, Long.MAX_VALUE,
																					Long.MAX_VALUE, Long.MAX_VALUE,
																					Long.MAX_VALUE, Long.MAX_VALUE,
																					Long.MAX_VALUE, Long.MAX_VALUE,
																					Long.MAX_VALUE, Long.MAX_VALUE,
																					Long.MAX_VALUE, Long.MAX_VALUE };
	public static int[]							kartCosts						= { 0, 2500, 4000, 7000 };
	public static int[]							qualificationPos				= new int[1];

	/**
	 * Every slot is null until initializePlayerKarts fills it; serialize, deSerialize and getKart
	 * dereference the slots directly.
	 */
	public static CareerKart[]					playerKarts						= new CareerKart[NUM_KARTS];
	public static int								currentKart						= 0;
	
	/**
	 * Each min/max pair below is the range that getTopAccel, getBreaking, getTopSpeed, getTurning
	 * and getNitro map a blend factor onto.
	 */
	public static float							absoluteMaxAcceleration			= .7f;
	public static float							absoluteMinAcceleration			= .4f;
	public static float							absoluteMaxBreaking				= 2.2f;
	public static float							absoluteMinBreaking				= 1.8f;
	public static float							absoluteMaxSpeed				= 4.3f;
	public static float							absoluteMinSpeed				= 3.2f;
	public static float							absoluteMaxHandling				= 90f;
	public static float							absoluteMinHandling				= 85f;
	public static float							absoluteMinNitro				= 0.6f;
	public static float							absoluteMaxNitro				= 1.6f;

	
	/**
	 * One pair per difficulty level (19 rows); getBotAcceleration blends the two columns by bot
	 * index, giving bot 0 the second column's value exactly.
	 */
	private static float[][]					 botLevelsAcceleration	= new float[][] { { 0.11f, 0.24f }, { 0.115f, 0.242f },
                                                                {0.12f, 0.244f }, { 0.125f, 0.246f }, { 0.134f, 0.248f },
                                                                {0.135f, 0.25f }, { 0.14f, 0.252f }, { 0.145f, 0.254f },
                                                                {0.15f, 0.256f }, { 0.155f, 0.258f }, { 0.16f, 0.26f },
                                                                { 0.165f, 0.262f }, { 0.17f, 0.264f }, { 0.175f, 0.266f },
                                                                {0.18f, 0.268f }, { 0.185f, 0.27f }, { 0.19f, 0.270f },
                                                                {0.2f, 0.270f }, { 0.21f, 0.272f }, };
	
	/**
	 * Same layout as the acceleration table but with 20 rows of negative values; getBotMaxSpeed
	 * blends the columns the same way.
	 */
	private static float[][]					 botLevelsMaxSpeed		= new float[][] { 	{ -1f, -1.20f },  { -1.02f, -1.23f }, 
	                                                                            { -1.04f, -1.26f } , { -1.07f, -1.30f }, { -1.12f, -1.37f },
	                                                                            { -1.14f, -1.4f }, {-1.16f, -1.4f} , {-1.18f, -1.43f },
	                                                                            { -1.20f, -1.46f }, {-1.23f, -1.48f}, {-1.26f, -1.50f},
	                                                                            { -1.30f, -1.53f }, { -1.35f, -1.56f }, {-1.37f, -1.58f},
	                                                                            {-1.40f, -1.6f }, {-1.45f, -1.64f}, { -1.47f, -1.67f },
	                                                                            {-1.5f, -1.7f }, { -1.53f, -1.73f }, {-1.56f, -1.76f},
	                                                                           };
	
	/**
	 * Season points: reset restores __START_POINTS__ and addPoints adds to it; serialize saves it.
	 */
	public static int							points							= __START_POINTS__;
	/**
	 * Cleared by resetAll, but serialize does not write it.
	 */
	public static int						totalPoints						= 0;

	/**
	 * One upgrade list per kart, built by initializeUpgradesDatabase; slots are null before that.
	 */
	public static KartUpgrades[]				kartUpgrades					= new KartUpgrades[NUM_KARTS];
	
	/**
	 * Subtracts the row's rank-0 (fastest) time, so a positive result means slower than the
	 * leader; e.g. track 1, checkpoint 0, time 31000 gives 31000 - 30000 = 1000.
	 */
	public static long findMyTimeVsOpponent( int trackID, int checkpointID, long time )	{
		return (time - checkpointTimes[ trackID ][ checkpointID ][ 0 ] );
	}
	
	/**
	 * Returns the first rank whose time the player matches or beats, which is the player's place
	 * among the six; e.g. track 1, checkpoint 0, time 33000 fails 30000 and 32000 and returns 2 at
	 * 34000.
	 */
	public static int findPositionForTrackCheckpoint( int trackID, int checkpointID, long time )	{
		System.out.println(">TrackID="+trackID+" Time="+time);
		int 	i;
		long	opponentTime;
		
		for ( i = 0; i < 6; i++ )	{
			opponentTime = checkpointTimes[ trackID ][ checkpointID ][ i ];
			System.out.println("> Opponent time: "+opponentTime);
			if ( time <= opponentTime )
				return( i );
		}
		
		// Also reached when the player is slower than all six, so a result of 5 covers both sixth
		// place and behind everyone.
		return( 5 );
	}
	
	
	/**
	 * Builds the six-place table for a checkpoint by merging the player's time into the sorted
	 * opponent row, writing checkpointPlayerID and checkpointPlayerTime.
	 */
	public static void createTableOnCheckpoint( int trackID, int checkpointID, long time ) {
		int					i, j;
		long				opponentTime;
		
		System.out.println( " === table ===" );
		
		// i walks output places while j walks opponent ranks; once the player is placed j trails i
		// by one, so every later place takes the opponent one rank earlier and the slowest
		// opponent drops out.
		for ( i = j = 0; i < 6; i++ )	{
			opponentTime = checkpointTimes[ trackID ][ checkpointID ][ j ];
			
			// The i == j test lets the player be inserted at most once; after that the two
			// counters differ and only opponents are copied. Trace for track 1, checkpoint 0, time
			// 33000: places 0 and 1 get ranks 0 and 1, place 2 gets the player, places 3 to 5 get
			// ranks 2 to 4.
			if ( time <= opponentTime && i == j )	{
				checkpointPlayerID[ i ]			=	-1;
				checkpointPlayerTime[ i ]		=	time;
				
				System.out.println("Pos."+i+" > My time: "+time);
			} else {
				System.out.println("Pos."+i+" > Opp.time: "+opponentTime);

				checkpointPlayerID[ i ]			=	j;
				checkpointPlayerTime[ i ]		=	opponentTime;
				j++;
			}
		}
		
		// Counters still equal means the player beat no opponent; all six opponents were copied,
		// so the player overwrites place 5, e.g. time 50000 on track 1, checkpoint 0.
		if ( i == j )	{
			checkpointPlayerID[ 5 ]		=	-1;
			checkpointPlayerTime[ 5 ]		=	time;
			System.out.println("Pos.5 > My time: "+time);
		}
	}

	/**
	 * nIndex outside 0..18 throws ArrayIndexOutOfBoundsException; nothing here locks a track again
	 * except resetAll.
	 */
	public static void unlockTrack( int nIndex ) {
		isTrackAvailable[ nIndex ] = true; 
	}

	public static boolean isTrackAvailable( int nIndex ) {
		return isTrackAvailable[ nIndex ];
	}

	public static boolean isKartAvailable( int nIndex ) {
		return isKartAvailable[ nIndex ];
	}

	public static boolean isLeagueAvailable( int nIndex ) {
		return availableLeagues[ nIndex ];
	}

	public static long getPolepositionTime( int trackID ) {
		return polePositionTime[ trackID ];
	}

	/**
	 * Returns the slot that holds driverID, or -1 if none does. Only NR_OF_CHAMPIONSHIPS_USERS
	 * slots are checked.
	 */
	public static int findQualificationPosForDriver( int driverID ) {
		int i;

		// qualificationPos starts as zeros, so driverID 0 matches slot 0 until the slot is set to
		// something else.
		for ( i = 0; i < NR_OF_CHAMPIONSHIPS_USERS; i++ ) 
			if ( qualificationPos[ i ] == driverID ) return( i );

		return( -1 );
	}

	/**
	 * Sums racesScore rows nStartRace through nEndRace inclusive; if nStartRace is greater than
	 * nEndRace the loop does not run and 0 is returned. Example: races 0..2 scoring 25, 18 and 0
	 * give 43.
	 */
	public static int getPointsForPlayer( int nPlayerIndex, int nStartRace, int nEndRace ) {
		int nPoints = 0;

		for (int i = nStartRace; i <= nEndRace; i++) {
			nPoints += racesScore[ i ][ nPlayerIndex ];
		}
		return nPoints;
	}

	/**
	 * Sums every race from 0 through raceID inclusive, so after reset (raceID -1) the total is 0.
	 */
	public static int getSummaryPointsForPlayer( int nPlayerIndex ) {
		int nPoints = 0;
		for (int i = 0; i <= raceID; i++)
			nPoints += racesScore[ i ][ nPlayerIndex ];
		return ( nPoints );
	}


	/**
	 * Wipes the whole career, including fields owned by the screen classes, then calls reset for
	 * scores, season fields and karts.
	 */
	public static void resetAll() {
		ChampionshipScreen.nextEventRace =0;
		isCareerBegined = false;
		
		reset();
		
		// Only indices 0..5 are rewritten, matching what serialize stores; entries 6..9 keep their
		// current values.
		isKartAvailable[ 0 ] = isKartAvailable[ 1 ] = true;
		isKartAvailable[ 2 ] = false;
		isKartAvailable[ 3 ] = false;
		isKartAvailable[ 4 ] = false;
		isKartAvailable[ 5 ] = false;
		
		// Relocks every track but the first.
		for (int i = 0; i < isTrackAvailable.length; i++)
			isTrackAvailable[ i ] = i == 0 ? true : false;
			
		for (int i = 0; i < SelectVehicleScreen.uprLevel.length; i++)
			SelectVehicleScreen.uprLevel[ i ] = 0;
		for (int i = 0; i < RankingScreen.careerResults.length; i++)
			RankingScreen.careerResults[ i ] = 0;

		totalPoints = 0;
		racesFinished = 0;
		
		// single player events
		for (int i = 0; i < avalaibleEvents.length; i++)
			avalaibleEvents[ i ] = false;
		
		// Clears four medal entries by index, while serialize and deSerialize walk the whole
		// EventScreen.medals array.
		EventScreen.medals[ 0 ] = EventScreen.medals[ 1 ] = EventScreen.medals[ 2 ] = EventScreen.medals[ 3 ] = 0;
		
		// Long.MAX_VALUE is also the initial value, so any recorded time compares below it.
		for (int i = 0; i < trackBestTimes.length; i++)
			trackBestTimes[ i ] = Long.MAX_VALUE;
	}

	/**
	 * Restarts the season state without touching unlocks or best times, and rebuilds the karts and
	 * upgrade lists.
	 */
	public static void reset() {
		for (int i = 0; i < SelectVehicleScreen.uprLevel.length; i++)
			SelectVehicleScreen.uprLevel[ i ] = 0;

		// The row loop also clears levelWins, but only its first NR_OF_TEAMS entries.
		for (int i = 0; i < NR_OF_TEAMS; i++) {
			for (int j = 0; j < NR_OF_CHAMPIONSHIPS_USERS; j++) 
				racesScore[ i ][ j ] = 0;
			levelWins[ i ]	= 0;
		}
		raceID			= -1;
		
		// season points
		points			= __START_POINTS__;
		teamID			= 0;
		driverID		= 0;
		lapNo			= 1;

		// Creates new CareerKart objects, so upgrades applied to the old ones are dropped.
		initializePlayerKarts();
	}

	/**
	 * True only when each of the first 12 indices that Engine.isItSummer reports as summer has at
	 * least one win in levelWins; if none is summer, it returns true.
	 */
	public static boolean checkSummerAchievement() {
		for ( int i = 0; i < 12; i++  )	{
			if ( Engine.isItSummer( i ) && levelWins[ i ] == 0 ) 
				return( false );
		}
		
		return( true );
	}
	
	/**
	 * Becomes true once raceID reaches 12.
	 */
	public static boolean isChampionshipsFinished() {
		return raceID >= NR_OF_CHAMPIONSHIPS_GP;
	}

	/**
	 * Does nothing while Engine.m_Engine is null. The store is closed in finally even if serialize
	 * throws, and an IOException is only printed, so callers never learn that a save failed.
	 */
	public static void writeToStore() {
		if (Engine.m_Engine != null) {
			BGStore store = BGStore.openStoreToWrite("Career");
			try {
				DataOutputStream outputStream = store.getOutStream();
				try {
					serialize(outputStream);
				} finally {
					store.close();
				}
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

	}

	/**
	 * Does nothing while Engine.m_Engine is null; a missing store leaves the current in-memory
	 * state untouched.
	 */
	public static void readFromStore() {

		if (Engine.m_Engine != null) {
			BGStore store = BGStore.openStoreToRead("Career");
			if (store != null) {
				try {
					DataInputStream inputStream = store.getInStream();
					try {
						// An empty or absent stream skips deSerialize, so a fresh install keeps
						// the defaults.
						if (inputStream != null && inputStream.available() > 0)
							deSerialize(inputStream);
					} finally {
						store.close();
					}
				}
				catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}

		}
	}

	/**
	 * Writes a fixed binary layout with no version or length fields. deSerialize must read the
	 * same fields in the same order, and changing any array length here or in the screen classes
	 * makes previously saved data unreadable.
	 */
	public static void serialize(DataOutputStream dos) throws IOException {
		for (int i = 0; i < SelectVehicleScreen.uprLevel.length; i++)	{
			dos.writeInt( SelectVehicleScreen.uprLevel[ i ]);
		}
		
		for (int i = 0; i < RankingScreen.careerResults.length; i++)	{
			dos.writeInt( RankingScreen.careerResults[ i ]);
		}
		
		dos.writeInt( ChampionshipScreen.nextEventRace);
		dos.writeInt( EventScreen.selectedEvent);
		
		for (int i = 0; i < avalaibleEvents.length; i++)	{
			dos.writeBoolean( avalaibleEvents[ i ]);
		}
		
		
		for (int i = 0; i < EventScreen.medals.length; i++)	{
			dos.writeInt( EventScreen.medals[ i ]);
		}
		dos.writeBoolean( isCareerBegined	);
		dos.writeBoolean( HUDNitroNotification.isToShow	);
		dos.writeInt( currentTyre			);		
		dos.writeInt( dificultyLevelAvailable);		
		dos.writeInt( teamID				);
		dos.writeInt( driverID				);		
		dos.writeInt( lapNo					);
		dos.writeInt( raceID				);
		dos.writeInt( seasonWins			);		
		dos.writeInt( points				);
		dos.writeInt( racesFinished			);

		for (int i = 0; i < trackBestTimes.length; i++)	{
			dos.writeLong( trackBestTimes[ i ]);
		}
		
		for ( int i = 0;i < NR_OF_TEAMS;i++ )
			for ( int j = 0;j < NR_OF_CHAMPIONSHIPS_USERS;j++ )
				dos.writeInt( racesScore[i][j] );
		
		for ( int i = 0; i < NR_OF_TEAMS; i++ )
				dos.writeInt( levelWins[i] );
				
		// Only the first six kart flags are saved; deSerialize reads back exactly six.
		dos.writeBoolean( isKartAvailable[0] );		
		dos.writeBoolean( isKartAvailable[1] );		
		dos.writeBoolean( isKartAvailable[2] );		
		dos.writeBoolean( isKartAvailable[3] );		
		dos.writeBoolean( isKartAvailable[4] );		
		dos.writeBoolean( isKartAvailable[5] );

		for ( int i = 0; i < isTrackAvailable.length ; i++ )
			dos.writeBoolean( isTrackAvailable[i] ); 
				
		// Every kart slot must be non-null, which initializePlayerKarts guarantees.
		for ( int i = 0; i < playerKarts.length ; i++ )
			( playerKarts[i] ).serialize( dos );
		
		
	}

	/**
	 * Mirrors serialize field for field and overwrites the static state in place; a short or stale
	 * record can throw an IOException partway through, leaving the state half-loaded.
	 */
	public static void deSerialize(DataInputStream dis) throws IOException {
		for (int i = 0; i < SelectVehicleScreen.uprLevel.length; i++) {
			SelectVehicleScreen.uprLevel[ i ] = dis.readInt();
		}
		
		for (int i = 0; i < RankingScreen.careerResults.length; i++)	{
			RankingScreen.careerResults[ i ] = dis.readInt();
		}
		
		ChampionshipScreen.nextEventRace = dis.readInt();
		EventScreen.selectedEvent = dis.readInt();
		
		for (int i = 0; i < avalaibleEvents.length; i++)	{
			avalaibleEvents[ i ] = dis.readBoolean();
		}
		
		for (int i = 0; i < EventScreen.medals.length; i++)	{
			EventScreen.medals[ i ] = dis.readInt();
		}
		isCareerBegined			= dis.readBoolean();
		HUDNitroNotification.isToShow = dis.readBoolean();
		currentTyre				= dis.readInt();		
		dificultyLevelAvailable	= dis.readInt();		
		teamID					= dis.readInt();
		driverID				= dis.readInt();		
		lapNo					= dis.readInt();
		raceID					= dis.readInt();
		seasonWins				= dis.readInt();		
		points					= dis.readInt();
		racesFinished			= dis.readInt();
		
		for (int i = 0; i < trackBestTimes.length; i++)	{
			trackBestTimes[ i ] = dis.readLong();
		}
		
		for ( int i = 0;i < NR_OF_TEAMS;i++ )
			for ( int j = 0;j < NR_OF_CHAMPIONSHIPS_USERS;j++ )
				racesScore[i][j] = dis.readInt();
		
		for ( int i = 0; i < NR_OF_TEAMS; i++ )
				levelWins[i] = dis.readInt();
			
		isKartAvailable[0] = dis.readBoolean();
		isKartAvailable[1] = dis.readBoolean();
		isKartAvailable[2] = dis.readBoolean();
		isKartAvailable[3] = dis.readBoolean();
		isKartAvailable[4] = dis.readBoolean();
		isKartAvailable[5] = dis.readBoolean();
		
		for ( int i = 0; i < isTrackAvailable.length ; i++ )
			isTrackAvailable[i] = dis.readBoolean(); 
		
		// Loads into the existing CareerKart objects, so initializePlayerKarts (via reset) must
		// have run first.
		for ( int i = 0; i < playerKarts.length ; i++ )
			( playerKarts[i] ).deSerialize( dis );
		
	}
	
	public static CareerKart getKart( int cartID ) {
		return( playerKarts[ cartID ] );
	}	
	
	/**
	 * Rebuilds the upgrade lists first, then gives kart i stats rising linearly with i: accel 0.1
	 * + 0.05i, speed and handling 0.05 + 0.05i, debutAmount 0.005i, debutTime 0.0025i. Kart 0 gets
	 * 0.1, 0.05, 0.05, 0, 0 and kart 9 gets 0.55, 0.5, 0.5, 0.045, 0.0225.
	 */
	public static void initializePlayerKarts() {
		initializeUpgradesDatabase();
		
		float	baseAccel = 0.1f;
		float	baseSpeed = 0.05f;
		float	baseHandling = 0.05f;
		float	baseDebutAmount = 0.1f;
		float	baseDebutTime = 0.05f;
		
		for ( int i = 0; i < playerKarts.length; i++ ) {
			float	accel = baseAccel + i * 0.05f;
			float	speed = baseSpeed + i * 0.05f;
			float	handling = baseHandling + i * 0.05f;
			// The two debut values multiply base, step and i rather than adding, so kart 0 gets
			// exactly 0 for both.
			float	debutAmount = baseDebutAmount * 0.05f * i;
			float	debutTime = baseDebutTime * 0.05f * i;
			playerKarts[ i ] = new CareerKart( accel, speed, handling, debutAmount, debutTime );
		}
	}
	
	/**
	 * Linear blend: factor 0 gives absoluteMinSpeed and 1 gives absoluteMaxSpeed, e.g. 0.5 gives
	 * 4.3 * 0.5 + 0.5 * 3.2 = 3.75; factors outside 0..1 extrapolate, since nothing clamps. The
	 * methods below blend their own pairs the same way.
	 */
	public static float getTopSpeed( float factor ) {
		return( absoluteMaxSpeed * factor + ( 1 - factor ) * absoluteMinSpeed );
	}

	public static float getTopAccel( float factor ) {
		return( absoluteMaxAcceleration * factor + ( 1 - factor ) * absoluteMinAcceleration );
	}
	
	public static float getTurning( float factor, float velFacor ) {
		return( absoluteMaxHandling * factor + ( 1 - factor ) * absoluteMinHandling );		
	}

	public static float getBreaking( float factor ) {
		return( absoluteMaxBreaking * factor + ( 1 - factor ) * absoluteMinBreaking );		
	}
	
	public static float getNitro( float factor ) {
		return ( absoluteMaxNitro * factor + ( 1 - factor ) * absoluteMinNitro );		
	}

	/**
	 * factor = 1 - botID/23, so bot 0 gets the second column and bot 23 the first. Example at
	 * level 0 with bot 10: factor is about 0.565, giving 0.24 * 0.565 + 0.435 * 0.11, about 0.183.
	 */
	public static float getBotAcceleration( int botID, int levelID) {
		float max = botLevelsAcceleration[ levelID ][0];
		float min = botLevelsAcceleration[ levelID ][1];
		float factor = 1 - botID / 23.0f;
		
		return( min * factor + ( 1 - factor ) * max );
	}
	
	/**
	 * Same blend as getBotAcceleration: at level 0, bot 0 gets -1.20 and bot 23 gets -1.0; levelID
	 * may go up to 19 here.
	 */
	public static float getBotMaxSpeed( int botID, int levelID ) {
		float max = botLevelsMaxSpeed[ levelID ][ 0 ];
		float min = botLevelsMaxSpeed[ levelID ][ 1 ];
		float percent = ( 1 - botID / 23.0f );
		
		return( min * percent + ( 1 - percent ) * max );
	}

	/**
	 * All upgrade types draw from one shared list per kart; only the level counter is per type.
	 * Returns null once that type's level plus one reaches the list length, e.g. level 3 with four
	 * upgrades.
	 */
	public static Upgrade getNextUpgrade( int kart, int type) {
		KartUpgrades    upgradeSet = kartUpgrades[ kart ];
		CareerKart  playerkart = playerKarts[ kart];
		int	    upgradeLevel = playerkart.upgradeLevels[type] + 1;
		return upgradeLevel >= upgradeSet.upgrades.length ? null :
					upgradeSet.upgrades[ upgradeLevel ];
	}

	/**
	 * Returns the stored array itself, so writing into it changes the kart's upgrade list for
	 * every caller.
	 */
	public static Upgrade[] getAvailableUpgrades( int kart, int type) {
		KartUpgrades    upgradeSet = kartUpgrades[ kart];
		return upgradeSet.upgrades;
	}

	public static int getUpgradeLevel( int kart, int type) {
		CareerKart  playerkart = playerKarts[ kart];
		return playerkart.upgradeLevels[type];
	}

	/**
	 * Returns the cost of the entry after the type's current level, e.g. level 2 gives
	 * upgrades[3].cost of 250, or ERROR_NO_MORE_UPGRADES once the list is used up. It does not
	 * look at points.
	 */
	public static int getUpgradeCost( int kart, int type) {
		int currentLevel = playerKarts[ kart].upgradeLevels[type];
		int cost;
		KartUpgrades    upgradeSet = kartUpgrades[ kart];
		Upgrade[]	typeUpgrades = upgradeSet.upgrades;
		if (currentLevel + 1 < typeUpgrades.length) {
			Upgrade    upgr = typeUpgrades[ currentLevel + 1];
			cost = upgr.cost;
		} else {
			cost = ERROR_NO_MORE_UPGRADES;
		}
		return cost;
	}

	/**
	 * Raises the type's level by one and applies that upgrade to the kart, returning the new level
	 * or ERROR_NO_MORE_UPGRADES. It neither checks nor deducts points, so callers handle payment.
	 */
	public static int upgradeKart( int kart, int type, boolean premiumSMS ) {
		int currentLevel	= playerKarts[ kart ].upgradeLevels[type];
		KartUpgrades    upgradeSet = kartUpgrades[ kart ];
		Upgrade[]	typeUpgrades = upgradeSet.upgrades;

		if (++currentLevel < typeUpgrades.length) {
			Upgrade	upgr = typeUpgrades[ currentLevel ];

			playerKarts[ kart ].upgradeLevels[ type ]++;
			playerKarts[ kart ].applyUpgrade( upgr );
		} else {
			// bad no more upgrades
			// set error result
			currentLevel	= ERROR_NO_MORE_UPGRADES;
		}

		return( currentLevel );
	}

	/**
	 * Builds explicit lists for karts 0 to 3; karts 2 and 3 hold equal values but separate arrays.
	 */
	public static void initializeUpgradesDatabase() {
		Upgrade[] upgradeSet	= {
			new Upgrade(250, new float[]{ .017f, 0.017f, 0.017f }, 1, 0 ),
			new Upgrade(250, new float[]{ .017f, 0.017f, 0.017f }, 1, 1 ),
			new Upgrade(250, new float[]{ .017f, 0.017f, 0.0f }, 1, 2 ),
			new Upgrade(250, new float[]{ .017f, 0.0f, 0.0f }, 1, 3 )
		};
		kartUpgrades[ 0 ]	= new KartUpgrades(upgradeSet);

		upgradeSet	= new Upgrade[]{
			new Upgrade(250, new float[]{ 0.017f, 0.034f, 0.017f }, 1, 0 ),
			new Upgrade(250, new float[]{ 0.034f, 0.017f, 0.017f }, 1, 1 ),
			new Upgrade(250, new float[]{ 0.017f, 0.017f, 0.0f }, 1, 2 ),
			new Upgrade(250, new float[]{ .017f, 0.0f, 0.0f }, 1, 3 )
		};
		kartUpgrades[ 1 ]	= new KartUpgrades(upgradeSet);

		upgradeSet	= new Upgrade[]{
			new Upgrade(250, new float[]{ 0.017f, 0.017f, 0.034f }, 1, 0 ),
			new Upgrade(250, new float[]{ 0.034f, 0.034f, 0.017f }, 1, 1 ),
			new Upgrade(250, new float[]{ 0.017f, 0.017f, 0.0f }, 1, 2 ),
			new Upgrade(250, new float[]{ .017f, 0.0f, 0.0f }, 1, 3 )
		};
		kartUpgrades[ 2 ]	= new KartUpgrades(upgradeSet);

		upgradeSet	= new Upgrade[]{
			new Upgrade(250, new float[]{ 0.017f, 0.017f, 0.034f }, 1, 0 ),
			new Upgrade(250, new float[]{ 0.034f, 0.034f, 0.017f }, 1, 1 ),
			new Upgrade(250, new float[]{ 0.017f, 0.017f, 0.0f }, 1, 2 ),
			new Upgrade(250, new float[]{ .017f, 0.0f, 0.0f }, 1, 3 )
		};
		kartUpgrades[ 3 ]	= new KartUpgrades(upgradeSet);

		// Each pass stores the list built in the previous pass and only then builds a new uniform
		// one. So at i = 3 kart 3 gets its own list again, karts 4 to 9 each get a fresh uniform
		// list, and the list built on the last pass is never stored.
		for ( int i = 3; i < kartUpgrades.length; i++ ) {
			kartUpgrades[ i ]	= new KartUpgrades( upgradeSet );

			upgradeSet	= new Upgrade[]{
				new Upgrade(250, new float[]{ 0.017f, 0.017f, 0.017f }, 1, 0 ),
				new Upgrade(250, new float[]{ 0.017f, 0.017f, 0.017f }, 1, 1 ),
				new Upgrade(250, new float[]{ 0.017f, 0.017f, 0.017f }, 1, 2 ),
				new Upgrade(250, new float[]{ 0.0f, 0.017f, 0.017f }, 1, 3 )
			};
		}
	}

	/**
	 * Adds without any bound, so a negative amount lowers points, even below zero.
	 */
	public static void addPoints(int nbCredits) {
		points += nbCredits;
	}
}

/*
 * Drives the player's kart each frame: steering input from buttons or the accelerometer, speed,
 * tilt, nitro and lap checkpoints, and collisions with the road edges and with scene objects,
 * including pick-ups. onUpdate runs the frame when Engine.stopAndGo is set, in this order:
 * processControls sets speed and rotation, the step along rotation is tested against the track
 * boundaries and then the collision scenes of the current, previous and next tracks, and finally
 * the position, nitro and tyre durability are updated. A road-edge hit or a pick-up ends the frame
 * early, so later steps are skipped for that frame. The most recently constructed kart is
 * published through a static instance shared with the HUD and other callers.
 */
package dormerix.project_gameplay;

import android.util.Log;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core.VectorF2;
import dormerix.graphic3d.CGMesh;
import dormerix.graphic3d.CGObject;
import dormerix.project_gui.HudScreen;
import dormerix.system.CSSoundEngine;
import dormerix.system.Options;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public class HumanKart extends Kart
{
	final static float SPEED_TO_FALL_FACTOR = 0.5f; 

	/**
	 * Set by the constructor, so it stays null until a HumanKart exists and then refers to the
	 * latest one built.
	 */
	private static HumanKart _instance = null;
	
	public static HumanKart getInstance() {
		return _instance;
	}
	
	
	/**
	 * Side tilt limit in degrees, reached by rotX while steering and eased back to zero when
	 * steering stops.
	 */
	private final float MAX_X_TILT = 30.0f;
	private final float X_TILTSPEED = 2.0f;
	private final float X_TILTSPEED_BACK = 0.25f;
	
	private final float MAX_Z_TILT = 5.0f;
	private final float Z_TILTSPEED = 50f;

	private final float WAVE_SPEED = 0.25f;
	private final float MAX_WAVE = 10.0f;
	
	/**
	 * Icon codes returned by getCurrentHUDIcon; a right-turn code 1 becomes the left code 2 on
	 * tracks that are not reversed.
	 */
	static private final int I_RIGHT = 1;
	static private final int I_LEFT = 2;
	static private final int I_JUMP = 3;
	static private final int I_HRIGHT = 4;
	static private final int I_HLEFT = 5;
	static private final int I_ERIGHT = 6;
	static private final int I_ELEFT = 7;
	
	static private final int I_BRIDGE = 8;
	
	private static final float DOT_TOLLERANCE = 0.2f;

	/**
	 * Milliseconds added to timeLeft by a time pick-up in game mode 1.
	 */
	private final int TimeAttackPowerUpTime = 10*1000;
	
	private static final float MIN_SPEED_OUTSIDE_TRACK = -3f/10;
	
	private static final long NO_STOP_AFTER_COLLISION = 3*1000;
	
	
	/**
	 * Used as a speed magnitude bound after a scene collision: the slide branch caps the speed at
	 * it, and the bounce branch raises the speed to at least it.
	 */
	private static final float STOP_AFTER_COLLISION = 0.3f;
	
	
	private static final float TURN_SENSITIVITY = 1.f;
	/**
	 * Multiplies the raw accelerometer Y reading before the ±2 steering dead zone is applied.
	 */
	private static final float ACCELEROMETER_SENSITIVITY = 10.0f;
	
	private static final float ACCELEROMETER_THRESHOLD = 6.0f;
	
	/**
	 * Charge in the range 0 to 1, filled over time while idle and drained while nitroLaunched is
	 * true; see updateNitro.
	 */
	private float nitroLevel = 0;
	private boolean nitroLaunched = false;
	
	
	/**
	 * breakDownTimeAllowed counts milliseconds down in onUpdate, and braking is refused while it
	 * is still positive.
	 */
	private boolean breakDownAllowed = true;
	private long breakDownTimeAllowed = 0;
	private static final float BOT_COLLISION_MIN_DISTANCE = 7.0f;
	private static final float FINISH_DECELERATION_FACTOR = 0.2f;

	
	private float nitro2Level = 0;
	private boolean nitro2Launched = false;
	

	public static final float MAX_BODY_USAGE = 100;
	
	private float turnSteerTime = 0;
	private float noSteerTime = 0;
	
	private float totalGameTime = 0;

	private float lastCollisionTime = 0;
	
	
	
	/**
	 * Time-attack budget in milliseconds (20 s), counted down in onUpdate once the start lights
	 * have gone and raised by time pick-ups.
	 */
	public int timeLeft = 20*1000;
	
	/**
	 * Extra multiplier on top speed, applied after the damage factors in processControls; at 1 it
	 * has no effect.
	 */
	public static float debugVMaxSlowDown = 1;

	
	/**
	 * Kept within 100 by regenerateDamage; isMaxDamage compares it with MAX_BODY_USAGE.
	 */
	private float bodyDamage = 100;
	private int myCurrentPosition = 0;
	
	protected BolidDamageSystem damageSystem = new BolidDamageSystem();
	
	private Random rnd = new Random();
	
	
	/**
	 * Part selectors for addBodyDamage; only their identity matters, in the switch there.
	 */
	private final int DAMAGE_FRONT = 666;
	private final int DAMAGE_LEFT = 667;
	private final int DAMAGE_RIGHT = 668;
	private final int DAMAGE_LEFT_RIGHT = 669;
	
	
	// number of collected powerups
	protected int powerupNum = 0;
	
	
	/**
	 * Track index at which tyre wear was last applied, used by calcTireDurability to count five
	 * tracks forward.
	 */
	int lastTrack = 0;

	
	// Map of track icons	
	static private int trackIconTypes[] =
	{
		0,0,0,//0
		3,0,0,
		1,1,1, //6
		8,0,3,
		0,0,0, //12
		0,1,1,
		1,8,8,//18
		0,3,0,
		3,0,0, //24
		1,1,1,
		8,0,0, //30
		0,
	};
	
	
	static private int levelHUDIcons[][] =
	{
		{//0
			0,0,0,0,2,
			2,0,0,0,3,//10
			3,0,0,0,7,
			0,0,0,0,0,//20
			8,0,0,0,0,
			0,0,2,0,0,//30
			0,0,0,0,7,
			0,0,4,0,0,//40
			0,0,0,0,0,
			0,2,0,0,1,//50
			0,0,0,0,8,
			0,0,0,0,0,//60
			3,0,0,0,0,
			0,0,3,8,0,//70
			2,0,1,0,0,
			0,2,0,0,0,//80
			0,0,8,0,0,
			7,0,0,0,0,//90
			0,0,0,0,0,
			0,0,0,0,0,//100
			0,0,0,0,0,
			0,0,0,8,0,//110
			8,0,0,0,0,
			0,0,1,0,0,//120
			0,0,0,0,8,
			0,0,0,0,1,//130
			0,0,0,0,0,
			0,0,1,0,0,//140
			1,0,0,0,0,
			0,0,0,0,0,//150
		},
		{
			0,0,8,2,0,
			0,3,0,0,0,//10
			0,0,0,0,0,
			2,0,0,0,2,//20
			0,0,0,1,0,
			0,0,0,0,0,//30
			8,0,0,0,0,
			0,0,0,0,0,//40
			0,0,0,0,2,
			0,0,0,0,1,//50
			0,0,0,0,0,
			0,0,0,0,0,//60
			2,0,0,0,0,
			3,0,0,0,0,//70
			0,0,0,0,0,
			2,0,0,0,0,//80
			2,0,0,1,0,
			0,0,1,0,0,//90
			2,0,0,0,0,
			0,0,0,1,0,//100
			0,0,2,0,0,
			0,0,0,0,0,//110
			0,0,0,0,0,
			0,0,8,0,0,//120
			0,0,0,0,0,
			0,0,0,0,0,//130
			0,0,0,0,0,
			0,0,0,2,0,//140
			0,0,0,0,0,
			0,0,0,0,0,//150
		},
		{
			0,0,0,0,2,
			2,0,0,0,3,//10
			3,0,0,0,7,
			0,0,0,0,0,//20
			8,0,0,0,0,
			0,0,2,0,0,//30
			0,0,0,0,7,
			0,0,4,0,0,//40
			0,0,0,0,0,
			0,2,0,0,1,//50
			0,0,0,0,8,
			0,0,0,0,0,//60
			3,0,0,0,0,
			0,0,3,8,0,//70
			2,0,1,0,0,
			0,2,0,0,0,//80
			0,0,8,0,0,
			7,0,0,0,0,//90
			0,0,0,0,0,
			0,0,0,0,0,//100
			0,0,0,0,0,
			0,0,0,8,0,//110
			8,0,0,0,0,
			0,0,1,0,0,//120
			0,0,0,0,8,
			0,0,0,0,1,//130
			0,0,0,0,0,
			0,0,1,0,0,//140
			1,0,0,0,0,
			0,0,0,0,0,//150
		},

		{
			0,0,8,2,0,
			0,3,0,0,0,//10
			0,0,0,0,0,
			2,0,0,0,2,//20
			0,0,0,1,0,
			0,0,0,0,0,//30
			8,0,0,0,0,
			0,0,0,0,0,//40
			0,0,0,0,2,
			0,0,0,0,1,//50
			0,0,0,0,0,
			0,0,0,0,0,//60
			2,0,0,0,0,
			3,0,0,0,0,//70
			0,0,0,0,0,
			2,0,0,0,0,//80
			2,0,0,1,0,
			0,0,1,0,0,//90
			2,0,0,0,0,
			0,0,0,1,0,//100
			0,0,2,0,0,
			0,0,0,0,0,//110
			0,0,0,0,0,
			0,0,8,0,0,//120
			0,0,0,0,0,
			0,0,0,0,0,//130
			0,0,0,0,0,
			0,0,0,2,0,//140
			0,0,0,0,0,
			0,0,0,0,0,//150
		},
			

		{
			0,0,0,0,0,
			0,1,0,0,0,//10
			0,0,1,0,0,
			0,0,0,0,2,//20
			0,0,0,0,0,
			0,0,0,0,0,//30
			0,0,2,0,0,
			1,0,0,0,0,//40
			0,0,0,2,0,
			0,0,0,0,0,//50
			1,0,0,0,0,
			0,0,0,0,0,//60
			0,1,0,0,0,
			2,0,0,0,0,//70
			2,0,0,0,0,
			0,0,0,0,1,//80
			0,0,2,0,0,
			0,2,0,0,0,//90
			1,0,0,0,0,
			0,0,0,0,0,//100
			0,0,0,0,0,
			0,0,0,0,0,//110
			0,0,0,0,0,
			0,0,0,0,0,//120
			0,0,0,0,0,
			0,0,0,0,0,//130
			0,0,0,0,0,
			0,0,0,0,0,//140
			0,0,0,0,0,
			0,0,0,0,0,//150
		},
		new int[150],

		{
			0,0,0,0,0,
			0,1,0,0,0,//10
			0,0,1,0,0,
			0,0,0,0,2,//20
			0,0,0,0,0,
			0,0,0,0,0,//30
			0,0,2,0,0,
			1,0,0,0,0,//40
			0,0,0,2,0,
			0,0,0,0,0,//50
			1,0,0,0,0,
			0,0,0,0,0,//60
			0,1,0,0,0,
			2,0,0,0,0,//70
			2,0,0,0,0,
			0,0,0,0,1,//80
			0,0,2,0,0,
			0,2,0,0,0,//90
			1,0,0,0,0,
			0,0,0,0,0,//100
			0,0,0,0,0,
			0,0,0,0,0,//110
			0,0,0,0,0,
			0,0,0,0,0,//120
			0,0,0,0,0,
			0,0,0,0,0,//130
			0,0,0,0,0,
			0,0,0,0,0,//140
			0,0,0,0,0,
			0,0,0,0,0,//150
		},
		new int[150],

		{
			0,0,0,3,0,
			0,2,0,0,0,//10
			0,2,0,0,1,
			0,0,0,0,1,//20
			0,0,0,0,0,
			0,0,0,0,0,//30
			0,0,0,0,0,
			0,0,0,0,0,//40
			0,0,0,0,0,
			0,0,0,0,0,//50
			0,0,0,0,0,
			0,0,0,0,0,//60
			0,0,0,0,0,
			0,0,0,0,0,//70
			0,0,0,0,0,
			0,0,0,0,0,//80
			0,0,0,0,0,
			0,0,0,0,0,//90
			0,0,0,0,0,
			0,0,0,0,0,//100
			0,0,0,0,0,
			0,0,0,0,0,//110
			0,0,0,0,0,
			0,0,0,0,0,//120
			0,0,0,0,0,
			0,0,0,0,0,//130
			0,0,0,0,0,
			0,0,0,0,0,//140
			0,0,0,0,0,
			0,0,0,0,0,//150
		},
		new int[150],
		new int[150],
		new int[150],
	};
	
	
	/**
	 * Fill and drain rates per second, indexed by the kart's nitro upgrade level plus one, modulo
	 * the array length.
	 */
	private float nitroFillIn[] = {0.05f, 0.07f, 0.09f, 0.10f, 0.11f};
	private float nitroFillOut[] = {0.2f, 0.17f, 0.12f, 0.10f, 0.08f};
	
	private float nitro2FillIn[] = {0.02f, 0.03f, 0.04f, 0.45f, 0.50f};
	private float nitro2FillOut[] = {0.3f, 0.27f, 0.24f, 0.21f, 0.17f};
	
	private boolean isZTilt = false;
	
	/**
	 * Built from four slot meshes in the constructor and moved with the kart in onUpdate to sweep
	 * against scene objects.
	 */
	private KartCollisionObject m_CollisionObject;

	
	/**
	 * Only IDs 1 to 144 give an icon. The lookup reads the track two ahead of the current one and
	 * maps its track ID through trackIconTypes, which has 31 entries. Example: if that track's
	 * icon is 1 and trackReversed is 0, the result is 2.
	 */
	public int getCurrentHUDIcon()
	{
		if( currentTrackID > 0 && currentTrackID<145)
		{
			Track t = Engine.gl.road.getTrack(currentTrackID+2);
			int icon = trackIconTypes[t.getTrackID()];
			if( icon == I_RIGHT && t.trackReversed == 0 )
			{
				icon = I_LEFT;
			}
			return icon;
		}
		else
		{
			return 0;
		}
	}
	
	
	public int getCurrentPosition() 
	{
		return this.myCurrentPosition;
	}
	
	public BolidDamageSystem getBolidDamageSystem()
	{
		return this.damageSystem;
	}
	
	
	public void resetNitro()
	{
		nitroLevel = 0.0f;
	}
		
	public float getNitro2Level()
	{
		return nitro2Level;
	}
	
	public float getNitroLevel()
	{
		return nitroLevel;
	}
	
	/**
	 * Only marks the launch; the boost itself is applied in processControls while the flag stays
	 * set, and updateNitro clears it once the level drains to zero.
	 */
	public void launchNitro()
	{
		if( !nitroLaunched )
		{
			nitroLaunched = true;
		}
	}

	public void resetNitro2()
	{
		nitro2Level = 0.0f;
	}
	
	/**
	 * Launching also turns off wingUsageAllowed; a repeat call while already launched does
	 * nothing.
	 */
	public void launchNitro2()
	{
		if( !nitro2Launched )
		{
			wingUsageAllowed = false;
			nitro2Launched = true;
		}
	}
	
	
	/**
	 * A lap count of -1 in game mode 1 zeroes both lap and total time, restarting the clocks.
	 */
	public void onNextTrack(int numFinishedLaps) {
		if (numFinishedLaps == -1 && SelectGameMode.selectedGameMode == 1) {
			lapTime = totalTime = 0L;
		}
	}
	
	public void resetDamages()
	{
		bodyDamage = 100;
		nitro2Level = 0;
	}
	
	/**
	 * Adds the amount and caps at 100; negative input lowers the value with no lower bound.
	 */
	public void regenerateDamage( float inDmg )
	{
		bodyDamage += inDmg;
		if( bodyDamage > 100.0f )
		{
			bodyDamage = 100.0f;
		}
		
	}
	
	
	/**
	 * rnd.nextInt(5) gives 0 to 4. On 0 the back wheels are damaged instead of the requested part,
	 * on 3 nothing is damaged, and on 1, 2 or 4 the requested part is damaged. So the requested
	 * part is hit 3 times in 5.
	 */
	private void addBodyDamage( int partID )
	{
		int res = rnd.nextInt(5);
		int part = partID;
		if( res == 0 )
		{
			part = DAMAGE_LEFT_RIGHT;	
		}
		
		if( res != 3 )
		{
			switch(part)
			{
				case DAMAGE_FRONT:
					damageSystem.getFrontPart().addDamage();
					break;
				case DAMAGE_LEFT:
					damageSystem.getFrontLeftWheelPart().addDamage();
					break;
				case DAMAGE_RIGHT:
					damageSystem.getFrontRightWheelPart().addDamage();
					break;
				case DAMAGE_LEFT_RIGHT:
					damageSystem.getLeftAndRightBackWheelPart().addDamage();
					break;
			}
		}
	}
	
	public boolean isMaxDamage()
	{
		return bodyDamage >= MAX_BODY_USAGE;
	}
	
	/**
	 * Requires speed exactly 0 as well as body at or below zero.
	 */
	public boolean isCarFailed()
	{
		return bodyDamage <= 0 && speed == 0;
	}

	public float getBodyDamage()
	{
		return this.bodyDamage;
	}
	
	public float getBodyDamageInPercent()
	{
		return 100;
	}
	

	/**
	 * Skin ID is ten times the selected kart index, e.g. kart 2 gives skin 20.
	 */
	private final int getSkin()
	{
		return Career.currentKart*10;
	}
	
	/**
	 * Registers itself as the shared instance and builds the collision outline from slots
	 * AA_SLOT_CB_1 to 4 of the cached kart mesh, each taken as a point from entries 12 and 14 of
	 * that slot's initial matrix.
	 */
	public HumanKart()
	{
		_instance = this;

		// Create collision object
		CGObject kartObject = EngineObjectsCache.kartsCache[Career.currentKart];
		CGMesh pMesh  = kartObject.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_1" ,12);
		// Only the first slot is checked; once it is found, slots 2 to 4 are read without a null
		// check.
		if (pMesh != null)
		{
			m_CollisionObject = new KartCollisionObject();
			m_CollisionObject.Add(0 ,pMesh.m_InitMatrix[12] ,pMesh.m_InitMatrix[14]);
			
			pMesh  = kartObject.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_2" ,12);
			m_CollisionObject.Add(1 ,pMesh.m_InitMatrix[12] ,pMesh.m_InitMatrix[14]);

			pMesh  = kartObject.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_3" ,12);
			m_CollisionObject.Add(2 ,pMesh.m_InitMatrix[12] ,pMesh.m_InitMatrix[14]);

			pMesh  = kartObject.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_4" ,12);
			m_CollisionObject.Add(3 ,pMesh.m_InitMatrix[12] ,pMesh.m_InitMatrix[14]);
			
		}		
	}

	private static float[] objPosition = new float[3];
	
	@Override
	public void onUpdate(float dt)
	{
		super.onUpdate(dt);
		bodyDamage = 100.0f;
		// Update breakDownTimeAllowed
		if( breakDownTimeAllowed > 0 )
		{
			// dt is in seconds and this counter is in milliseconds, hence the factor 1000.
			breakDownTimeAllowed -= dt*1000;
		}
		// SHOULD BREAKDOWN BE ALLOWED?
		if( breakDownTimeAllowed > 0 )
		{
			breakDownAllowed = false;
		}
		else
		{
			breakDownAllowed = true;
		}
		
		// engine sounds
		if( Options.SoundOnOff )
		{
			// Engine pitch follows the fractional part of -speed*1.6, so it rises and wraps like
			// gear changes. Example: speed -2 gives val 3.2 and rpm 0.2, so value 1.05 and a
			// frequency of 0.8925. The frequency always stays between 0.85 and just under 1.0625.
			float deltaGears = 0.125f;
			float val = -1*Engine.getLocalPlayer().speed/5/deltaGears;
			float rpm = val-(float)Math.floor(val);
			float value = Math.abs(rpm)/4+1;
			CSSoundEngine.getInstance().setFrequency(0.85f*value);
		}
		
		if( UserData.currentGameMode == 1 && LightsSemaphore.isStarted )
		{
			// Counts only in game mode 1 after the start lights have gone; dt*1000 turns seconds
			// into milliseconds.
			timeLeft -= dt*1000;
		}
		if( stopAfterCollision >= 0 )
		{
			stopAfterCollision -= dt;
		}
		
		skinID = getSkin();
		
		totalGameTime += dt;
		
		
		// All movement, input and collision work is gated on this flag; without it only timers,
		// sound and skin are updated.
		if( Engine.stopAndGo )
		{

			// REMEMBER ROTATION
			float prevRot = rotation;


			// update which track are we on
			updateDistanceToNextTrack();

			
			// react to controller input;
			processControls(dt);

			// update ui...bad place for it but...
			setHud();

			
			// update which naviPoint we are on, based on position
			currentNaviPoint		= Engine.gl.road.getNearestNaviPoint(   position[0], position[2] );
			// compute by how much we are off-center of the road
			leftRightFactor = Engine.gl.road.distanceToBand( currentNaviPoint, position[0], position[2] );
			// rotation is in degrees. Speed is negative when driving forward, because
			// processControls compares it against a negated vMax, so a forward step points
			// opposite to (cos, sin).
			float dirX = (float)Math.cos( Math.toRadians(rotation) );
			float dirZ = (float)Math.sin( Math.toRadians(rotation) );

			// Proposed position for this frame: 10 units per speed unit per second, e.g. speed -1
			// at dt 0.02 moves 0.2 along -dir.
			float newX = position[0] + 10*dt*speed*dirX;
			float newZ = position[2] + 10*dt*speed*dirZ;
			
			// collision with tracks
			if( speed != 0 )
			{
				// This local shadows the field of the same name; the field is updated only in the
				// block below.
				int currentTrackID = Engine.gl.road.intersectBoundary( position[0], position[2], newX, newZ );
				// did we exit the current track and enter a neighbouring one

				if( currentTrackID != -1 )
				{
					// Checkpoints must be crossed in order: only the track listed for the current
					// checkPointID counts. Each crossing records the race position and the time
					// gap to the best opponent, and builds that checkpoint's table.
					if( currentTrackID == Career.trackIDsForCheckpoints[ checkPointID ] )
					{
						System.out.println(">>>>> Passed checkpoint: "+checkPointID );
						int myPos = Career.findPositionForTrackCheckpoint(0, checkPointID, getAbsoluteLapTime());
						long myTimeVsBestOpponent = Career.findMyTimeVsOpponent(0, checkPointID, getAbsoluteLapTime());
						// The HUD text is the sign followed by the absolute gap, with "-" when
						// this kart is ahead of the opponent's time.
						HudScreen.checkpointTime = ApplicationData.defaultFont.encodeDynamicString( ((myTimeVsBestOpponent <0)?"-":"+") );
						HudScreen.checkpointTime += ApplicationData.defaultFont.encodeDynamicString( Utils.formatTimeAsc(Math.abs(myTimeVsBestOpponent)));
						
						
						HudScreen.checkpointTimeDisplaySec = 2000;
						myCurrentPosition = myPos;
						// Create table for this checkpoint
						Career.createTableOnCheckpoint(0, checkPointID, getAbsoluteLapTime());
						// The counter stops at 5. Reaching 5 ends the run, and the lap time is
						// stored as the track's best time when it beats the old one.
						if( checkPointID < 5 )
						{
							checkPointID++;
							if( checkPointID == 5 )
							{
								long time = getAbsoluteLapTime();
								System.out.println("Helooooooo:"+time+","+Career.trackBestTimes[SelectTrack.selectedTrack]);
								if (time < Career.trackBestTimes[SelectTrack.selectedTrack])
								{
									Career.trackBestTimes[SelectTrack.selectedTrack] = time;
								}
							}
						}
						else
						{
							checkPointID = 5;
						}
					}
					// After the last checkpoint, visible tracks and the current track ID are
					// frozen.
					if( checkPointID < 5 )
					{
						Engine.gl.road.updateVisibleTracks( currentTrackID );
						this.currentTrackID = currentTrackID;
					}
				}
				
				Track currentTrack = Engine.gl.road.getCurrentTrack();
				currentTrack.isPointAboveTrack( position );
				
				
				// After finishing, the kart is held at height 0.
				if( this.checkPointID >= 5 )
				{
					position[1] = 0;
				}
				
				
				// 1 means the step crossed the boundary tested with true, -1 the one tested with
				// false, and 0 no crossing; only the first hit is used.
				int collisionTrack = 0;
				
				if( Engine.gl.road.intersect(   position[0], position[2], newX, newZ, true ) )
				{
					collisionTrack = 1;
				}
				
				if( collisionTrack == 0 && Engine.gl.road.intersect(   position[0], position[2], newX, newZ, false ) )
				{
					collisionTrack = -1;
				}
				
				

				if( collisionTrack != 0 )
				{
					CGEngine.clearTouchKeyStates();
					// A glancing hit (dot near 1) deflects little and a head-on hit deflects more.
					// Example: dot 0.5 gives factor 0.6, so rotation turns 36 degrees toward the
					// side given by collisionTrack, and speed halves.
					float reactFactor = 1.1f-Engine.gl.road.getLastIntersectionDOT();
					speed /= 2;
					
					rotation += 60*reactFactor*collisionTrack;
					
					CGSoundSystem.Vibrate(50);

					rotation = clampRotationAngle(prevRot, rotation, currentNaviPoint);
					if( collisionTrack == -1 )
					{
						addBodyDamage(DAMAGE_RIGHT);
					}
					else if( collisionTrack == 1 )
					{
						addBodyDamage(DAMAGE_LEFT);
					}
					// Returning here keeps the old position, so the kart does not cross the edge;
					// nitro and tyre updates are also skipped for this frame.
					return;
				}
			}

			// collision with scene objects
			m_CollisionObject.SetCurrentPosition( -1*rotation+270+180+90, 0.6f, position[0], position[2] );
			
			Track t = Engine.gl.road.getCurrentTrack();
			
			// Returns the fraction of the move before contact; only a value in (0, 1] counts as a
			// hit.
			double collFractionCurrent = m_CollisionObject.CollisionMove( newX - position[0], newZ - position[2], t.m_CollisionScene);

			// While moving between tracks the object may belong to a neighbour, so the previous
			// and then the next track's scene are tried.
			if( collFractionCurrent < 0 || collFractionCurrent > 1 )
			{
				// If not collision with current track - check previous one (when transitioning)
				t = Engine.gl.road.getPreviousTrack(currentTrackID);
				collFractionCurrent = m_CollisionObject.CollisionMove( newX - position[0], newZ - position[2], t.m_CollisionScene);

				// ...if not prev one, then next one
				if( collFractionCurrent < 0 || collFractionCurrent > 1 )
				{
					t = Engine.gl.road.getNextTrack(currentTrackID);
					collFractionCurrent = m_CollisionObject.CollisionMove( newX - position[0], newZ - position[2], t.m_CollisionScene);
				}
			}
			

			// If we collided with something - go back a little
			if( collFractionCurrent > 0 && collFractionCurrent <= 1 )
			{
				// Hit objects are stamped with the app time as inactive. Timed and speed-up meshes
				// are pick-ups: they are removed from the track, and the kart takes the full
				// unblocked step.
				CGSoundSystem.ForceVibrate(30);
				if (t.m_CollisionScene.m_LastCollisionObject != null)
				{
					// Check if it was powerup
					t.m_CollisionScene.m_LastCollisionObject.m_nInactiveTime = ApplicationData.getAppTime();
					String meshName = t.m_CollisionScene.m_LastCollisionObject.m_pGameObject.referenceTemplate.GetMesh().GetName();
					if (meshName.equals("G/COMMON_TRANSP/AA_TIMED.G")) {
						collectPowerup(newX, newZ, dt, 1);
						t.gameObjects.remove(t.m_CollisionScene.m_LastCollisionObject.m_pGameObject);
						return;
					} else if (meshName.equals("G/COMMON_TRANSP/AA_SPEEDUP.G")) {
						collectPowerup(newX, newZ, dt, 0);
						t.gameObjects.remove(t.m_CollisionScene.m_LastCollisionObject.m_pGameObject);
						return;
					}
				}
				
				// Otherwise the kart advances only 30% of the distance to the contact point.
				// Example: fraction 0.5 moves 15% of the intended step.
				newX = position[0] + 0.3f*(float)collFractionCurrent*(newX - position[0]); 
				newZ = position[2] + 0.3f*(float)collFractionCurrent*(newZ - position[2]); 

				// CHANGE DIR
				float angle = (float)VectorF2.AngleFromVector( m_CollisionObject.m_vecNewDir.x, m_CollisionObject.m_vecNewDir.y );
				
									
				
				VectorF2.vecTmp1.x = newX - position[0];
				VectorF2.vecTmp1.y = newZ - position[2];
				VectorF2.vecTmp1.Normalize();
				
				double fCosDeltaDir = VectorF2.VectorF2_DotProduct( VectorF2.vecTmp1, m_CollisionObject.m_vecNewDir );
				
				float fOldAngle = rotation;	
				if (fOldAngle < 0) { fOldAngle += 360; }
				if (fOldAngle >= 360) { fOldAngle -= 360; }
				
				// The collision's new direction is reversed by 180 degrees, and both angles are
				// wrapped into [0, 360) so they can be compared.
				float fNewAngle = angle-180;
				if (fNewAngle < 0) { fNewAngle += 360; }
				if (fNewAngle >= 360) { fNewAngle -= 360; }
				
				
				// Folds the difference into [0, 180]: old 350 and new 10 give 340, which becomes
				// 20.
				float fDeltaAngle = Math.abs(fNewAngle - fOldAngle);
				if (fDeltaAngle > 180)
				{
					fDeltaAngle = 180 - (fDeltaAngle-180);
				}				

				
				float roadOrientationAfterCollison = Road.getCarToRoadOrientation( angle-180, this.currentNaviPoint );
				System.out.println( "COLLISION: new angle: "+(angle-180)+"   road orientation: "+roadOrientationAfterCollison+"  CosDir: "+(float)fCosDeltaDir );
				
				// The kart slides along the obstacle only if the turn is under 75 degrees, the
				// move roughly follows the new direction, and the new heading points along the
				// road. Its speed then becomes 30% of the old value with the magnitude held in
				// [0.2, STOP_AFTER_COLLISION]; a speed of exactly 0 ends at -0.2.
				if( fDeltaAngle < 75 && fCosDeltaDir > 0.2 && roadOrientationAfterCollison < -0.5f )
				{
					rotation = angle-180;
					speed *= 0.3f;
					if( Math.abs(speed)  < 0.2f )
					{
						if( speed > 0 )
						{
							speed = +0.2f;
						}
						else
						{
							speed = -0.2f;
						}
					}
					else if( Math.abs(speed)  > STOP_AFTER_COLLISION )
					{
						if( speed > 0 )
						{
							speed = +STOP_AFTER_COLLISION;
						}
						else
						{
							speed = -STOP_AFTER_COLLISION;	
						}
					}
				}
				else
				{
					// Otherwise the kart bounces: speed is reversed and halved, with the magnitude
					// held in [0.3, 0.5]. Example: -2 becomes 1, which is clamped to 0.5.
					speed = -speed;
					speed *= 0.5f;
					if( Math.abs(speed)  < STOP_AFTER_COLLISION )
					{
						if( speed > 0 )
						{
							speed = +STOP_AFTER_COLLISION;
						}
						else
						{
							speed = -STOP_AFTER_COLLISION;
						}
					}
					else if( Math.abs(speed)  > 0.5f )
					{
						if( speed > 0 )
						{
							speed = +0.5f;
						}
						else
						{
							speed = -0.5f;
						}
					}
					System.out.println("Collision Speed = "+speed);
				}
				
				CGEngine.clearTouchKeyStates();
			}

			// Commits the possibly shortened step; this is reached only when no edge hit or
			// pick-up returned earlier.
			position[0] = newX;
			position[2] = newZ;
			
			// update accelerator state
			this.updateNitro(dt);
			
			
			// Tyres are worn on track progress, not on time; see calcTireDurability.
			tyreDurability = calcTireDurability( currentTrackID );

			
		}
	}

	public void RenderCollisionObject()
	{
	}

	/**
	 * Counts the pick-up, applies its effect by type (0 speed, 1 time), then does the end-of-frame
	 * work itself, moving to the full step and updating nitro and tyres, because onUpdate returns
	 * right after calling it.
	 */
	protected void collectPowerup( float newX, float newZ, float dt, int type ) {


		powerupNum++;

		if (type == 0) {
			onPowerUpSpeed();
		} else if( type == 1 ) {
			onPowerUpTime();
		}


		position[0] = newX; 
		position[2] = newZ; 

		// update accelerator state
		this.updateNitro(dt);


		tyreDurability = calcTireDurability( currentTrackID );
		Log.i("", "Powerups: " + powerupNum);
	}

	/**
	 * Scales the speed magnitude in either direction, e.g. -8 becomes -10.
	 */
	protected void onPowerUpSpeed() {
		speed = (speed*1.25f);
	}

	/**
	 * Has an effect only in time-attack mode 1.
	 */
	protected void onPowerUpTime() {
		if( UserData.currentGameMode == 1 )
		{
			timeLeft += TimeAttackPowerUpTime;	
		}
	}

	
	/**
	 * Wear drops by one, not below zero, only when the track index is exactly five past lastTrack.
	 * Track 0 resets the reference, and if lastTrack is more than 6 ahead of the current track, it
	 * is moved back to the current one. Example: lastTrack 10 and track 15 lower durability and
	 * set lastTrack to 15; track 12 changes nothing.
	 */
	protected final int calcTireDurability(int currentTrack)
	{
		int res = tyreDurability;
		if( currentTrack != Engine.gl.road.getNumTracks() && currentTrack != lastTrack )
		{
			
			// degrade tyres once every 5 tracks passed
			if( currentTrack == lastTrack+5 )
			{
				
				res = tyreDurability-1;
				if( res < 0 ) res = 0;
				
				lastTrack = currentTrack;
			}
			else
			{
				if( currentTrack == 0 )
				{
					lastTrack = 0;
				}
				else 
				{
					if( lastTrack-currentTrack > 6 )
					{
						lastTrack = currentTrack;
					}
				}
			}
		}
		return res;
	}

	/**
	 * Charges while idle and drains while launched. Pressing up with a full charge launches and
	 * consumes the press, so one tap does not retrigger.
	 */
	private void updateNitro( float dt )
	{
		CareerKart kart = Career.getKart(Career.currentKart);
		int nitroUprLevel = kart.getNitroLevel()+1;
		
		// Example: kart nitro level 0 uses index 1, filling at 0.07 per second (about 14.3 s from
		// empty) and draining at 0.17 per second.
		float nitroInFill = nitroFillIn[nitroUprLevel%(nitroFillIn.length)];
		float nitroOutFill = nitroFillOut[nitroUprLevel%(nitroFillOut.length)];
		
		if (!nitroLaunched)
		{
			// Filling can overshoot 1 by one step; the excess is cut back on the next frame.
			if( nitroLevel > 1.0f )
			{
				nitroLevel = 1.0f;
			}
			else if( nitroLevel < 1.0f )
			{
				nitroLevel += nitroInFill*dt;
			}
		}
		else
		{
			nitroLevel -= nitroOutFill*dt;
			if (nitroLevel <= 0)
			{
				nitroLaunched = false;
			}
		}
		
		if ( (CGEngine.isUpPressed() && nitroLevel >= 1.0f) )
		{
			CGEngine.IsUpPressed = false;
			launchNitro();
		}
	}
	
	public void ForceFullNitro()
	{
		nitroLevel = 1.0f;
		nitro2Level = 1.0f;
	}
	
	public void ForceDamage(float damage)
	{
		bodyDamage = damage;
	}
	
	
	private float getSpeedAccFactor(float LRf)
	{
		float f = 1f;
		if( LRf < 0.1f )
		{
			f = LRf/0.1f;
		}
		else if( LRf > 0.9f )
		{
			f = (1-LRf)/0.1f;
		}
		else
		{
			return 1;
		}
		f /= 2;
		f = 1;
		return f;
	}
	
	/**
	 * Gives 1 in the central band 0.25 to 0.75 and falls linearly toward the edges, with a floor
	 * of 0.6. Example: 0.2 gives 0.8, and 0.1 gives 0.4, raised to 0.6.
	 */
	private float getRotFactor(float LRf)
	{
		float f = 1.0f;
		if( LRf < 0.25f )
		{
			f = LRf/0.25f;
		}
		else if( LRf > 0.75f )
		{
			f = (1-LRf)/0.25f;
		}
		else
		{
			return f;
		}
		
		if( f < 0.6f )
		{
			f = 0.6f;
		}
		
		return f;
	}
	
	
	/**
	 * Passes the elapsed turn time through, capped at 0.8.
	 */
	private float getTimeToTurnFactor( float timeFromTurnStarted )
	{
		if( timeFromTurnStarted > 0.8f )
		{
			if( turnSteerTime > 1.1f )
			{
			}
			return 0.8f;
		}
		return timeFromTurnStarted;

	}
	
	
	/**
	 * Rolls rotZ negative by 50 degrees per second while it is at or above -5, so it can end one
	 * step below -5.
	 */
	private final void onZTilt(float dt)
	{
		isZTilt = true;
		
		float fStep = Z_TILTSPEED*dt;
		if (rotZ >= -MAX_Z_TILT)
		{
			rotZ -= fStep;				
		}
		
	}
	
	/**
	 * A negative rotZ moves toward zero by -(rotZ/(25*dt))/50; e.g. rotZ -5 at dt 0.02 gives +0.2,
	 * so -4.8. A positive rotZ snaps to 0 and ends the tilt.
	 */
	private final void onZTiltDown(float dt)
	{
		float fStep = (Z_TILTSPEED/2)*dt;
		if( this.rotZ < 0.0f )
		{
			rotZ += -(rotZ/fStep)/50.0f;
		}
		else if( this.rotZ > 0.0f )
		{
			rotZ = 0;
			isZTilt = false;
		}
	}
	
	
	/**
	 * Builds this frame's limits from the kart's career stats, damage, debug factor and nitro. It
	 * then reads the steering source, turns and tilts the body, blocks wrong-way headings, and
	 * finally accelerates, caps or brakes the speed until the last checkpoint.
	 */
	private void processControls(float dt)
	{
		float incrVal = 1.0f;

		CareerKart kart = Career.getKart(Career.currentKart);
		float vMax = Career.getTopSpeed(kart.power);
		
		float acc = Career.getTopAccel(kart.momentum);

		float rotMax = Career.getTurning(kart.handling, -speed/vMax);
		float brk = Career.getBreaking(kart.handling);
		
		// Each stat loses 10% per unit of the damage system's damage factor.
		float damageFactorACC = 1-0.1f*damageSystem.getDamageFactor();
		float damageFactorVMAX = 1-0.1f*damageSystem.getDamageFactor();
		float damageFactorROT = 1-0.1f*damageSystem.getDamageFactor();
		float damageFactorBREAK = 1-0.1f*damageSystem.getDamageFactor();

		acc *= damageFactorACC;
		vMax *= damageFactorVMAX;
		rotMax *= damageFactorROT;
		brk *= damageFactorBREAK;
		
		
		vMax *= debugVMaxSlowDown;
		
		// Nitro multiplies acceleration by 10 and top speed by 1.2, and rolls the body; without
		// nitro the roll eases back.
		if( this.nitroLaunched )
		{
			{
				acc *= 10.0f;
				vMax *= 1.2f;
			}
			onZTilt(dt);
		}
		else
		{
			onZTiltDown(dt);
		}
		
		// vcurr is the fraction of top speed reached, so acceleration fades linearly, e.g. at half
		// speed it is halved.
		float vcurr = -speed/vMax;
		{
			acc *= (1.0f-vcurr);
		}
		
		
		// Negated so vMax can be compared with forward speeds, which are negative.
		vMax *= -1;
		
		float previousRotation = rotation;
		
		boolean isLeftP = false;
		boolean isRightP = false;
		float accTurnFactor = 1.0f;
		// Tilt steering is used only when chosen in Options and the sensor is active; otherwise
		// the left button takes priority over right.
		if(
				Options.inputDevice == Options.ACC_DEVICE &&
				AndroidAccelerometer.getInstance().isActive()
			)
		{
			
			
			float accH = AndroidAccelerometer.getInstance().getY()*ACCELEROMETER_SENSITIVITY;
			humanTiltAngle = accH;
			// Turn rate scales with tilt. Example: Y 0.5 gives accH 5, which is past the +2 dead
			// zone, so it steers right at factor 1.35*5/33, about 0.20.
			accTurnFactor = 1.35f*Math.abs(accH/33.0f);
							
			
			if( accH < -2.0f )
			{
				isLeftP = true;
			}
			else if( accH > 2.0f )
			{
				isRightP = true;
			}
				
			
			accH = Math.abs(accH)/3;
		}
		else
		{
			isLeftP = CGEngine.isLeftPressed();
			if( !isLeftP )
			{
				isRightP = CGEngine.isRightPressed();
			}
		}
		
		
	    
		
		if( isLeftP )
		{
			turnSteerTime += dt;
			// Heading changes only in the third-person camera and while moving, but the steer
			// timer and body tilt still update.
			if( CameraManager.getActiveCamera() == CameraManager.CAMERA_ID_TPP && speed != 0 )
			{
				rotation -= (rotMax*dt*accTurnFactor);
			}
			noSteerTime = 0;

			// rotX closes the gap to -30 at 2 per second, clamped so it cannot pass the limit.
			if( rotX > -MAX_X_TILT )
			{
				float diff = -MAX_X_TILT - rotX;
				diff *= 1.f;
				rotX += diff*dt*X_TILTSPEED;
				if( rotX < -MAX_X_TILT ) rotX = -MAX_X_TILT;
			}
		}
		else if( isRightP )
		{
			turnSteerTime += dt;
			if( CameraManager.getActiveCamera() == CameraManager.CAMERA_ID_TPP && speed != 0 )
			{
				rotation += (rotMax*dt*accTurnFactor);
			}
			noSteerTime = 0;
			if( rotX < MAX_X_TILT )
			{
				float diff =  MAX_X_TILT - rotX;
				diff *= 1.f;
				rotX += diff*dt*X_TILTSPEED;
				if( rotX > MAX_X_TILT ) rotX = MAX_X_TILT;
			}
		}
		else
		{
			turnSteerTime = 0;
			
			// ANIMATE CAR X TILT TO CENTER
			if (rotX < 0)
			{
				// With no steering, rotX shrinks by rotX/2*dt*25 each frame; at dt 0.02 this keeps
				// 75% per frame.
				rotX -= ((rotX/2) * (dt*100*X_TILTSPEED_BACK));
			}
			else if (rotX > 0)
			{
				rotX -= ((rotX/2) * (dt*100*X_TILTSPEED_BACK));
			}
			
			
			
			// tiltFactor returns to zero at 1 per second from either side without crossing it.
			if( tiltFactor < 0 )
			{
				tiltFactor += incrVal*dt;
				if( tiltFactor > 0 ) tiltFactor = 0;
			}
			else if( tiltFactor > 0 )
			{
				tiltFactor -= incrVal*dt;
				if( tiltFactor < 0 ) tiltFactor = 0;
			}

			CGEngine.isDownPressed();
		}
		
		tiltAngle = tiltFactor*MAX_X_TILT;
		
		// Undoes this frame's steering if it would point the kart the wrong way along the road.
		rotation = clampRotationAngle(previousRotation, rotation, this.currentNaviPoint);
		
		
		
		// Speed control and the lap timer stop once all five checkpoints are passed.
		if( this.checkPointID < 5 )
		{
			boolean breakingDown = false;
			// Braking needs the down key, speed below 0.1, and the breakdown timer to have
			// expired.
			if( CGEngine.isDownPressed() && speed < 0.1f )
			{
				if( breakDownAllowed )
				{
					breakingDown = true;
				}
			}
			
			if( !breakingDown )
			{
				if( stopAfterCollision <= 0 )
				{
					// Speed below vMax means faster than top speed. With no turn key it moves a
					// quarter of the way back to vMax: -12 against -10 becomes -11.5. While a turn
					// key is held it is pushed by acc reduced by half the base acceleration.
					if (speed < vMax)
					{
						if (  
								!CGEngine.isLeftPressed() && !CGEngine.isRightPressed()
						   )
						{
							speed += (vMax-speed)/4;
						}
						else
						{
							// The reduced acceleration can be negative, in which case the update
							// lowers the forward speed while turning.
							acc -= (Career.getTopAccel(kart.momentum))/2.f;
							speed -= acc*dt;
						}
					}
					else
					{
						speed -= acc*dt;
					}
				}
			}
			else
			{
				// Brakes toward positive speed but stops at 0.01, so braking alone never drives
				// the kart far backward.
				speed += (brk)*dt;
				if( speed > 0 )
				{
					speed = 0.01f;
				}
			}
			HUD.setCurrentTime(getAbsoluteLapTime());
		}
		
		{
			applyVibrationIfOutsideTheRoad(dt);
		}
	}
	
	
	
	
	
	/**
	 * Pushes the nitro level and lap count to the HUD each frame.
	 */
	private final void setHud()
	{
		HudScreen.getInstance().setNitroLevel(nitroLevel);
		HudScreen.getInstance().setNumLaps(numFinishedLaps);
	}

	
	/**
	 * Buzzes every frame while the kart is outside the central half of the road band.
	 */
	private void applyVibrationIfOutsideTheRoad(float dt)
	{
		if( leftRightFactor < 0.25f ||
		    leftRightFactor > 0.75f )
		{
			CGSoundSystem.Vibrate(20);
		}
	}
	
	
	/**
	 * Keeps the new heading only when the road-orientation factor is below 0.3; otherwise it
	 * returns the previous one.
	 */
	private float clampRotationAngle( float prevRot, float currRot, int currNpId )
	{	
		float kartRotFactor = Road.getCarToRoadOrientation( currRot, currNpId );
		// if we go wrong way
		if( !(kartRotFactor < 0.3) )
		{
			return prevRot;
		}
		
		return currRot;
	}
	
	@Override
	public void serialize(DataOutputStream out) throws IOException {
		// Writes a leading 0 before the shared base data.
		out.writeInt(0);
		serializeBase(out);
	}
	
	@Override
	public void deSerialize(DataInputStream in) throws IOException {
		deSerializeBase(in);
	}
	
	@Override
	public boolean isVisible()
	{
		return true;
	}
}

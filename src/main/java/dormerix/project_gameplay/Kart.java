/*
 * Holds each kart's pose, race progress and lap timers as public fields that the race code reads
 * and writes directly. onUpdate advances lapTime and totalTime by the frame's dt while the start
 * lights are green and checkPointID is below 5, the value at which RaceGameState ends the race.
 * updateDistanceToNextTrack reads Engine.gl.road, so a level must be loaded first. serializeBase
 * and deSerializeBase share one field order that subclasses build on.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.VectorF3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of every kart. Speed is negative when driving forward; rotation is in degrees. Times are in
 * milliseconds.
 */
public abstract class Kart
{
	public static CGTexture shadowTexture = null;

	public float speed = 0;
	public float[] position = new float[3];
	public float rotation = 0;
	public float rotX = 0;
	public float rotZ = 0;
	public float tiltFactor = 0;
	public float tiltAngle = 0;
	public float humanTiltAngle = 0;

	public int checkPointID = 0;
	public int currentTrackID = 0;
	public int currentNaviPoint = 0;
	public float leftRightFactor = 0.5f;
	public int tyreDurability = 100;
	public float stopAfterCollision = 0;
	public int skinID = 0;
	public int numFinishedLaps = 0;
	public long lapTime = 0;
	public long totalTime = 0;
	public boolean wingUsageAllowed = true;
	public VectorF3 terrainNormalVector = new VectorF3(0, 1, 0);

	public float distanceToNextTrack = 0;
	protected int driverID = 0;

	// the part of a millisecond not yet counted
	private float msRest = 0;

	public static void initializeShadowMesh()
	{
		shadowTexture = TextureManager.CreateTexture("/kart_shadow.png", true);
	}

	public void onUpdate(float dt)
	{
		// Timing starts with the green light and stops once checkPointID reaches 5, so the finish
		// time stays fixed from then on.
		if( LightsSemaphore.isStarted && checkPointID < 5 )
		{
			// Carries the sub-millisecond rest so none is lost: at dt 0.016667 s this gives 16 ms
			// with a rest of 0.667, so the next frame counts 17 ms and keeps 0.333.
			float ms = dt*1000 + msRest;
			long whole = (long)ms;
			msRest = ms - whole;
			lapTime += whole;
			totalTime += whole;
		}
	}

	/**
	 * Distance from the kart to the middle of the entry line of the next track piece.
	 */
	public void updateDistanceToNextTrack()
	{
		// On the last piece there is no next one, so distanceToNextTrack keeps its earlier value.
		if( currentTrackID+1 < Engine.gl.road.getNumTracks() )
		{
			Track t = Engine.gl.road.getTrack(currentTrackID+1);
			float dx = (t.boundaryLineStart[0]+t.boundaryLineEnd[0])/2 - position[0];
			float dz = (t.boundaryLineStart[2]+t.boundaryLineEnd[2])/2 - position[2];
			distanceToNextTrack = (float)Math.sqrt(dx*dx + dz*dz);
		}
	}

	public float getRotation()
	{
		return rotation;
	}

	public void getPosition(float[] pos)
	{
		pos[0] = position[0];
		pos[1] = position[1];
		pos[2] = position[2];
	}

	public void setPosition(float x, float y, float z)
	{
		position[0] = x;
		position[1] = y;
		position[2] = z;
	}

	public int getDriverID()
	{
		return driverID;
	}

	public long getAbsoluteLapTime()
	{
		return totalTime;
	}

	public boolean isVisible()
	{
		return true;
	}

	protected void serializeBase(DataOutputStream out) throws IOException
	{
		// The write order must match deSerializeBase: three position floats, then rotation, speed
		// and checkPointID.
		for( int i = 0; i < 3; i++ )
			out.writeFloat(position[i]);
		out.writeFloat(rotation);
		out.writeFloat(speed);
		out.writeInt(checkPointID);
	}

	protected void deSerializeBase(DataInputStream in) throws IOException
	{
		for( int i = 0; i < 3; i++ )
			position[i] = in.readFloat();
		rotation = in.readFloat();
		speed = in.readFloat();
		checkPointID = in.readInt();
	}

	public abstract void serialize(DataOutputStream out) throws IOException;

	public abstract void deSerialize(DataInputStream in) throws IOException;
}

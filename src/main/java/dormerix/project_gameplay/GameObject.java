package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.graphic3d.CGObject;
import dormerix.graphic3d.Graphics3D;
import dormerix.graphic3d.MatrixF44;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * GameObject.java<br>
 * Makes a reference to a graphic object in memory.<br>
 * Identifies and encapsulates any object instance, to be used inside of the game.<br>
 */
public class
GameObject 
{
	/**
	 * Reference to the CGObject shell.
	 */
	public CGObject	referenceTemplate;
	/**
	 * Set only by checkIsRoadIcon: true exactly when roadIconID is -1.
	 */
	boolean isVisible = true;
	
	MatrixF44 transform = new MatrixF44();


	/**
	 * Material property.
	 * True for obstacle meshes
	 */
	private boolean isObstacle = false;
	
	/**
	 * Material property.
	 * True for alpha textured meshes
	 */
	private boolean isAlpha = false;
	
	/**
	 * -1 means not a road icon.
	 */
	int roadIconID = -1;
	
	public GameObject() {}
	
	
	/**
	 * Creates a GameObject shell and initializes it from stream
	 * @param dis
	 * @return the new object, or null if loading failed
	 */
	public static GameObject createFromStream(DataInputStream dis) 
	{
		// On IOException the stream is left part way through a record, and null is returned.
		GameObject newObject = new GameObject();
		try 
		{
			newObject.deSerialize(dis);
		} 
		catch (IOException e) 
		{
			Log.DEBUG_LOG(4, "Track object loading failed");
			e.printStackTrace();
			newObject = null;
		}
		
		return newObject;
	}
	
	public void getPosition(float[] pos)
	{
		// Copies the translation held at indices 12 to 14 of the 4x4 matrix. pos needs at least 3
		// elements, and referenceTemplate must be non-null.
		pos[0] = referenceTemplate.m_GlobalMatrix[12];
		pos[1] = referenceTemplate.m_GlobalMatrix[13];
		pos[2] = referenceTemplate.m_GlobalMatrix[14];
	}
	
	/**
	 * Material property
	 */
	public boolean isObstacle()
	{
		return isObstacle;
	}
	
	public boolean isTransparent()
	{
		return isAlpha;
	}

	/**
	 * Always false for this class.
	 */
	public boolean isCheckpoint()
	{
		return false;
	}
	
	public boolean isFirstPass()
	{
		return false;
	}

	/**
	 * name is not read. The result depends only on roadIconID at the time of the call.
	 */
	private void checkIsRoadIcon(String name)
	{	
		isVisible = roadIconID == -1 ? true :false;
	}
	
	private void checkIsObstacle(String name)
	{
		isObstacle = false;
		
		// Each test stores its result in isObstacle. The first match returns with true, and when
		// no name matches, the last test leaves false.
		if (isObstacle = name.equalsIgnoreCase("AA_BREAK_TREE"))
			return;
		
		if (isObstacle = name.equalsIgnoreCase("AA_QUBES"))
			return;
		
		if (isObstacle = name.equalsIgnoreCase("AA_HAY_3"))
			return;
		
		if (isObstacle = name.equalsIgnoreCase("AA_PARKAN_3"))
			return;
		
		if (isObstacle = name.equalsIgnoreCase("AA_STONE_5"))
			return;
		
		if (isObstacle = name.equalsIgnoreCase("AA_WOOD_1"))
			return;
		
		if (isObstacle = name.equalsIgnoreCase("AA_WOOD_2"))
			return;
		
		if (isObstacle = name.equalsIgnoreCase("AA_WATER_2"))
			return;
		
		if (isObstacle = name.equalsIgnoreCase("AA_MIRE"))
			return;

		
		if (isObstacle = name.equalsIgnoreCase("AA_L2_STONE_5"))	
			return;
 
 	   
		if (isObstacle = name.equalsIgnoreCase("AA_L3_STONE_5"))	
			return;

	}
	
	/**
	 * Record layout: int name length, that many name bytes, then 16 floats for the matrix. A
	 * negative length throws NegativeArraySizeException, which createFromStream does not catch.
	 */
	public void deSerialize(DataInputStream dis) throws IOException 
	{
		int nameStringLength = dis.readInt();
		byte[] rawName = new byte[nameStringLength];
		dis.readFully(rawName, 0, nameStringLength);
		
		// Decoded with the platform default charset.
		String name = new String(rawName);
		
		{
			// set isObstacle
			this.checkIsObstacle(name);
			
			this.checkIsRoadIcon(name);
			
			Log.DEBUG_LOG(16, "Track object: " + name);
			// The mesh file is the record name plus ".G". A null result only logs, and loading
			// continues.
			referenceTemplate = CGObject.CreateObject(name+".G");
			
			if(referenceTemplate == null)
				Log.DEBUG_LOG(16, "Referencing object: "+name + " - FAILED");
		}
		
		/// Create the global matrix and move/rotate the object accordingly				
		float[] _transform = new float[16];
		
		//Read the global transform matrix
		for(int i = 0; i < 16; ++i)
		{
			// All 16 floats are consumed even when the mesh failed, so the stream stays aligned
			// for the next record.
			_transform[i] = dis.readFloat();
		}
		//Apply the transform to the object
		if(referenceTemplate != null) {
			referenceTemplate.SetMatrix(_transform);
		}
	}
	
	/**
	 * Draws nothing when the mesh failed to load.
	 */
	public void render(Graphics3D g3D) 
	{		
		//Render if reference is valid
		if(referenceTemplate != null) 
		{			
			/* Use reference to render the object */
			referenceTemplate.Render();
		}
	}
}

/*
 * Builds one placed piece of track from a binary stream and serves it during play. Loading reads
 * the piece ID, two templates built from the level's reference name, a reversed flag, a 16-float
 * placement matrix (kept with its inverse) and a counted list of game objects. Timed objects are
 * dropped unless game mode 4 is active. After loading it gathers band slot positions and builds a
 * collision scene from objects that carry four corner slots. Rendering draws opaque objects at
 * once and defers others into shared static lists, and height queries test a point against the
 * template's triangles.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.core.MathExt;
import dormerix.graphic3d.CGMesh;
import dormerix.graphic3d.CGMeshNode;
import dormerix.graphic3d.CGMeshSlot;
import dormerix.graphic3d.CGObject;
import dormerix.graphic3d.Graphics3D;
import dormerix.graphic3d.MatrixF44;
import dormerix.graphic3d.VectorF3;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.Vector;

public class Track {
	/**
	 * Shared by every Track: each render call appends this piece's transparent objects, so one
	 * list gathers them across all visible pieces.
	 */
	public static SortVector transparentGameObjects = new SortVector( new CompareAlphaObjects() ); //<GameObject>

	/**
	 * Filled by processFirstPassObjects; render skips opaque first-pass objects, so they are drawn
	 * only from this list.
	 */
	public static Vector firstPassGameObjects = new Vector(); //<GameObject>
	
	/**
	 * Null until deSerialize builds it from the stream matrix.
	 */
	MatrixF44 inverseTransform; // represents inverse transformation matrix.
	public CGObject referenceTemplate; // template for the track.
	public CGObject referenceTemplateLOD; // simple lod template for the track.
	byte trackID; // track ID.
	byte trackReversed;
	
	Vector gameObjects = new Vector(); // <GameObject>
	
	/**
	 * Stays -1 when no kept object has a road icon.
	 */
	public int turnIconID = -1;  // road icon id of the first object that has one.
	
	MatrixF44 transform = new MatrixF44();
	
	public float[] boundaryLineStart = new float[3];
	public float[] boundaryLineEnd = new float[3];
	
	public CollisionScene m_CollisionScene = new CollisionScene();

    boolean isVisible = true; //should this be rendered?
    
    boolean isLOD = false;
    
    public int firstNPIndex = -1;
    
    private int bandID = -1;

    public Vector bandsLeft = new Vector();  //wsp pasow ogniowych
    public Vector bandsRight = new Vector();
    
    public void setBandID(int bandID) {
    	this.bandID = bandID;
    }

    public int getBandID() {
    	return this.bandID;
	}
    
    public boolean isSlotByName(String name) {
		CGMesh slot = referenceTemplate.GetMesh().GetMainMesh().FindInsideByName(name, 0);
		
		if(slot != null) {
			return true;
		}
		return false;
	}

    /**
     * Returns null when no mesh has the name; a found mesh that is not a CGMeshSlot fails the
     * cast.
     */
    public CGMeshSlot getSlotByName(String name) {
    	CGMeshSlot slot = (CGMeshSlot) referenceTemplate.GetMesh().GetMainMesh().FindInsideByName(name, 0);
		
    	return slot;
	}

    
    /**
     * The scan runs while either side exists, so a gap on one side does not stop it: with slots
     * L0, R0 and L1 only, pass 0 finds both, pass 1 finds L1, pass 2 finds neither and stops,
     * leaving two left points and one right. The lists are not cleared, so a second call appends
     * again.
     */
    public void getSlots() {
    	String bandLeft = "AA_SLOT_BAND_L";
		String bandRight = "AA_SLOT_BAND_R";
		boolean findedRight;
		boolean findedLeft;
		CGMeshSlot tmp;
		int i = 0;
		
		
		Log.DEBUG_LOG(16,"Track Name " + referenceTemplate.GetMesh().GetName());
		
		referenceTemplate.SetPosition();
	
		// collect band slots _L0/_R0, _L1/_R1, ... until neither side is found
		do{
			Log.DEBUG_LOG(16,"Szukanie L = " + bandLeft + i + "R = " + bandRight + i);
			findedLeft = isSlotByName(bandLeft + i);
			findedRight = isSlotByName(bandRight + i);
			 	
			if(findedLeft) {
				Log.DEBUG_LOG(16,"Znaleziono L: " + bandLeft + i);
				tmp = getSlotByName(bandLeft + i);
				Log.DEBUG_LOG(16,"Pozycja L: X = " + tmp.getXPosition() + " Y " + tmp.getYPosition() + " Z = "+ tmp.getZPosition());
				// Elements 12, 13 and 14 of the slot's initial matrix are taken as its x, y and z
				// position.
				bandsLeft.addElement(new Vector3D(tmp.m_InitMatrix[12], tmp.m_InitMatrix[13], tmp.m_InitMatrix[14]));
			}else{
				Log.DEBUG_LOG(16,"Nie znaleziono L: " + bandLeft + i);
			}
			
			if(findedRight) {
				Log.DEBUG_LOG(16,"Znaleziono R: " + bandRight + i);
				tmp = getSlotByName(bandRight + i);
				Log.DEBUG_LOG(16,"Pozycja R: X = " + tmp.getXPosition() + " Y " + tmp.getYPosition() + " Z = "+ tmp.getZPosition());
				bandsRight.addElement(new Vector3D(tmp.m_InitMatrix[12], tmp.m_InitMatrix[13], tmp.m_InitMatrix[14]));
			}else{
				Log.DEBUG_LOG(16,"Nie znaleziono R: " + bandRight + i);
			}
				
			i++;
		}while(findedLeft || findedRight);
	}
    
    public static Track createFromStream(DataInputStream dis) throws IOException {
    	Track track = new Track();
    	
    	track.deSerialize(dis);
    	
    	return track;
    }
    
    public MatrixF44 getTransform() {
    	return this.transform;
    }

    public MatrixF44 getInvTransform() {
    	return this.inverseTransform;
    }
    
    public void setVisible(boolean _visible) {
    	this.isVisible = _visible;
    }

    public boolean isVisible() {
    	return this.isVisible;
    }

    
    /**
     * Stream layout in read order: byte ID, byte reversed flag, 16 floats of matrix, int object
     * count, then that many game objects.
     */
    public void deSerialize(DataInputStream dis) throws IOException {
    	int i;
    	
    	trackID = dis.readByte();
    	Log.DEBUG_LOG(16,"Track ID = " + trackID);
    	
    	referenceTemplate = CGObject.CreateObject( GameLevel.getTemplateTrackReferenceName(trackID) );
    	if(referenceTemplate == null) {
    		Log.DEBUG_LOG(16,"Referencing track ID: " + trackID + " - FAILED");
    	}
    	// The LOD template is made from the same reference name as the main one.
    	referenceTemplateLOD = CGObject.CreateObject( GameLevel.getTemplateTrackReferenceName(trackID) );
    	
    	trackReversed = dis.readByte();
    	Log.DEBUG_LOG(16,"Track reversed = " + trackReversed);
    	
    	float _transform[] = new float[16];
    	for(i = 0; i < 16; i++) {
    		_transform[i] = dis.readFloat();
    	}
    	
    	referenceTemplate.SetMatrix(_transform);
    	
    	// The matrix is copied into its own MatrixF44, then the copy is inverted in place, so
    	// transform and inverseTransform never share storage.
    	transform = new MatrixF44();
    	transform.set(_transform);
    	inverseTransform = new MatrixF44();
    	inverseTransform.set(transform);
    	inverseTransform.invert();
    	
    	
    	// Every counted object is read even when it is dropped below, which keeps the stream
    	// aligned for whatever follows.
    	int numTrackObjects = dis.readInt();
    	Log.DEBUG_LOG(16,"Num track objects: " + numTrackObjects);
    	
    	// Reset so only the first kept object with an icon sets it.
    	turnIconID = -1;
    	for(i = 0; i < numTrackObjects; i++) {
    		GameObject go = GameObject.createFromStream(dis);
    		
    		if(go != null) {
    			// disable timed gameobjects in !timed modes.
    			if(SelectGameMode.selectedGameMode == 4 || 
    					!go.referenceTemplate.GetMesh().GetName().equals("G/COMMON_TRANSP/AA_TIMED.G") ) {
	    			gameObjects.addElement( go );
	    			
	    			if(turnIconID == -1 && go.roadIconID != -1) {
	    				turnIconID = go.roadIconID;
	    			}
    			}
    		}
    	}
    	
    	Log.DEBUG_LOG(16,"Num track objects: " + numTrackObjects);
    	Log.DEBUG_LOG(16,"-------------------------------------- get slots");
    	
    	// Both steps need the loaded template and objects, so they run last.
    	getSlots();
    	CreateCollisionScene();
    }
    
    /**
     * Each object is positioned first, then slots CB_1 to CB_4 are looked up in turn with depth
     * 12; each found slot adds the x (element 12) and z (element 14) of its current matrix. An
     * object lacking any of the four adds nothing to the scene.
     */
    public void CreateCollisionScene() {
		float fV[] = new float[4];
		fV[1] = 0.0f;
		fV[3] = 1.0f;

		int nS = gameObjects.size();
		for(int i=0; i<nS; i++) {
			GameObject go = (GameObject) gameObjects.elementAt(i);
			go.referenceTemplate.SetPosition();
			
			// a collision object needs all four corner slots CB_1..CB_4
			CGMesh m = go.referenceTemplate.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_1", 12);
			if(m != null) {
				CollisionObject co = new CollisionObject();
				co.m_pGameObject = go;
				co.Add( m.m_CurrentMatrix[12], m.m_CurrentMatrix[14] );
				m = go.referenceTemplate.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_2", 12);
				if(m != null) {
					co.Add( m.m_CurrentMatrix[12], m.m_CurrentMatrix[14] );
					m = go.referenceTemplate.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_3", 12);
					if(m != null) {
						co.Add( m.m_CurrentMatrix[12], m.m_CurrentMatrix[14] );
						m = go.referenceTemplate.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_4", 12);
						if(m != null) {
							co.Add( m.m_CurrentMatrix[12], m.m_CurrentMatrix[14] );
							co.CreateEdges();
							m_CollisionScene.Add(co);
						}
					}
				}
			}
		}
    }
    
    public byte getTrackID() {
    	return this.trackID;
    }
    
    public void setLOD(boolean _isLOD) {
    	this.isLOD = _isLOD;
    }
    
    
    /**
     * Appends on each call and never clears, so two calls add each first-pass object twice.
     */
    public void processFirstPassObjects() {
    	for(int i = 0; i < this.gameObjects.size(); i++) {
    		 GameObject go = (GameObject) this.gameObjects.elementAt(i);

    		 if(go.isFirstPass()) {
    			 firstPassGameObjects.addElement( go );
    		 }
    	}
    }
    
    public void render(Graphics3D g3D) {

		// The template goes first, then the opaque objects, then the collision scene.
		referenceTemplate.Render();
		
		for(int i = 0; i < gameObjects.size(); i++) {
			GameObject go = (GameObject) gameObjects.elementAt(i);
			
			if(!go.isTransparent()) {
				if(!go.isFirstPass()) go.render(g3D);
			}else{
				// transparent objects are drawn later, sorted by alpha
				transparentGameObjects.addElement( go );
			}
		}
		m_CollisionScene.Render();
    }

    /**
     * Returns true when no triangle lies under the point. On a hit it writes the height into
     * position[1] and moves the local player there with the surface normal.
     */
    public boolean isPointAboveTrack(float[] position) {
    	boolean trackOutside = true;
		VectorF3 normal = new VectorF3();
		float newY = PointTestTrack(position[0], position[2], normal);
		
		// -1000 is the miss value returned by PointTestTrack.
		if(newY > -1000.0f) {
			position[1] = newY;
			Engine.getLocalPlayer().setPosition(position[0], position[1], position[2]);
			Engine.getLocalPlayer().terrainNormalVector.x = normal.x;
			Engine.getLocalPlayer().terrainNormalVector.y = normal.y;
			Engine.getLocalPlayer().terrainNormalVector.z = normal.z;
			
			trackOutside = false; // track's surface is below us.
		}
		
		return trackOutside;
	}
    
    /**
     * Each face takes nine floats of the vertex buffer, three vertices of x, y and z, so face 2
     * starts at index 18. Vertices are multiplied by the node matrix and then raised by its y
     * translation (a[13]). The x and z translation (a[12], a[14]) is instead subtracted from the
     * query point. The first hit is returned, not the highest.
     */
    public float PointTestTrack(float x, float z, VectorF3 normal)
	{
    	float fH;

		referenceTemplate.SetPosition();

		CGMeshNode pMN = (CGMeshNode) referenceTemplate.GetMesh().GetMainMesh();

		VectorF3 vertexes[] = { new VectorF3(), new VectorF3(), new VectorF3() };
		MatrixF44 m = new MatrixF44();
		int i,j;
		int nSize, nFaceNr;
		VectorF3 v = new VectorF3();
		FloatBuffer fB;

		// The node's current matrix, set by SetPosition above, places every triangle.
		m.set( pMN.m_CurrentMatrix );

		// returns the height of the first triangle under (x, z), or -1000 if none
		for(i=0; i<pMN.m_arrSubMeshes.size(); i++)
		{
			nSize = pMN.m_arrSubMeshes.elementAt(i).m_iFaceNr;
			fB = pMN.m_arrSubMeshes.elementAt(i).m_fVertexBuffer;

			for(nFaceNr=0; nFaceNr<nSize; nFaceNr++)
			{
				v.x = fB.get(nFaceNr*9+0);
				v.y = fB.get(nFaceNr*9+1);
				v.z = fB.get(nFaceNr*9+2);
				MatrixF44.MatrixF44_Mul_VectorF3(v, m, vertexes[0]);
				vertexes[0].y += m.a[13];

				v.x = fB.get(nFaceNr*9+3);
				v.y = fB.get(nFaceNr*9+4);
				v.z = fB.get(nFaceNr*9+5);
				MatrixF44.MatrixF44_Mul_VectorF3(v, m, vertexes[1]);
				vertexes[1].y += m.a[13];

				v.x = fB.get(nFaceNr*9+6);
				v.y = fB.get(nFaceNr*9+7);
				v.z = fB.get(nFaceNr*9+8);
				MatrixF44.MatrixF44_Mul_VectorF3(v, m, vertexes[2]);
				vertexes[2].y += m.a[13];

				fH = MathExt.TriTestHeight(x - m.a[12], z - m.a[14], vertexes, normal);
				
				if(fH > -1000.0f)
				{
					return fH;
				}
			}
		}
		return (-1000.0f);
	}
}

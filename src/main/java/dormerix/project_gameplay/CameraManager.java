/*
 * Static camera controller that places the shared CGCamera eye and target for the active camera ID
 * once per frame, then calls CGCamera.SetupCamera with the renderer's GL. update(dt) advances the
 * shared timers and eases rotationAngle toward the local player's rotation. update() dispatches on
 * activeCameraID to one of the view builders. The orbiting views take their motion from
 * orbitAngle, which each call moves by ROTATION_CAMERA_SPEED, so their speed is per frame, not per
 * second. calcLookFromAt and calcLookAt build look-at matrices through the shared sm_mtx scratch
 * array and publish the last position and direction in the public pos and dir fields.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.graphic3d.CGCamera;
import dormerix.graphic3d.MatrixF44;
import dormerix.system.OpenGLRenderer;

public class CameraManager
{
    /**
     * Camera IDs are the switch keys in update(); CAMERA_ID_MAX_CAMERA_ID is the largest accepted
     * ID, and setActiveCamera clamps larger values to it.
     */
    public static final int CAMERA_ID_TPP = 1;
    public static final int CAMERA_ID_FPP = 0;
    public static final int CAMERA_ID_ROT = 2;
    public static final int CAMERA_ID_ROTUI = 3;
    public static final int CAMERA_ID_MENU = 4;
    public static final int CAMERA_ID_AFTER_RACE = 5;
    public static final int CAMERA_ID_PITSTOP = 6;
    public static final int CAMERA_ID_MAX_CAMERA_ID = 6;
    public static final float CAMERA_FOV = 60.0F;
    public static final float CAMERA_NEAR_CLIP = 1.0F;
    public static final float CAMERA_FAR_CLIP = 57.0F;
    public static final float TPP_CAMERA_OFFSET_X = 8.5F;
    public static final float TPP_CAMERA_OFFSET_Y = 3.5F;
    public static final float TPP_CAMERA_OFFSET_Z = 0.0F;
    public static final float TPP_CAMERA_AT_OFFSET_Y = 2.0F;
    public static final float FPP_CAMERA_OFFSET_X = 0.1F;
    public static final float FPP_CAMERA_OFFSET_Y = 0.5F;
    public static final int FPP_CAMERA_OFFSET_Z = 0;
    public static final float FPP_CAMERA_AT_OFFSET_Y = 0.5F;
    public static final float ROTATION_CAMERA_H = 0.5F;
    public static final float ROTATION_CAMERA_R = 5.0F;
    public static final float ROTATION_CAMERA_AT_YOFFSET = 4.0F;
    public static final float ROTATION_CAMERA_SPEED = -0.3F;
    /**
     * Starts at CAMERA_ID_TPP; the static block below runs after this initializer, so
     * defaultCameraID also becomes 1 and setDefaultCamera returns to the third-person view.
     */
    private static int activeCameraID = 1;
    private static int defaultCameraID;
    static {
        defaultCameraID = activeCameraID;
    }
    
    /**
     * Smoothed heading for the third-person view, treated as degrees because tppCamerView passes
     * it through Math.toRadians; update(dt) eases it toward the player's rotation.
     */
    private static float rotationAngle = 0.0F;
        
    public static float getCameraRotation()
    {
        return rotationAngle;
    }
    
    public static void setCameraRotation(float rotation)
    {
        rotationAngle = rotation;
    }
    
    public static void setDefaultCamera()
    {
        setActiveCamera(defaultCameraID);
    }
    
    /**
     * Switching resets both rotationAngle and orbitAngle, so every view starts its orbit and
     * smoothing from zero. IDs above 6 become 6, while negative IDs are stored as given and fall
     * to the empty default branch of update().
     */
    public static void setActiveCamera(int cameraID)
    {
        Log.DEBUG_LOG(16, "Seting camera ID: " + cameraID);
        rotationAngle = 0.0F;
        orbitAngle = 0.0F;
        if(cameraID > CAMERA_ID_MAX_CAMERA_ID)
        {
            activeCameraID = CAMERA_ID_MAX_CAMERA_ID;
            return;
        } else
        {
            activeCameraID = cameraID;
            return;
        }
    }
    
    public static int getActiveCamera()
    {
        return activeCameraID;
    }
    
    /**
     * Copies the translation at indices 3, 7 and 11 of the 16 floats returned by
     * tempTransform.get(), the same slots calcLookAt uses for position; pos needs room for three
     * values.
     */
    public static void getCameraPosition(float pos[])
    {
        sm_mtx = tempTransform.get();
        pos[0] = sm_mtx[3];
        pos[1] = sm_mtx[7];
        pos[2] = sm_mtx[11];
    }
    
    public static MatrixF44 getCameraTransform()
    {
        return tempTransform;
    }
    
    /**
     * Counts the IDs 0 through CAMERA_ID_PITSTOP.
     */
    public static int numCameras()
    {
        return 7;
    }
    
    public static void initialize()
    {
    }
    
    public static void update(float dt)
    {
        gameTime += dt;
        // Each call closes (target - current) / 2 * 10 * dt = 5 * dt of the gap; at dt = 0.02 that
        // is 10%, so a player rotation of 90 moves the angle from 0 to 9. The after-race view is
        // skipped because it reads the player's rotation directly.
        if(activeCameraID != CAMERA_ID_AFTER_RACE)
            rotationAngle += ((Engine.getLocalPlayer().getRotation() - rotationAngle) / 2.0F) * (10.0F * dt);
    }
    
    public static void keyPressed(int key)
    {
    }
    
    /**
     * Writes the active view into CGCamera; IDs 2 and 4 both use menuCamera, and any unlisted ID
     * leaves the camera untouched.
     */
    public static void update()
    {
        switch(activeCameraID)
        {
        default:
            break;

        case CAMERA_ID_FPP:
            fppCamerView();
            break;

        case CAMERA_ID_TPP:
            tppCamerView();
            break;

        case CAMERA_ID_ROT:
            menuCamera();
            break;

        case CAMERA_ID_ROTUI:
            rotationCameraUI();
            break;

        case CAMERA_ID_MENU:
            menuCamera();
            break;

        case CAMERA_ID_AFTER_RACE:
            afterRaceCamera();
            break;

        case CAMERA_ID_PITSTOP:
            pitstopCamera();
            break;
        }
    }
    
    private static void menuCamera()
    {
        // r swings between 0.1 - 0.5 = -0.4 and 0.6 radians. orbitAngle drops 0.3 per call, so the
        // cosine argument moves 0.03 per call and a full swing takes about 209 frames. The eye
        // sits ROTATION_CAMERA_R = 5 from the kart at that angle and 1.2 above it, looking at a
        // point 1.0 above the kart.
        float r = 0.1F + 0.5F * (float)Math.cos(orbitAngle * 0.1F);
        Engine.getLocalPlayer().getPosition(rotPosKart);
        tempVector[0] = rotPosKart[0] + (float)Math.cos(r) * ROTATION_CAMERA_R;
        tempVector[1] = rotPosKart[1] + 1.2F;
        tempVector[2] = rotPosKart[2] + (float)Math.sin(r) * ROTATION_CAMERA_R;
        CGCamera.m_fCameraX = tempVector[0];
        CGCamera.m_fCameraY = tempVector[1];
        CGCamera.m_fCameraZ = tempVector[2];
        CGCamera.m_fTargetX = rotPosKart[0];
        CGCamera.m_fTargetY = rotPosKart[1] + 1.0F;
        CGCamera.m_fTargetZ = rotPosKart[2];
        orbitAngle += ROTATION_CAMERA_SPEED;
        CGCamera.SetupCamera(OpenGLRenderer.GL);
    }
    
    private static void pitstopCamera()
    {
        // Uses the same orbit as menuCamera with a narrower swing, keeping r between 0.25 and 0.75
        // radians.
        float r = 0.5F + 0.25F * (float)Math.cos(orbitAngle * 0.1F);
        Engine.getLocalPlayer().getPosition(rotPosKart);
        tempVector[0] = rotPosKart[0] + (float)Math.cos(r) * ROTATION_CAMERA_R;
        tempVector[1] = rotPosKart[1] + 1.2F;
        tempVector[2] = rotPosKart[2] + (float)Math.sin(r) * ROTATION_CAMERA_R;
        CGCamera.m_fCameraX = tempVector[0];
        CGCamera.m_fCameraY = tempVector[1];
        CGCamera.m_fCameraZ = tempVector[2];
        CGCamera.m_fTargetX = rotPosKart[0];
        CGCamera.m_fTargetY = rotPosKart[1] + 1.0F;
        CGCamera.m_fTargetZ = rotPosKart[2];
        orbitAngle += ROTATION_CAMERA_SPEED;
        CGCamera.SetupCamera(OpenGLRenderer.GL);
    }
    
    private static void rotationCameraUI()
    {
        // Orbits the fixed point (0, 1, 0) instead of the kart. r moves between 3.4 and 4.0
        // radians on an ellipse with x radius 2.5 and z radius 3.2, while the height bobs between
        // 1.5 and 2.5.
        float r = 3.7F + 0.3F * (float)Math.cos(orbitAngle * 0.2F);
        tempVector[0] = 2.5F * (float)Math.cos(r);
        tempVector[1] = (float)Math.cos(orbitAngle * 0.1F) / 2.0F + 2.0F;
        tempVector[2] = 3.2F * (float)Math.sin(r);
        rotPosKart[0] = 0.0F;
        rotPosKart[1] = 1.0F;
        rotPosKart[2] = 0.0F;
        CGCamera.m_fCameraX = tempVector[0];
        CGCamera.m_fCameraY = tempVector[1];
        CGCamera.m_fCameraZ = tempVector[2];
        CGCamera.m_fTargetX = rotPosKart[0];
        CGCamera.m_fTargetY = rotPosKart[1];
        CGCamera.m_fTargetZ = rotPosKart[2];
        orbitAngle += ROTATION_CAMERA_SPEED;
        CGCamera.SetupCamera(OpenGLRenderer.GL);
    }
    
    private static void afterRaceCamera()
    {
        // Only the height is reset; x and z still hold whatever the previous view or getPosition
        // call left in tempVector, so this view centres on that point at ground level. r is the
        // player's rotation plus a wobble of 0.1 ± 0.5, converted from degrees. The eye sits 8.5
        // out and 3.5 up, with the target 2.0 up.
        tempVector[1] = 0.0F;
        float r = Engine.getLocalPlayer().getRotation() + 0.1F + 0.5F * (float)Math.cos(orbitAngle * 0.2F);
        CGCamera.m_fCameraX = tempVector[0] + TPP_CAMERA_OFFSET_X * (float)Math.cos(Math.toRadians(r));
        CGCamera.m_fCameraY = tempVector[1] + TPP_CAMERA_OFFSET_Y;
        CGCamera.m_fCameraZ = tempVector[2] + TPP_CAMERA_OFFSET_X * (float)Math.sin(Math.toRadians(r));
        CGCamera.m_fTargetX = tempVector[0];
        CGCamera.m_fTargetY = tempVector[1] + TPP_CAMERA_AT_OFFSET_Y;
        CGCamera.m_fTargetZ = tempVector[2];
        CGCamera.SetupCamera(OpenGLRenderer.GL);
    }
    
    private static void tppCamerView()
    {
        // The eye sits TPP_CAMERA_OFFSET_X = 8.5 from the kart along the smoothed heading and 3.5
        // above it, looking at a point 2.0 above the kart; for example, rotationAngle 0 puts the
        // eye at +8.5 on x.
        Engine.getLocalPlayer().getPosition(tempVector);
        CGCamera.m_fCameraX = tempVector[0] + TPP_CAMERA_OFFSET_X * (float)Math.cos(Math.toRadians(rotationAngle));
        CGCamera.m_fCameraY = tempVector[1] + TPP_CAMERA_OFFSET_Y;
        CGCamera.m_fCameraZ = tempVector[2] + TPP_CAMERA_OFFSET_X * (float)Math.sin(Math.toRadians(rotationAngle));
        CGCamera.m_fTargetX = tempVector[0];
        CGCamera.m_fTargetY = tempVector[1] + TPP_CAMERA_AT_OFFSET_Y;
        CGCamera.m_fTargetZ = tempVector[2];
        CGCamera.SetupCamera(OpenGLRenderer.GL);
    }
    
    /**
     * Maps f to a V-shaped weight: 1 at f = 0, falling to 0 at 0.3, 0 between 0.3 and 0.7, then
     * rising to 1 at 1.0; both f = 0.15 and f = 0.85 give 0.5.
     */
    private static float getShakeFactor(float f)
    {
        if(f < 0.3F)
            return 1.0F - f / 0.3F;
        if(f > 0.7F)
            return (f - 0.7F) / 0.3F;
        else
            return 0.0F;
    }
    
    private static void fppCamerView()
    {
        
    }
    
    public static final void calcLookFromAt(MatrixF44 lookFromAtMatrix, 
        float posX, float posY, float posZ, 
        float lookX, float lookY, float lookZ)
    {
        // Computes the normalised direction from position to target and stores it in the public
        // dir fields, with the position in the public pos fields. If position equals target, the
        // length is 0 and the float divisions give NaN.
        dirX = lookX - posX;
        dirY = lookY - posY;
        dirZ = lookZ - posZ;
        CameraManager.posX = posX;
        CameraManager.posY = posY;
        CameraManager.posZ = posZ;
        float length = (float)Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
        dirX /= length;
        dirY /= length;
        dirZ /= length;
        // Starts from a translation by position minus target, then post-multiplies by the
        // calcLookAt basis anchored at the target with world up (0, 1, 0).
        lookFromAtMatrix.setIdentity();
        lookFromAtMatrix.postTranslate(posX - lookX, posY - lookY, posZ - lookZ);
        calcLookAt(tempTrans,
            lookX, lookY, lookZ, 
            dirX, dirY, dirZ, 
            0.0F, 1.0F, 0.0F);
        lookFromAtMatrix.postMultiply(tempTrans);
    }
    
    public static final void calcLookAt(MatrixF44 lookFromAtTransform,
        float a_posX, float a_posY, float a_posZ, 
        float a_lookX, float a_lookY, float a_lookZ, 
        float a_upX, float a_upY, float a_upZ)
    {
        // side = look x up, then normalised; a look direction parallel to up makes its length 0
        // and inv_len infinite.
        float sideX = a_lookY * a_upZ - a_lookZ * a_upY;
        float sideY = a_lookZ * a_upX - a_lookX * a_upZ;
        float sideZ = a_lookX * a_upY - a_lookY * a_upX;
        float inv_len = 1.0F / (float)Math.sqrt(sideX * sideX + sideY * sideY + sideZ * sideZ);
        sideX *= inv_len;
        sideY *= inv_len;
        sideZ *= inv_len;
        // Columns 0 to 2 hold side, the recomputed up (side x look) and -look, with the position
        // in elements 3, 7 and 11. For look (0, 0, -1) and up (0, 1, 0) this gives side (1, 0, 0),
        // up (0, 1, 0) and third column (0, 0, 1), which is the identity rotation.
        sm_mtx[0] = sideX;
        sm_mtx[1] = sideY * a_lookZ - sideZ * a_lookY;
        sm_mtx[2] = -a_lookX;
        sm_mtx[3] = a_posX;
        sm_mtx[4] = sideY;
        sm_mtx[5] = sideZ * a_lookX - sideX * a_lookZ;
        sm_mtx[6] = -a_lookY;
        sm_mtx[7] = a_posY;
        sm_mtx[8] = sideZ;
        sm_mtx[9] = sideX * a_lookY - sideY * a_lookX;
        sm_mtx[10] = -a_lookZ;
        sm_mtx[11] = a_posZ;
        sm_mtx[12] = 0.0F;
        sm_mtx[13] = 0.0F;
        sm_mtx[14] = 0.0F;
        sm_mtx[15] = 1.0F;
        lookFromAtTransform.set(sm_mtx);
    }
    
    /**
     * Scratch matrix storage filled by calcLookAt; getCameraPosition reassigns it to the array
     * returned by tempTransform.get().
     */
    private static float sm_mtx[] = new float[16];
    private static MatrixF44 tempTransform = new MatrixF44();
    private static final MatrixF44 tempTrans = new MatrixF44();
    /**
     * Scratch eye position reused by every view; afterRaceCamera reads the x and z left here.
     */
    private static float tempVector[] = new float[3];
    public static float dirX = 0.0F;
    public static float dirY = 0.0F;
    public static float dirZ = 0.0F;
    public static float posX = 0.0F;
    public static float posY = 0.0F;
    public static float posZ = 0.0F;
    public static float gameTime = 0.0F;
    /**
     * Package-visible per-frame orbit counter, reset by setActiveCamera and advanced by the three
     * orbiting views.
     */
    static float orbitAngle = 0.0F;
    private static float rotPosKart[] = new float[3];

}

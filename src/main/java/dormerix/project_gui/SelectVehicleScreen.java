/*
 * Lets the player browse six vehicles and see their stat bars, and in game mode 1 spend Career
 * points to upgrade the vehicle shown. Both constructors start from the static selectedVehicle and
 * call init. init picks one of two layouts by game mode, hides the upgrade controls outside mode
 * 1, records the layout geometry of the four parameter images and draws the first state. The arrow
 * handlers move currentIcon, then call updateImages, which also writes the choice into
 * Career.currentKart and selectedVehicle, and then updateParams, which rescales the bars and
 * enables or disables the plus button. Confirming an unlocked vehicle moves on to a screen chosen
 * by the game mode.
 */
package dormerix.project_gui;

import android.util.SparseArray;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.system.Options;

public class SelectVehicleScreen extends UIScreen
{
    
    protected static final int MAX_DRIVERS = 6 ;
    private static final int HEADER_TEXT = 204;
   protected final int PLAYER_TEXT = 203;
    private static final int UPGRADE_COST_TEXT = 207;
    private static final int TOTAL_POINTS_TEXT = 208;
    
    
    protected final int BACK_BUTTON = 100;
    protected final int PLAYER_BUTTON = 10000;
    protected final int RIGHT_ARROW = 51;
    protected final int LEFT_ARROW = 50;
    protected final int PLUS_BUTTON = 5;
    
    private  static final int ACC_TEXT = 201;
    private static  final int VMAX_TEXT= 202;
    private static final int HANDLING_TEXT= 203;

    
    protected final int IMAGE_VEHICLE = 10;
    protected final int IMAGE_LOCKED = 999;
    
    /**
     * Static, so once the boolean constructor clears it, every later instance sends mode-1
     * confirmations to ChampionshipScreen instead of EventScreen.
     */
    private static boolean isFirstTimeChamps = true;
    
    protected UIImage imgVehicle;
    protected UIImage imgLocked;
    
    protected boolean isKartAvalaible = true;
    
    private static boolean isChamp =false;
    
    /**
     * Index into vehicleTex, powerBoatNames, uprLevel and the Career vehicle arrays; the arrow
     * handlers keep it within 0..MAX_DRIVERS-1.
     */
    protected int currentIcon = 0;

    /**
     * Shown as the header for currentIcon, so the order must match the vehicle images and the
     * Career entries.
     */
    private static String powerBoatNames [] = {
            "VR 1600",
            "Super V8",
            "Nitro W12",
            "S700 Turbo",
            "V6 TriTurbo",
            "ETSVampire"
    };

    /**
     * The initializer block below fills this array for each instance, so every new screen creates
     * its own six textures; entry i uses the file numbered i+1.
     */
    protected CGTexture []vehicleTex = new CGTexture[MAX_DRIVERS];

    {
        for(int i=0; i<MAX_DRIVERS; i++) 
            vehicleTex[i] = TextureManager.CreateTexture( "/menu/jetski_" + Integer.toString(i+1) + ".png");
    }

    protected UIImage paramIm1;
    protected UIImage paramIm2;
    protected UIImage paramIm3;
    protected UIImage paramIm4;
    
    protected final int PARAM_IM1 = 40;
    protected final int PARAM_IM2 = 41;
    protected final int PARAM_IM3 = 42;
    protected final int PARAM_IM4 = 43;

    /**
     * Layout geometry of each parameter image, keyed by element ID and recorded once in init, so
     * updateParams scales the width from the layout value rather than from a width it has already
     * scaled.
     */
    protected SparseArray<Float> lefts = new SparseArray<Float>();
    protected SparseArray<Float> tops = new SparseArray<Float>();
    protected SparseArray<Float> widths = new SparseArray<Float>();
    protected SparseArray<Float> heights = new SparseArray<Float>();
    
    /**
     * Upgrade steps bought per vehicle, from 0 to 4; it is static, so all instances share it.
     */
    public static int[] uprLevel = new int[MAX_DRIVERS];
    protected static int selectedDriver = 0;
    public static int selectedVehicle=0;
    
    /**
     * Upgrade indicator textures: level n uses entry n-1.
     */
    private static CGTexture[] imVBar = new CGTexture[4];
    static
    {
        imVBar[0] = TextureManager.CreateTexture( "/menu/vech_upgr_25.png" );
        imVBar[1] = TextureManager.CreateTexture( "/menu/vech_upgr_50.png" );
        imVBar[2] = TextureManager.CreateTexture( "/menu/vech_upgr_75.png" );
        imVBar[3] = TextureManager.CreateTexture( "/menu/vech_upgr_full.png" );
    }

    
    public SelectVehicleScreen()
    {
        currentIcon = selectedVehicle;
       init();
       
      
    }
    /**
     * The argument is never read; this constructor differs from the other only in clearing
     * isFirstTimeChamps.
     */
    public SelectVehicleScreen( boolean changeCarInCareer )
    {
        currentIcon = selectedVehicle;
       isFirstTimeChamps =false;
       
       init();
      
       
      
    }
    
    private final void init(){
         
        // Whichever layout is loaded must contain every ID looked up below, because none of those
        // lookups are null-checked.
        isChamp = SelectGameMode.selectedGameMode == 1;
        if (isChamp){
            loadFromFile("/select_vechicle.lrs");}
        else{
            loadFromFile("/select_vech_2.lrs");
        }
        
        m_nModalScreen = 2;

        imgVehicle = (UIImage)findByID(IMAGE_VEHICLE);
        imgLocked = (UIImage)findByID(IMAGE_LOCKED);
        findByID(BACK_BUTTON ).SetChangeSizeOnSelect( 1.2f );
        // updateImages runs before updateParams, so selectedVehicle already equals currentIcon
        // when updateParams looks up the upgrade cost.
        updateImages();
        SetTransition(eTransitionType_None, eTransitionType_None, 200);
        ((UIStaticText) findByID(HEADER_TEXT)).setAlignment(3);
        
        ((UIStaticText)findByID(TOTAL_POINTS_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString(""+Career.points));
        findByID(UPGRADE_COST_TEXT).setVisible(isChamp);
        findByID(PLUS_BUTTON ).setVisible(isChamp);
        findByID(TOTAL_POINTS_TEXT).setVisible(isChamp);
        findByID(555).setVisible(isChamp);
        findByID(PLUS_BUTTON).setVisible(isChamp);
        findByID(4).setVisible(isChamp);
        findByID(11).setVisible(isChamp);
        
        // The button check uses the raw cost, while the label below shows a negative cost as 0.
        int upgradeCost = Career.getUpgradeCost(selectedVehicle,0);
        if (Career.points<upgradeCost) findByID(PLUS_BUTTON).setActive(false);
        
        if(upgradeCost < 0)
            upgradeCost = 0;
        ((UIStaticText)findByID(UPGRADE_COST_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString(""+upgradeCost));
        
        
       
        
        ((UIStaticText) findByID(ACC_TEXT)).SetFontID( 0);
        ((UIStaticText) findByID(ACC_TEXT)).setAlignment(3);
        ((UIStaticText) findByID(ACC_TEXT)).setFontSize(30.0f);
        ((UIStaticText) findByID(ACC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_VEHICLE_ACCELERATION"));

        ((UIStaticText) findByID(HANDLING_TEXT)).SetFontID(0);
        ((UIStaticText) findByID(HANDLING_TEXT)).setAlignment(3);
        ((UIStaticText) findByID(HANDLING_TEXT)).setFontSize(30.0f);
        ((UIStaticText) findByID(HANDLING_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_VEHICLE_HANDLING"));
       
        ((UIStaticText) findByID(VMAX_TEXT)).SetFontID(0);
       ((UIStaticText) findByID(VMAX_TEXT)).setAlignment(3);
        ((UIStaticText) findByID(VMAX_TEXT)).setFontSize(30.0f);
        ((UIStaticText) findByID(VMAX_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_VEHICLE_MAX_SPEED"));
       
        paramIm1 = (UIImage)findByID( PARAM_IM1 );
        paramIm2 = (UIImage)findByID( PARAM_IM2 );
        paramIm3 = (UIImage)findByID( PARAM_IM3 );
        paramIm4 = (UIImage)findByID(PARAM_IM4);

        // Recorded before the first updateParams call, which is the first call to resize these
        // images.
        lefts.append(PARAM_IM1,  paramIm1.getLeft() );   lefts.append(PARAM_IM2,  paramIm2.getLeft() );    lefts.append(PARAM_IM3,  paramIm3.getLeft());  lefts.append(PARAM_IM4,  paramIm4.getLeft());
        tops.append(PARAM_IM1,   paramIm1.getTop() );     tops.append(PARAM_IM2,   paramIm2.getTop() );      tops.append(PARAM_IM3,   paramIm3.getTop() );   tops.append(PARAM_IM4,   paramIm4.getTop() );
        widths.append(PARAM_IM1, paramIm1.getWidth() );  widths.append(PARAM_IM2, paramIm2.getWidth() );   widths.append( PARAM_IM3, paramIm3.getWidth());  widths.append( PARAM_IM4, paramIm4.getWidth());
        heights.append(PARAM_IM1, paramIm1.getHeight());  heights.append(PARAM_IM2, paramIm2.getHeight());  heights.append(PARAM_IM3, paramIm3.getHeight());  heights.append(PARAM_IM4, paramIm4.getHeight());

        // paramIm4 is not marked as a bar; it shows the upgrade-level texture at its layout size.
        paramIm1.isBar = true;
        paramIm2.isBar = true;
        paramIm3.isBar = true;

        updateParams();
    }

    @Override
    public void onBack()
    {
        UIScreen s;
        
        // Back target by game mode: modes 2 and 4 go to SelectDificultyLevel, and mode 1 goes to
        // ChampionshipScreen if it was already visited, otherwise to SelectDificultyLevel; any
        // other mode goes to SelectGameModeScreen.
        switch (SelectGameMode.selectedGameMode){
        case 2:
        case 4:s=new SelectDificultyLevel();break;
        case 1:if (ChampionshipScreen.wasHere){
            s=new ChampionshipScreen();
        }else{
            s=new SelectDificultyLevel();
        }break;
        default: s=new SelectGameModeScreen();break;
        }
        UIScreen.SetNextScreen(s);
        readyForClose = true;
        StartTransitionOut();
        StartAnimationOut();
    }

    @Override
    public boolean onTouchUpAction(int nID)
    {
        boolean bRet = true;

        if( nID == BACK_BUTTON )
            onBack();

        else if( nID == PLUS_BUTTON )
            onPlusButton();

        else if( nID == PLAYER_BUTTON )
        {
            // A locked vehicle ignores the confirm button, but the method still returns true.
            if ( isKartAvalaible )
            {
                Career.currentKart = selectedVehicle;
                
                UIScreen s;
                // The default target depends on the player mode; game mode 1 then overrides it
                // with EventScreen on the first pass and ChampionshipScreen afterwards.
                if(SelectGameModeScreen.selectedMode == SelectGameModeScreen.SINGLE_MODE) s = new LevelSelectScreen();
                else s = new LoadingScreen();
                if(SelectGameMode.selectedGameMode == 1)
                        if (isFirstTimeChamps) s=new EventScreen();else{
                            s=new ChampionshipScreen();
                        }
                
                UIScreen.SetNextScreen( s );
                readyForClose = true;
                StartTransitionOut();
                StartAnimationOut();
            }
        }
        else if( nID == RIGHT_ARROW )
            rightAction();
        else if( nID == LEFT_ARROW )
            leftAction();

        else bRet = false;

        return bRet;
    }
    
    protected final void onPlusButton()
    {

        // Caps upgrades at four steps; at level 4 a press changes nothing, and updateParams has
        // already disabled the button.
        if(uprLevel[currentIcon] < 4) 
        {
            uprLevel[currentIcon]++;

            // Read after the level is incremented, using selectedVehicle, which updateImages keeps
            // equal to currentIcon.
            int upgradeCost=Career.getUpgradeCost(selectedVehicle, 0);
           
            
            // Each purchase upgrades stat indices 0, 1 and 2 of the vehicle together, then
            // subtracts the cost from Career.points directly.
            Career.upgradeKart(currentIcon, 0, false);
            Career.upgradeKart(currentIcon, 1, false);
            Career.upgradeKart(currentIcon, 2, false);
            Career.points-=upgradeCost;
                      
            updateParams();
        }
    }

    /**
     * Increments currentIcon and wraps 5 to 0; rightAction decrements it and wraps 0 to 5.
     */
    protected final void leftAction()
    {
        currentIcon++;
        if(currentIcon > MAX_DRIVERS-1) currentIcon = 0;
        updateImages();
        updateParams();
    }

    protected final void rightAction()
    {
        currentIcon--;
        if(currentIcon < 0) currentIcon = MAX_DRIVERS-1;
        updateImages();
        updateParams();
    }


    /**
     * Besides redrawing, this commits the browsed vehicle to Career.currentKart and
     * selectedVehicle, so leaving the screen by any path keeps the last vehicle shown.
     */
    protected void updateImages()
    {

        ((UIStaticText)findByID(HEADER_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString(powerBoatNames[currentIcon]));
        Career.currentKart = currentIcon;
        selectedVehicle=currentIcon;
        imgVehicle.setTexture( vehicleTex[currentIcon] );
        imgLocked.setVisible( !Career.isKartAvailable[currentIcon] );
        isKartAvalaible = Career.isKartAvailable[currentIcon];
        

    }

    protected void updateParams()
    {

        // Bar width is the layout width times twice the stat; for example, a layout width of 200
        // and a power of 0.3 give level 0.6 and a 120-pixel bar, and the int casts truncate.
        paramIm1.level= Career.playerKarts[currentIcon].power *2.0f;
        paramIm1.setPositionAndSize( (int)lefts.get( PARAM_IM1 ).floatValue(), (int)tops.get( PARAM_IM1 ).floatValue(),
                                     (int)(widths.get( PARAM_IM1 ).floatValue()*paramIm1.level), (int)heights.get( PARAM_IM1 ).floatValue()
                                   );


        paramIm2.level = Career.playerKarts[currentIcon].handling*2.0f;
        paramIm2.setPositionAndSize( (int)lefts.get( PARAM_IM2 ).floatValue(), (int)tops.get( PARAM_IM2 ).floatValue(),
                                     (int)(widths.get( PARAM_IM2 ).floatValue()*paramIm2.level), (int)heights.get( PARAM_IM2 ).floatValue()
                                   );


        paramIm3.level = Career.playerKarts[currentIcon].nitro*2.0f;
        paramIm3.setPositionAndSize( (int)lefts.get( PARAM_IM3 ).floatValue(), (int)tops.get( PARAM_IM3 ).floatValue(),
                                     (int)(widths.get( PARAM_IM3 ).floatValue()*paramIm3.level), (int)heights.get( PARAM_IM3 ).floatValue()
                                   );
        
        // Levels 1 to 4 map to imVBar[0] to imVBar[3]; level 0 hides the indicator.
        if (uprLevel[currentIcon]>=1){paramIm4.setVisible(true);
        paramIm4.setTexture(imVBar[uprLevel[currentIcon]-1]);
        }else{paramIm4.setVisible(false);}
        
        int upgradeCost=Career.getUpgradeCost(selectedVehicle, 0);
                
        // The plus button is active only when the vehicle is unlocked, below level 4 and
        // affordable with the current points.
        if (uprLevel[currentIcon]==4||Career.points<upgradeCost||!Career.isKartAvailable[currentIcon]){
           findByID(PLUS_BUTTON ).setActive(false);
        }else { findByID(PLUS_BUTTON ).setActive(true);}
        
        // The cost label shows only in mode 1 and only for a non-negative cost; the points total
        // is refreshed afterwards so a purchase shows at once.
        if(upgradeCost >= 0 && SelectGameMode.selectedGameMode==1){
            findByID(UPGRADE_COST_TEXT).setVisible(true);
            ((UIStaticText)findByID(UPGRADE_COST_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString(""+upgradeCost));
        }else{
           findByID(UPGRADE_COST_TEXT).setVisible(false);
        }
        ((UIStaticText)findByID(TOTAL_POINTS_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString(""+Career.points));
        
    }

}

/*
 * Shows one track at a time from twelve tracks, four per world, and lets the player step through
 * the selected world's four tracks with arrow buttons before starting a race. The constructor
 * loads the layout, styles its text elements, caches the track and lock images, then calls update.
 * update redraws the image, labels, length, best time and lock state for index selectedWorld*4 +
 * currentMenuElement. The arrow handlers change currentMenuElement and call update again, and the
 * track button passes the same index to Career and SelectTrack before moving to LoadingScreen. The
 * chosen weather and country are kept in static fields that other code can read.
 */
package dormerix.project_gui;

import android.util.Log;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.project_gameplay.SelectTrack;
import dormerix.system.Options;

import java.util.Random;

public class SelectTrackScreen extends UIScreen
{


    public static final int WEATHER_RAINY = 0;
    public static final int WEATHER_SUNNY = 1;
    /**
     * Holds WEATHER_RAINY or WEATHER_SUNNY; randomizeWeather sets it on every construction, since
     * nextInt(2) returns only 0 or 1.
     */
    public static int selectedWeather = 0;
    public static int selectedCountry = 0;

    //buttons id's
    private final int TRACK_1_BUTTON = 5;

    private final int RIGHT_ARROW = 101;
    private final int LEFT_ARROW = 102;

    private final int BACK_BUTTON = 100;
    /**
     * update refreshes this from Career.isTrackAvailable; while it is true, the track button does
     * nothing.
     */
    private boolean isLocked = true;


    //texts id's
    private final int SELECT_TRACK_TXT = 200;
    private final int WORLD_TRACK_TXT = 204;
    private final int TRACK_TXT = 201;
    private final int LENGHT_TXT = 202;
    private final int TIME_TXT = 203;
    private final int TRACK_IMG = 500;
   private final int LOCKED_IMG=999;


    /**
     * Position within the current world, kept in 0..MAX_MENU_ELEMENTS-1 by the arrow handlers,
     * which wrap around.
     */
    private int currentMenuElement = 0;
    private final int MAX_MENU_ELEMENTS = 4;
    private final Random rnd = new Random();


    /**
     * Loaded once, when the class is first used; entry i holds the image file numbered i+1,
     * matching the idx built in update.
     */
    public static CGTexture[] trIms = new CGTexture[12];
    static {
        for (int i = 0; i < 12; i++) {
            trIms[i] = TextureManager.CreateTexture("/menu/track" + (i+1) + ".png");
        }
    }


    /**
     * Per-track lengths, indexed the same way as trIms; update shows the value followed by " m.".
     */
    static int []trackLengths = new int[12];
    static {
        trackLengths[0]=1000;
        trackLengths[1]=960;
        trackLengths[2]=966;
        trackLengths[3]=1025;
        trackLengths[4]=1001;
        trackLengths[5]=989;
        trackLengths[6]=852;
        trackLengths[7]=986;
        trackLengths[8]=1011;
        trackLengths[9]=1009;
        trackLengths[10]=1027;
        trackLengths[11]=997;
    }


   private int selectedWorld=0;
   private UIImage trackImg;
   private UIImage lockedIm;



    /**
     * _selectedWorld must keep selectedWorld*4+3 below 12, so only worlds 0 to 2 fit; a larger
     * value makes update index past the twelve-slot arrays.
     */
    public SelectTrackScreen(int _selectedWorld)
    {
        this.selectedWorld=_selectedWorld;
        loadFromFile("/select_track_view.lrs");

        if (findByID(SELECT_TRACK_TXT)!=null){
            ((UIStaticText) findByID(SELECT_TRACK_TXT)).setAlignment(3);
            ((UIStaticText) findByID(SELECT_TRACK_TXT)).setFontSize(35.0f);
            ((UIStaticText) findByID(SELECT_TRACK_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SELECT_TRACK"));
        }

        // The text set for the world, track and length labels is replaced by update at the end of
        // the constructor, so these blocks mostly apply alignment and font size.
        if (findByID(WORLD_TRACK_TXT)!=null){
            ((UIStaticText) findByID(WORLD_TRACK_TXT)).setAlignment(3);
            ((UIStaticText) findByID(WORLD_TRACK_TXT)).setFontSize(35.0f);
            ((UIStaticText) findByID(WORLD_TRACK_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SELECT_TRACK"));
        }
        if (findByID(TRACK_TXT)!=null){
            ((UIStaticText) findByID(TRACK_TXT)).setAlignment(3);
            ((UIStaticText) findByID(TRACK_TXT)).setFontSize(35.0f);
            ((UIStaticText) findByID(TRACK_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SELECT_TRACK"));
        }
        if (findByID(LENGHT_TXT)!=null){
            ((UIStaticText) findByID(LENGHT_TXT)).setAlignment(3);
            ((UIStaticText) findByID(LENGHT_TXT)).setFontSize(35.0f);
            ((UIStaticText) findByID(LENGHT_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SELECT_TRACK"));
        }

        // Neither arrow lookup is null-checked, so the layout must contain both arrow elements.
        findByID(LEFT_ARROW).SetChangeSizeOnSelect(1.2f);
        findByID(RIGHT_ARROW).SetChangeSizeOnSelect(1.2f);
        // trackImg and lockedIm must be assigned before update(), which uses both.
        trackImg=(UIImage)findByID(TRACK_IMG);
        lockedIm=(UIImage) findByID(LOCKED_IMG);

        randomizeWeather();
        selectedCountry=_selectedWorld;
        m_nModalScreen = 2;
        // Draws the world's first track, because currentMenuElement starts at 0.
        update();
        SetTransition(eTransitionType_Black, eTransitionType_None, 200);
    }


    @Override
    public void onBack()
    {
        SetNextScreen(new LevelSelectScreen());
        readyForClose = true;
        StartTransitionOut();
        StartAnimationOut();
    }

    @Override
    public boolean onTouchUpAction(int nID)
    {
        boolean bRet = true;
        switch( nID )
        {
            case  BACK_BUTTON:
                onBack();
                break;
            // Arrow presses update the selection and still pass the ID to the base class; the back
            // button returns true without doing so.
            case  LEFT_ARROW:
                onLeftArrow();
                bRet = super.onTouchUpAction( nID );
                break;
            case  RIGHT_ARROW:
                onRightArrow();
                bRet = super.onTouchUpAction( nID );
                break;

            case TRACK_1_BUTTON:
                // A locked track ignores the press, but the method still returns true.
                if (!isLocked){
                SetNextScreen(new LoadingScreen());
                GetNextScreen().setParent( this );
                // Same index that update uses; for example, world 1 with the third track (element
                // 2) gives 1*4+2 = 6.
                Career.raceID=selectedWorld*MAX_MENU_ELEMENTS+currentMenuElement;

                Log.v("","RID: "+Career.raceID);

                SelectTrack.selectedTrack=Career.raceID;
                readyForClose = true;
                StartTransitionOut();
                StartAnimationOut();}
                break;

            default:
                bRet = super.onTouchUpAction( nID );
                break;
        }

        return bRet;
    }


    private void randomizeWeather()
    {
        selectedWeather = rnd.nextInt(2);
    }


    private final void update()
    {
        // Example: world 2, element 3 gives 2*4+3 = 11, the last entry of each twelve-slot array.
        int idx = selectedWorld * MAX_MENU_ELEMENTS + currentMenuElement;

        trackImg.setTexture( trIms[idx] );
        ((UIStaticText)findByID(WORLD_TRACK_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_ENV_" + (selectedWorld +1)));
        ((UIStaticText)findByID(TRACK_TXT)).setText(ApplicationData.defaultFont.encodeDynamicString(String.valueOf(currentMenuElement + 1)));

        ((UIStaticText)findByID(LENGHT_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TRACK_LENGTH") + ApplicationData.defaultFont.encodeDynamicString(" " + trackLengths[idx] + " m."));
        // The best-time label is changed only in SINGLE_MODE; in other modes it keeps whatever
        // state the layout or an earlier update left it in.
        if (findByID(TIME_TXT)!=null && SelectGameModeScreen.selectedMode == SelectGameModeScreen.SINGLE_MODE){

            ((UIStaticText)findByID(TIME_TXT)).setVisible(Career.trackBestTimes[idx]!=Long.MAX_VALUE);

            ((UIStaticText) findByID(TIME_TXT)).setAlignment(3);
            ((UIStaticText) findByID(TIME_TXT)).setFontSize(35.0f);
            long time=Career.trackBestTimes[idx];
            String ss=ApplicationData.defaultFont.encodeDynamicString(" " + Utils.formatTimeAsc(time));

            // In game mode 3 the label is emptied instead of showing the formatted time.
            if (SelectGameMode.selectedGameMode==3){
                ((UIStaticText)findByID(TIME_TXT)).setText("");
                }else{
            ((UIStaticText)findByID(TIME_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RS_TIME") + ss);
            }
        }

        lockedIm.setVisible(!Career.isTrackAvailable[idx]);
        isLocked=!Career.isTrackAvailable[idx];
    }


    private void onLeftArrow()
    {
        // Stepping left from the first track wraps to the last, so 0 becomes 3.
        currentMenuElement--;
        if( currentMenuElement < 0 )
            currentMenuElement = MAX_MENU_ELEMENTS-1;
        update();
    }


    private void onRightArrow()
    {
        // Stepping right from the last track wraps to the first, so 3 becomes 0.
        currentMenuElement++;
        if( currentMenuElement > MAX_MENU_ELEMENTS-1)
            currentMenuElement = 0;
        update();
    }


}

/*
 * Lets the player choose a player count of 2, 3 or 4 with wrap-around arrows, then starts a match
 * through LevelSelectScreen. updateState maps the menu position to the static selectedNumPlayers
 * and shows it. The act button sets game mode 3, SINGLE_MODE and kart 0 before switching screens.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.system.Options;

public class SetPlayersNumScreen extends UIScreen
{
    /**
     * Starts at -1 and becomes 2 when the constructor first calls updateState; after that it
     * always equals currentMenuElement + 2.
     */
    public static int selectedNumPlayers = -1;
    public static int currentPlayer      = 0;
    
    private final int SELECT_TEXT = 200;
    private final int ACT_TEXT    = 203;
    private final int BACK_BUTTON = 100;
    private final int LEFT_ARROW  = 10;
    private final int RIGHT_ARROW = 9; 
    private final int ACT_BUTTON  = 305;
    
    private UIStaticText captionText;
    protected int currentMenuElement = 0;
    private UIStaticText selectText;
    private UIStaticText actText;
    
    /**
     * The number of choices, not the highest player count: positions 0 to 2 give 2 to 4 players.
     */
    private final int MAX_PLAYERS = 3;

    
    public SetPlayersNumScreen()
    {
        loadFromFile( "/set_players.lrs" );
        
        // Reset to -1 each time this screen is built.
        currentPlayer = -1;        
        selectText = (UIStaticText)this.findByID( SELECT_TEXT );
        selectText.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SEL_NUM_PLAYERS") );
        
        actText = (UIStaticText)this.findByID( ACT_TEXT );
        actText.setAlignment(3);
        // Must follow the actText lookup, because updateState writes to it.
        updateState();
        
        findByID(RIGHT_ARROW).SetChangeSizeOnSelect(1.2f);
        findByID(LEFT_ARROW).SetChangeSizeOnSelect(1.2f);
        findByID(BACK_BUTTON).SetChangeSizeOnSelect(1.2f);
        
        m_nModalScreen = 2;
        
        SetTransition(eTransitionType_None, eTransitionType_None, 200);
    }
    
    @Override
    public void onBack()
    {
        SetNextScreen( new SelectGameModeScreen() );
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
        else if( nID == RIGHT_ARROW )
            onRightArrow();
        else if( nID == LEFT_ARROW )
            onLeftArrow();
        else if( nID == ACT_BUTTON )
            onActAction();
        else bRet = super.onTouchUpAction(nID);

        return bRet;
    }
    
    protected void onLeftArrow()
    {
        currentMenuElement--;
        if(currentMenuElement < 0) 
            currentMenuElement = MAX_PLAYERS - 1;
        updateState();
    }
    
    protected void onRightArrow()
    {
        currentMenuElement++;
        if(currentMenuElement > MAX_PLAYERS - 1) 
            currentMenuElement = 0;
        updateState();
    }    
    
    /**
     * Sets shared selection state that later screens read, and makes this screen the parent of the
     * LevelSelectScreen it opens.
     */
    protected void onActAction()
    {
        SelectGameMode.selectedGameMode = 3;
        SelectGameModeScreen.selectedMode = SelectGameModeScreen.SINGLE_MODE;
        Career.currentKart = 0;
        SetNextScreen( new LevelSelectScreen() );
        GetNextScreen().setParent( this );
        readyForClose = true;
        StartTransitionOut();
        StartAnimationOut();
    }
    
    protected void updateState()
    {
        // Position 0 means two players, so for example position 2 gives four.
        selectedNumPlayers = currentMenuElement + 2;
        actText.setText(ApplicationData.defaultFont.encodeDynamicString(Integer.toString(currentMenuElement + 2)));
    }
    
}

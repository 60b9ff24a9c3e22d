/*
 * Lets the player pick one of three difficulty levels, store it in the static dificultyLevel as 0,
 * 1 or 2, and go on to vehicle selection. The constructor labels the header and any of three
 * option texts the layout contains. It reads Career.dificultyLevelAvailable to decide which levels
 * are unlocked: at least 1 unlocks level 1, exactly 2 unlocks level 2. For a locked level, the
 * overlay image 998 or 999 is shown, and a touch on that level's button is reported unhandled
 * without leaving the screen. Back returns to game-mode selection.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.Career;
import dormerix.system.Options;

public class SelectDificultyLevel extends UIScreen
	{

		/**
		 * Static, so the chosen level stays set after this screen closes.
		 */
		public static int dificultyLevel=0;		
		
		/**
		 * Button ids do not follow level order: 7 chooses level 0, 8 level 1 and 6 level 2.
		 */
		private final int DIFFICULTY_LEVEL_1_BUTTON=7;
		private final int DIFFICULTY_LEVEL_2_BUTTON=8;
		private final int DIFFICULTY_LEVEL_3_BUTTON=6;
		private final int DIFFICULTY_LEVEL_1_TEXT=201;
		private final int DIFFICULTY_LEVEL_HEADER=200;
		private final int DIFF_LVL1=998;
		private final int DIFF_LVL2=999;
		private final int BUTTON_BACK=100;
		
		private UIImage diffLvl1;
		private UIImage diffLvl2;
		
		boolean isAvLvl1=false;
		boolean isAvLvl2=false;
		
		public SelectDificultyLevel()
		{
			loadFromFile("/dificulty_select_view.lrs");
			((UIStaticText)findByID(DIFFICULTY_LEVEL_HEADER)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_DIFICULTY"));
			((UIStaticText)findByID(DIFFICULTY_LEVEL_HEADER)).setAlignment(3);
			// Each option label is set up only if the layout has it; the header is used without a
			// check.
			if(findByID(DIFFICULTY_LEVEL_1_TEXT)!=null)
				{
				((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT)).SetFontID(0);
				((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT)).setAlignment(3);
				((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT)).setFontSize(35);
				((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_DIFFICULTY_1"));
				}
			if(findByID(DIFFICULTY_LEVEL_1_TEXT+1)!=null)
			{
			((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT+1)).SetFontID(0);
			((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT+1)).setAlignment(3);
			((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT+1)).setFontSize(35);
			((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT+1)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_DIFFICULTY_0"));
			}
			if(findByID(DIFFICULTY_LEVEL_1_TEXT+2)!=null)
			{
			((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT+2)).SetFontID(0);
			((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT+2)).setAlignment(3);
			((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT+2)).setFontSize(35);
			((UIStaticText)findByID(DIFFICULTY_LEVEL_1_TEXT+2)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_DIFFICULTY_2"));
			}
			
			// Both overlays are used below without a null check, so the layout must contain ids
			// 998 and 999.
			diffLvl1=(UIImage)findByID(DIFF_LVL1);
			diffLvl2=(UIImage)findByID(DIFF_LVL2);
			
			// e.g. an available level of 1 hides the first overlay and unlocks level 1, while the
			// second overlay stays shown and level 2 stays locked.
			if( Career.dificultyLevelAvailable >= 1)
				{
				diffLvl1.setVisible(false);
				isAvLvl1=true;
				}
			else
				{
				diffLvl1.setVisible(true);
				isAvLvl1=false;
				}
			// Level 2 needs exactly 2; any larger value unlocks level 1 only.
			if(Career.dificultyLevelAvailable==2)
				{
				diffLvl2.setVisible(false);
				isAvLvl2=true;
				}
			else
				{
				diffLvl2.setVisible(true);	
				isAvLvl2=false;
				}	
			
			m_nModalScreen = 2;
			SetTransition(eTransitionType_None,eTransitionType_None, 200);
		}

		public void drawBackground()
		{
			super.drawBackground();
		}
		
		public void onBack()
		{
			UIScreen.SetNextScreen(new SelectGameModeScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}

		public boolean onTouchUpAction(int nID)
		{
			boolean bRet = true;
			// One instance is built before the switch and serves whichever difficulty case runs.
			UIScreen vehicleScreen = new SelectVehicleScreen();
			switch( nID )
			{
			case DIFFICULTY_LEVEL_1_BUTTON:
				dificultyLevel=0;
				UIScreen.SetNextScreen(vehicleScreen);
				// Vehicle selection gets this screen as its parent.
				UIScreen.GetNextScreen().setParent(this);
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();			
				break;
			case DIFFICULTY_LEVEL_2_BUTTON:
				// A locked level returns false and stays on this screen.
				if(isAvLvl1==true)
				{
				dificultyLevel=1;				
				UIScreen.SetNextScreen(vehicleScreen);
				UIScreen.GetNextScreen().setParent(this);
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
				}
				else
					bRet = false;
				break;
			case DIFFICULTY_LEVEL_3_BUTTON:
				if(isAvLvl2==true)
				{
				dificultyLevel=2;				
				UIScreen.SetNextScreen(vehicleScreen);
				UIScreen.GetNextScreen().setParent(this);
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
				}
				else
					bRet = false;
				break;
				
			// Back needs no unlock check and reuses onBack.
			case BUTTON_BACK:
				onBack();
				break;
			default:
				bRet = false;
			}
			
			return bRet;
		}
		
	}

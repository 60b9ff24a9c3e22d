/*
 * Shows championship standings for six entrants: opponents' points sit in careerResults[0..4] and
 * the player's points in the last slot. The constructor loads the layout and labels the two column
 * headers. It then calls init, which finds the player's rank and builds two parallel vectors of
 * points and entrant ids with the player inserted at that rank. init then writes six name rows and
 * six points rows. onBack later uses the same rank to award a medal and choose the next screen
 * once the event's last race is over.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.system.Options;

import java.util.Arrays;
import java.util.Vector;

public class RankingScreen extends UIScreen
	{

		/**
		 * Six entrants: index 5 of careerResults is the player and indexes 0 to 4 are opponents,
		 * which is also the order sort starts from.
		 */
		public static final int NUM_PLAYERS_IN_CHAMPS = 6;

		/**
		 * Static, so the points outlive this screen; the static block below zeroes them once, when
		 * the class loads.
		 */
		public static int[] careerResults = new int[NUM_PLAYERS_IN_CHAMPS];

		private int latestPlayerPos = -1;
		private int highlightListItem = -1;
		
		private final int NAME_TEXT = 200;
		private final int POINTS_TEXT = 207;
		private final int BACK_BUTTON = 100;

		private final int OFFSET = 7;
		
		protected int[] m_IndexesArray = null;
		protected int m_nHeroPosition = -1;

		Vector sortedList = new Vector();
		Vector sortedListID = new Vector();

		static
		{
			resetResults();
		}

		public RankingScreen()
		{			
			loadFromFile("/ranking_view.lrs");
			m_nModalScreen = 2;
			
			
			((UIStaticText)findByID(NAME_TEXT)).SetFontID(0);
			((UIStaticText)findByID(NAME_TEXT)).setAlignment(3);
			((UIStaticText)findByID(NAME_TEXT)).setFontSize(35);
			((UIStaticText)findByID(NAME_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RESULTS_NICK"));
			((UIStaticText)findByID(POINTS_TEXT)).SetFontID(0);
			((UIStaticText)findByID(POINTS_TEXT)).setAlignment(3);
			((UIStaticText)findByID(POINTS_TEXT)).setFontSize(35);
			((UIStaticText)findByID(POINTS_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_POINTS"));
			

			init();

			SetTransition(eTransitionType_None,eTransitionType_None, 200);
		}

		/**
		 * Scans opponents in stored order and returns the first slot whose score the player equals
		 * or beats, so ties go to the player; e.g. {50,40,30,20,10,35} stops at i=2 (35 >= 30) and
		 * returns 2, and a player below every opponent gets 5.
		 */
		private int updatePlayerPosition()
		{
			int playerPoints = RankingScreen.careerResults[NUM_PLAYERS_IN_CHAMPS-1];
			for (int i = 0; i < NUM_PLAYERS_IN_CHAMPS - 1; i++)
			{
				if (playerPoints >= RankingScreen.careerResults[i])
				{
					return i;
				}
			}
			return NUM_PLAYERS_IN_CHAMPS - 1;
		}

		private void init()
		{
			latestPlayerPos = updatePlayerPosition();
			sort(latestPlayerPos);
			// Name rows are ids 201..206 and points rows sit OFFSET higher at 208..213, just past
			// the points header 207; index runs 0..5 over the sorted vectors.
			for(int i = NAME_TEXT + 1; i <= NAME_TEXT + NUM_PLAYERS_IN_CHAMPS; i++)
			{
				int index = i - (NAME_TEXT + 1);
				int points = ((Integer)sortedList.elementAt(index)).intValue();
				int playerID = ((Integer)sortedListID.elementAt(index)).intValue();
				((UIStaticText)findByID(i)).SetFontID(0);
				((UIStaticText)findByID(i)).setAlignment(3);
				((UIStaticText)findByID(i)).setFontSize(35);

				((UIStaticText)findByID(i + OFFSET)).SetFontID(0);
				((UIStaticText)findByID(i + OFFSET)).setAlignment(3);
				((UIStaticText)findByID(i + OFFSET)).setFontSize(35);

				// The -1 id that sort gives the player selects the "Player" label; opponent i uses
				// the key suffix i+1.
				if( playerID >= 0 )
					((UIStaticText)findByID(i)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SHORT_NAME_1_" + (playerID+1)));
				else
					((UIStaticText)findByID(i)).setText(ApplicationData.defaultFont.encodeDynamicString("Player"));
				
				((UIStaticText)findByID(i + OFFSET)).setText(ApplicationData.defaultFont.encodeDynamicString(""+points));
			}
		}

		/**
		 * The championship is over when nextEventRace reaches the race count of the selected
		 * event; ranks 0, 1 and 2 store medals 1, 2 and 3, and the same rank below 3 picks
		 * SuccesScreen over FailScreen.
		 */
		public void onBack()
		{
			if(ChampionshipScreen.nextEventRace >= EventScreen.eventRaces.valueAt(EventScreen.selectedEvent).length )
			{
				if (latestPlayerPos == 0)
					EventScreen.medals[EventScreen.selectedEvent] = 1;
				else if (latestPlayerPos == 1)
					EventScreen.medals[EventScreen.selectedEvent] = 2;
				else if (latestPlayerPos == 2)
					EventScreen.medals[EventScreen.selectedEvent] = 3;

				// Reset so the next championship starts from its first race.
				ChampionshipScreen.nextEventRace = 0;

				if( latestPlayerPos < 3 )
					UIScreen.SetNextScreen(new SuccesScreen());
				else
					UIScreen.SetNextScreen(new FailScreen());
			}
			else
				UIScreen.SetNextScreen(new ChampionshipScreen());

			// The same close sequence ends every exit: mark the screen closable, then run the out
			// transition and animation.
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}

		/**
		 * Returns false for any id but the back button, so the touch is reported as unhandled.
		 */
		public boolean onTouchUpAction(int nID)
		{
			boolean bRet = true;

			if( nID == BACK_BUTTON )
				onBack();
			else
				bRet = false;

			return bRet;
		}

		public void setHighLightIndex(int index)
		{
			this.highlightListItem = index;
		}

		// Opponents keep their stored order; the player's score is inserted at its rank
		private void sort(int idx)
		{
			// Cleared first so each call rebuilds both vectors from scratch rather than appending
			// to old rows.
			sortedList.removeAllElements();
			sortedListID.removeAllElements();
			for(int i = 0; i < NUM_PLAYERS_IN_CHAMPS - 1; i++)
			{
				sortedList.addElement(new Integer(RankingScreen.careerResults[i]));
				sortedListID.addElement(new Integer(i));
			}
			// Inserting at idx pushes later opponents down one; with the example above the points
			// become {50,40,35,30,20,10} and the ids {0,1,-1,2,3,4}.
			sortedList.insertElementAt(new Integer(RankingScreen.careerResults[NUM_PLAYERS_IN_CHAMPS - 1]), idx);
			sortedListID.insertElementAt(new Integer(-1), idx);
		}

		/**
		 * Zeroes all six entries, player included.
		 */
		public static void resetResults()
		{
			Arrays.fill(RankingScreen.careerResults, 0);
		}
	}

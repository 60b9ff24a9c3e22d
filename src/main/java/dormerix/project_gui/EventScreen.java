package dormerix.project_gui;

import android.util.SparseArray;

import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.Career;

/**
 * Picks one of three championship events of four races. An event opens once the one before it has
 * a medal (1 gold, 2 silver, 3 bronze, 0 none).
 */
public class EventScreen extends UIScreen {
	public static SparseArray<int[]> eventRaces = new SparseArray<int[]>();
	public static int selectedEvent = 0;
	public static int[] numRaces = { 4, 4, 4 };
	/**
	 * Medal per event; Career saves all four entries.
	 */
	public static int[] medals = new int[4];
	static CGTexture[] medalTex = { null, TextureManager.CreateTexture("/menu/medal_gold.png"),
			TextureManager.CreateTexture("/menu/medal_silver.png"), TextureManager.CreateTexture("/menu/medal_bronze.png") };

	static {
		eventRaces.put(0, new int[] { 0, 1, 2, 3 });
		eventRaces.put(1, new int[] { 4, 5, 6, 7 });
		eventRaces.put(2, new int[] { 8, 9, 10, 11 });
	}

	// Event i has button 7+i, lock 500+i and medal 600+i.
	private final int EVENT_BUTTON = 7;
	private final int LOCK_IMG = 500;
	private final int MEDAL_IMG = 600;
	private final int BACK_BUTTON = 100;

	public EventScreen() {
		loadFromFile("/event_view.lrs");
		for (int i = 0; i < numRaces.length; i++) {
			Career.avalaibleEvents[i] = i == 0 || medals[i - 1] > 0;
			findByID(LOCK_IMG + i).setVisible(!Career.avalaibleEvents[i]);
			findByID(MEDAL_IMG + i).setVisible(medals[i] > 0);
			if (medals[i] > 0)
				((UIImage)findByID(MEDAL_IMG + i)).setTexture(medalTex[medals[i]]);
		}
		// Keeps a medal just won.
		Career.writeToStore();
		m_nModalScreen = 2;
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	public void onBack() {
		UIScreen.SetNextScreen(new SelectGameModeScreen());
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}

	public boolean onTouchUpAction(int nID) {
		if (nID == BACK_BUTTON) {
			onBack();
			return true;
		}
		int event = nID - EVENT_BUTTON;
		// A locked event ignores the touch.
		if (event < 0 || event >= numRaces.length || !Career.avalaibleEvents[event])
			return false;
		selectedEvent = event;
		ChampionshipScreen.nextEventRace = 0;
		RankingScreen.resetResults();
		UIScreen.SetNextScreen(new ChampionshipScreen());
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
		return true;
	}
}

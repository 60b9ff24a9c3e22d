package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gui.LoadingScreen;
import dormerix.project_gui.RankingScreenSinglePlayer;
import dormerix.project_gui.SetPlayersNumScreen;
import dormerix.system.Options;

/**
 * Shown after each hot-seat race: keeps the time of the player who just raced and lists the times
 * so far. The next player races the same track; after the last one the times go, fastest first,
 * into the rows of RankingScreenSinglePlayer, which leaves them alone in hot-seat.
 */
public class AfterPlayerHotSeatScreen extends UIScreen {
	/**
	 * One time per player, up to four players.
	 */
	public static long[] playerTimes = new long[4];

	private final int NAME_TEXT = 200;
	private final int NEXT_TEXT = 220;
	private final int OK_BUTTON = 101;
	private final int OFFSET = 7;

	private int player;

	public AfterPlayerHotSeatScreen() {
		loadFromFile("/hotseat_view.lrs");
		// currentPlayer starts at -1 and is raised at each race's end, so it is the index of the
		// player who just raced; rounds after the results start again at player 0.
		player = SetPlayersNumScreen.currentPlayer % SetPlayersNumScreen.selectedNumPlayers;
		playerTimes[player] = Engine.getLocalPlayer().getAbsoluteLapTime();
		for (int i = 0; i <= player; i++)
			setRow(this, i, i);
		((UIStaticText)findByID(NEXT_TEXT)).setText(isLastPlayer() ? ApplicationData.lp.getTranslatedString(Options.languageID, "ID_HOTSEAT_DONE")
				: ApplicationData.lp.getTranslatedString(Options.languageID, "ID_HOTSEAT_NEXT")
				+ ApplicationData.defaultFont.encodeDynamicString(" ") + playerName(player + 1));
		m_nModalScreen = 2;
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	private boolean isLastPlayer() {
		return player + 1 >= SetPlayersNumScreen.selectedNumPlayers;
	}

	private static String playerName(int i) {
		return ApplicationData.lp.getTranslatedString(Options.languageID, "EDIT_PLAYERS_DEFAULT_PLAYER")
				+ ApplicationData.defaultFont.encodeDynamicString(" " + (i + 1));
	}

	private void setRow(UIScreen s, int row, int p) {
		((UIStaticText)s.findByID(NAME_TEXT + 1 + row)).setText(playerName(p));
		((UIStaticText)s.findByID(NAME_TEXT + 1 + row + OFFSET)).setText(ApplicationData.defaultFont.encodeDynamicString(Utils.formatTimeAsc(playerTimes[p])));
	}

	public void onBack() {
		if (isLastPlayer()) {
			UIScreen results = new RankingScreenSinglePlayer();
			int n = SetPlayersNumScreen.selectedNumPlayers;
			int[] order = new int[n];
			// Insertion sort of the players by time, the fastest first.
			for (int i = 0; i < n; i++) {
				int j = i;
				for (; j > 0 && playerTimes[order[j - 1]] > playerTimes[i]; j--)
					order[j] = order[j - 1];
				order[j] = i;
			}
			for (int i = 0; i < n; i++)
				setRow(results, i, order[i]);
			UIScreen.SetNextScreen(results);
		} else
			UIScreen.SetNextScreen(new LoadingScreen());
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}

	public boolean onTouchUpAction(int nID) {
		if (nID != OK_BUTTON)
			return false;
		onBack();
		return true;
	}
}

/*
 * Game state entered at the end of a race: it stops all sound, may credit a career level win, then
 * hands control to a results screen chosen by game mode. progressCompetition runs once 4 seconds
 * have passed in OnUpdate, or at once on any touch, and OnLeave counts the finished race.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.CareerRaceResults;
import dormerix.project_gui.ChampionshipScreen;
import dormerix.project_gui.RaceTimeFailScreen;
import dormerix.project_gui.RankingScreenSinglePlayer;
import dormerix.project_gui.SetPlayersNumScreen;
import dormerix.project_gui.TimeAttackTimeScreen;
import dormerix.system.CSSoundEngine;

public class EndCompetitionGameState implements IGameState
{

    public void OnEnter()
    {
        CGSoundSystem.StopAll();
        CSSoundEngine.getInstance().stop();
        Engine.timeMultiplayer = 1.0F;
        // Credits Career.levelWins for the current race only outside the tutorial, and only when
        // the first entry of Engine.players has driver ID teamID * 2 + driverID; for example, team
        // 3 and driver 1 give 7.
        if(SelectGameMode.selectedGameMode == 1 && CGEngine.m_nTutorialStatus == 0)
        {
            Kart localPlayer = (Kart)Engine.players.elementAt(0);
            if(localPlayer.getDriverID() == Career.teamID * 2 + Career.driverID)
            {
                Career.levelWins[Career.raceID]++;
            }
        }
        // Reset so that each entry waits its own 4 seconds.
        startTime = 0.0F;
    }

    public void OnLeave()
    {
        Engine.timeMultiplayer = 1.0F;
        Career.racesFinished++;
    }

    public void OnUpdate(float dt)
    {
        startTime += dt;
        // Once past 4 seconds, this fires on every update until the state is left.
        if(startTime > 4F)
        {
            progressCompetition();
        }
    }

    public void OnKeyPressed(int key)
    {
    }

    public void OnKeyReleased(int key)
    {
    }

    public void OnDraw()
    {
    }

    public boolean processTouchCommand(int command, int param)
    {
        progressCompetition();
        return true;
    }

    private void progressCompetition()
    {
        // The failed-time-attack branch must come before the plain mode 1 branch. Each branch
        // queues the next screen, then the current screen is marked ready to close and its
        // transition and animation out are started.
        if(UserData.currentGameMode == 3)
        {
            ChampionshipScreen.nextEventRace++;
            UIScreen.SetNextScreen(new CareerRaceResults());
            ApplicationData.setMainMenuMode();
        } else
        if(UserData.currentGameMode == 4)
        {
            SetPlayersNumScreen.currentPlayer++;
            ApplicationData.setMainMenuMode();
            UIScreen.SetNextScreen(new AfterPlayerHotSeatScreen());
        } else
        if(UserData.currentGameMode == 1 && RaceGameState.isTimeAttackFaild)
        {
            ApplicationData.setMainMenuMode();
            UIScreen.SetNextScreen(new RaceTimeFailScreen());
        } else
        if(UserData.currentGameMode == 1)
        {
            ApplicationData.setMainMenuMode();
            UIScreen.SetNextScreen(new TimeAttackTimeScreen());
        } else
        {
            ApplicationData.setMainMenuMode();
            UIScreen.SetNextScreen(new RankingScreenSinglePlayer());
        }
        UIScreen.GetCurrentScreen().readyForClose = true;
        UIScreen.GetCurrentScreen().StartTransitionOut();
        UIScreen.GetCurrentScreen().StartAnimationOut();
    }

    private float startTime;
    boolean isShowingResults;

    public EndCompetitionGameState()
    {
        startTime = 0.0F;
        isShowingResults = false;
    }
}

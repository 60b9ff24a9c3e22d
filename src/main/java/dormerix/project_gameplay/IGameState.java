/*
 * A game state's callbacks: enter and leave, per-frame update, drawing, keys and touches.
 */
package dormerix.project_gameplay;

public interface IGameState {
	void OnEnter();

	void OnLeave();

	void OnUpdate(float dt);

	void OnKeyPressed(int key);

	void OnKeyReleased(int key);

	void OnDraw();

	boolean processTouchCommand(int command, int param);
}

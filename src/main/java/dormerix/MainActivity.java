/*
 * Sets up a full-screen activity, stores the context and screen size in ApplicationData, and
 * builds the engine, the career's karts, the menu resources and the main menu. It then draws
 * through a GLSurfaceView whose renderer holds that engine. Touch down, touch up and the back key
 * go to the engine, and pause and resume are passed on to the view.
 */
package dormerix;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.Engine;
import dormerix.project_gameplay.EngineObjectsCache;
import dormerix.project_gui.MainMenuScreen;
import dormerix.system.OpenGLRenderer;

/**
 * The game's start: makes the engine, the career's karts and the menu resources, draws through a
 * GLSurfaceView and hands touches and the back key to the engine.
 */
public class MainActivity extends Activity {
	GLSurfaceView view;
	OpenGLRenderer renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// These are filled in before the engine and screens are made, so code run below can read
		// the real display size rather than the 800x480 defaults.
		ApplicationData.context = getApplicationContext();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ApplicationData.screenWidth = dm.widthPixels;
		ApplicationData.screenHeight = dm.heightPixels;

		Engine.m_Engine = new Engine();
		Career.initializePlayerKarts();
		EngineObjectsCache.initializeMenuResources();
		UIScreen.SetCurrentScreen(new MainMenuScreen());

		renderer = new OpenGLRenderer(Engine.m_Engine);
		view = new GLSurfaceView(this);
		view.setRenderer(renderer);
		// Only the first finger's down and the last finger's up are passed on, and moves and other
		// pointers are dropped; returning true keeps the view receiving the whole gesture.
		view.setOnTouchListener((v, e) -> {
			int action = e.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN)
				Engine.m_Engine.onTouch(CGEngine.TOUCH_DOWN, e.getX(), e.getY());
			else if (action == MotionEvent.ACTION_UP)
				Engine.m_Engine.onTouch(CGEngine.TOUCH_UP, e.getX(), e.getY());
			return true;
		});
		setContentView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Engine.m_Engine.onBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
	}
}

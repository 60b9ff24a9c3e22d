/*
 * Checks startup and core helpers: the first screen and the play path, layout loading and hit
 * testing, screen hand-over, time formatting, matrix inversion and the file store. The screen
 * tests share UIScreen's static current and next screens.
 */
package dormerix;

import static org.junit.Assert.*;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic3d.MatrixF44;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.SelectGameModeScreen;
import dormerix.system.BGStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startOpensMainMenuAndPlayLeadsToModes() {
		Phone p = new Phone();
		assertTrue(p.screen() instanceof MainMenuScreen);
		assertEquals("Main menu", p.text(200));
		p.run("tap:7");
		assertTrue(p.screen() instanceof SelectGameModeScreen);
		assertEquals("Select game mode", p.text(200));
		assertEquals("Single race", p.text(204));
		assertEquals("Championship", p.text(203));
		assertEquals("Time attack", p.text(201));
		assertEquals("Hot-seat", p.text(202));
		p.back();
		assertTrue(p.screen() instanceof MainMenuScreen);
	}

	@Test
	public void layoutLoadsAndHitTestSkipsHiddenAndInactive() {
		UIScreen s = new UIScreen();
		s.loadFromFile("/level_select_view.lrs");
		assertEquals(12, s.getElements().size());
		assertTrue(s.findByID(15) instanceof UIStaticText);
		UIButton play = (UIButton) s.findByID(103);
		assertEquals("Play", play.getText());
		assertEquals("/menu/button.png", play.getTexture().name);
		assertEquals(600f, play.left, 0);
		assertEquals(460f, play.top + play.height, 0);
		UIImage lock = (UIImage) s.findByID(500);
		assertFalse(lock instanceof UIButton);
		assertTrue(lock.getTexture().width > 0);
		// Element 500 is found first at this point. Hiding it exposes 302, and making 302 inactive
		// falls through to element 1, so hidden and inactive elements are both skipped.
		assertEquals(500, s.hitTest(400, 270).id);
		lock.setVisible(false);
		assertEquals(302, s.hitTest(400, 270).id);
		s.findByID(302).setActive(false);
		assertEquals(1, s.hitTest(400, 270).id);
		// The play button's left edge is at 600: x 600 hits it, x 599 falls to element 1, and x
		// 800 lies outside every element.
		assertEquals(103, s.hitTest(600, 400).id);
		assertEquals(1, s.hitTest(599, 400).id);
		assertNull(s.hitTest(800, 240));

		UIScreen menu = new UIScreen();
		menu.loadFromFile("/main_menu.lrs");
		assertEquals("Main menu", ((UIStaticText) menu.findByID(200)).getText());
		UIScreen loading = new UIScreen();
		loading.loadFromFile("/loading_view.lrs");
		assertEquals(2, loading.getElements().size());
		UIScreen missing = new UIScreen();
		missing.loadFromFile("/no_such.lrs");
		assertTrue(missing.getElements().isEmpty());
	}

	@Test
	public void handOverWaitsForTransitionOut() {
		UIScreen a = new UIScreen(), b = new UIScreen();
		// With no next screen set, the current screen stays, even 200 ms into a 100 ms out
		// transition.
		a.SetTransition(UIScreen.eTransitionType_None, UIScreen.eTransitionType_Black, 100);
		UIScreen.SetCurrentScreen(a);
		a.readyForClose = true;
		a.StartTransitionOut();
		UIScreen.UpdateScreens(200);
		assertSame(a, UIScreen.GetCurrentScreen());

		a.StartTransitionOut();
		b.readyForClose = true;
		UIScreen.SetNextScreen(b);
		// Once b is set, 60 ms is not enough. At 120 ms the 100 ms transition has ended, b becomes
		// current, the next slot is cleared and b's close flag is reset.
		UIScreen.UpdateScreens(60);
		assertSame(a, UIScreen.GetCurrentScreen());
		UIScreen.UpdateScreens(60);
		assertSame(b, UIScreen.GetCurrentScreen());
		assertNull(UIScreen.GetNextScreen());
		assertFalse(b.readyForClose);

		// A pending screen waits while b is not closing. Once b is marked ready and transitions
		// out, even a 0 ms update hands over to a.
		UIScreen.SetNextScreen(a);
		UIScreen.UpdateScreens(33);
		assertSame(b, UIScreen.GetCurrentScreen());
		b.readyForClose = true;
		b.StartTransitionOut();
		UIScreen.UpdateScreens(0);
		assertSame(a, UIScreen.GetCurrentScreen());
	}

	@Test
	public void formatTimeAsc() {
		// Milliseconds become m:ss.hh with leftover milliseconds dropped: 61009 loses its 9 ms and
		// shows 1:01.00. Minutes do not roll over, so 3600000 shows 60:00.00.
		assertEquals("1:05.32", Utils.formatTimeAsc(65320));
		assertEquals("0:00.00", Utils.formatTimeAsc(0));
		assertEquals("0:59.99", Utils.formatTimeAsc(59999));
		assertEquals("1:01.00", Utils.formatTimeAsc(61009));
		assertEquals("60:00.00", Utils.formatTimeAsc(3600000));
	}

	@Test
	public void matrixInverse() {
		MatrixF44 m = new MatrixF44();
		// In column-major order this rotates about y, scales x and z by 2 and translates by
		// (1,2,3). The inverse times m must equal a fresh matrix in both orders.
		m.set(new float[] { 0, 0, -2, 0, 0, 1, 0, 0, 2, 0, 0, 0, 1, 2, 3, 1 });
		MatrixF44 inv = new MatrixF44();
		inv.set(m);
		assertTrue(inv.invert());
		MatrixF44 id = new MatrixF44();
		id.set(m);
		id.postMultiply(inv);
		inv.postMultiply(m);
		MatrixF44 one = new MatrixF44();
		assertArrayEquals(one.a, id.a, 1e-6f);
		assertArrayEquals(one.a, inv.a, 1e-6f);

		MatrixF44 t = new MatrixF44();
		t.postTranslate(1, 2, 3);
		t.invert();
		assertArrayEquals(new float[] { -1, -2, -3 }, new float[] { t.a[12], t.a[13], t.a[14] }, 1e-6f);

		// The second column is twice the first, so the matrix is singular: invert returns false
		// and leaves the values unchanged.
		float[] flat = { 1, 2, 3, 0, 2, 4, 6, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
		MatrixF44 s = new MatrixF44();
		s.set(flat);
		assertFalse(s.invert());
		assertArrayEquals(flat, s.a, 0);
	}

	@Test
	public void storeRoundTrip() throws Exception {
		ApplicationData.context = RuntimeEnvironment.getApplication();
		// An unsaved name gives null. The second write replaces the first one's int and long, so
		// only 7 is read back and no bytes remain.
		assertNull(BGStore.openStoreToRead("Round"));
		BGStore w = BGStore.openStoreToWrite("Round");
		w.getOutStream().writeInt(42);
		w.getOutStream().writeLong(65320L);
		w.close();
		w = BGStore.openStoreToWrite("Round");
		w.getOutStream().writeInt(7);
		w.close();
		BGStore r = BGStore.openStoreToRead("Round");
		assertEquals(7, r.getInStream().readInt());
		assertEquals(0, r.getInStream().available());
		r.close();
	}
}

package ch.oli4.mmedia.game;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import ch.oli4.mmedia.MMediaTest;
import ch.oli4.mmedia.MMouse;
import ch.oli4.mmedia.MPanel;

/**
 * A tiny game for GameRunTest, run in a JVM of its own: a view and a navigation in a CConcurrent
 * lead from the hall to the garden, whose right side ends the game. Mouse clicks on the panel move
 * it on, and it prints what it sees. Arguments: the hall, garden and picture images.
 */
public class TinyGame {

	public static void main(String[] args) {
		Game game = Game.getInstance();
		CRoom room = new CRoom("tiny");
		// The hall shows the picture at 100,100 and goes to the garden on a click in x 1000..1280.
		room.add(new CPerspective("hall", null, args[0], new CObject[] { new CConcurrent(new CObject[] {
				new CObjectView(new PrintedImage(args[2], 100, 100)),
				new CObjectNavigation(new ActiveArea("to garden", 1000, 0, 1280, 768, MMouse.RIGHT_CURSOR), null, "../garden") }) }));
		room.add(new CPerspective("garden", null, args[1], new CObject[] {
				new CObjectNavigation(new ActiveArea("exit", 1000, 0, 1280, 768, MMouse.RIGHT_CURSOR), null, "/") }));
		game.setMainRoom(room);
		game.setEntryPath(new Path("/tiny/hall"));
		// The clicks need a thread of their own, since game.run() keeps the main thread.
		new Thread(() -> {
			try {
				waitFor("/tiny/hall");
				// Time for the hall to be painted before its pixel is read.
				Thread.sleep(500);
				MPanel panel = game.getPanel();
				double s = panel.getScaleFactor();
				// 110,110 lies inside the 40x40 picture at 100,100.
				System.out.println("picture " + Integer.toHexString(MMediaTest.pixel(panel, (int) (110 * s), (int) (110 * s))));
				// 1100,400 lies inside the 1000..1280 area of both views.
				click(panel, 1100, 400);
				waitFor("/tiny/garden");
				System.out.println("at " + game.getCurrentPath());
				// the hall's exit takes a third of a second before the garden runs
				Thread.sleep(1000);
				click(panel, 1100, 400);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		game.run();
	}

	static void waitFor(String path) throws InterruptedException {
		// Gives up after 100 tries of 50 ms, 5 s, without failing; the caller goes on anyway.
		for (int i = 0; i < 100 && !Game.getInstance().getCurrentPath().toString().equals(path); i++)
			Thread.sleep(50);
	}

	static void click(MPanel panel, int x, int y) throws InterruptedException {
		// Game coordinates are scaled to panel pixels.
		int sx = (int) (x * panel.getScaleFactor()), sy = (int) (y * panel.getScaleFactor());
		// The move comes first so the area under the mouse is known; the pauses keep move, press
		// and release apart.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, sx, sy, 0, false));
		Thread.sleep(150);
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, sx, sy, 1, false, MouseEvent.BUTTON1));
		Thread.sleep(150);
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, sx, sy, 1, false, MouseEvent.BUTTON1));
	}
}

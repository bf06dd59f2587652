/*
 * Tests that need a display. The first one starts TinyGame in a child JVM with its own user.home,
 * then checks its printed output and the state it saved. The others draw a PrintedImage and a
 * CObjectBook on the Game panel and drive a CObjectDoor through GameState. Images are made by
 * MMediaTest.image, and game coordinates are multiplied by the panel's scale factor before pixels
 * are read back.
 */
package ch.oli4.mmedia.game;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import ch.oli4.mmedia.MMediaTest;
import ch.oli4.mmedia.MMouse;
import ch.oli4.mmedia.MPanel;

public class GameRunTest {

	@BeforeClass
	public static void scratchHome() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@Test
	public void gameIsClickedThroughToItsEndAndSavesItsState() throws Exception {
		// A separate home from the one set for this JVM, so the child's persistence file can be
		// found and read on its own.
		File home = Files.createTempDirectory("home").toFile();
		File out = new File(home, "out.txt");
		// The arguments are the hall, garden and picture images; stderr is merged into out.txt so
		// that a stack trace shows up in the assertion messages.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
				"-cp", "target/classes" + File.pathSeparator + "target/test-classes", TinyGame.class.getName(),
				MMediaTest.image(1280, 768, Color.gray), MMediaTest.image(1280, 768, Color.green),
				MMediaTest.image(40, 40, Color.red))
				.redirectErrorStream(true).redirectOutput(out).start();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		// Kills a game that hangs so it cannot outlive the test; it has no effect on a process
		// that has already ended.
		p.destroyForcibly();
		assertTrue("the game did not end", ended);
		String output = new String(Files.readAllBytes(out.toPath()));
		// exitValue is read only after the check that the process ended, because it throws while
		// the process is still running.
		assertEquals(output, 0, p.exitValue());
		// The 40x40 red picture lies at (100,100), so the point (110,110) inside it reads ff0000.
		assertTrue(output, output.contains("picture ff0000"));
		assertTrue(output, output.contains("at /tiny/garden"));

		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(home, ".secret-de-la-montagne.persistence")))) {
			// The first two stored objects are skipped; the third is expected to be a map of the
			// saved state.
			in.readObject();
			in.readObject();
			assertEquals("/tiny/hall", ((Map<?, ?>) in.readObject()).get("current-path"));
		}
	}

	@Test
	public void printedImageAndBookPrintOnTheGamePanel() throws Exception {
		MPanel panel = Game.getInstance().getPanel();
		// A red 40x40 image at (200,100); the point (210,110) checked below falls inside it.
		new PrintedImage(MMediaTest.image(40, 40, Color.red), 200, 100).print();
		// a book of three pages: book1.png .. book3.png beside each other
		String book = MMediaTest.image(40, 40, Color.blue);
		for (int i = 1; i <= 3; i++)
			new File(MMediaTest.image(40, 40, i == 2 ? Color.green : Color.blue)).renameTo(new File(book.replace(".png", i + ".png")));
		ActiveArea next = new ActiveArea("next", 0, 0, 10, 10, MMouse.NOTHING_CURSOR), back = new ActiveArea("back", 0, 0, 10, 10, MMouse.NOTHING_CURSOR);
		CObjectBook b = new CObjectBook(new PrintedImage(book, 600, 100), 3, null, null, next, back);
		// perform needs a perspective, so the book is wrapped in one.
		CPerspective p = new CPerspective("reading", null, null, new CObject[] { b });
		b.setup();
		// Page 1 to 2, then 2 to 3, then no change at the last page, then back to 2.
		b.perform(p, next);
		b.perform(p, next);
		b.perform(p, next);
		b.perform(p, back);
		b.print();
		double s = panel.getScaleFactor();
		assertEquals(0xFF0000, MMediaTest.pixel(panel, (int) (210 * s), (int) (110 * s)));
		// forward twice, the third time at the last page does nothing, then back: page 2
		assertEquals(0x00FF00, MMediaTest.pixel(panel, (int) (610 * s), (int) (110 * s)));
		// The point (410,110) lies between the two images and is expected to be black.
		assertEquals(0x000000, MMediaTest.pixel(panel, (int) (410 * s), (int) (110 * s)));
	}

	@Test
	public void lockedDoorOpensWithItsKeyAndLeadsOn() {
		ActiveArea open = new ActiveArea("open", 0, 0, 10, 10, MMouse.NOTHING_CURSOR), close = new ActiveArea("close", 0, 0, 10, 10, MMouse.NOTHING_CURSOR),
				walk = new ActiveArea("walk", 0, 0, 10, 10, MMouse.NOTHING_CURSOR);
		// The door leads to ../cellar, needs the flag "key" to open, and keeps its open state in
		// "cellar-door".
		CObjectDoor door = new CObjectDoor(open, null, close, null, walk, (CObject) null, null, null, null, null,
				"../cellar", "key", "cellar-door", false);
		CPerspective p = new CPerspective("hall", null, null, new CObject[] { door });
		// Sets the current path so that ../cellar resolves against /house/hall.
		Game.getInstance().setNextPath(new Path("/house/hall"));
		GameState state = GameState.getInstance();

		door.perform(p, open);
		// Without the key set, an open event leaves the door flag false.
		assertFalse("locked", state.getBoolean("cellar-door", true));
		// a sign shown while the door is closed is live until it opens
		List<String> log = new ArrayList<String>();
		// The sign passes enabling on to its child only while "cellar-door" equals false.
		CStated sign = new CStated("cellar-door", false, new GameObjectsTest.Recorder("sign", log));
		sign.setEnabled(true);
		state.setBoolean("key", true);
		door.perform(p, open);
		assertTrue(state.getBoolean("cellar-door", false));
		sign.setEnabled(true);
		// The sign was enabled while the door was closed, and disabled once the door opened.
		assertEquals("[sign enabled true, sign enabled false]", log.toString());
		door.perform(p, walk);
		assertEquals("/house/cellar", Game.getInstance().getCurrentPath().toString());
		// walked through, it stays open when the view is left
		door.cleanup();
		// After the walk, cleanup keeps the door open in the state.
		assertTrue(state.getBoolean("cellar-door", false));
		door.setup();
		door.perform(p, close);
		// A close event sets the flag back to false.
		assertFalse(state.getBoolean("cellar-door", true));
	}
}

/*
 * Unit tests for the game object model, all run in one JVM. Composite objects are checked with
 * Recorder children, which write each lifecycle call into one shared list, so the order of calls
 * can be compared as a single string. Other tests drive a CObjectBook through the MMouse singleton
 * and resolve Path values. They also build a Room tree, load a resource through a separate class
 * loader, walk perspectives by queuing paths on Game, and write GameState to its backup file and
 * read it back.
 */
package ch.oli4.mmedia.game;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import ch.oli4.mmedia.MMouse;
import ch.oli4.mmedia.MPanel;

public class GameObjectsTest {

	@BeforeClass
	public static void scratchHome() throws Exception {
		// Runs once before any test, so the persistence file that the state test looks for at the
		// end is written to a fresh temporary home.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	/** A CObject that records the calls it gets. */
	static class Recorder extends CObject {
		final String name;
		/**
		 * One list is shared by sibling recorders, so the log shows how calls to different
		 * children interleave.
		 */
		final List<String> log;

		Recorder(String name, List<String> log) {
			this.name = name;
			this.log = log;
		}

		void init(Perspective p) { log.add(name + " init"); }
		void setEnabled(boolean e) { log.add(name + " enabled " + e); }
		void print() { log.add(name + " print"); }
		void setup() { log.add(name + " setup"); }
		/**
		 * Logs the event producer's name, or "-" when perform gets no event, so the expected
		 * string shows which event reached each child.
		 */
		void perform(CPerspective p, EventProducer e) { log.add(name + " perform " + (e == null ? "-" : e.getName())); }
		void cleanup() { log.add(name + " cleanup"); }
	}

	@Test
	public void concurrentHandsEverythingOnToItsChildren() {
		List<String> log = new ArrayList<String>();
		// Each call on the composite is expected to reach a and then b, in array order, before the
		// next call reaches either child.
		CConcurrent c = new CConcurrent(new CObject[] { new Recorder("a", log), new Recorder("b", log) });
		// A null Perspective is enough here because Recorder ignores its argument.
		c.init(null);
		c.setup();
		c.setEnabled(false);
		c.perform(null, new EventProducer("click"));
		c.print();
		c.cleanup();
		assertEquals("[a init, b init, a setup, b setup, a enabled false, b enabled false, a perform click, b perform click, "
				+ "a print, b print, a cleanup, b cleanup]", log.toString());
	}

	@Test
	public void storyShowsAndPrintsOneObjectAtATime() {
		List<String> log = new ArrayList<String>();
		CStoried s = new CStoried(CStoried.MODE_FORWARD_SINGLE, new CObject[] { new Recorder("a", log), new Recorder("b", log) });
		s.init(null);
		s.print();
		// Drops the init entries and anything the print before the first setup wrote, so the check
		// below covers only the story's steps.
		log.clear();
		// Each setup/cleanup pair moves the story on: the first pair shows a and the second shows
		// b, and print reaches only the object being shown.
		s.setup();
		s.print();
		s.cleanup();
		s.print();
		s.setup();
		s.print();
		s.cleanup();
		// the single story ends: nothing is shown any more
		s.setup();
		s.print();
		// The third setup and print add nothing, because a single forward story stops after its
		// last object.
		assertEquals("[a setup, a print, a cleanup, b setup, b print, b cleanup]", log.toString());

		log.clear();
		CStoried loop = new CStoried(CStoried.MODE_FORWARD_LOOP, new CObject[] { new Recorder("a", log), new Recorder("b", log) });
		loop.init(null);
		// Three rounds over two objects: a, b, then a again, because the loop mode goes back to
		// the first object after the last one.
		for (int i = 0; i < 3; i++) {
			loop.setup();
			loop.cleanup();
		}
		assertEquals("[a init, b init, a setup, a cleanup, b setup, b cleanup, a setup, a cleanup]", log.toString());
	}

	@Test
	public void bookOpensWithItsFirstPageObjectsLive() {
		// The panel is handed to the MMouse singleton so that the synthetic events at (5,5) land
		// inside the bell's area (0,0)-(10,10).
		MPanel panel = new MPanel(100, 100);
		MMouse mouse = MMouse.getInstance();
		mouse.setPanel(panel);
		// next and back cover the same square at (80,80)-(90,90), well away from the bell.
		ActiveArea next = new ActiveArea("next", 80, 80, 90, 90, MMouse.NOTHING_CURSOR), back = new ActiveArea("back", 80, 80, 90, 90, MMouse.NOTHING_CURSOR),
				bell = new ActiveArea("bell", 0, 0, 10, 10, MMouse.NOTHING_CURSOR);
		List<String> rung = new ArrayList<String>();
		bell.setEventListener(e -> rung.add(e.getName()));
		// A two-page book whose navigation object sits on page 1 through CPaged; the test checks
		// that it reacts straight after setup, with no page turn.
		CObjectBook book = new CObjectBook(new PrintedImage("book.png", 0, 0), 2, null, null, next, back,
				new CObjectBook.CPaged[] { new CObjectBook.CPaged(1, new CObjectNavigation(bell, null, "../tower")) });
		book.setup();
		// a click on page 1's object as soon as the book is open
		mouse.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		mouse.scan();
		mouse.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		mouse.scan();
		// run is expected to report the click, and the listener to have received the bell as the
		// event.
		assertTrue(bell.run());
		assertEquals("[bell]", rung.toString());
	}

	@Test
	public void pathsResolveRelativeAndAbsolute() {
		Path p = new Path("/world/house/hall");
		assertTrue(p.isAbsolute());
		// From /world/house/hall, ".." drops hall and then garden is appended.
		p.apply(new Path("../garden"));
		assertEquals("/world/house/garden", p.toString());
		// Four ".." segments climb past the root, which stops at "/", so the result is /top.
		p.apply(new Path("../../../../top"));
		assertEquals("/top", p.toString());
		// An absolute path replaces the current one completely, here with the root.
		p.apply(new Path("/"));
		assertEquals("/", p.toString());
		assertTrue(new Path("/a/b").contains(new Path("/a")));
		assertFalse(new Path("/a").contains(new Path("/a/b")));
		// Empty segments and a trailing slash make no difference to equality.
		assertTrue(new Path("a//b/").equals(new Path("a/b")));
		Path relative = new Path("a/b");
		// Applying the relative "c" to the relative "a/b" leaves it as it was.
		relative.apply(new Path("c"));
		assertEquals("a/b", relative.toString());
	}

	@Test
	public void roomsBuildTheirPaths() throws Exception {
		Room world = new Room("world");
		Room house = new Room("house");
		world.add(house);
		Perspective hall = new Perspective("hall");
		house.add(hall);
		// The path is built from the chain of parents: world, then house, then hall.
		assertEquals("/world/house/hall", hall.getPath().toString());
		try {
			// house already has world as its parent, so adding it again must throw.
			world.add(house);
			fail("a room has one parent");
		} catch (IllegalStateException e) {
		}
		try {
			hall.add(new Room("x"));
			fail("a perspective has no sub rooms");
		} catch (IllegalStateException e) {
		}
		// Each level is indented by three characters, and "|" marks a parent that still has
		// children below.
		assertEquals("+--world (room)\n   +--house (room)\n   |  +--hall (perspective)\n", world.toStructure());

		// a resource in a folder whose name has a space
		File dir = new File(Files.createTempDirectory("game data").toFile(), "ch/oli4/ui");
		dir.mkdirs();
		// Copies the compiled UiPoint into the scratch tree so that it can be loaded from there
		// instead of from the test classpath.
		Files.copy(new File("target/classes/ch/oli4/ui/UiPoint.class").toPath(), new File(dir, "UiPoint.class").toPath());
		File wall = new File(dir, "wall.png");
		wall.createNewFile();
		// With a null parent, the loader finds UiPoint only under the scratch root, three levels
		// above ch/oli4/ui.
		URLClassLoader loader = new URLClassLoader(new URL[] { dir.getParentFile().getParentFile().getParentFile().toURI().toURL() }, null);
		// The resource is expected to resolve beside the class of the object it is given.
		assertEquals(wall.getPath(), Room.getResource(loader.loadClass("ch.oli4.ui.UiPoint").getConstructor().newInstance(), "wall.png"));
	}

	@Test
	public void roomIsEnteredAgainAfterASiblingPerspective() {
		List<String> log = new ArrayList<String>();
		// Each onRun takes the next path from this queue and hands it to Game; the final "/"
		// leaves the room tree.
		List<String> next = new ArrayList<String>(java.util.Arrays.asList("/r/p2", "/r/a/p1", "/"));
		class Walker extends Perspective {
			Walker(String name) { super(name); }
			protected void onEntry() { log.add(getPath().toString()); }
			protected void onRun() { Game.getInstance().setNextPath(new Path(next.remove(0))); }
		}
		Room root = new Room("r"), a = new Room("a");
		root.add(a);
		a.add(new Walker("p1"));
		root.add(new Walker("p2"));
		Game.getInstance().setNextPath(new Path("/r/a/p1"));
		root.run();
		// p1 is entered a second time after its sibling p2 ran, so going back into room a from
		// outside must work.
		assertEquals("[/r/a/p1, /r/p2, /r/a/p1]", log.toString());
	}

	@Test
	public void stateKeysNegationAndSaveAndLoad() throws Exception {
		GameState s = GameState.getInstance();
		// a missing "!" key keeps answering its default
		assertTrue(s.getBoolean("!door", true));
		// The first call stored its default, so this one answers true even with false as its
		// default, and door itself now reads false.
		assertTrue(s.getBoolean("!door", false));
		assertFalse(s.getBoolean("door", true));
		s.setBoolean("door", true);
		assertFalse(s.getBoolean("!door", true));
		// A null key answers false.
		assertFalse(s.getBoolean(null, false));

		assertEquals(7, s.getInteger("coins", 7));
		// The default 7 was stored by the first call, so a later default of 0 is ignored.
		assertEquals(7, s.getInteger("coins", 0));
		s.setString("room", "/a/b");
		// Entries are listed in key order, not insertion order, each with its value and type.
		assertEquals("coins = 7 (int)\ndoor = true (boolean)\nroom = /a/b (string)\n", s.getAllStates());

		s.backup();
		Field instance = GameState.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the private singleton through reflection makes getInstance build a new state,
		// which is expected to read back what backup wrote.
		instance.set(null, null);
		GameState loaded = GameState.getInstance();
		assertNotSame(s, loaded);
		assertTrue(loaded.getBoolean("door", false));
		assertEquals(7, loaded.getInteger("coins", 0));
		assertEquals("/a/b", loaded.getString("room", ""));
		// The file is expected in the temporary home set before the tests.
		assertTrue(new File(System.getProperty("user.home"), ".secret-de-la-montagne.persistence").exists());
	}
}

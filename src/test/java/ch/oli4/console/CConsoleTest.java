package ch.oli4.console;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

/**
 * Runs a CConsole on its own thread with typed lines, then checks the screen and the program
 * listener's log.
 */
public class CConsoleTest {

	/**
	 * Types one line at a time, each once the console has printed something and gone quiet, as a
	 * user answers a prompt; the end of the lines is the end of input.
	 */
	static class Typist extends InputStream {
		/**
		 * Everything the console prints; its growth tells the typist that a prompt has come.
		 */
		final ByteArrayOutputStream screen = new ByteArrayOutputStream();
		private final LinkedList<String> lines;
		/**
		 * The line being typed; pos is its next byte, and seen is the screen size when it was
		 * typed.
		 */
		private byte[] current = new byte[0];
		private int pos, seen;

		Typist(String... lines) {
			this.lines = new LinkedList<String>(Arrays.asList(lines));
		}

		public synchronized int read() {
			// A new line is typed only when the current one is used up.
			if (pos == current.length) {
				try {
					// wait for new output that then stays unchanged for a while
					int size;
					do {
						size = screen.size();
						// 60 ms without growth counts as quiet.
						Thread.sleep(60);
					} while (size == seen || size != screen.size());
					// Remembered, so the same output does not let a second line through.
					seen = size;
				} catch (InterruptedException e) {
				}
				// End of input comes only after the console has gone quiet, so its last answer is
				// on the screen.
				if (lines.isEmpty())
					return -1;
				// The line end is added, as the lines are given without one.
				current = (lines.removeFirst() + "\n").getBytes();
				pos = 0;
			}
			return current[pos++];
		}

		public synchronized int available() {
			// Counts only the rest of the current line, never the lines still waiting.
			return current.length - pos;
		}
	}

	/**
	 * A program's own listener, added after the system commands: takes every line they leave,
	 * but for "bogus" and script calls.
	 */
	static class Program implements CConsoleListener {
		final List<String> log = new ArrayList<String>();

		public boolean onConsoleCommand(CConsole console, String commandLine) {
			// A false answer leaves the line unhandled; for "bogus" that gives the unknown-command
			// error.
			if (commandLine.startsWith("bogus") || commandLine.startsWith("<"))
				return false;
			log.add(commandLine.trim());
			console.println("ran " + commandLine.trim());
			return true;
		}

		public void onConsoleStart() {
			log.add("start");
		}

		public void onConsoleStop() {
			log.add("stop");
		}
	}

	private String run(Program program, String... lines) throws Exception {
		Typist typist = new Typist(lines);
		CConsole c = new CConsole(typist, new PrintStream(typist.screen, true));
		c.addSystemCommands();
		c.addCommand(new CCommandInfo("demo4", "-s size", "a demo"));
		c.addCommand(new CCommandInfo("demo5", "another demo"));
		// Added after addSystemCommands, so the system commands see each line first.
		c.addConsoleListener(program);
		Thread t = new Thread(c);
		t.start();
		// The limit makes a console that never ends fail the test instead of hanging it.
		t.join(20000);
		assertFalse("the console did not end with its input", t.isAlive());
		return typist.screen.toString();
	}

	@Test
	public void interactiveSessionWithSystemCommands() throws Exception {
		Program program = new Program();
		// Each entry is one typed line, and "" is a bare Enter.
		String screen = run(program, "^", "o", "", "h", "run 1", ".", "run 2", "^", "o", "", " x", "de>", "5", "", "man <", "bogus", "");
		// the history browser opens empty, and Enter runs what is typed after its empty line
		assertTrue(screen, screen.startsWith(">history: o for older, n for newer\nhistory: o for older, n for newer\n>commands:"));
		// help lists the commands sorted by name
		assertTrue(screen, screen.contains("commands:\n. ....") && screen.contains("\n< filename...."));
		assertTrue(screen, screen.indexOf("demo4 -s size") < screen.indexOf("demo5 ") && screen.indexOf("demo5 ") < screen.indexOf("h ..."));
		assertFalse(screen.contains("command h"));
		// "." repeats the line before it, "^" recalls an older one and lets the user add to it
		assertTrue(screen, screen.contains("    [0]> h\n    [1]> run 1\n--> [2]> run 2\n"));
		// the completion of "de" lists both demos, then "5" makes it demo5
		assertTrue(screen, screen.contains(">demo4 -s size....a demo\ndemo5 "));
		assertTrue(screen, screen.contains(".begin <name> [<p0> [<p1>..]]"));
		assertTrue(screen, screen.contains("ERROR: command: bogus is unknown"));
		// "run 1" appears twice because "." repeated it, and "run 1 x" is the recalled line with "
		// x" typed on.
		assertEquals(Arrays.asList("start", "run 1", "run 1", "run 2", "run 1 x", "demo5", "start", "stop"), program.log);
	}

	@Test
	public void scriptRunsBlocksLoopsArithmeticAndCommands() throws Exception {
		File script = File.createTempFile("script", ".txt");
		Files.write(script.toPath(), String.join("\n",
				".set n 3",
				".for count 1 3 1",
				".mul twice n 7",
				".println total twice",
				".gt big twice 15",
				".if big say-big say-small",
				"run twice",
				".begin count i last step",
				".println pass i # the loop counter",
				".end",
				".begin say-big",
				".println large",
				".end",
				".begin say-small",
				".println tiny",
				".end",
				".while never false",
				".call missing",
				".begin never z",
				".println looped",
				".end").getBytes());
		File self = File.createTempFile("self", ".txt");
		// A script whose only line runs itself.
		Files.write(self.toPath(), ("< " + self.getPath()).getBytes());
		Program program = new Program();
		// The missing file is a script call too, so Program leaves it to the console.
		String screen = run(program, "< " + script.getPath(), "< " + self.getPath(), "< /no/such/script");
		// n 3 times 7 gives 21, printed as 21.0.
		assertTrue(screen, screen.contains("pass 1 \npass 2 \npass 3 \ntotal 21.0 \n"));
		assertTrue(screen, screen.contains("large \n"));
		assertFalse(screen, screen.contains("tiny"));
		// a .while whose condition is false from the start never runs its body
		assertFalse(screen, screen.contains("looped"));
		assertTrue(screen, screen.contains("ERROR: command: .call missing at line 18 no such visible block found"));
		// a script that runs itself stops with a message, and the console goes on
		assertTrue(screen, screen.contains("ERROR: command: < " + self.getPath() + " at line 1 recursion-problem"));
		assertTrue(screen, screen.contains("ERROR: command: < /no/such/script java.io.FileNotFoundException"));
		assertFalse(screen, screen.contains("is unknown"));
		// Only "run twice" reaches Program, with twice replaced by its value 21.0.
		assertEquals(Arrays.asList("start", "run 21.0", "stop"), program.log);
		// Deleted only when every assertion passed; a failure leaves the temporary files.
		script.delete();
		self.delete();
	}
}

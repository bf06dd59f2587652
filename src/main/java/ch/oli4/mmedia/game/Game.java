/*
 * Owns the game's single full-screen window, its scaled drawing panel and an audio cache, and runs
 * the main room until it ends, then saves state and quits the JVM. It also tracks the current
 * location path: setEntryPath seeds it, setNextPath moves it, and exit saves it under
 * "current-path" only once the saved or entry path has been reached. Closing the window, the
 * space-key dialog and the console's x command all lead to exit. startDebugging adds a text
 * console whose commands call these same methods.
 */
package ch.oli4.mmedia.game;

import ch.oli4.console.CConsole;
import ch.oli4.console.CSimpleCommand;
import ch.oli4.io.CommandLineParser;
import ch.oli4.mmedia.MAudio;
import ch.oli4.mmedia.MMouse;
import ch.oli4.mmedia.MPanel;
import ch.oli4.trace.Trace;
import ch.oli4.ui.UiToolkit;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class Game implements WindowListener, KeyListener {

	private static Game instance = null;
	private MPanel canvas;
	private JFrame frame;
	
	/**
	 * The first call builds and shows the window.
	 */
	public static Game getInstance() {
		if (instance == null)
			instance = new Game();
		return instance;
	}

	private Game() {
		// Aims to keep 20 clips by name, disposing the oldest first; a clip that is still playing
		// or looping is refused, so the cache keeps it and marks it recently used.
		audioCache = new Cache<MAudio>(
				new Cache.CacheFactory<MAudio>() {
					public MAudio createInstance(String name) {
						return new MAudio(name);
					}

					public boolean dispose(MAudio object) {
						if (object.isPlayingOrLooping())
							return false;
						else {
							object.dispose();
							return true;
						}
					}
				}, 20);

		frame = new JFrame();
		UiToolkit.setFrameFullScreen(frame);
	
		// The logical size is 1280x768, scaled to fit the frame: on a 1920x1080 frame the factors
		// are 1.5 and 1.40625, so 1.40625 is used and the whole panel fits.
		canvas = new MPanel(1280, 768, Math.min(
				(float) frame.getWidth() / 1280, (float)frame.getHeight() / 768));
		canvas.setFocusable(true);
		MMouse.getInstance().setPanel(canvas);
		
		frame.getContentPane().add(canvas);
		frame.pack();
		frame.setResizable(false);
		// The close button does not close the window; windowClosing calls exit(), which only
		// changes the path.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(this);
		canvas.addKeyListener(this);
		frame.setVisible(true);

		Trace.getInstance().setOutputStream(System.out);
		Trace.getInstance().setAutoFlushBlockSize(1);
		// Tracing stays at level 0 until startDebugging or the trace command raises it.
		Trace.getInstance().setVerboseLevel(0);
		Trace.getInstance().addEntry(1, "game created");
	}

	public void rescale(float f) {
		canvas.setScaleFactor(f);
		frame.pack();
		UiToolkit.setFrameInMiddleOfScreen(frame);
	}

	public MPanel getPanel() {
		return canvas;
	}

	private Cache<MAudio> audioCache;

	public MAudio getAudio(String name) {
		return audioCache.get(name);
	}

	private String title = "";

	public void setTitle(String title) {
		this.title = title;
		frame.setTitle(title);
	}

	private Room mainRoom = null;

	public void setMainRoom(Room r) {
		this.mainRoom = r;
		// Replaces the current path object with the room's own path, and later setNextPath calls
		// apply onto it; this must be called before run, which uses mainRoom.
		this.current = mainRoom.getPath();
	}

	public Room getMainRoom() {
		return mainRoom;
	}

	public void run() {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		// run the game
		Trace.getInstance().addEntry(1, "game " + title + " starts");
		mainRoom.run();

		// game has finished
		try {
			Thread.sleep(444);
		}
		catch (Exception e) {
		}

		// State is backed up before the window is hidden and resources are released; System.exit
		// ends the process, so run never returns.
		GameState.getInstance().backup();
		frame.setVisible(false);
		
		canvas.dispose();
		audioCache.clear();
		Trace.getInstance().addEntry(1, "bye!");
		System.exit(0);
	}

	private Path current = new Path("/");
	private Path entryPath = new Path("/");
	private Path exitPath = new Path("/");
	private boolean isPathBackupable = false;

	/**
	 * Applies the path onto the current one. The path becomes backupable when the argument's text
	 * equals the saved "current-path" state, or the entry path if nothing is saved; with nothing
	 * saved and an entry of "/", going to "/" sets the flag. The test uses the argument, not the
	 * resulting current path.
	 */
	public void setNextPath(Path path) {
		this.current.apply(path);
		Trace.getInstance().addEntry(1,
				"current path set to " + this.current.toString());
		// test if the path is backupable...
		if (path.toString().equals(getLastGamesPath(this.entryPath.toString()))) {
			Trace.getInstance().addEntry(1, "path is now backupable");
			isPathBackupable = true;
		}
	}

	public String getLastGamesPath(String defaultPath) {
		return GameState.getInstance().getString("current-path", defaultPath);
	}

	public Path getCurrentPath() {
		return this.current;
	}

	public void setEntryPath(Path p) {
		// The entry path is stored first so that the backupable test in setNextPath compares
		// against it; with no saved state, the entry move itself makes the path backupable.
		this.entryPath = p;
		setNextPath(p);
	}

	public void setExitPath(Path p) {
		this.exitPath = p;
	}

	/**
	 * A path is saved only when it is backupable, and then the game moves to the exit path. The
	 * flag is cleared last, so even if the move to the exit path set it again, a second exit saves
	 * nothing.
	 */
	public void exit() {
		if (isPathBackupable) {
			Trace.getInstance().addEntry(1, "game " + title + " will exit");
			GameState.getInstance().setString("current-path",
					this.getCurrentPath().toString());
			setNextPath(this.exitPath);
		}
		Trace.getInstance().addEntry(1, "path is now not backupable anymore");
		isPathBackupable = false;
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		exit();
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Space shows the collected objects; choosing "exit", which is option index 1, leaves the same
	 * way as exit().
	 */
	public void keyTyped(KeyEvent e) {
		// collected objects
		if (e.getKeyChar() == ' ') {
			if (JOptionPane.showOptionDialog(canvas, GameCollectedObjects
					.getInstance().getPanel(), "objects", JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, new ImageIcon(), new String[] {
							"continue", "exit" }, "continue") == 1)
				exit();
		}
	}

	/*
	 * --------------------------------------------------------------------------
	 * --- the console
	 * --------------------------------------------------------------------------
	 * ---
	 */

	private CConsole console;

	private class CommandGoto extends CSimpleCommand {
		public CommandGoto() {
			super("goto", "-p path", "goto given path (game location)");
		}

		@Override
		public boolean onSimpleConsoleCommand(CommandLineParser cl) {
			// The -p argument becomes a Path handed to setNextPath, so it is checked for
			// backupability too.
			setNextPath(new Path(cl.getFirstArgument("p")));
			return true;
		}
	}

	private class CommandTrace extends CSimpleCommand {
		public CommandTrace() {
			super("trace", "-v verbose", "set the given trace verbose level");
		}

		@Override
		public boolean onSimpleConsoleCommand(CommandLineParser cl) {
			// A non-numeric value makes Integer.valueOf throw NumberFormatException.
			Trace.getInstance().setVerboseLevel(
					Integer.valueOf(cl.getFirstArgument("v")));
			return true;
		}
	}

	private class CommandScale extends CSimpleCommand {
		public CommandScale() {
			super("scale", "-f factor", "scales the panel");
		}

		@Override
		public boolean onSimpleConsoleCommand(CommandLineParser cl) {
			rescale(Float.valueOf(cl.getFirstArgument("f")));
			return true;
		}
	}

	private class CommandRooms extends CSimpleCommand {
		public CommandRooms() {
			super("rooms", "", "prints the whole room-structure");
		}

		@Override
		public boolean onSimpleConsoleCommand(CommandLineParser cl) {
			System.out.println(getMainRoom().toStructure());
			return true;
		}
	}

	private class CommandState extends CSimpleCommand {
		public CommandState() {
			super("state", "-sbigl key [value]",
					"setString/setBoolean/setInteger/Get/List game states");
		}

		@Override
		public boolean onSimpleConsoleCommand(CommandLineParser cl) {
			// Only the first of the flags s, i, b, g, l that is present is acted on. Each setter
			// takes the key as the flag's argument 0 and the value as argument 1, and g prints an
			// empty string for an unset key.
			if (cl.containsFlag("s"))
				GameState.getInstance().setString(cl.getArguments("s")[0],
						cl.getArguments("s")[1]);
			else if (cl.containsFlag("i"))
				GameState.getInstance().setInteger(cl.getArguments("i")[0],
						Integer.parseInt(cl.getArguments("i")[1]));
			else if (cl.containsFlag("b"))
				GameState.getInstance().setBoolean(cl.getArguments("b")[0],
						Boolean.parseBoolean(cl.getArguments("b")[1]));
			else if (cl.containsFlag("g"))
				System.out.println(GameState.getInstance().getString(
						cl.getArguments("g")[0], ""));
			else if (cl.containsFlag("l"))
				System.out.println(GameState.getInstance().getAllStates());
			return true;
		}
	}

	private class CommandExit extends CSimpleCommand {
		public CommandExit() {
			super("x", "", "exits the game");
		}

		@Override
		public boolean onSimpleConsoleCommand(CommandLineParser cl) {
			exit();
			return true;
		}
	}

	private class CommandMemory extends CSimpleCommand {
		public CommandMemory() {
			super(
					"m",
					"-lc",
					"prints the memory usage, none=memory-print c=garbage-collect, l=looping-memory-print (stop using none)");
			// The polling thread starts with the command and runs for the life of the program,
			// waking each second and printing only while loop is set; volatile lets a change made
			// by the command reach it.
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							Thread.sleep(1000);
						}
						catch (Exception e) {
							;
						}

						if (loop)
							println();
					}
				}
			}).start();
		}

		private volatile boolean loop = false;

		private void println() {
			// Bytes are divided by 1,000,000 and truncated, so 1,999,999 free bytes print as 1MB.
			System.out.println("free=" + (Runtime.getRuntime().freeMemory() / 1000000L)
					+ "MB total=" + (Runtime.getRuntime().totalMemory() / 1000000L)
					+ "MB max=" + (Runtime.getRuntime().maxMemory() / 1000000L) + "MB");
		}

		@Override
		public boolean onSimpleConsoleCommand(CommandLineParser cl) {
			// c wins over l; with no flag the loop stops and the memory is printed once.
			if (cl.containsFlag("c"))
				System.gc();
			else if (cl.containsFlag("l"))
				loop = true;
			else {
				loop = false;
				println();
			}
			return true;
		}
	}

	private void initConsole() {
		console = new CConsole(System.in, System.out);
		console.setPromptString("> ");
		console.addSystemCommands();
		console.addCommand(new CommandGoto());
		console.addCommand(new CommandTrace());
		console.addCommand(new CommandScale());
		console.addCommand(new CommandState());
		console.addCommand(new CommandRooms());
		console.addCommand(new CommandMemory());
		console.addCommand(new CommandExit());
		console.start();
	}

	public void startDebugging(int verboseLevel) {
		initConsole();
		Trace.getInstance().setVerboseLevel(verboseLevel);
	}
}

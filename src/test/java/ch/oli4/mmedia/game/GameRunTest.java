package ch.oli4.mmedia.game;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ch.oli4.mmedia.MMediaTest;
import ch.oli4.mmedia.MPanel;

public class GameRunTest {

	@Test
	public void gameIsClickedThroughToItsEndAndSavesItsState() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		File out = new File(home, "out.txt");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
				"-cp", "target/classes" + File.pathSeparator + "target/test-classes", TinyGame.class.getName(),
				MMediaTest.image(1280, 768, Color.gray), MMediaTest.image(1280, 768, Color.green),
				MMediaTest.image(40, 40, Color.red))
				.redirectErrorStream(true).redirectOutput(out).start();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue("the game did not end", ended);
		String output = new String(Files.readAllBytes(out.toPath()));
		assertEquals(output, 0, p.exitValue());
		assertTrue(output, output.contains("picture ff0000"));
		assertTrue(output, output.contains("at /tiny/garden"));

		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(home, ".secret-de-la-montagne.persistence")))) {
			in.readObject();
			in.readObject();
			assertEquals("/tiny/hall", ((Map<?, ?>) in.readObject()).get("current-path"));
		}
	}

	@Test
	public void printedImageAndBookPrintOnTheGamePanel() throws Exception {
		MPanel panel = Game.getInstance().getPanel();
		new PrintedImage(MMediaTest.image(40, 40, Color.red), 200, 100).print();
		String book = MMediaTest.image(40, 40, Color.blue);
		File page1 = new File(book.replace(".png", "1.png"));
		new File(book).renameTo(page1);
		CObjectBook b = new CObjectBook(new PrintedImage(book, 600, 100), 3, null, null,
				new ActiveArea("next", 0, 0, 10, 10, 1), new ActiveArea("back", 0, 0, 10, 10, 1));
		b.setup();
		b.print();
		panel.setSize(panel.getPreferredSize());
		BufferedImage shown = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		panel.paint(shown.getGraphics());
		double s = panel.getScaleFactor();
		assertEquals(0xFF0000, shown.getRGB((int) (210 * s), (int) (110 * s)) & 0xFFFFFF);
		assertEquals(0x0000FF, shown.getRGB((int) (610 * s), (int) (110 * s)) & 0xFFFFFF);
		assertEquals(0x000000, shown.getRGB((int) (410 * s), (int) (110 * s)) & 0xFFFFFF);
		page1.delete();
	}
}

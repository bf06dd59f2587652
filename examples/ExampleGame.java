import ch.oli4.mmedia.MMouse;
import ch.oli4.mmedia.game.ActiveArea;
import ch.oli4.mmedia.game.CObject;
import ch.oli4.mmedia.game.CObjectNavigation;
import ch.oli4.mmedia.game.CObjectView;
import ch.oli4.mmedia.game.CPerspective;
import ch.oli4.mmedia.game.CRoom;
import ch.oli4.mmedia.game.Game;
import ch.oli4.mmedia.game.Path;
import ch.oli4.mmedia.game.PrintedImage;

/**
 * A short example game: one room with two perspectives on blank placeholder images.
 * The hall shows a picture; its right edge leads to the garden. In the garden the left
 * edge leads back to the hall and the right edge ends the game.
 * Run after the build: java -cp target/classes examples/ExampleGame.java
 */
public class ExampleGame {

	public static void main(String[] args) {
		// the images lie beside this file
		String dir = "examples/";

		Game game = Game.getInstance();
		game.setTitle("example");

		CRoom room = new CRoom("example");
		// Each CPerspective takes its name, a null, a background image and the objects on it.
		room.add(new CPerspective("hall", null, dir + "hall.png", new CObject[] {
				new CObjectView(new PrintedImage(dir + "picture.png", 480, 284)),
				new CObjectNavigation(new ActiveArea("to garden", 1080, 0, 1280, 768, MMouse.RIGHT_CURSOR), null, "../garden") }));
		room.add(new CPerspective("garden", null, dir + "garden.png", new CObject[] {
				new CObjectNavigation(new ActiveArea("to hall", 0, 0, 200, 768, MMouse.LEFT_CURSOR), null, "../hall"),
				new CObjectNavigation(new ActiveArea("exit", 1080, 0, 1280, 768, MMouse.RIGHT_CURSOR), null, "/") }));

		game.setMainRoom(room);
		// The path is the room name followed by a perspective name, so both must match the names
		// given above.
		game.setEntryPath(new Path("/example/hall"));
		// plays until the path reaches "/", saves the state and exits
		game.run();
	}
}

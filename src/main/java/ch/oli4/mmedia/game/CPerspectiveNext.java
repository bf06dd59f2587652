package ch.oli4.mmedia.game;

/**
 * Builds a perspective whose only object is a full-panel click that leads to path.
 */
public class CPerspectiveNext extends CPerspective {
	public CPerspectiveNext(String name, String music, String image, String path) {
		super(name, music, image, new CObject[] { new CObjectNavigationNext(path) } );
	}
}

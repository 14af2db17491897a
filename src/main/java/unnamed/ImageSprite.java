/*
 * Holds an image with x, y and z coordinates. The short constructor passes tag 0 to the full one,
 * which keeps only position and image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageSprite {
	int x;
	int y;
	int z;
	Image image;

	private ImageSprite(GridController grid, int x, int y, int z,
			Image image, byte tag) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.image = image;
	}

	ImageSprite(GridController grid, int x, int y, int z,
			Image image) {
		this(grid, x, y, z, image, (byte) 0);
	}
}

/*
 * Lets markImage.main read a white 400 by 400 screenshot from its fixed input path, then checks
 * the red outline written to its fixed output path. Missing folders on both paths are created
 * first. In finally only the folders the test created are removed, so folders that already existed
 * on the machine stay.
 */
package com.mc.accessibilty;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class MarkImageTest {

	private static final Path INPUT = Paths.get(
			"/Users/sampleuser/Documents/Android_MobileClinic/MobileClinic_Eclipse (2)/AndroidApp/screen07-04-2020-12:29:45/ss.png");
	private static final Path OUTPUT = Paths.get("/Users/sampleuser/Documents/uidump/img.png");

	// the highest folder of dir that does not exist yet, so that the test removes only what it made
	private static Path firstMissing(Path dir) {
		Path missing = null;
		// Walks up from dir while each level is missing. For example, if only /a exists for
		// /a/b/c, the result is /a/b, and null means dir already exists.
		for (Path p = dir; p != null && !Files.exists(p); p = p.getParent()) {
			missing = p;
		}
		return missing;
	}

	private static void delete(Path made) throws IOException {
		if (made != null && Files.exists(made)) {
			try (Stream<Path> tree = Files.walk(made)) {
				// Reverse order puts children before their parents, so each folder is already
				// empty when it is deleted.
				tree.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	public void outlinesTheRegionInRed() throws Exception {
		Path madeInput = firstMissing(INPUT.getParent());
		Path madeOutput = firstMissing(OUTPUT.getParent());
		try {
			Files.createDirectories(INPUT.getParent());
			Files.createDirectories(OUTPUT.getParent());
			BufferedImage screen = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = screen.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 400, 400);
			ImageIO.write(screen, "png", INPUT.toFile());

			markImage.main(new String[0]);

			BufferedImage marked = ImageIO.read(OUTPUT.toFile());
			int red = Color.RED.getRGB(), white = Color.WHITE.getRGB();
			// Red is expected on the four sides of the outline, at x 51 and 349 and at y 294 and
			// 355. A point inside the outline and one far outside it both stay white.
			assertEquals(red, marked.getRGB(51, 320));
			assertEquals(red, marked.getRGB(200, 294));
			assertEquals(red, marked.getRGB(349, 320));
			assertEquals(red, marked.getRGB(200, 355));
			assertEquals(white, marked.getRGB(200, 325));
			assertEquals(white, marked.getRGB(10, 10));
		} finally {
			delete(madeInput);
			delete(madeOutput);
		}
	}
}

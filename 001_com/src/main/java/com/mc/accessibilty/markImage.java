/*
 * Loads one fixed PNG screenshot, outlines a hard-coded rectangle on it in red with a four-pixel
 * stroke and saves the result as a new PNG; a failed read or write is printed.
 */
package com.mc.accessibilty;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class markImage {

	public static void main(String args[]) {

		try {
			
			String imagePath="/Users/sampleuser/Documents/Android_MobileClinic/MobileClinic_Eclipse (2)/AndroidApp/screen07-04-2020-12:29:45/ss.png";
			BufferedImage myPicture = ImageIO.read(new File(imagePath));
			
			Graphics2D g=(Graphics2D) myPicture.getGraphics();
		    
			g.setStroke(new BasicStroke(4));
		    g.setColor(Color.RED);
		   
		    // The arguments are the top-left corner and then the size, so the box spans x 51 to
		    // 349 and y 294 to 355.
		    g.drawRect(51,294,298,61);
			ImageIO.write(myPicture, "png",new File("/Users/sampleuser/Documents/uidump/img.png"));  
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}

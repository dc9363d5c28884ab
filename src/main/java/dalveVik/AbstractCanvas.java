/*
 * Double-buffers repainting: update clears an offscreen image of the canvas's size to the
 * background colour, lets the subclass's paint draw into it, then copies it to the screen in one
 * call.
 */
package dalveVik;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

public abstract class AbstractCanvas
	extends Canvas
{
	private static final long serialVersionUID = -5949422350306842733L;

	@Override
	public void update(Graphics g)
	{
		// The image is created on first update and recreated whenever the canvas size changes.
		if (OSC == null || widthOfOSC != getSize().width
					    || heightOfOSC != getSize().height)
		{
	      	widthOfOSC = getSize().width;
	      	heightOfOSC = getSize().height;
	        this.OSC = this.createImage(widthOfOSC, heightOfOSC);
	    }

	    Graphics offscreenGraphics = OSC.getGraphics();

	    offscreenGraphics.setColor(this.getBackground());
	    offscreenGraphics.fillRect(0, 0, widthOfOSC, heightOfOSC);
	    offscreenGraphics.setColor(this.getForeground());
	    offscreenGraphics.setFont(this.getFont());
	    paint(offscreenGraphics);
	    offscreenGraphics.dispose();
	    g.drawImage(OSC, 0, 0, this);
	}

	private Image OSC;
	private int widthOfOSC;
	private int heightOfOSC;
}

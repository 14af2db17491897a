/*
 * Shows a loading ring on a fixed 240 by 320 area and switches to the screen chosen by setNextId
 * once progress reaches 100. Progress and colour are static, so addProgress works without an
 * instance, and each change forces an immediate repaint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ProgressScreen extends Scene {

    private int nextId = 0;
    private static int progress = 0;
    private static int red = 0xFF;
    private static int green = 0xFF;
    private static int blue = 0xFF;

    @Override
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(red, green, blue);
        g.fillArc(60, 100, 120, 120, 0, 360);
        g.setColor(0);
        g.fillArc(80, 120, 80, 80, 0, 360);
        // A black arc starting at the top masks the unfinished share of the ring; at progress 25
        // it covers 270 degrees.
        g.fillArc(59, 99, 122, 122, 90, (360*(100-progress))/100);
        g.setColor(0xffffff);
        g.drawString(new StringBuffer().append(progress).append("%").toString(), 240/2, (320/2)-(FontHolder.fontHeight/2), Graphics.TOP|Graphics.HCENTER);
    }

	@Override
	public final void setNextId(int id) {
        nextId = id;
    }

	@Override
	public final void init() {

        progress = 0;
        red = green = blue = 0;
        GameCanvas.getInstance().repaint();
        GameCanvas.getInstance().serviceRepaints();
    }

	@Override
	public final void release() {
    }

    public static void addProgress(int step)
    {
        // Clamps the step so progress never passes 100; at 95 with step 10 only 5 is added.
        progress+= (progress+step<=100 ? step : 100-progress);
        // Grey brightens from 0x32 at 0 to 0xFF at 100; at 50 it is 205*50/100+50 = 152.
        red = (progress*(0xff-0x32))/100+0x32;
        blue = green = red;
        GameCanvas.getInstance().repaint();
        GameCanvas.getInstance().serviceRepaints();
    }
	@Override
	public final void update() {
        // The saved screen's init runs on every update call, not only once.
        GameCanvas.getInstance().getSavedScreen().init();
        if(progress>=100)
        {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            GameCanvas.getInstance().switchScreen(nextId, false);
        }
    }

	@Override
	public final void onCommand(int id) {
    }

}

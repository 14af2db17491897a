package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen lifecycle. The shown subclasses load images in init and null them in release.
 */
public abstract class Scene {
   public abstract void init();

   public abstract void release();

   public abstract void onCommand(int command);

   public abstract void update();

   public abstract void paint(Graphics g);

   /**
    * The id of the scene to show next; only the progress screen keeps it.
    */
   public void setNextId(int id) {
   }
}

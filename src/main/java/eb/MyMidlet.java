/*
 * Base MIDlet that owns one InputState canvas, created in the constructor, and switches the
 * display between it and other screens. startApp and enterFullScreen both make the canvas current,
 * and enterFullScreen also turns on full-screen mode. showScreen shows any given Displayable.
 * commandAction reacts only to the back and clear commands of a log form.
 */
package eb;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.DrawUtils;
import unnamed.InputState;

public class MyMidlet extends MIDlet implements CommandListener{
    public InputState canvas;
    public Display display;
    /**
     * Assigned in the constructor, so it refers to the most recently constructed instance.
     */
    public static MyMidlet instance;
    private Form logForm;
 	 private Command backCommand;
  	 private Command clearCommand;
    public MyMidlet() {
       instance = this;
       display = Display.getDisplay(this);
		 // Built in the constructor rather than in startApp, so a subclass constructor can use the
		 // canvas right after super().
		 this.canvas = new InputState();
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public final void enterFullScreen() {
        Display.getDisplay(this).setCurrent(canvas);
        canvas.setFullScreenMode(true);
    }
    public final void showScreen(Displayable displayable) {
        Display.getDisplay(this).setCurrent(displayable);
    }	
    public void commandAction(Command c, Displayable d) {
		DrawUtils.log(" commandAction     " + d);
        // Commands from any displayable other than the log form are only logged; back returns to
        // the full-screen canvas and clear empties the form.
        if (d == this.logForm) {
            if (c == this.backCommand) {
                this.enterFullScreen();
                return;
            }
            if (c == this.clearCommand) {
                if (this.logForm == null) {
                    this.logForm = new Form("LOG", null);
                    this.logForm.addCommand(this.clearCommand == null ? (this.clearCommand = new Command("\u6e05\u9664", 4, 0)) : this.clearCommand);
                    this.logForm.addCommand(this.backCommand == null ? (this.backCommand = new Command("\u8fd4\u56de", 2, 0)) : this.backCommand);
                    this.logForm.setCommandListener(this);
                }
                this.logForm.deleteAll();
            }
            return;
        }

    }



}

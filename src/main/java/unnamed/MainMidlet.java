/*
 * Application MIDlet that sets AppMain's static flags, creates AppMain, hands it to InputState,
 * and runs the inherited canvas on a new thread.
 */
package unnamed;

import eb.MyMidlet;

public class MainMidlet extends MyMidlet 
{	
	private AppMain appMain;
	public MainMidlet()
	{
		AppMain.paused=false;
		AppMain.logEnabled=true;
		this.appMain = new AppMain();
		InputState.setAppMain(appMain);
		AppMain.midlet= this;
		new Thread(super.canvas).start();
	}
}

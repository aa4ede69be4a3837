/*
 * MIDlet entry point that builds the display and game screen once, then on each start runs a
 * launch-count trial check before showing the screen and starting it; the static instance lets
 * other code reach the MIDlet.
 */
import com.fourthpass.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Entry extends MIDlet {
    public static Entry instance;
    public Display display;
    private GameScreen screen;
    /**
     * Static, so the trial check runs once while the class stays loaded, not again on each resume.
     */
    private static boolean isMasTrialStarted;
    public Entry() {
        this.display = Display.getDisplay(this);
        this.screen = new GameScreen(false);
        instance = this;
    }

    protected void startApp() throws MIDletStateChangeException {
        if (!isMasTrialStarted) {
            // On expiry startApp returns early, so the game screen is never shown.
            if (TrialOnLaunches.expirationOnLaunches(this)) {
                return;
            }
            isMasTrialStarted = true;
            TrialOnLaunches.setIsCheckedExpiration();
        }
        this.startGame();
    }

    public void destroyApp(final boolean b) {
        this.notifyDestroyed();
    }

    public void pauseApp() {
    }

    public void startGame() throws MIDletStateChangeException {
        this.display.setCurrent(this.screen);
        this.screen.start();
    }

}

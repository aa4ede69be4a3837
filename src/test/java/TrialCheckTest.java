import static org.junit.Assert.*;

import org.junit.Test;

public class TrialCheckTest {
    @Test
    public void expiredTrialShowsNoGameCanvas() throws Exception {
        Game.start(false);
        Game.waitFor("the MIDlet", new Game.Condition() {
            public boolean holds() {
                return Entry.instance != null;
            }
        });
        Thread.sleep(1500);
        assertFalse(Entry.instance.display.getCurrent() instanceof GameScreen);
        assertFalse(GameScreen.instance.running);
    }
}

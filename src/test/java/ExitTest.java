/*
 * Confirms the exit item from the menu and checks that the frame loop stops and the emulator no
 * longer runs Entry.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void confirmedExitStopsTheLoopAndDestroysTheMidlet() throws Exception {
        final GameScreen game = Game.toMenu();
        // UP from item 0 wraps to 6; the first FIRE enters its confirm page, while the loop still
        // runs, and the second FIRE confirms.
        Game.tap(Game.UP);
        Game.tap(Game.FIRE);
        assertTrue(game.running);
        Game.tap(Game.FIRE);
        Game.waitFor("the MIDlet to go", new Game.Condition() {
            public boolean holds() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof Entry);
            }
        });
        assertFalse(game.running);
    }
}

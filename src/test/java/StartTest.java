import static org.junit.Assert.*;

import org.junit.Test;

/**
 * FIRE in state 1 moves to state 2, and loading then reaches menu 12 with 33 tile images.
 */
public class StartTest {
    @Test
    public void logosLoadThenMenu() throws Exception {
        Game.start(true);
        Game.waitForState(1);
        Game.press(Game.FIRE);
        assertEquals(2, GameScreen.gameState);
        Game.waitForState(12);
        assertNotNull(GameScreen.tileImages);
        assertEquals(33, GameScreen.tileImages.length);
    }
}

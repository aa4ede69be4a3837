/*
 * Checks that RIGHT_SOFT toggles pause and LEFT_SOFT opens the menu on the resume item. Another
 * screen taking the display pauses and shows the menu, and item 5 chosen in pause clears the pause
 * and leaves the menu on item 0.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest {
    @Test
    public void softKeysAndHidingPauseAndTheMenuResumesOrLeaves() throws Exception {
        GameScreen game = Game.toPlay();
        MainMenu menu = (MainMenu) Game.get(game, "menuBar");
        Game.tap(Game.RIGHT_SOFT);
        assertTrue(GameScreen.paused);
        Game.tap(Game.RIGHT_SOFT);
        assertFalse(GameScreen.paused);
        Game.tap(Game.LEFT_SOFT);
        assertEquals(12, GameScreen.gameState);
        // Opened from play, the menu selects item 1, which FIRE takes back to play state 111.
        assertEquals(1, menu.selectedItem);
        Game.tap(Game.FIRE);
        Game.waitForState(111);
        // Another Displayable taking the display pauses the game and switches to menu state 12.
        Entry.instance.display.setCurrent(new Form("other"));
        Game.waitForState(12);
        assertTrue(GameScreen.paused);
        Entry.instance.display.setCurrent(game);
        Game.tap(Game.UP);
        // In pause, UP reaches 6 and then 5.
        assertEquals(6, menu.selectedItem);
        Game.tap(Game.UP);
        assertEquals(5, menu.selectedItem);
        Game.tap(Game.FIRE);
        assertFalse(GameScreen.paused);
        assertEquals(0, menu.selectedItem);
        Game.frames(3);
        // The menu stays in state 12 three frames after item 5 is chosen.
        assertEquals(12, GameScreen.gameState);
    }
}

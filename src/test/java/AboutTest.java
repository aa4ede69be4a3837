/*
 * Drives the menu to item 5 and checks that FIRE and RIGHT_SOFT move between the two info pages,
 * while LEFT_SOFT leaves.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class AboutTest {
    @Test
    public void confirmSwitchesBetweenAboutAndDeveloperPages() throws Exception {
        GameScreen game = Game.toMenu();
        MainMenu menu = (MainMenu) Game.get(game, "menuBar");
        // Outside pause, UP from item 0 wraps to 6, and a second UP reaches 5.
        Game.tap(Game.UP);
        Game.tap(Game.UP);
        assertEquals(5, menu.selectedItem);
        Game.tap(Game.FIRE);
        assertTrue(menu.entered);
        assertEquals(true, Game.get(menu, "showingInfo"));
        Game.tap(Game.FIRE);
        assertEquals(false, Game.get(menu, "showingInfo"));
        Game.tap(Game.RIGHT_SOFT);
        assertEquals(true, Game.get(menu, "showingInfo"));
        Game.tap(Game.LEFT_SOFT);
        assertFalse(menu.entered);
    }
}

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Checks that DOWN and RIGHT step forward, UP and LEFT step back, item 1 is skipped outside pause,
 * the list wraps both ways, and FIRE and RIGHT_SOFT enter while LEFT_SOFT leaves.
 */
public class MenuTest {
    @Test
    public void arrowsMoveOverItemsAndKeysEnterAndLeave() throws Exception {
        GameScreen game = Game.toMenu();
        MainMenu menu = (MainMenu) Game.get(game, "menuBar");
        int[] seen = new int[7];
        // Six steps visit 0, 2, 3, 4, 5 and 6 once each and wrap to 0; item 1 is never seen.
        for (int i = 0; i < 6; i++) {
            seen[menu.selectedItem]++;
            Game.tap(i % 2 == 0 ? Game.DOWN : Game.RIGHT);
        }
        assertEquals(0, menu.selectedItem);
        assertArrayEquals(new int[] { 1, 0, 1, 1, 1, 1, 1 }, seen);
        // UP wraps 0 to 6; LEFT goes back to 5 and UP to 4.
        Game.tap(Game.UP);
        assertEquals(6, menu.selectedItem);
        Game.tap(Game.LEFT);
        Game.tap(Game.UP);
        assertEquals(4, menu.selectedItem);
        Game.tap(Game.FIRE);
        assertTrue(menu.entered);
        Game.tap(Game.LEFT_SOFT);
        assertFalse(menu.entered);
        Game.tap(Game.RIGHT_SOFT);
        assertTrue(menu.entered);
    }
}

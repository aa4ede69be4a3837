/*
 * Opens the help item and checks that its page count fits the 29 help lines, that FIRE and
 * RIGHT_SOFT both turn pages, and that the last page wraps to the first.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpTest {
    @Test
    public void pagesTurnAndWrap() throws Exception {
        GameScreen game = Game.toMenu();
        MainMenu menu = (MainMenu) Game.get(game, "menuBar");
        // Outside pause, DOWN from 0 skips item 1 and lands on 2.
        Game.tap(Game.DOWN);
        assertEquals(2, menu.selectedItem);
        Game.tap(Game.FIRE);
        assertTrue(menu.entered);
        byte pages = (Byte) Game.get(menu, "pageCount");
        byte lines = (Byte) Game.get(menu, "linesPerPage");
        assertTrue(pages > 1);
        // The page count is the fewest that holds 29 lines: at 10 lines a page, 2 pages give 20
        // and 3 give 30, so pages is 3.
        assertTrue((pages - 1) * lines < 29 && pages * lines >= 29);
        for (int page = 2; page <= pages; page++) {
            // Alternates the two keys so each is shown to turn a page.
            Game.tap(page % 2 == 0 ? Game.FIRE : Game.RIGHT_SOFT);
            assertEquals((byte) page, Game.get(menu, "currentPage"));
        }
        Game.tap(Game.FIRE);
        assertEquals((byte) 1, Game.get(menu, "currentPage"));
        Game.tap(Game.LEFT_SOFT);
        assertFalse(menu.entered);
    }
}

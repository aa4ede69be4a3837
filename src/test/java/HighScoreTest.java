/*
 * Submits two scores, reloads the table from the record store to show they persist, and checks
 * that the ten entries fill two pages in the menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HighScoreTest {
    @Test
    public void tenEntriesOnTwoPagesKeptAcrossRestarts() throws Exception {
        GameScreen game = Game.toMenu();
        MainMenu menu = (MainMenu) Game.get(game, "menuBar");
        // 900 lands above 700, and init then rereads record 1, so the asserts below check what was
        // stored, not the arrays in memory.
        Ranking.submit(700, "AAA");
        Ranking.submit(900, "BBB");
        Ranking.init();
        assertEquals("BBB", Ranking.getName(0));
        assertEquals(700, Ranking.getScore(1));
        // Slots never filled keep their empty names.
        assertEquals("", Ranking.getName(9));
        Game.tap(Game.DOWN);
        Game.tap(Game.DOWN);
        // Two DOWNs from 0 go 2 then 3, the high-score item.
        assertEquals(3, menu.selectedItem);
        Game.tap(Game.FIRE);
        assertTrue(menu.entered);
        assertEquals((byte) 2, Game.get(menu, "pageCount"));
        // FIRE turns to page 2 and then wraps back to page 1.
        Game.tap(Game.FIRE);
        assertEquals((byte) 2, Game.get(menu, "currentPage"));
        Game.tap(Game.FIRE);
        assertEquals((byte) 1, Game.get(menu, "currentPage"));
        Game.tap(Game.LEFT_SOFT);
        assertFalse(menu.entered);
    }
}

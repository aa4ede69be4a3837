import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Opens the sound item and checks that LEFT_SOFT discards a changed choice while FIRE confirms it.
 * Then, with sound off, a full-charge shot starts no sound player.
 */
public class SoundTest {
    @Test
    public void confirmKeepsTheChoiceBackDropsItAndOffPlaysNothing() throws Exception {
        final GameScreen game = Game.toMenu();
        MainMenu menu = (MainMenu) Game.get(game, "menuBar");
        for (int i = 0; i < 3; i++) {
            // Three DOWNs go 0, 2, 3, 4.
            Game.tap(Game.DOWN);
        }
        assertEquals(4, menu.selectedItem);
        Game.tap(Game.FIRE);
        Game.tap(Game.DOWN);
        // LEFT_SOFT leaves without applying the change made with DOWN, so sound stays on.
        Game.tap(Game.LEFT_SOFT);
        assertTrue(GameScreen.soundEnabled);
        Game.tap(Game.FIRE);
        Game.tap(Game.DOWN);
        Game.tap(Game.FIRE);
        assertFalse(menu.entered);
        assertFalse(GameScreen.soundEnabled);
        for (int i = 0; i < 3; i++) {
            // Three UPs go 4, 3, 2, 0, and FIRE starts the game.
            Game.tap(Game.UP);
        }
        Game.tap(Game.FIRE);
        Game.waitForState(111);
        // 24 frames passes the 21-tick full charge, so a heavy shot spends 4 power but, with sound
        // off, no player is made.
        Game.hold(Game.FIRE, 24);
        assertEquals(26, game.player.power);
        assertNull(Game.get(Game.get(game, "musicPlayer"), "player"));
    }
}

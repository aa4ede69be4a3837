import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Scores a kill and an extra reserve, walks into the marker, and checks that results clear the
 * pickups and that the next level resets the per-level counts but keeps the reserves.
 */
public class LevelEndTest {
    @Test
    public void theMarkerEndsTheLevelAndResultsLeadToTheNext() throws Exception {
        final GameScreen game = Game.toPlay();
        game.enemies.clear();
        final Chaser player = game.player;
        // A kind 4 kill goes into kill row 5 and adds 100 to the level score.
        game.killEnemy((byte) 4, 0, 0);
        // Reaching 6000 grants one reserve, taking three to four.
        GameScreen.totalScore = 6000;
        Game.waitFor("the extra reserve", new Game.Condition() {
            public boolean holds() {
                return player.reserve == 4;
            }
        });
        // Pickups still lying about when the level ends are removed.
        game.pickups.createPickup((byte) 3).setPosition(0, 0);
        game.pickups.createPickup((byte) 4).setPosition(0, 0);
        // From x 470, walking right reaches the marker and gives results state 120.
        player.setPosition(470, player.y);
        Game.press(Game.RIGHT);
        Game.waitForState(120);
        Game.release(Game.RIGHT);
        assertEquals(0, game.pickups.size());
        assertEquals(1, player.killCount[5]);
        assertEquals(100, player.levelScore);
        Game.tap(Game.LEFT_SOFT);
        Game.waitForState(111);
        // Level index 1 starts with one enemy and row 5 cleared, but the reserve stays at 4.
        assertEquals(1, GameScreen.currentLevel);
        assertEquals(0, player.killCount[5]);
        assertEquals(1, game.enemies.getEnemyCount());
        assertEquals(4, player.reserve);
    }
}

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Checks level 1 as loaded: a map tile, the five enemies, the player's starting reserves, bars and
 * score, and that the clock runs.
 */
public class StartGameTest {
    @Test
    public void levelOneLoadsWithItsHud() throws Exception {
        final GameScreen game = Game.toPlay();
        assertEquals(0, GameScreen.currentLevel);
        assertEquals(2, GameScreen.tileMap[10][7]);
        assertEquals(5, game.enemies.getEnemyCount());
        assertEquals(3, game.player.reserve);
        assertEquals(30, game.player.energy);
        assertEquals(30, game.player.power);
        assertEquals(0, GameScreen.totalScore);
        // timeLeft drops below 80 only if the clock counts down during play.
        Game.waitFor("the clock", new Game.Condition() {
            public boolean holds() {
                return game.timeLeft < 80;
            }
        });
    }
}

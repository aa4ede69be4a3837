/*
 * Runs the clock down twice: first to cost one reserve and respawn, then on the last reserve to
 * reach game over state 130 and record the score under the name the game supplies.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class DefeatTest {
    @Test
    public void timeOutCostsAReserveAndTheLastOneEndsTheGameWithItsScoreRecorded() throws Exception {
        final GameScreen game = Game.toPlay();
        // With no enemies, only the timeout can hurt the player.
        game.enemies.clear();
        final Chaser player = game.player;
        game.timeLeft = 0;
        Game.waitFor("the defeat", new Game.Condition() {
            public boolean holds() {
                return player.frozen;
            }
        });
        // Three reserves drop to two, and a defeat sound has started.
        assertEquals(2, player.reserve);
        assertNotNull(Game.get(Game.get(game, "musicPlayer"), "player"));
        Game.waitFor("the respawn", new Game.Condition() {
            public boolean holds() {
                return !player.frozen;
            }
        });
        // The respawn refills energy to 30 and returns to play state 111.
        assertEquals(30, player.energy);
        assertEquals(111, GameScreen.gameState);
        player.reserve = 1;
        GameScreen.totalScore = 1230;
        player.energy = 0;
        game.timeLeft = 0;
        Game.waitForState(130);
        Game.tap(Game.LEFT_SOFT);
        Game.waitFor("the menu and the record", new Game.Condition() {
            public boolean holds() {
                return GameScreen.gameState == 12 && Ranking.getScore(0) == 1230;
            }
        });
        // The entry goes in as "XXX"; the test enters no name.
        assertEquals("XXX", Ranking.getName(0));
    }
}

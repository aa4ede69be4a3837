/*
 * Skips to level index 14 by editing the level counter on the results screen, then walks into the
 * boss. It checks the view lock, boss movement and the burst, and that the ending and the recorded
 * score follow.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class BossTest {
    @Test
    public void levelFifteenBossLocksTheViewAndItsDefeatShowsTheEnding() throws Exception {
        final GameScreen game = Game.toPlay();
        final Chaser player = game.player;
        // Marking the player done ends the level, giving results state 120.
        player.done = true;
        Game.waitForState(120);
        // Leaving results adds one, so 13 loads index 14, the fifteenth level, with 180 on its
        // clock.
        GameScreen.currentLevel = 13;
        Game.tap(Game.LEFT_SOFT);
        Game.waitForState(111);
        assertEquals(14, GameScreen.currentLevel);
        final Tower boss = game.boss;
        assertNotNull(boss);
        assertEquals(180, game.timeLeft);
        // Extra reserves keep contact damage from ending the run during the fight.
        player.reserve = 9;
        player.setPosition(330, player.y);
        Game.hold(Game.RIGHT, 6);
        assertTrue(boss.awake);
        // Waking the boss clamps the view's left bound to 256.
        assertEquals(256, Bounds.leftBound);
        final int bossX = boss.x;
        Game.waitFor("the boss to move", new Game.Condition() {
            public boolean holds() {
                return boss.x != bossX;
            }
        });
        // A known total lets the last step check that it becomes the top ranking entry.
        GameScreen.totalScore = 4000;
        boss.health = 1;
        Game.waitFor("the boss to burst", new Game.Condition() {
            public boolean holds() throws Exception {
                // Turns the player toward the boss before every shot, because the boss moves
                // between polls.
                player.step = boss.x > player.x ? -1 : 1;
                Game.tap(Game.FIRE);
                return boss.frozen;
            }
        });
        Game.waitForState(120);
        Game.tap(Game.LEFT_SOFT);
        Game.waitFor("the ending", new Game.Condition() {
            public boolean holds() {
                return GameScreen.gameState == 162 && game.endingImage != null;
            }
        });
        Game.tap(Game.LEFT_SOFT);
        Game.waitFor("the menu and the record", new Game.Condition() {
            public boolean holds() {
                return GameScreen.gameState == 12 && Ranking.getScore(0) == 4000;
            }
        });
    }
}

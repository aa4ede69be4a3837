/*
 * Checks the five kinds on level 1: the snake's contact damage, knockback and blink, beating it
 * for score, and kind 4 adding a kind 5 entry to the items list.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EnemyTest {
    @Test
    public void fiveKindsWakeHurtAreBeatenAndKindFourSendsOutKindFive() throws Exception {
        final GameScreen game = Game.toPlay();
        final Chaser player = game.player;
        boolean[] kinds = new boolean[5];
        for (int i = 0; i < game.enemies.getEnemyCount(); i++) {
            // The state field holds the kind index 0 to 4, so every slot becomes true only if each
            // kind is present.
            kinds[game.enemies.getEnemy(i).state] = true;
        }
        assertArrayEquals(new boolean[] { true, true, true, true, true }, kinds);
        final Trap snake = game.enemies.getEnemy(2);
        // At the start only nearby enemies are in range: the snake is, enemy 3 is not.
        assertTrue(snake.inRange);
        assertFalse(game.enemies.getEnemy(3).inRange);
        final int startX = snake.x;
        Game.waitFor("contact", new Game.Condition() {
            public boolean holds() {
                return player.hurt;
            }
        });
        // Contact costs 4 energy, taking it from 30 to 26, and the snake has moved left toward the
        // player.
        assertEquals(26, player.energy);
        assertTrue(snake.x < startX);
        final int hitX = player.x;
        Game.waitFor("the knockback to end in a blink", new Game.Condition() {
            public boolean holds() {
                return !player.hurt && player.recovering;
            }
        });
        // The knockback pushes the player left of where the hit landed, and then the blink
        // follows.
        assertTrue(player.x < hitX);
        Game.waitFor("the blink to end", new Game.Condition() {
            public boolean holds() {
                return !player.recovering;
            }
        });
        Game.waitFor("the snake to be beaten", new Game.Condition() {
            public boolean holds() throws Exception {
                // Moves the player to x 100 and faces the snake on every poll, firing until kill
                // row 0 counts one beaten snake, worth 50 points.
                player.setPosition(100, player.y);
                player.step = snake.x > 100 ? -1 : 1;
                Game.tap(Game.FIRE);
                return player.killCount[0] == 1;
            }
        });
        assertEquals(1, player.killCount[0]);
        assertEquals(50, GameScreen.totalScore);
        // At x 400, kind 4 comes into range; a one-frame LEFT turns the player toward it.
        player.setPosition(400, player.y);
        Game.hold(Game.LEFT, 1);
        Game.waitFor("kind 5", new Game.Condition() {
            public boolean holds() {
                // The kind 5 entry appears at the head of items, giving three entries.
                return game.items.getEnemyCount() == 3 && game.items.getEnemy(0).state == 5;
            }
        });
    }
}

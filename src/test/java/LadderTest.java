import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Mounts the ladder with key 1, climbs to the top platform until the climb ends, then climbs back
 * down to the floor with DOWN.
 */
public class LadderTest {
    @Test
    public void keyOneGetsOnTheClimbFinishesOnTopAndDownGetsBackOn() throws Exception {
        final GameScreen game = Game.toPlay();
        game.enemies.clear();
        final Chaser player = game.player;
        // Walking to x 216 brings the player to the ladder; key 1 mounts it and snaps x to 223.
        Game.walkRightTo(216);
        Game.tap(Game.KEY_1);
        assertTrue(player.climbing);
        assertEquals(223, player.x);
        Game.press(Game.UP);
        Game.waitFor("the top", new Game.Condition() {
            public boolean holds() {
                // dismounting marks the top, so UP is released before the step off finishes.
                return player.dismounting;
            }
        });
        Game.release(Game.UP);
        Game.waitFor("the climb to finish", new Game.Condition() {
            public boolean holds() {
                return !player.climbing;
            }
        });
        // The feet rest on the platform span at y 144.
        assertEquals(144, player.y + player.frameHeight);
        Game.press(Game.DOWN);
        Game.waitFor("the climb down to the floor", new Game.Condition() {
            public boolean holds() {
                // The climb down ends with the feet on the floor span at y 208.
                return !player.climbing && player.y + player.frameHeight == 208;
            }
        });
        Game.release(Game.DOWN);
    }
}

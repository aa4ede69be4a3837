import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Walks right to check that the view scrolls to keep the player centred, then jumps onto the
 * platform beside the start and checks where the feet land.
 */
public class MoveJumpTest {
    @Test
    public void walkScrollsTheViewAndAJumpLandsOnAPlatform() throws Exception {
        final GameScreen game = Game.toPlay();
        game.enemies.clear();
        final Chaser player = game.player;
        Game.walkRightTo(96);
        assertTrue(GameScreen.cameraX > 0);
        // cameraX follows the player's centre minus half the screen width, within 4 pixels.
        assertEquals(player.getCenterX() - GameScreen.screenWidth / 2, GameScreen.cameraX, 4);
        final int floorY = player.y;
        Game.press(Game.UP);
        Game.waitFor("the rise", new Game.Condition() {
            public boolean holds() {
                // Holding UP lifts the player more than 40 pixels above the floor.
                return player.y < floorY - 40;
            }
        });
        Game.release(Game.UP);
        Game.waitFor("the landing", new Game.Condition() {
            public boolean holds() {
                return !player.jumping && !player.falling;
            }
        });
        // The bottom row of the player ends at y 160, the top of the 28-wide platform span.
        assertEquals(160, player.y + player.frameHeight - 1);
    }
}

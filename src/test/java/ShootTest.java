/*
 * Holds FIRE to full charge for the heavy shot, which beats the snake in one hit and costs power.
 * A tapped FIRE on the dragon then fires the light shot, which takes one health and no power. Also
 * checks that a sound in progress is not replaced.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ShootTest {
    @Test
    public void aHeldFireFiresTheHeavyShotAndATapTheLightOne() throws Exception {
        GameScreen game = Game.toPlay();
        final Trap snake = game.enemies.getEnemy(2);
        final Trap dragon = game.enemies.getEnemy(4);
        Game.press(Game.FIRE);
        Game.waitFor("a full charge with the snake on the ground", new Game.Condition() {
            public boolean holds() {
                // Charge is full at 21 ticks; the wait also needs the snake grounded at y 178 so
                // the shot meets it.
                return GameScreen.chargeTicks >= 21 && snake.y == 178 && !snake.jumping;
            }
        });
        Game.release(Game.FIRE);
        assertSame(game.heavyShot, game.activeShot);
        // The heavy shot costs 4 power, from 30 to 26.
        assertEquals(26, game.player.power);
        Object sound = Game.get(Game.get(game, "musicPlayer"), "player");
        assertNotNull(sound);
        // Asking for another sound while one plays keeps the current player object.
        game.playSound(5, 1);
        assertSame("a sound still playing goes on", sound, Game.get(Game.get(game, "musicPlayer"), "player"));
        Game.waitFor("the snake beaten in one hit", new Game.Condition() {
            public boolean holds() {
                return snake.frozen;
            }
        });
        // The heavy shot deals 5, taking the snake's 3 health to -2.
        assertEquals(3 - 5, snake.health);
        game.enemies.clear();
        game.enemies.addEnemy(dragon);
        // At x 330, with only the dragon left, each poll turns right and taps FIRE until one hit
        // lands.
        game.player.setPosition(330, game.player.y);
        Game.waitFor("a light hit on the dragon", new Game.Condition() {
            public boolean holds() throws Exception {
                Game.tap(Game.RIGHT);
                Game.tap(Game.FIRE);
                Game.frames(8);
                return dragon.health < 6;
            }
        });
        assertSame(game.lightShot, game.activeShot);
        // The light shot takes 1 health, 6 to 5, and leaves power at 26.
        assertEquals(5, dragon.health);
        assertEquals(26, game.player.power);
    }
}

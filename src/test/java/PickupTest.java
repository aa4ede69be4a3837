/*
 * Places three pickups over the player and one 200 pixels away. It checks that the touched ones
 * raise energy from 20 and power from 28 but stop at 30 and add 500 points, and that the untouched
 * one is removed as well.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PickupTest {
    @Test
    public void touchedPickupsRaiseTheBarsUpToThirtyAndUntouchedOnesGo() throws Exception {
        final GameScreen game = Game.toPlay();
        game.enemies.clear();
        game.player.energy = 20;
        game.player.power = 28;
        game.pickups.createPickup((byte) 1).setPosition(game.player.x, game.player.y + 10);
        game.pickups.createPickup((byte) 4).setPosition(game.player.x, game.player.y + 10);
        game.pickups.createPickup((byte) 5).setPosition(game.player.x, game.player.y + 10);
        // This pickup is never touched, so it goes only once it has lain long enough.
        game.pickups.createPickup((byte) 2).setPosition(game.player.x + 200, game.player.y);
        Game.waitFor("the pickups to be taken", new Game.Condition() {
            public boolean holds() {
                return game.player.energy == 30 && game.player.power == 30 && GameScreen.totalScore == 500;
            }
        });
        Game.waitFor("all four to go", new Game.Condition() {
            public boolean holds() {
                return game.pickups.size() == 0;
            }
        });
    }
}

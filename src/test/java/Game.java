/*
 * Boots the game through MicroEmulator's headless runner on the test thread's JVM, then talks to
 * GameScreen directly. Keys go straight to keyPressed and keyReleased, and time passes by sleeping
 * whole frames. waitFor polls a Condition until it holds or 30 seconds pass. Game state, being
 * static, is read directly, or through get for private fields. toPlay builds on toMenu, which
 * builds on start.
 */
import java.lang.reflect.Field;

import com.fourthpass.billing.midp.TrialOnLaunches;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet Entry in headless MicroEmulator inside this JVM, as the host does,
 * and drives the running GameScreen by key codes. Each test class runs in a JVM of its own.
 */
public class Game {
    /**
     * Key codes as the emulator hands them to Canvas: negative values for the soft keys, FIRE and
     * the arrows, and 49, the character code of '1', for KEY_1.
     */
    public static final int LEFT_SOFT = -21, RIGHT_SOFT = -22, FIRE = -5, UP = -1, DOWN = -2,
            LEFT = -3, RIGHT = -4, KEY_1 = 49;

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the emulator with the trial check answered as given. */
    public static void start(boolean paid) {
        // Sets the answer the trial check will give before the MIDlet starts, since the check runs
        // at launch.
        TrialOnLaunches.setPaidForTest(paid);
        // Record stores kept in memory start empty in each JVM. Loading the MIDlet with the system
        // class loader makes the test's GameScreen and Ranking the same static classes the game
        // uses.
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Entry" });
    }

    /** Starts behind the trial check and waits for the main menu, with loading done. */
    public static GameScreen toMenu() throws Exception {
        start(true);
        waitFor("menu", new Condition() {
            public boolean holds() throws Exception {
                // Waiting on initialized as well as state 12 keeps tests from acting while loading
                // still runs behind the menu.
                return GameScreen.gameState == 12 && (Boolean) get(GameScreen.instance, "initialized");
            }
        });
        return GameScreen.instance;
    }

    /** From the menu, starts a game and waits until level 1 is in play, the start blink over. */
    public static GameScreen toPlay() throws Exception {
        final GameScreen game = toMenu();
        press(FIRE);
        waitFor("play", new Condition() {
            public boolean holds() {
                // The player blinks at the start of a level, and keys sent during the blink could
                // be lost, so toPlay waits for it to end.
                return GameScreen.gameState == 111 && !game.player.recovering;
            }
        });
        return game;
    }

    public static void press(int keyCode) {
        GameScreen.instance.keyPressed(keyCode);
    }

    public static void release(int keyCode) {
        GameScreen.instance.keyReleased(keyCode);
    }

    public static void tap(int keyCode) throws InterruptedException {
        // Two frames ensures at least one loop pass sees the key down.
        hold(keyCode, 2);
    }

    public static void hold(int keyCode, int frames) throws InterruptedException {
        press(keyCode);
        frames(frames);
        release(keyCode);
    }

    /** Holds RIGHT until the player reaches x. */
    public static void walkRightTo(final int x) throws Exception {
        press(RIGHT);
        waitFor("x " + x, new Condition() {
            public boolean holds() {
                return GameScreen.instance.player.x >= x;
            }
        });
        release(RIGHT);
    }

    /** Sleeps about n frames of the game's 83 ms loop. */
    public static void frames(int n) throws InterruptedException {
        // Timing is approximate, so tests use waitFor whenever an exact frame count matters.
        Thread.sleep(83L * n);
    }

    public static void waitFor(String what, Condition condition) throws Exception {
        // Polls every 20 ms and gives up after 30 seconds with an AssertionError naming the wait
        // and the current gameState.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; gameState " + GameScreen.gameState);
            }
            Thread.sleep(20);
        }
    }

    public static void waitForState(final int state) throws Exception {
        waitFor("state " + state, new Condition() {
            public boolean holds() {
                return GameScreen.gameState == state;
            }
        });
    }

    /** Reads a field the game keeps private. */
    public static Object get(Object target, String name) throws Exception {
        // Passing a Class reads a static field: the lookup uses that class, and Field.get receives
        // null.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = null;
        // Walks up the superclasses until the field is found, rethrowing NoSuchFieldException once
        // a class with no superclass also lacks it.
        for (; field == null; type = type.getSuperclass()) {
            try {
                field = type.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
        field.setAccessible(true);
        return field.get(target instanceof Class ? null : target);
    }
}

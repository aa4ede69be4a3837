/*
 * Runs a side-scrolling platform game on a full-screen canvas as a state machine held in static
 * fields, from the logo intro through the menu, level loading, play, results, game over and the
 * ending. run repaints from its own thread, and paint reads gameState to draw that state's screen
 * and often to move on to the next state, so drawing and game logic share one call per frame. Key
 * handlers on the event thread either switch gameState directly or set the static keyStates flags,
 * which updateGame reads on the next play frame to walk, jump, climb and fire. Each level comes
 * from a map resource that is split into tileMap for drawing, a Track of platform spans for
 * collisions, spawned enemies, the player start and an optional boss. initGame runs on a separate
 * thread during the logos and must set initialized before the menu, its keys or hideNotify touch
 * menuBar, player and tileImages.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Full-screen canvas that owns the frame loop and a state machine kept in the static gameState.
 * Values below 10 are the logo intro, 11 and 12 the menu, 101 and 102 level setup, 111 play, 119
 * to 121 the level-end wipe, results and advance, 130 game over, and 160 to 162 the ending.
 * paint both draws and advances most states, so a state set elsewhere takes effect on the next
 * repaint.
 */
public class GameScreen extends GameCanvas implements Runnable {
    /**
     * Created lazily by randomInt on its first call and reused afterwards.
     */
    private static Random random;
    /**
     * Held-input flags. Index 0 is set by UP while climbing or by the 1 and 3 number keys, 1 by
     * DOWN, 2 by LEFT, 3 by RIGHT, 4 by UP when not climbing, and 5 by FIRE while charging.
     * anyKeyHeld looks only at 0 to 4.
     */
    public static boolean[] keyStates = new boolean[6];
    /**
     * Frames FIRE has been held. updateGame adds one per play frame while keyStates[5] is set,
     * handleRelease compares it with 21 to choose the shot, and drawGame shows the charge glow
     * from 20 on. A new press, any release and resetInput each zero it.
     */
    public static int chargeTicks;
    /**
     * Set by the constructor to the screen just built; updateGame and other classes reach the
     * player and this screen's methods through it.
     */
    public static GameScreen instance;
    /**
     * Backdrop layers for the current level. Index 0 is expanded into backBuffer by makeBackdrop,
     * 1 is the wrapped ground strip and 2 the floor strip. loadLevel replaces the set only on
     * levels 0, 3, 6, 9 and 12, so the levels in between reuse the last set loaded.
     */
    private Image[] backgroundImages;
    /**
     * Frames for the floor sprites (index 0) and the platform pieces (indices 1 to 3). Index 2 is
     * also drawn under code 5 cells. loadLevel replaces the set only on levels 0, 5 and 10.
     */
    private Image[] spriteFrames;
    /**
     * Screen-sized image rebuilt whenever the backdrop set changes and copied first in every play
     * frame.
     */
    private Image backBuffer;
    /**
     * Vertical shift added to the y of both scrolling ground layers and of the floor sprites.
     */
    public static int groundOffset;
    /**
     * Hit effect state. effectFrame picks the 10 px wide frame, 0 or 1, from tileImages[8].
     * effectX and effectY are world coordinates, turned into screen coordinates by subtracting the
     * camera.
     */
    public int effectFrame;
    public int effectX;
    public int effectY;
    public int respawnX;
    public int respawnY;
    /**
     * Shared image list loaded from resource "g". Indices read here: 0 and 1 for map cells 7 and
     * 4, 2 for the player, 3 and 4 for the two shots, 5 to 7 and 11 for the HUD, 8 for the hit
     * effect, 12 and 31 for the boss, 14 to 17, 20 and 32 for the result rows, and 21 to 25 for
     * the charge glow.
     */
    public static Image[] tileImages;
    public Image endingImage;
    public Image gameOverImage;
    /**
     * Per-level cell codes indexed [row][col], 16 px per cell. parseLevel copies only the drawable
     * codes 1 to 5 and 7, so spawn markers read as 0 here. drawTileMap reads at most 14 rows and
     * 32 columns, which is the 224 by 512 world that updateCamera clamps to.
     */
    public static byte[][] tileMap;
    /**
     * World pixel shown at the screen's top-left corner. Tile, backdrop, sprite and effect drawing
     * all subtract it.
     */
    public static int cameraX = 0;
    public static int cameraY = 0;
    /**
     * Seconds left in the level: 80 on load, or 180 when the map places a boss. updateGame counts
     * it down and triggers defeat once it is below 1.
     */
    public int timeLeft;
    /**
     * Wall-clock stamps for the countdown. frameTimeStamp holds the previous frame's time and
     * lastTickTime the time of the last decrement. loadLevel zeroes both.
     */
    private long lastTickTime;
    private long frameTimeStamp;
    /**
     * Built by createActors from tileImages[2] with 20 by 30 frames and reused across levels.
     */
    public Chaser player;
    /**
     * Points at lightShot or heavyShot, whichever the FIRE release chose. Only one shot object
     * flies at a time, and while idle it is parked at 1000, 1000.
     */
    public Sprite activeShot;
    public Sprite heavyShot;
    public Sprite lightShot;
    /**
     * Set when a shot pose starts on FIRE release. It is cleared when player.counter reaches 3, in
     * updateGame or moveCharacter, or by resetInput. While it is set, keyPressed passes no play
     * action to handleAction and no new shot can start.
     */
    public static boolean attackActive;
    /**
     * Makes updateGame place and aim the shot once per attack. It stays set until moveShot runs a
     * frame without a flying shot in view.
     */
    public static boolean shotLaunched;
    /**
     * True while the shot moves and is drawn. moveShot clears it on a hit effect or when the shot
     * leaves the view.
     */
    public static boolean shotFlying;
    /**
     * Set by setHitEffect and cleared by drawHitEffect after the effect's second frame. While it
     * is set, moveShot stops the flight.
     */
    public static boolean effectVisible;
    /**
     * player.step copied at launch, so turning while the shot flies does not change its course.
     */
    private int shotDirection;
    /**
     * Exists only when the map holds code 13; loadLevel sets it to null before parsing.
     */
    public Tower boss;
    /**
     * Enemies spawned from map codes 8 to 12. items is a second spawner whose members drawGame
     * draws every frame and removes once they are frozen and out of range.
     */
    public EnemySpawner enemies;
    public EnemySpawner items;
    public PickupManager pickups;
    private byte pickupType;
    /**
     * Platform spans used for landing and falling tests, rebuilt by parseLevel for each map.
     */
    public Track platforms = new Track();
    /**
     * Shot frame lists. A shot with direction 1 takes rightDirections {3, 2}; any other direction
     * takes leftDirections {0, 1}.
     */
    public static final int[] leftDirections = new int[] { 0, 1 };
    public static final int[] rightDirections = new int[] { 3, 2 };
    /**
     * Pixels the shot moves this frame. moveShot adds 2 on each flying frame, so a shot covers
     * 3, 5, 7 and so on; every stop resets it to 1.
     */
    public int shotSpeed = 1;
    /**
     * Counter with two uses. The level-end wipe counts it from 0 to 26 and then returns it to 0.
     * During play, drawTileMap cycles it from 0 to 6 for code 7 cells.
     */
    private int hudAnimTick;
    /**
     * Set on the first results paint so the table appears one frame later; state 121 clears it.
     */
    private boolean resultsStarted;
    /**
     * Loaded on the first visit to the menu and kept for later visits.
     */
    public static Image titleImage = null;
    public static Image menuImage = null;
    /**
     * Menu created in initGame. keyPressed and hideNotify use it, so neither may reach it before
     * initialized is set.
     */
    private MainMenu menuBar;
    /**
     * Highest level index. With currentLevel starting at 0, the game has 15 levels before the
     * ending states.
     */
    private int lastLevel = 14;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Zero-based level index; loadMap reads map resource number currentLevel + 1.
     */
    public static int currentLevel;
    /**
     * Game-wide score, zeroed only in initGame. killEnemy adds each kill both here and to
     * player.levelScore.
     */
    public static int totalScore;
    private Command selectCommand = new Command("选择", Command.SCREEN, 0);
    private Command backCommand = new Command("返回", Command.SCREEN, 1);
    private Command pageCommand = new Command("翻页", Command.SCREEN, 0);
    private Command exitCommand = new Command("退出", Command.SCREEN, 0);
    private Command menuCommand = new Command("菜单", Command.SCREEN, 1);
    private Command pauseCommand = new Command("暂停", Command.SCREEN, 0);
    private Command resumeCommand = new Command("继续", Command.SCREEN, 0);
    public static boolean soundEnabled;
    /**
     * Counts paints while a logo is held.
     */
    private int animCounter;
    /**
     * Action code of the latest key event, 0 for unmapped keys.
     */
    public static int gameAction;
    public static int gameState;
    /**
     * State to return to after the menu opens over another state, either through hideNotify or
     * through the -21 key during play.
     */
    public static int previousState;
    public boolean running;
    /**
     * When set, state 111 skips drawGame and shows only the resume label, so no game logic or
     * timer step runs.
     */
    public static boolean paused;
    private Font font;
    /**
     * Pixel width of the score label. drawHud uses it to offset both the time value and the score
     * value.
     */
    private int scoreLabelWidth;
    /**
     * Set to a random 0 to 2 on each drawArrow call, raising the arrow so it jiggles.
     */
    private int arrowOffset;
    /**
     * Set last in initGame. The last logo, its key skip and hideNotify all wait for it.
     */
    private boolean initialized;
    /**
     * Stays null if its construction threw; playSound tolerates that.
     */
    private MusicPlayer musicPlayer;
    
    /**
     * Screen size is captured once, after full-screen mode is set, and goes through the getHeight
     * override; all layout reads these cached values. instance lets other classes reach the
     * running screen.
     */
    public GameScreen(final boolean suppressKeyEvents) {
        super(suppressKeyEvents);
        this.setFullScreenMode(true);
        // Small plain system font used for every string and for the width and height measurements
        // in the HUD and results layout.
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        GameScreen.screenWidth = this.getWidth();
        GameScreen.screenHeight = this.getHeight();
        this.running = false;
        GameScreen.paused = false;
        GameScreen.soundEnabled = true;
        this.initialized = false;
        GameScreen.instance = this;
    }
    
    /**
     * The running check keeps a second call from starting another loop thread. Setting -2 starts
     * the intro from its first step.
     */
    public void start() {
        if (!this.running) {
            this.running = true;
            GameScreen.gameState = -2;
            new Thread(this).start();
        }
    }
    
    /**
     * Plays a sound through MusicPlayer when sound is on. Any exception is printed and swallowed
     * so play continues, including the one from a null musicPlayer left by a failed MusicPlayer
     * construction in initGame.
     */
    public void playSound(final int id, final int mode) {
        try {
            if (GameScreen.soundEnabled) {
                this.musicPlayer.play(id, mode);
            }
        }
        catch (Exception ex) {
            System.out.println("sfsf " + ex);
        }
    }
    
    /**
     * Runs in two phases. While gameState is below 10, it posts a repaint every 50 ms and lets
     * paint step the intro; the first state at 10 or above ends that loop. After that, each frame
     * repaints the whole screen, waits for paint through serviceRepaints, then sleeps for the rest
     * of 83 ms. A 30 ms frame sleeps 53 ms, and a frame of 83 ms or more does not sleep at all.
     * Once running is cleared, the loop ends and the app is destroyed through Entry.instance after
     * 200 ms.
     */
    public void run() {
        while (GameScreen.gameState < 10) {
            this.repaint();
            try {
                Thread.sleep(50L);
            }
            catch (Exception ex) {}
        }
        long elapsedTotal = 0L;
        long frameCount = 0L;
        long lastFrame = 0L;
        final int frameTime = 83;
        while (this.running) {
            final long currentTimeMillis = System.currentTimeMillis();
            this.repaint(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            this.serviceRepaints();
            final long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed < frameTime) {
                try {
                    Thread.sleep(frameTime - elapsed);
                }
                catch (InterruptedException ex2) {}
            }
        }
        try {
            Thread.sleep(200L);
        }
        catch (Exception ex3) {}
        Entry.instance.destroyApp(true);
    }
    
    /**
     * Reported heights 129, 144, 182 and 187 are replaced by 160, 208, 204 and 204; any other
     * value passes through unchanged. The constructor stores this result as screenHeight, so all
     * layout uses the replaced value.
     */
    public int getHeight() {
        int height = super.getHeight();
        if (height == 129) {
            height = 160;
        }
        else if (height == 144) {
            height = 208;
        }
        else if (height == 187 || height == 182) {
            height = 204;
        }
        return height;
    }
    
    /**
     * When the display is lost after initialization, the current state is saved in previousState
     * and replaced by the paused menu with item 1 selected. The check for state 12 keeps a second
     * hide from overwriting previousState with the menu's own state.
     */
    public void hideNotify() {
        if (GameScreen.gameState != 12 && this.initialized) {
            GameScreen.previousState = GameScreen.gameState;
            GameScreen.gameState = 12;
            GameScreen.paused = true;
            this.menuBar.selectedItem = 1;
        }
    }
    
    public void showNotify() {
    }
    
    /**
     * Draws a downward-pointing triangle of five rows, narrowing from 9 px to 1 px, near the
     * bottom-left corner, raised by 0 to 2 px at random. The clip is left at the 8 by 8 box, so
     * callers draw it last.
     */
    private void drawArrow(final Graphics graphics) {
        graphics.setClip(4, GameScreen.screenHeight - 8, 8, 8);
        graphics.setColor(255, 0, 100);
        this.arrowOffset = randomInt(3);
        graphics.drawLine(4, GameScreen.screenHeight - 5 - this.arrowOffset, 12, GameScreen.screenHeight - 5 - this.arrowOffset);
        graphics.drawLine(5, GameScreen.screenHeight - 4 - this.arrowOffset, 11, GameScreen.screenHeight - 4 - this.arrowOffset);
        graphics.drawLine(6, GameScreen.screenHeight - 3 - this.arrowOffset, 10, GameScreen.screenHeight - 3 - this.arrowOffset);
        graphics.drawLine(7, GameScreen.screenHeight - 2 - this.arrowOffset, 9, GameScreen.screenHeight - 2 - this.arrowOffset);
        graphics.drawLine(8, GameScreen.screenHeight - 1 - this.arrowOffset, 8, GameScreen.screenHeight - 1 - this.arrowOffset);
    }
    
    /**
     * Intro sequence. -2 moves to -1, and -1 starts initGame on its own thread so loading overlaps
     * the logos. States 0, 2 and 4 draw a logo once; 1, 3 and 5 hold it for 20, 25 and 20 paints,
     * 5 also until initialized is set; 6 hands over to the menu through 11.
     */
    private void updateIntro(final Graphics graphics) {
        switch (GameScreen.gameState) {
            case -2: {
                GameScreen.gameState = -1;
                break;
            }
            case -1: {
                // step selects the job: 0 runs initGame, 1 submits totalScore to
                // Ranking, 2 plays a sound with first and second. This copy runs job 0.
                new Thread(new Runnable() {
                    public int step;
                    public int first;
                    public int second;
                    
                    {
                        this.step = 0;
                        this.first = 0;
                        this.second = 0;
                    }
                    
                    public void run() {
                        switch (this.step) {
                            case 0: {
                                GameScreen.this.initGame();
                                break;
                            }
                            case 1: {
                                Ranking.submit(GameScreen.totalScore, "XXX");
                                break;
                            }
                            case 2: {
                                GameScreen.this.musicPlayer.play(this.first, this.second);
                                break;
                            }
                        }
                    }
                }).start();
                // Moving to state 0 at once lets the first logo draw while initGame runs on the
                // new thread.
                GameScreen.gameState = 0;
                break;
            }
            // Each logo state fills the screen white, draws its image once and moves to its hold
            // state. If the image cannot be loaded, the error is printed and the white fill
            // remains.
            case 0: {
                this.animCounter = 0;
                graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                try {
                    graphics.drawImage(Image.createImage("/logo1.png"), GameScreen.screenWidth / 2 - 58, GameScreen.screenHeight / 2 - 43, 20);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                GameScreen.gameState = 1;
                break;
            }
            case 1: {
                // Counts up to 20 paints before the next logo; keyPressed can move the state to 2
                // sooner.
                if (this.animCounter < 20 && GameScreen.gameState == 1) {
                    ++this.animCounter;
                    break;
                }
                GameScreen.gameState = 2;
                break;
            }
            case 2: {
                this.animCounter = 0;
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                try {
                    graphics.drawImage(Image.createImage("/logo2.png"), (GameScreen.screenWidth - 176) / 2, (GameScreen.screenHeight - 208) / 2, 20);
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                GameScreen.gameState = 3;
                break;
            }
            case 3: {
                if (this.animCounter < 25 && GameScreen.gameState == 3) {
                    ++this.animCounter;
                    break;
                }
                GameScreen.gameState = 4;
                break;
            }
            case 4: {
                this.animCounter = 0;
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                try {
                    graphics.drawImage(Image.createImage("/logo3.png"), (GameScreen.screenWidth - 100) / 2, (GameScreen.screenHeight - 100) / 2, 20);
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                GameScreen.gameState = 5;
                break;
            }
            case 5: {
                // Unlike the earlier holds, this one also waits for initialized, so a slow
                // initGame lengthens the last logo instead of opening the menu early.
                if ((this.animCounter < 20 || !this.initialized) && GameScreen.gameState == 5) {
                    ++this.animCounter;
                    break;
                }
                GameScreen.gameState = 6;
                break;
            }
            case 6: {
                // Passes through state 11, which moves to the menu on the next paint.
                this.animCounter = 0;
                GameScreen.gameState = 11;
                break;
            }
        }
    }
    
    /**
     * Returns Math.abs of a random int modulo bound; drawArrow calls randomInt(3) for its offset.
     * A bound of 0 returns 0 instead of dividing by zero.
     */
    public static int randomInt(final int bound) {
        if (GameScreen.random == null) {
            GameScreen.random = new Random();
        }
        if (bound != 0) {
            return Math.abs(GameScreen.random.nextInt()) % bound;
        }
        return 0;
    }
    
    /**
     * Passes the raw key code, so selectItem receives FIRE codes and the -21 and -22 codes
     * unchanged.
     */
    private void forwardKey(final int keyCode) {
        this.menuBar.selectItem(keyCode);
    }
    
    /**
     * getGameAction can throw for codes not mapped to a game key; those read as action 0.
     */
    private int gameActionOf(final int keyCode) {
        try {
            return this.getGameAction(keyCode);
        }
        catch (Exception ex) {
            return 0;
        }
    }
    
    /**
     * An unmapped key reads as action 0, which matches none of the cases below. During the logos a
     * key skips to the next logo, but state 5 accepts the skip only once initialized is set.
     */
    public void keyPressed(final int keyCode) {
        GameScreen.gameAction = this.gameActionOf(keyCode);
        switch (GameScreen.gameState) {
            // Skips the current logo hold and goes to the next logo's draw step.
            case 1: {
                GameScreen.gameState = 2;
                break;
            }
            case 3: {
                GameScreen.gameState = 4;
                break;
            }
            case 5: {
                if (this.initialized) {
                    GameScreen.gameState = 6;
                    break;
                }
                break;
            }
            case 12: {
                // Menu input. UP, LEFT, RIGHT and DOWN move the selection; FIRE
                // and key codes -21 and -22 go to selectItem; other keys are ignored. Every branch
                // returns, so this case never falls into the play case below.
                switch (GameScreen.gameAction) {
                    case Canvas.UP:
                    case Canvas.LEFT:
                    case Canvas.RIGHT:
                    case Canvas.DOWN: {
                        this.menuBar.moveSelection(GameScreen.gameAction);
                        return;
                    }
                    case Canvas.FIRE: {
                        this.forwardKey(keyCode);
                        return;
                    }
                    default: {
                        if (keyCode != -21 && keyCode != -22) {
                            return;
                        }
                        this.forwardKey(keyCode);
                        return;
                    }
                }
            }
            case 111: {
                // -21 opens the menu over play. paused is set, the play state is saved, item 1 is
                // preselected, and held input is cleared so no move or charge survives the pause.
                if (keyCode == -21) {
                    GameScreen.paused = true;
                    GameScreen.previousState = GameScreen.gameState;
                    GameScreen.gameState = 12;
                    this.menuBar.selectedItem = 1;
                    resetInput();
                    break;
                }
                // -22 toggles pause without leaving state 111; paint then shows only the resume
                // label.
                if (keyCode == -22) {
                    GameScreen.paused = !GameScreen.paused;
                    break;
                }
                // Actions are refused while the player is frozen or hurt or an attack pose is
                // running.
                if (!this.player.frozen && !this.player.hurt && !GameScreen.attackActive) {
                    this.handleAction(GameScreen.gameAction, keyCode);
                    break;
                }
                break;
            }
            case 120: {
                // -21 ends the results screen; state 121 advances the level on the next paint.
                if (keyCode == -21) {
                    GameScreen.gameState = 121;
                    this.musicPlayer.stop();
                    break;
                }
                break;
            }
            case 130: {
                // -21 leaves game over for the menu and drops the image so it reloads next time. A
                // score that Ranking.qualifies accepts is submitted on its own thread with step 1,
                // so the key handler does not wait for the submission.
                if (keyCode == -21) {
                    this.gameOverImage = null;
                    this.musicPlayer.stop();
                    GameScreen.gameState = 11;
                    this.musicPlayer.stop();
                    if (Ranking.qualifies(GameScreen.totalScore)) {
                        new Thread(new Runnable() {
                            public int step;
                            public int first;
                            public int second;
                            
                            {
                                this.step = 1;
                                this.first = 0;
                                this.second = 0;
                            }
                            
                            public void run() {
                                switch (this.step) {
                                    case 0: {
                                        GameScreen.this.initGame();
                                        break;
                                    }
                                    case 1: {
                                        Ranking.submit(GameScreen.totalScore, "XXX");
                                        break;
                                    }
                                    case 2: {
                                        GameScreen.this.musicPlayer.play(this.first, this.second);
                                        break;
                                    }
                                }
                            }
                        }).start();
                    }
                }
                break;
            }
            case 162: {
                // Same exit from the ending screen: the image is dropped, the music stops and the
                // menu comes next. A qualifying score is submitted on a separate thread.
                if (keyCode == -21) {
                    this.endingImage = null;
                    this.musicPlayer.stop();
                    GameScreen.gameState = 11;
                    if (Ranking.qualifies(GameScreen.totalScore)) {
                        new Thread(new Runnable() {
                            public int step;
                            public int first;
                            public int second;
                            
                            {
                                this.step = 1;
                                this.first = 0;
                                this.second = 0;
                            }
                            
                            public void run() {
                                switch (this.step) {
                                    case 0: {
                                        GameScreen.this.initGame();
                                        break;
                                    }
                                    case 1: {
                                        Ranking.submit(GameScreen.totalScore, "XXX");
                                        break;
                                    }
                                    case 2: {
                                        GameScreen.this.musicPlayer.play(this.first, this.second);
                                        break;
                                    }
                                }
                            }
                        }).start();
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Releases are acted on only in play. In other states they only update gameAction.
     */
    public void keyReleased(final int keyCode) {
        GameScreen.gameAction = this.gameActionOf(keyCode);
        if (GameScreen.gameState == 111) {
            this.handleRelease(GameScreen.gameAction, keyCode);
        }
    }
    
    /**
     * Fills the whole screen white; drawBackground calls it before drawing the backdrop.
     */
    private void clearScreen(final Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    }
    
    public void paint(final Graphics graphics) {
        // Most states both draw and advance here, so each state change shows on the next paint.
        // The font is set first for the menu, HUD and results text.
        graphics.setFont(this.font);
        if (GameScreen.gameState < 10) {
            this.updateIntro(graphics);
            return;
        }
        switch (GameScreen.gameState) {
            case 11: {
                // One-frame pass-through into the menu.
                GameScreen.gameState = 12;
                break;
            }
            case 12: {
                // Both images load only while menuImage is null. A failure is ignored and the load
                // is tried again while menuImage stays null.
                if (GameScreen.menuImage == null) {
                    try {
                        GameScreen.menuImage = Image.createImage("/a00.png");
                        GameScreen.titleImage = Image.createImage("/j.png");
                    }
                    catch (Exception ex) {}
                }
                this.menuBar.paint(graphics);
                break;
            }
            case 101: {
                // Loads currentLevel in full, including its map, actors and images, then lets the
                // player set itself up for the level. State 102 follows.
                this.loadLevel(GameScreen.currentLevel, true);
                GameScreen.gameState = 102;
                this.player.enterLevel(this);
                break;
            }
            case 102: {
                // One-frame step before play that draws only the arrow.
                GameScreen.gameState = 111;
                this.drawArrow(graphics);
                break;
            }
            case 111: {
                // While paused, the frame draws only a red resume label at the bottom right and
                // leaves game logic and the timer untouched.
                if (!GameScreen.paused) {
                    this.drawGame(graphics);
                }
                else {
                    graphics.setColor(255, 0, 0);
                    graphics.drawString("继续", GameScreen.screenWidth - this.font.stringWidth("继续") - 2, GameScreen.screenHeight - this.font.getHeight() - 1, 20);
                }
                this.drawArrow(graphics);
                break;
            }
            case 119: {
                graphics.setColor(0, 0, 0);
                // Level-end wipe. Black bars every 8 px grow one pixel every third frame as
                // hudAnimTick / 3, so they are 4 px wide at tick 12 and 8 px wide, covering the
                // screen, from tick 24. After 27 frames the counter returns to 0 and the results
                // state starts.
                if (this.hudAnimTick < 27) {
                    for (int i = 0; i < GameScreen.screenWidth / 8 + 1; ++i) {
                        graphics.fillRect(i * 8, 0, this.hudAnimTick / 3, GameScreen.screenHeight);
                    }
                    ++this.hudAnimTick;
                }
                else {
                    this.hudAnimTick = 0;
                    GameScreen.gameState = 120;
                }
                break;
            }
            case 120: {
                // Results screen over black, held until -21 moves on.
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                this.drawResults(graphics);
                this.drawArrow(graphics);
                break;
            }
            case 121: {
                // Past lastLevel the ending follows; otherwise state 101 loads the new
                // currentLevel. resultsStarted is cleared so the next results screen again waits
                // one frame.
                ++GameScreen.currentLevel;
                this.resultsStarted = false;
                if (GameScreen.currentLevel <= this.lastLevel) {
                    GameScreen.gameState = 101;
                    break;
                }
                GameScreen.gameState = 160;
                break;
            }
            case 130: {
                // Loaded on each visit, since leaving with -21 sets it back to null. It is drawn
                // centered, 5 px above the middle.
                if (this.gameOverImage == null) {
                    try {
                        this.gameOverImage = Image.createImage("/35.png");
                    }
                    catch (Exception ex2) {}
                }
                graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                graphics.drawImage(this.gameOverImage, GameScreen.screenWidth / 2 - this.gameOverImage.getWidth() / 2, GameScreen.screenHeight / 2 - this.gameOverImage.getHeight() / 2 - 5, 20);
                this.drawArrow(graphics);
                break;
            }
            case 160: {
                // Loads the ending image once and moves straight to 162, which draws it centered
                // on black until -21.
                GameScreen.gameState = 162;
                if (this.endingImage == null) {
                    try {
                        this.endingImage = Image.createImage("/34.png");
                    }
                    catch (Exception ex3) {}
                    break;
                }
                break;
            }
            case 162: {
                graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                graphics.drawImage(this.endingImage, GameScreen.screenWidth / 2 - this.endingImage.getWidth() / 2, GameScreen.screenHeight / 2 - this.endingImage.getHeight() / 2, 20);
                this.drawArrow(graphics);
                break;
            }
        }
    }
    
    private void initGame() {
        // Order matters here: the menu needs the font height, the actors need the tileImages that
        // loadSprites loads, and initialized comes last so the intro and hideNotify wait for
        // everything else. A failing MusicPlayer construction is swallowed and leaves musicPlayer
        // null.
        try {
            this.musicPlayer = new MusicPlayer();
        }
        catch (Exception ex) {}
        this.menuBar = new MainMenu(this, 7, 102, 51, 0, GameScreen.screenHeight - (this.font.getHeight() + 5), true);
        this.loadSprites();
        GameScreen.currentLevel = 0;
        GameScreen.totalScore = 0;
        this.scoreLabelWidth = this.font.stringWidth("分数:");
        this.createActors();
        Ranking.init();
        this.initialized = true;
    }
    
    private void loadLevel(final int level, final boolean restart) {
        // Input, timer, pickups, spawners and player flags are reset before parsing, so nothing
        // from the previous level carries into the new map. boss is cleared before parseLevel so
        // the 180 s timer applies only when this map places a boss. Level 0 also sets reserve to 3
        // and energy and power to 30, which fills all 15 bar segments; later levels carry these
        // values over. The camera is then set from the new player position, and System.gc is
        // requested to reclaim the dropped images and map.
        resetInput();
        this.timeLeft = 80;
        this.lastTickTime = 0L;
        this.frameTimeStamp = 0L;
        this.pickups.clear();
        this.enemies.clear();
        this.items.clear();
        this.player.clearFlags();
        this.boss = null;
        this.activeShot.centerAt(this.activeShot.frameWidth / 2, this.activeShot.frameHeight / 2);
        // Reopens the left camera limit; level 14 raises it to 256 once the boss wakes.
        Bounds.leftBound = 0;
        GameScreen.tileMap = null;
        this.parseLevel(level);
        if (level == 0) {
            this.player.reserve = 3;
            this.player.energy = 30;
            this.player.power = 30;
            this.backgroundImages = this.loadImages("g1");
            this.spriteFrames = this.loadImages("g2");
            this.makeBackdrop(this.backgroundImages[0]);
        }
        else if (level == 3) {
            this.backgroundImages = this.loadImages("g3");
            this.makeBackdrop(this.backgroundImages[0]);
        }
        else if (level == 5) {
            this.spriteFrames = this.loadImages("g4");
        }
        else if (level == 6) {
            this.backgroundImages = this.loadImages("g5");
            this.makeBackdrop(this.backgroundImages[0]);
        }
        else if (level == 9) {
            this.backgroundImages = this.loadImages("g1");
            this.makeBackdrop(this.backgroundImages[0]);
        }
        else if (level == 10) {
            this.spriteFrames = this.loadImages("g6");
        }
        else if (level == 12) {
            this.backgroundImages = this.loadImages("g5");
            this.makeBackdrop(this.backgroundImages[0]);
        }
        if (this.boss != null) {
            this.timeLeft = 180;
        }
        this.updateCamera();
        System.gc();
    }
    
    public Image[] loadImages(final String name) {
        // Resource format: four bytes give the image count as base-16 digits and six bytes are
        // skipped. Then, for each image, four size digits are followed by that many bytes passed
        // to Image.createImage. A header of 0, 0, 2, 5 gives 2 * 16 + 5 = 37 images. Any exception
        // is printed, and the array is returned as far as it was filled, or null if reading failed
        // before the count was known.
        Image[] images = null;
        try {
            final InputStream resourceAsStream = this.getClass().getResourceAsStream("/" + name);
            // Counts and sizes are stored as four base-16 digits, one per byte
            final byte[] header = new byte[4];
            resourceAsStream.read(header);
            images = new Image[header[0] * 16 * 16 * 16 + header[1] * 16 * 16 + header[2] * 16 + header[3]];
            final byte[] sizeBytes = new byte[4];
            resourceAsStream.read(new byte[6]);
            for (int i = 0; i < images.length; ++i) {
                resourceAsStream.read(sizeBytes);
                final byte[] data = new byte[sizeBytes[0] * 16 * 16 * 16 + sizeBytes[1] * 16 * 16 + sizeBytes[2] * 16 + sizeBytes[3]];
                resourceAsStream.read(data);
                images[i] = Image.createImage(data, 0, data.length);
            }
            resourceAsStream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return images;
    }
    
    private byte[][] loadMap(final int level) {
        // Reads /map(level + 1).pr3: a column-count byte, a row-count byte, then rows times
        // columns cell bytes in row order. On IOException it returns the map filled so far, or
        // null if the array had not yet been created.
        byte[][] map = null;
        try {
            final InputStream inputStream = this.getClass().getResourceAsStream("/map" + (level + 1) + ".pr3");
            final DataInputStream dataInputStream = new DataInputStream(inputStream);
            final byte columns = dataInputStream.readByte();
            final byte rows = dataInputStream.readByte();
            map = new byte[rows][columns];
            for (int row = 0; row < rows; ++row) {
                for (int col = 0; col < columns; ++col) {
                    map[row][col] = dataInputStream.readByte();
                }
            }
            dataInputStream.close();
            inputStream.close();
        }
        catch (IOException ex) {}
        return map;
    }
    
    private void loadSprites() {
        GameScreen.tileImages = this.loadImages("g");
    }
    
    private void createActors() {
        // Frame sizes are fixed: player 20 by 30, light shot 16 by 7 and heavy shot 22 by 11. The
        // light shot starts as activeShot.
        this.player = new Chaser(GameScreen.tileImages[2], 20, 30);
        this.lightShot = new Sprite(GameScreen.tileImages[3], 16, 7);
        this.heavyShot = new Sprite(GameScreen.tileImages[4], 22, 11);
        this.activeShot = this.lightShot;
        this.pickups = new PickupManager();
        this.enemies = new EnemySpawner();
        this.items = new EnemySpawner();
    }
    
    private void parseLevel(final int level) {
        // Walks the map row by row, left to right. It copies drawable codes into tileMap, places
        // the player, enemies and boss, and merges platform cells into spans; spanX and spanWidth
        // carry the open span across the cells of a row. Example with codes 1, 2, 3 in columns 4,
        // 5, 6 of row 3: code 1 opens a span at 4 * 16 + 10 = 74 with width 6, code 2 adds 16, and
        // code 3 adds 6 and appends a span at x 74, y 48, width 28. That span sits 10 px inside
        // both outer cell edges.
        final byte[][] map = this.loadMap(level);
        final int length = map[0].length;
        final int rows = map.length;
        int spanX = 0;
        int spanWidth = 0;
        GameScreen.tileMap = new byte[rows][length];
        this.platforms.clear();
        // A 1 px high span at y 208 across the whole 512 px width lies under every map.
        this.platforms.append(0, 208, 512, 1);
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < length; ++col) {
                switch (map[row][col]) {
                    case 1: {
                        GameScreen.tileMap[row][col] = 1;
                        spanX = col * 16 + 10;
                        spanWidth = 6;
                        // A code 1 with no platform cell to its right becomes a 6 px span at once.
                        if (col != length - 1 && map[row][col + 1] >= 1 && map[row][col + 1] <= 3) {
                            break;
                        }
                        this.platforms.append(spanX, row * 16, spanWidth, 2);
                        break;
                    }
                    case 2: {
                        GameScreen.tileMap[row][col] = 2;
                        spanWidth += 16;
                        break;
                    }
                    case 3: {
                        GameScreen.tileMap[row][col] = 3;
                        spanWidth += 6;
                        this.platforms.append(spanX, row * 16, spanWidth, 2);
                        break;
                    }
                    case 4: {
                        GameScreen.tileMap[row][col] = 4;
                        break;
                    }
                    case 5: {
                        GameScreen.tileMap[row][col] = 5;
                        // Inside a run, code 5 adds a full 16 px if the run goes on, or adds 10 px
                        // and closes the span if it does not. At the start of a run it opens a
                        // span at col * 16 + 6, 10 px wide.
                        if (col != 0 && map[row][col - 1] >= 1 && map[row][col - 1] <= 3) {
                            if (col != length - 1 && (map[row][col + 1] >= 1 && map[row][col + 1] <= 3)) {
                                spanWidth += 16;
                                break;
                            }
                            spanWidth += 10;
                            this.platforms.append(spanX, row * 16, spanWidth, 2);
                            break;
                        }
                        spanX = col * 16 + 6;
                        spanWidth = 10;
                        break;
                    }
                    case 6: {
                        // Code 6 sets the player start, 10 px right of the cell and 13 px above
                        // its top. Codes 8 to 12 spawn enemy types 0 to 4, each with its own
                        // offsets.
                        this.player.setPosition(col * 16 + 10, row * 16 - 13);
                        break;
                    }
                    case 7: {
                        GameScreen.tileMap[row][col] = 7;
                        break;
                    }
                    case 8: {
                        this.enemies.spawn((byte)0, col * 16 - 9, row * 16 - 14);
                        break;
                    }
                    case 9: {
                        this.enemies.spawn((byte)1, col * 16 - 6, row * 16 - 7);
                        break;
                    }
                    case 10: {
                        this.enemies.spawn((byte)2, col * 16, row * 16);
                        break;
                    }
                    case 11: {
                        this.enemies.spawn((byte)3, col * 16, row * 16 - 9);
                        break;
                    }
                    case 12: {
                        this.enemies.spawn((byte)4, col * 16 - 16, row * 16 - 10);
                        break;
                    }
                    case 13: {
                        (this.boss = new Tower(GameScreen.tileImages[31], 45, 70, GameScreen.tileImages[12], 25, 28)).resetTo(96, col * 16, (row + 1) * 16 - 1);
                        this.boss.falling = true;
                        this.boss.setFrames(Tower.spreadX);
                        this.boss.limit = 2;
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * The 1 and 3 number keys take the branch at the bottom instead of the action switch. step 1
     * faces smaller x and -1 faces larger x, because moves use -step.
     */
    private void handleAction(final int action, final int keyCode) {
        if (keyCode != Canvas.KEY_NUM1 && keyCode != Canvas.KEY_NUM3) {
            switch (action) {
                case Canvas.RIGHT: {
                    // The keyStates check makes a repeated press while the key is held do nothing,
                    // and the opposite direction is cleared so only one walk flag is set. Walking
                    // frames are set only when not jumping, so a jump keeps its pose.
                    if (!GameScreen.keyStates[3] && !GameScreen.attackActive) {
                        GameScreen.keyStates[3] = true;
                        GameScreen.keyStates[2] = false;
                        if (!this.player.jumping) {
                            this.player.setFrames(Chaser.walkRightFrames);
                        }
                        this.player.step = -1;
                    }
                    // While climbing, a horizontal key switches to the falling state, runs
                    // knockBack and takes the falling frames for the new facing.
                    if (this.player.climbing) {
                        this.player.falling = true;
                        this.player.knockBack();
                        this.player.step = -1;
                        this.player.setFrames(Chaser.fallRightFrames);
                        break;
                    }
                    break;
                }
                case Canvas.LEFT: {
                    if (!GameScreen.keyStates[2] && !GameScreen.attackActive) {
                        GameScreen.keyStates[2] = true;
                        GameScreen.keyStates[3] = false;
                        if (!this.player.jumping) {
                            this.player.setFrames(Chaser.walkLeftFrames);
                        }
                        this.player.step = 1;
                    }
                    if (this.player.climbing) {
                        this.player.falling = true;
                        this.player.knockBack();
                        this.player.step = 1;
                        this.player.setFrames(Chaser.fallLeftFrames);
                        break;
                    }
                    break;
                }
                case Canvas.UP: {
                    // While climbing, UP sets climb-up and clears climb-down and the jump request.
                    // Otherwise it sets the jump request, which updateGame reads each frame.
                    if (this.player.climbing) {
                        GameScreen.keyStates[0] = true;
                        GameScreen.keyStates[1] = false;
                        GameScreen.keyStates[4] = false;
                        break;
                    }
                    if (!GameScreen.keyStates[4]) {
                        GameScreen.keyStates[4] = true;
                        break;
                    }
                    break;
                }
                case Canvas.DOWN: {
                    // DOWN probes the tile under the feet. On a hit the player starts climbing and
                    // snaps to tileX - 1, and is placed 20 px above tileY when still above it.
                    if (!this.player.onLadder && !this.player.falling && !this.player.jumping && !this.player.hurt && !GameScreen.attackActive) {
                        if (this.player.scanForTile(this.player.x, this.player.y + this.player.frameHeight)) {
                            this.player.onLadder = true;
                            this.player.climbing = true;
                            this.player.mounting = true;
                            this.player.setFrames(Chaser.climbFrames);
                            if (this.player.y < this.player.tileY) {
                                if (!this.player.hurt) {
                                    this.player.setFrame(2);
                                }
                                this.player.setPosition(this.player.tileX - 1, this.player.tileY - 20);
                            }
                            else {
                                this.player.setPosition(this.player.tileX - 1, this.player.y);
                            }
                            GameScreen.keyStates[1] = true;
                            GameScreen.keyStates[2] = false;
                            GameScreen.keyStates[3] = false;
                        }
                        break;
                    }
                    // When already climbing, DOWN switches the climb to downward and clears
                    // climb-up and the charge flag.
                    if (this.player.climbing) {
                        GameScreen.keyStates[1] = true;
                        GameScreen.keyStates[0] = false;
                        GameScreen.keyStates[5] = false;
                    }
                    break;
                }
                case Canvas.FIRE: {
                    // FIRE starts a charge only when not climbing; the shot itself is decided on
                    // release.
                    if (!this.player.climbing) {
                        GameScreen.keyStates[5] = true;
                        GameScreen.chargeTicks = 0;
                        // A shot in flight keeps its growing speed; shotSpeed is reset only when
                        // no shot is flying.
                        if (!GameScreen.shotFlying) {
                            this.shotSpeed = 1;
                            break;
                        }
                        break;
                    }
                    break;
                }
            }
        }
        else if (!this.player.onLadder && !this.player.hurt && !GameScreen.attackActive && this.player.scanForTile(this.player.x, this.player.y)) {
            this.player.onLadder = true;
            this.player.climbing = true;
            this.player.falling = false;
            this.player.jumping = false;
            this.player.setFrames(Chaser.climbFrames);
            if (this.player.y + this.player.frameHeight < this.player.tileY + this.player.spanHeight) {
                this.player.setPosition(this.player.tileX - 1, this.player.y);
            }
            else {
                this.player.setPosition(this.player.tileX - 1, this.player.tileY + this.player.spanHeight - this.player.frameHeight - 1);
            }
            GameScreen.keyStates[0] = true;
            GameScreen.keyStates[2] = false;
            GameScreen.keyStates[3] = false;
        }
    }
    
    /**
     * FIRE release picks the shot: under 21 charge frames (about 1.75 s at 83 ms a frame) a light
     * shot, otherwise a heavy one costing 4 power and fired only with at least 4 left.
     * player.shotDamage (1 or 5) also picks the shot's hit box in moveShot.
     * Charge and the fire flag are cleared whatever happened.
     */
    private void handleRelease(final int action, final int keyCode) {
        // Releasing 1 or 3 stops climbing up, whatever action the key maps to.
        if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3) {
            GameScreen.keyStates[0] = false;
        }
        switch (action) {
            // Releasing UP ends both the jump request and climbing up.
            case Canvas.UP: {
                GameScreen.keyStates[4] = false;
                GameScreen.keyStates[0] = false;
                break;
            }
            case Canvas.RIGHT: {
                // Standing frames are restored only if this release ends a recorded press.
                if (GameScreen.keyStates[3]) {
                    GameScreen.keyStates[3] = false;
                    if (!this.player.falling && !this.player.jumping && !this.player.frozen) {
                        this.player.setFrames(Chaser.standRightFrames);
                        break;
                    }
                    break;
                }
                break;
            }
            case Canvas.LEFT: {
                if (GameScreen.keyStates[2]) {
                    GameScreen.keyStates[2] = false;
                    if (!this.player.falling && !this.player.jumping && !this.player.frozen) {
                        this.player.setFrames(Chaser.standLeftFrames);
                        break;
                    }
                    break;
                }
                break;
            }
            case Canvas.DOWN: {
                // Releasing DOWN stops climbing down.
                GameScreen.keyStates[1] = false;
                break;
            }
            case Canvas.FIRE: {
                if (!this.player.frozen && !this.player.hurt && !this.player.recovering) {
                    // Below 21 charge frames, a release does nothing while an attack pose is
                    // running or a shot is flying.
                    if (GameScreen.chargeTicks < 21 && !this.player.climbing) {
                        if (!GameScreen.attackActive && !GameScreen.shotFlying) {
                            this.activeShot = this.lightShot;
                            this.player.shotDamage = 1;
                            this.player.setAnchor(7, 11);
                            if (this.player.step == 1) {
                                this.player.setFrames(Chaser.shootLeftFrames);
                            }
                            else {
                                this.player.setFrames(Chaser.shootRightFrame);
                            }
                            this.player.counter = 0;
                            GameScreen.attackActive = true;
                            this.shotSpeed = 1;
                        }
                    }
                    else if (!this.player.climbing && !GameScreen.attackActive && this.player.power >= 4 && !GameScreen.shotFlying) {
                        this.activeShot = this.heavyShot;
                        this.player.shotDamage = 5;
                        this.player.setAnchor(7, 11);
                        if (this.player.step == 1) {
                            this.player.setFrames(Chaser.shootLeftFrames);
                        }
                        else {
                            this.player.setFrames(Chaser.shootRightFrame);
                        }
                        this.player.power -= 4;
                        this.player.counter = 0;
                        GameScreen.attackActive = true;
                        this.shotSpeed = 1;
                        this.playSound(5, 1);
                    }
                }
                GameScreen.keyStates[5] = false;
                GameScreen.chargeTicks = 0;
                break;
            }
        }
    }
    
    /**
     * Index 5, the FIRE flag, is left out, so holding FIRE alone does not make drawGame move the
     * camera.
     */
    private boolean anyKeyHeld() {
        for (int i = 0; i < 5; ++i) {
            if (GameScreen.keyStates[i]) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Clears all six flags, the charge count and the attack pose. A shot already flying is left
     * for moveShot to end.
     */
    public static void resetInput() {
        int i = 0;
        while (i < GameScreen.keyStates.length) {
            GameScreen.keyStates[i] = false;
            ++i;
        }
        GameScreen.chargeTicks = 0;
        GameScreen.attackActive = false;
    }
    
    private void drawGame(final Graphics graphics) {
        // Camera work runs only while a key from 0 to 4 is held or the player is falling, jumping
        // or hurt. updateCamera also wakes the boss, activates enemies and checks the exit, so
        // those steps wait for such a frame too. Layers go back to front: backdrop and tiles, then
        // game logic, then enemies, items, pickups, boss, player, shot, effect and HUD.
        if (this.anyKeyHeld() || this.player.falling || this.player.jumping || this.player.hurt) {
            this.updateCamera();
        }
        this.drawBackground(graphics);
        this.drawTileMap(GameScreen.cameraX / 16, GameScreen.cameraY / 16, graphics);
        this.updateGame(graphics);
        // The player's box shrinks by 4 px on each side, 5 px at the top and 1 px at the bottom
        // for the enemy and item attack tests below.
        this.player.setClip(4, 5, this.player.frameWidth - 8, this.player.frameHeight - 6);
        for (int i = 0; i < this.enemies.getEnemyCount(); ++i) {
            // Only in-range enemies that are not frozen are drawn and attack, with leaveRange
            // given the camera position. A frozen enemy draws only its slash.
            if (this.enemies.getEnemy(i).inRange && !this.enemies.getEnemy(i).frozen) {
                this.enemies.getEnemy(i).paint(graphics);
                this.enemies.getEnemy(i).attackPlayer();
                this.enemies.getEnemy(i).leaveRange(GameScreen.cameraX, GameScreen.cameraY);
                if (this.enemies.getEnemy(i).busy) {
                    this.enemies.getEnemy(i).paintBlink(graphics);
                }
            }
            else if (this.enemies.getEnemy(i).frozen) {
                this.enemies.getEnemy(i).paintSlash(graphics);
            }
        }
        // Items are drawn every frame whatever their range. Live items attack, and frozen items
        // show a slash and are removed once out of range.
        for (int j = 0; j < this.items.getEnemyCount(); ++j) {
            this.items.getEnemy(j).paint(graphics);
            if (this.items.getEnemy(j).frozen) {
                this.items.getEnemy(j).paintSlash(graphics);
                if (!this.items.getEnemy(j).inRange) {
                    this.items.removeEnemy(j);
                }
            }
            else {
                this.items.getEnemy(j).attackPlayer();
            }
        }
        // The player's clip becomes a 1 px strip along the feet and stays that way into the next
        // frame's movement tests.
        this.player.setClip(1, this.player.frameHeight - 1, this.player.frameWidth - 2, 1);
        for (int k = 0; k < this.pickups.size(); ++k) {
            if (!this.pickups.get(k).collected) {
                this.pickups.get(k).paint(graphics);
                // Pickups last 50 frames, about 4 s, before removal; taken ones are removed 15
                // frames after being taken.
                if (this.pickups.get(k).age < 50) {
                    this.pickups.get(k).age++;
                    this.pickups.get(k).nextFrame();
                }
                else {
                    // k-- keeps the loop from skipping the pickup that moves into the removed
                    // slot.
                    this.pickups.removeAt(k--);
                }
            }
            else if (this.pickups.get(k).consumed) {
                this.pickups.get(k).explodeTicks++;
                if (this.pickups.get(k).explodeTicks > 15) {
                    this.pickups.removeAt(k--);
                }
            }
        }
        if (this.boss != null && this.boss.awake) {
            this.boss.paint(graphics);
        }
        if (!this.player.flicker) {
            this.player.paint(graphics);
            // The glow shows from 20 charge frames, one frame before a release would give a heavy
            // shot. It cycles through tileImages[21] to [25]; at 23 frames it uses tileImages[24].
            if (GameScreen.keyStates[5] && GameScreen.chargeTicks >= 20) {
                this.player.paintSprite(GameScreen.tileImages[21 + GameScreen.chargeTicks % 5], graphics);
            }
            // A hurt player is pushed back each frame instead of animating. A climbing player is
            // not animated here.
            if (this.player.hurt && !this.player.frozen) {
                this.player.knockBack();
            }
            else if (!this.player.climbing) {
                this.player.nextFrame();
            }
        }
        if (GameScreen.shotFlying) {
            this.activeShot.paint(graphics);
            this.activeShot.nextFrame();
        }
        if (GameScreen.effectVisible) {
            this.drawHitEffect(graphics);
        }
        this.drawHud(graphics);
    }
    
    private void makeBackdrop(final Image image) {
        // Draws the image at every x from 0 to screenWidth into a new screen-sized buffer. Each
        // draw covers the one before it, so for an opaque image every column ends up showing the
        // image's first column.
        this.backBuffer = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        for (int i = 0; i <= GameScreen.screenWidth; ++i) {
            this.backBuffer.getGraphics().drawImage(image, i, 0, 20);
        }
    }
    
    private void drawBackground(final Graphics graphics) {
        // Layers are a white fill, the backdrop buffer, the ground strip scrolled at a quarter of
        // the camera's speed, then the floor at full speed.
        this.clearScreen(graphics);
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        graphics.drawImage(this.backBuffer, 0, 0, 20);
        this.drawGroundTiles(-GameScreen.cameraX / 4, -GameScreen.cameraY / 4, graphics);
        this.drawFloor(graphics);
    }
    
    private void drawGroundTiles(final int offsetX, final int offsetY, final Graphics graphics) {
        // Treats the strip as one screen wide and wraps it: offsetX is 0 or negative, and splitX =
        // screenWidth + offsetX % screenWidth marks the seam. With width 176 and cameraX 200,
        // offsetX is -50 and splitX is 126. One copy drawn at x -50 is clipped to 0 to 126, and a
        // second copy at 126 fills the rest. y is fixed at groundOffset + 116.
        if (offsetX == 0 || offsetX % GameScreen.screenWidth == 0) {
            graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            graphics.drawImage(this.backgroundImages[1], 0, GameScreen.groundOffset + 116, 20);
        }
        else {
            final int splitX = GameScreen.screenWidth + offsetX % GameScreen.screenWidth;
            graphics.setClip(0, 0, splitX, GameScreen.screenHeight);
            graphics.drawImage(this.backgroundImages[1], offsetX % GameScreen.screenWidth, GameScreen.groundOffset + 116, 20);
            graphics.setClip(splitX, 0, GameScreen.screenWidth - splitX, GameScreen.screenHeight);
            graphics.drawImage(this.backgroundImages[1], splitX, GameScreen.groundOffset + 116, 20);
        }
    }
    
    private void drawFloor(final Graphics graphics) {
        // Uses the same wrap as drawGroundTiles but with the full camera offset, putting the
        // strip's top at 224 - 44 - cameraY + groundOffset. Six floor sprites follow, 32 px apart,
        // starting at -(cameraX % 16) and 18 px above the world's bottom edge.
        if (-GameScreen.cameraX == 0 || -GameScreen.cameraX % GameScreen.screenWidth == 0) {
            graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            graphics.drawImage(this.backgroundImages[2], 0, -GameScreen.cameraY + 224 - 44 + GameScreen.groundOffset, 20);
        }
        else {
            final int splitX = GameScreen.screenWidth + -GameScreen.cameraX % GameScreen.screenWidth;
            graphics.setClip(0, 0, splitX, GameScreen.screenHeight);
            graphics.drawImage(this.backgroundImages[2], -GameScreen.cameraX % GameScreen.screenWidth, -GameScreen.cameraY + 224 - 44 + GameScreen.groundOffset, 20);
            graphics.setClip(splitX, 0, GameScreen.screenWidth - splitX, GameScreen.screenHeight);
            graphics.drawImage(this.backgroundImages[2], splitX, -GameScreen.cameraY + 224 - 44 + GameScreen.groundOffset, 20);
        }
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        for (int i = 0; i < 6; ++i) {
            graphics.drawImage(this.spriteFrames[0], i * 32 - GameScreen.cameraX % 16, -GameScreen.cameraY + 224 - 18 + GameScreen.groundOffset, 20);
        }
    }
    
    private void drawTileMap(final int startCol, final int startRow, final Graphics graphics) {
        // Draws up to 12 columns and 13 rows of 16 px cells from startCol and startRow, capped at
        // the map's 32 by 14. Cells are shifted by the camera's remainder within a cell: with
        // cameraX 37, startCol is 2 and its cells start at x -5. Platform pieces 1 to 3 and code 5
        // are lifted 2 px, and code 5 draws the middle platform piece under the code 4 image.
        for (int i = startRow; i < 14 && i < startRow + 13; ++i) {
            for (int j = startCol; j < 32 && j < startCol + 12; ++j) {
                if (GameScreen.tileMap[i][j] != 0) {
                    switch (GameScreen.tileMap[i][j]) {
                        case 7: {
                            // Tile 7 shifts sideways by hudAnimTick - 5 and is hidden while the
                            // player is recovering or hurt. The counter runs 0 to 6 and steps
                            // once per tile 7 drawn, not once per frame.
                            if (!this.player.recovering && !this.player.hurt) {
                                graphics.drawImage(GameScreen.tileImages[0], (j - startCol) * 16 + this.hudAnimTick - GameScreen.cameraX % 16 - 5, (i - startRow) * 16 - GameScreen.cameraY % 16, 20);
                            }
                            if (this.hudAnimTick > 5) {
                                this.hudAnimTick = 0;
                                continue;
                            }
                            ++this.hudAnimTick;
                            continue;
                        }
                        case 4: {
                            graphics.drawImage(GameScreen.tileImages[1], (j - startCol) * 16 - GameScreen.cameraX % 16, (i - startRow) * 16 - GameScreen.cameraY % 16, 20);
                            continue;
                        }
                        case 1:
                        case 2:
                        case 3: {
                            // The cell code itself indexes spriteFrames, so codes 1 to 3 pick
                            // frames 1 to 3.
                            graphics.drawImage(this.spriteFrames[GameScreen.tileMap[i][j]], (j - startCol) * 16 - GameScreen.cameraX % 16, (i - startRow) * 16 - GameScreen.cameraY % 16 - 2, 20);
                            continue;
                        }
                        case 5: {
                            graphics.drawImage(this.spriteFrames[2], (j - startCol) * 16 - GameScreen.cameraX % 16, (i - startRow) * 16 - GameScreen.cameraY % 16 - 2, 20);
                            graphics.drawImage(GameScreen.tileImages[1], (j - startCol) * 16 - GameScreen.cameraX % 16, (i - startRow) * 16 - GameScreen.cameraY % 16, 20);
                            continue;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Each bar is 15 segments of 2 points, and the fill covers the missing ones: energy 7 keeps 7
     * / 2 + 1 = 4 segments and draws 15 - 4 = 11. The boss bar appears only on level 14 once the
     * boss is awake, which requires that map to place a boss.
     */
    private void drawHud(final Graphics graphics) {
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        // Three icon images are drawn at the top left. The bars below them run in columns at x 6
        // and x 16 from y 20, with each segment 2 px tall and placed every 3 px.
        graphics.drawImage(GameScreen.tileImages[5], 5, 3, 20);
        graphics.drawImage(GameScreen.tileImages[6], 5, 20, 20);
        graphics.drawImage(GameScreen.tileImages[7], 15, 20, 20);
        graphics.setColor(111, 111, 92);
        for (int i = 0; i < 15 - (this.player.energy / 2 + this.player.energy % 2); ++i) {
            graphics.fillRect(6, 20 + i * 3, 4, 2);
        }
        for (int j = 0; j < 15 - (this.player.power / 2 + this.player.power % 2); ++j) {
            graphics.fillRect(16, 20 + j * 3, 4, 2);
        }
        // On level 14 the boss bar is drawn at the right edge with the same 15-segment rule.
        if (GameScreen.currentLevel == 14 && this.boss.awake) {
            graphics.drawImage(GameScreen.tileImages[11], GameScreen.screenWidth - 8, 20, 20);
            for (int k = 0; k < 15 - (this.boss.health / 2 + this.boss.health % 2); ++k) {
                graphics.fillRect(GameScreen.screenWidth - 7, 20 + k * 3, 4, 2);
            }
        }
        // Labels are drawn in yellow and values in white: reserve at x 18, time just after its
        // label, and score right of centre.
        graphics.setColor(250, 206, 0);
        graphics.drawString("时间:", 30, 2, 20);
        graphics.drawString("分数:", GameScreen.screenWidth / 2 + 8, 2, 20);
        graphics.setColor(255, 255, 255);
        graphics.drawString("" + this.player.reserve, 18, 2, 20);
        graphics.drawString("" + this.timeLeft, 30 + this.scoreLabelWidth, 2, 20);
        graphics.drawString("" + GameScreen.totalScore, GameScreen.screenWidth / 2 + this.scoreLabelWidth + 10, 2, 20);
    }
    
    /**
     * Layout is set for a 220 px high screen, and every y subtracts 220 - screenHeight, e.g. 12 px
     * on a 208 px screen. Points per kill match killEnemy: rows 0 to 5 are worth 50, 80, 50, 80,
     * 20 and 100. The bottom line shows player.levelScore.
     */
    private void drawResults(final Graphics graphics) {
        final int columnX = 60;
        final int stringWidth = this.font.stringWidth("s");
        final int height = this.font.getHeight();
        // The first pass only arms the screen; the table is drawn from the next frame on
        if (!this.resultsStarted) {
            this.resultsStarted = true;
            return;
        }
        graphics.setColor(250, 206, 0);
        graphics.drawString("敌人", columnX, 35 - height - (220 - GameScreen.screenHeight), 20);
        graphics.drawString("分数", columnX + stringWidth * 8, 35 - height - (220 - GameScreen.screenHeight), 20);
        graphics.drawLine(10, 36 - (220 - GameScreen.screenHeight), GameScreen.screenWidth - 10, 36 - (220 - GameScreen.screenHeight));
        // Each row clips its icon to one frame and centres its text on the icon's height. In row
        // 1, a 24 px icon and a 12 px font put the text (24 - 12) / 2 = 6 px below the row's top.
        // Counts start at x 60, points sit eight widths of "s" further right, and zero kills show
        // "----".
        for (int i = 0; i < 6; ++i) {
            switch (i) {
                case 0: {
                    graphics.setClip(28, 37 - (220 - GameScreen.screenHeight), 25, 28);
                    graphics.drawImage(GameScreen.tileImages[14], 28, 37 - (220 - GameScreen.screenHeight), 20);
                    graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    graphics.drawString(" x " + this.player.killCount[i], columnX, 36 - (220 - GameScreen.screenHeight) + (31 - height) / 2 + 5, 20);
                    if (this.player.killCount[i] > 0) {
                        graphics.drawString("" + this.player.killCount[i] * 50, columnX + stringWidth * 8, 36 - (220 - GameScreen.screenHeight) + (31 - height) / 2 + 5, 20);
                        break;
                    }
                    graphics.drawString("----", columnX + stringWidth * 8, 36 - (220 - GameScreen.screenHeight) + (31 - height) / 2 + 5, 20);
                    break;
                }
                case 1: {
                    graphics.setClip(30, 67 - (220 - GameScreen.screenHeight), 21, 24);
                    graphics.drawImage(GameScreen.tileImages[15], 30, 67 - (220 - GameScreen.screenHeight), 20);
                    graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    graphics.drawString(" x " + this.player.killCount[i], columnX, 67 - (220 - GameScreen.screenHeight) + (24 - height) / 2, 20);
                    if (this.player.killCount[i] > 0) {
                        graphics.drawString("" + this.player.killCount[i] * 80, columnX + stringWidth * 8, 67 - (220 - GameScreen.screenHeight) + (24 - height) / 2, 20);
                        break;
                    }
                    graphics.drawString("----", columnX + stringWidth * 8, 67 - (220 - GameScreen.screenHeight) + (24 - height) / 2, 20);
                    break;
                }
                case 2: {
                    graphics.setClip(34, 97 - (220 - GameScreen.screenHeight), 13, 12);
                    graphics.drawImage(GameScreen.tileImages[16], 34, 97 - (220 - GameScreen.screenHeight), 20);
                    graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    graphics.drawString(" x " + this.player.killCount[i], columnX, 97 - (220 - GameScreen.screenHeight) + (12 - height) / 2, 20);
                    if (this.player.killCount[i] > 0) {
                        graphics.drawString("" + this.player.killCount[i] * 50, columnX + stringWidth * 8, 97 - (220 - GameScreen.screenHeight) + (12 - height) / 2, 20);
                        break;
                    }
                    graphics.drawString("----", columnX + stringWidth * 8, 97 - (220 - GameScreen.screenHeight) + (12 - height) / 2, 20);
                    break;
                }
                case 3: {
                    graphics.setClip(34, 115 - (220 - GameScreen.screenHeight), 12, 25);
                    graphics.drawImage(GameScreen.tileImages[17], 34, 115 - (220 - GameScreen.screenHeight), 20);
                    graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    graphics.drawString(" x " + this.player.killCount[i], columnX, 115 - (220 - GameScreen.screenHeight) + (25 - height) / 2, 20);
                    if (this.player.killCount[i] > 0) {
                        graphics.drawString("" + this.player.killCount[i] * 80, columnX + stringWidth * 8, 115 - (220 - GameScreen.screenHeight) + (25 - height) / 2, 20);
                        break;
                    }
                    graphics.drawString("----", columnX + stringWidth * 8, 115 - (220 - GameScreen.screenHeight) + (25 - height) / 2, 20);
                    break;
                }
                case 4: {
                    graphics.setClip(36, 146 - (220 - GameScreen.screenHeight), 9, 9);
                    graphics.drawImage(GameScreen.tileImages[20], 36, 146 - (220 - GameScreen.screenHeight), 20);
                    graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    graphics.drawString(" x " + this.player.killCount[i], columnX, 146 - (220 - GameScreen.screenHeight) + (9 - height) / 2, 20);
                    if (this.player.killCount[i] > 0) {
                        graphics.drawString("" + this.player.killCount[i] * 20, columnX + stringWidth * 8, 146 - (220 - GameScreen.screenHeight) + (9 - height) / 2, 20);
                        break;
                    }
                    graphics.drawString("----", columnX + stringWidth * 8, 146 - (220 - GameScreen.screenHeight) + (9 - height) / 2, 20);
                    break;
                }
                case 5: {
                    graphics.drawImage(GameScreen.tileImages[32], 25, 161 - (220 - GameScreen.screenHeight), 20);
                    graphics.drawString(" x " + this.player.killCount[i], columnX, 161 - (220 - GameScreen.screenHeight) + (29 - height) / 2, 20);
                    if (this.player.killCount[i] > 0) {
                        graphics.drawString("" + this.player.killCount[i] * 100, columnX + stringWidth * 8, 161 - (220 - GameScreen.screenHeight) + (29 - height) / 2, 20);
                        break;
                    }
                    graphics.drawString("----", columnX + stringWidth * 8, 161 - (220 - GameScreen.screenHeight) + (29 - height) / 2, 20);
                    break;
                }
            }
        }
        // Closing rule, followed by the level total, which shows "----" when levelScore is 0.
        graphics.drawLine(10, 192 - (220 - GameScreen.screenHeight), GameScreen.screenWidth - 10, 192 - (220 - GameScreen.screenHeight));
        if (this.player.levelScore == 0) {
            graphics.drawString("----", columnX + stringWidth * 8, 194 - (220 - GameScreen.screenHeight), 20);
        }
        else {
            graphics.drawString("" + this.player.levelScore, columnX + stringWidth * 8, 194 - (220 - GameScreen.screenHeight), 20);
        }
    }
    
    private void updateCamera() {
        // The world is 512 by 224 px, and each axis scrolls only when the world is larger than the
        // screen on it. Horizontally the camera centres the player, clamped to Bounds.leftBound
        // and to 512 - screenWidth - 1. With width 176, a centre of 100 gives 12 and a centre of
        // 450 gives 335. When the centre sits exactly on a limit, no branch applies and cameraX
        // keeps its value. The vertical axis works the same way with 0 and 224.
        if (512 > GameScreen.screenWidth) {
            if (this.player.getCenterX() - GameScreen.screenWidth / 2 < Bounds.leftBound) {
                GameScreen.cameraX = Bounds.leftBound;
            }
            if (512 - this.player.getCenterX() - GameScreen.screenWidth / 2 < 0) {
                GameScreen.cameraX = 512 - GameScreen.screenWidth - 1;
            }
            if (this.player.getCenterX() - GameScreen.screenWidth / 2 > Bounds.leftBound && 512 - this.player.getCenterX() - GameScreen.screenWidth / 2 > 0) {
                GameScreen.cameraX = this.player.getCenterX() - GameScreen.screenWidth / 2;
            }
        }
        if (224 > GameScreen.screenHeight) {
            if (this.player.getCenterY() - GameScreen.screenHeight / 2 < 0) {
                GameScreen.cameraY = 0;
            }
            if (224 - this.player.getCenterY() - GameScreen.screenHeight / 2 < 0) {
                GameScreen.cameraY = 224 - GameScreen.screenHeight - 1;
            }
            if (this.player.getCenterY() - GameScreen.screenHeight / 2 > 0 && 224 - this.player.getCenterY() - GameScreen.screenHeight / 2 > 0) {
                GameScreen.cameraY = this.player.getCenterY() - GameScreen.screenHeight / 2;
            }
        }
        // Enemies that are out of range and not frozen are released if away from the new camera
        // position and, unless engaged, get a chance to detect the player.
        for (int i = 0; i < this.enemies.getEnemyCount(); ++i) {
            if (!this.enemies.getEnemy(i).inRange && !this.enemies.getEnemy(i).frozen) {
                this.enemies.getEnemy(i).releaseIfAway(GameScreen.cameraX, GameScreen.cameraY);
                if (!this.enemies.getEnemy(i).engaged) {
                    this.enemies.getEnemy(i).detectPlayer(GameScreen.cameraX, GameScreen.cameraY);
                }
            }
        }
        // On level 14, the boss wakes once the player's x reaches 341, and the left limit becomes
        // 256 so the camera cannot scroll left of it. Elsewhere, or once the boss is awake, a
        // player past x 492 who is not frozen, recovering or hurt is checked against exit cells.
        if (GameScreen.currentLevel == 14 && !this.boss.awake) {
            if (this.player.x >= 341) {
                Bounds.leftBound = 256;
                this.boss.awake = true;
            }
        }
        else if (this.player.x > 492 && !this.player.frozen && !this.player.recovering && !this.player.hurt) {
            this.checkExit(this.player.x, this.player.y);
        }
    }
    
    public void drawHitEffect(final Graphics graphics) {
        // The effect image is a strip of 10 px frames, shown through a 10 by 10 clip at the
        // effect's screen position. Frame 0 shows its first 10 px and frame 1 the next 10. After
        // frame 1 the effect hides, so it lasts two frames.
        graphics.setClip(this.effectX - GameScreen.cameraX, this.effectY - GameScreen.cameraY, 10, 10);
        graphics.drawImage(GameScreen.tileImages[8], this.effectX - this.effectFrame * 10 - GameScreen.cameraX, this.effectY - GameScreen.cameraY, 20);
        ++this.effectFrame;
        if (this.effectFrame > 1) {
            this.effectFrame = 0;
            GameScreen.effectVisible = false;
        }
    }
    
    public void setHitEffect(final int x, final int y) {
        // Restarts the effect at frame 0 even if one is already showing.
        GameScreen.effectVisible = true;
        this.effectFrame = 0;
        this.effectX = x;
        this.effectY = y;
    }
    
    /**
     * timeLeft drops once per more than 1000 ms of wall-clock time and holds while the player is
     * frozen. The comparison uses the previous frame's stamp.
     */
    private void updateGame(final Graphics graphics) {
        // With no time left, energy is zeroed and onDefeat runs. This repeats on every frame while
        // time stays below 1 and the player is not frozen.
        if (this.timeLeft < 1 && !this.player.frozen) {
            this.player.energy = 0;
            instance.player.onDefeat(instance);
        }
        else {
            // Right after loadLevel both stamps are 0, so the first frame only records the time.
            // On the second frame, that time minus 0 exceeds 1000, so one second drops at once and
            // lastTickTime takes that stamp. After that, a second drops on each frame that starts
            // more than 1000 ms after the last drop.
            if (this.frameTimeStamp - this.lastTickTime > 1000L) {
                if (!this.player.frozen) {
                    this.timeLeft--;
                }
                this.lastTickTime = this.frameTimeStamp;
            }
            this.frameTimeStamp = System.currentTimeMillis();
        }
        // The attack pose counts frames; at 3, the branch below or moveCharacter restores normal
        // frames.
        if (GameScreen.attackActive) {
            this.player.counter++;
        }
        // A held UP sets jumping on every frame until the player falls, with jump frames for the
        // current facing.
        if (GameScreen.keyStates[4] && !this.player.frozen && !this.player.falling) {
            this.player.jumping = true;
            if (this.player.step == 1) {
                this.player.setFrames(Chaser.jumpLeftFrames);
            }
            else {
                this.player.setFrames(Chaser.jumpRightFrame);
            }
        }
        // Climbing up wins over climbing down. dismounting and mounting keep the climb going with
        // no key held, except while hurt.
        if ((GameScreen.keyStates[0] && this.player.climbing) || this.player.dismounting) {
            if (!this.player.hurt) {
                this.player.climbUp();
            }
        }
        else if (((!this.player.jumping && !this.player.frozen && GameScreen.keyStates[1] && this.player.climbing) || this.player.mounting) && !this.player.hurt) {
            this.player.climbDown();
        }
        if (GameScreen.keyStates[5]) {
            ++GameScreen.chargeTicks;
        }
        // RIGHT moves with step -1 and LEFT with step 1. With neither held, the attack pose ends
        // at counter 3 with frames for falling, jumping or standing.
        if (GameScreen.keyStates[3] && !this.player.frozen) {
            this.moveCharacter(-1);
        }
        else if (GameScreen.keyStates[2] && !this.player.frozen) {
            this.moveCharacter(1);
        }
        else if (!this.player.frozen && GameScreen.attackActive && this.player.counter == 3) {
            this.player.counter = 0;
            this.player.setAnchor(7, 11);
            if (this.player.step == 1) {
                if (this.player.falling) {
                    this.player.setFrames(Chaser.fallLeftFrames);
                }
                else if (this.player.jumping) {
                    this.player.setFrames(Chaser.jumpLeftFrames);
                }
                else {
                    this.player.setFrames(Chaser.standLeftFrames);
                }
            }
            else {
                if (this.player.falling) {
                    this.player.setFrames(Chaser.fallRightFrames);
                }
                else if (this.player.jumping) {
                    this.player.setFrames(Chaser.jumpRightFrame);
                }
                else {
                    this.player.setFrames(Chaser.standRightFrames);
                }
            }
            GameScreen.attackActive = false;
        }
        // jumpStep may set falling; the fall frames then replace the jump frames unless an attack
        // pose is showing.
        if (this.player.jumping && !this.player.frozen) {
            this.player.jumpStep(this.player);
            if (this.player.falling && !GameScreen.attackActive) {
                if (this.player.step == 1) {
                    this.player.setFrames(Chaser.fallLeftFrames);
                }
                else {
                    this.player.setFrames(Chaser.fallRightFrames);
                }
            }
        }
        // dropUntilBlocked lowers the player against the platforms. On landing, the frames become
        // walking if that direction is held, otherwise standing.
        if (this.player.falling && !this.player.frozen) {
            this.player.dropUntilBlocked(this.player, this.platforms);
            if (!this.player.falling) {
                if (this.player.step == 1) {
                    if (GameScreen.keyStates[2]) {
                        this.player.setFrames(Chaser.walkLeftFrames);
                    }
                    else {
                        this.player.setFrames(Chaser.standLeftFrames);
                    }
                }
                else if (GameScreen.keyStates[3]) {
                    this.player.setFrames(Chaser.walkRightFrames);
                }
                else {
                    this.player.setFrames(Chaser.standRightFrames);
                }
            }
        }
        // Pickups are tested against the full frame, then the clip goes back to the 1 px foot
        // strip for later platform tests.
        this.player.setClip(0, 0, this.player.frameWidth, this.player.frameHeight);
        this.pickups.applyPickups();
        this.player.awardBonusLife();
        this.player.setClip(1, this.player.frameHeight - 1, this.player.frameWidth - 2, 1);
        // Launches once per attack. The shot starts 3 px above the player's centre, offset by (10
        // + step * 5) * -step. Facing larger x (step -1), it starts 5 px ahead; facing smaller x
        // (step 1), 15 px ahead.
        if (GameScreen.attackActive && !GameScreen.shotLaunched) {
            this.player.setAnchor(this.player.frameWidth / 2, this.player.frameHeight / 2);
            this.activeShot.setPosition(this.player.getCenterX() + (10 + this.player.step * 5) * -this.player.step, this.player.getCenterY() - 3);
            this.shotDirection = this.player.step;
            if (this.shotDirection == 1) {
                this.activeShot.step = 1;
                this.activeShot.setFrames(GameScreen.rightDirections);
            }
            else {
                this.activeShot.step = -1;
                this.activeShot.setFrames(GameScreen.leftDirections);
            }
            GameScreen.shotLaunched = true;
            GameScreen.shotFlying = true;
        }
        this.moveShot();
        this.player.runState();
        // While the boss is frozen at 0 health, every enemy and item is frozen too. Otherwise the
        // boss runs its AI and animates each frame.
        if (this.boss != null && this.boss.awake) {
            if (this.boss.frozen) {
                for (int i = 0; i < this.enemies.getEnemyCount(); ++i) {
                    this.enemies.getEnemy(i).frozen = true;
                }
                for (int j = 0; j < this.items.getEnemyCount(); ++j) {
                    this.items.getEnemy(j).frozen = true;
                }
            }
            else {
                this.boss.updateAI();
                this.boss.nextFrame();
            }
        }
    }
    
    /**
     * step 1 moves toward smaller x and -1 toward larger x. The player moves limit single pixels,
     * checking bounds before each with an anchor chosen by state, then restoring the default (7,
     * 11). If afterwards no platform is under the player and jumping is not set, falling
     * starts with its frames.
     */
    public void moveCharacter(final int step) {
        // Ends the attack pose as updateGame does, but picks walking frames because a direction is
        // held.
        if (GameScreen.attackActive && this.player.counter == 3) {
            this.player.counter = 0;
            this.player.setAnchor(7, 11);
            if (this.player.step == 1) {
                if (this.player.falling) {
                    this.player.setFrames(Chaser.fallLeftFrames);
                }
                else if (this.player.jumping) {
                    this.player.setFrames(Chaser.jumpLeftFrames);
                }
                else {
                    this.player.setFrames(Chaser.walkLeftFrames);
                }
            }
            else {
                if (this.player.falling) {
                    this.player.setFrames(Chaser.fallRightFrames);
                }
                else if (this.player.jumping) {
                    this.player.setFrames(Chaser.jumpRightFrame);
                }
                else {
                    this.player.setFrames(Chaser.walkRightFrames);
                }
            }
            GameScreen.attackActive = false;
        }
        this.player.step = step;
        // Before each single-pixel step, bounds are tested with an anchor suited to the state: (0,
        // 11) on the ground, (0, 0) when jumping and (0, 21) when falling. The player therefore
        // stops at the first blocked pixel.
        for (int i = 0; i < this.player.limit; ++i) {
            if (!this.player.jumping && !this.player.falling) {
                this.player.setAnchor(0, 11);
                if (Bounds.isOutOfBounds(this.player)) {
                    break;
                }
                this.player.move(-step, 0);
                this.player.setAnchor(7, 11);
            }
            else {
                if (this.player.jumping) {
                    this.player.setAnchor(0, 0);
                }
                if (this.player.falling) {
                    this.player.setAnchor(0, 21);
                }
                if (Bounds.isOutOfBounds(this.player)) {
                    break;
                }
                this.player.move(-step, 0);
                this.player.setAnchor(7, 11);
            }
        }
        // Walking off a platform starts a fall; a jump keeps its own arc.
        if (this.player.hitTile(this.platforms) == 0 && !this.player.jumping) {
            this.player.falling = true;
            if (this.player.step == 1) {
                this.player.setFrames(Chaser.fallLeftFrames);
            }
            else {
                this.player.setFrames(Chaser.fallRightFrames);
            }
        }
    }
    
    /**
     * The shot flies only while its x lies between 15 px left of the view and the view's right
     * edge. Leaving that range or any hit effect ends the flight. It moves one pixel at a time, so
     * a fast shot tests the boss at every pixel it crosses. A hit lowers health by
     * player.shotDamage (1 light, 5 heavy), and at 0 the boss freezes.
     */
    private void moveShot() {
        if (GameScreen.shotFlying && this.activeShot.x > GameScreen.cameraX - 15 && this.activeShot.x < GameScreen.cameraX + GameScreen.screenWidth) {
            this.shotSpeed += 2;
            // The light shot's hit box is 6 by 7 from x 5; the heavy shot's is 12 by 11.
            if (this.player.shotDamage == 1) {
                this.activeShot.setClip(5, 0, 6, 7);
            }
            else {
                this.activeShot.setClip(5, 0, 12, 11);
            }
            for (int i = 0; i < this.shotSpeed; ++i) {
                this.activeShot.move(-this.shotDirection, 0);
                if (this.boss != null) {
                    // The boss box is inset by 4 px on the left and top, 6 px on the right and 2
                    // px at the bottom.
                    this.boss.setClip(4, 4, this.boss.frameWidth - 10, this.boss.frameHeight - 6);
                    if (this.boss.collidesWith(this.activeShot)) {
                        this.boss.health -= this.player.shotDamage;
                        if (this.activeShot.step == 1) {
                            this.setHitEffect(this.activeShot.x - 10, this.activeShot.y);
                        }
                        else {
                            this.setHitEffect(this.activeShot.x + 16, this.activeShot.y);
                        }
                        if (this.boss.health <= 0) {
                            this.boss.health = 0;
                            this.boss.frozen = true;
                        }
                        else {
                            // A boss that survives the hit may turn according to the shot's
                            // direction and then updates its facing.
                            this.boss.flipIfFacing(this.activeShot.step);
                            this.boss.setFacing();
                        }
                    }
                }
                // The first hit stops the shot on that pixel.
                if (GameScreen.effectVisible) {
                    GameScreen.shotFlying = false;
                    this.shotSpeed = 1;
                    break;
                }
            }
        }
        else {
            // Out of view or not flying, all flight state resets so the next attack can launch.
            this.shotSpeed = 1;
            GameScreen.shotFlying = false;
            GameScreen.shotLaunched = false;
        }
        if (!GameScreen.shotFlying) {
            // An idle shot is parked at 1000, 1000, outside the 512 by 224 world.
            this.activeShot.setPosition(1000, 1000);
            this.shotSpeed = 1;
        }
    }
    
    /**
     * Enemy types 4 and 5 count into killCount slots 5 and 4, matching the result rows worth 100
     * and 20. levelScore and totalScore grow by the same amount. An unknown type throws Error. Each
     * kill may drop a pickup; randomType returning 0 means none.
     */
    public void killEnemy(final byte type, final int x, final int y) {
        switch (type) {
            case 0: {
                this.player.killCount[0]++;
                this.player.levelScore += 50;
                GameScreen.totalScore += 50;
                break;
            }
            case 1: {
                this.player.killCount[1]++;
                this.player.levelScore += 80;
                GameScreen.totalScore += 80;
                break;
            }
            case 2: {
                this.player.killCount[2]++;
                this.player.levelScore += 50;
                GameScreen.totalScore += 50;
                break;
            }
            case 3: {
                this.player.killCount[3]++;
                GameScreen.totalScore += 80;
                this.player.levelScore += 80;
                break;
            }
            case 4: {
                this.player.killCount[5]++;
                this.player.levelScore += 100;
                GameScreen.totalScore += 100;
                break;
            }
            case 5: {
                this.player.killCount[4]++;
                this.player.levelScore += 20;
                GameScreen.totalScore += 20;
                break;
            }
            default: {
                throw new Error("Enemy haven't the type!");
            }
        }
        // The pickup appears at the kill's x and y.
        this.pickupType = this.pickups.randomType();
        if (this.pickupType != 0) {
            this.pickups.createPickup(this.pickupType);
            this.pickups.getLast().setPosition(x, y);
        }
    }
    
    /**
     * Runs only while step is -1, RIGHT is held and neither falling nor jumping is set. It
     * scans the player's box in 16 px steps from x, y and sets player.done on any tile 7.
     */
    private void checkExit(final int x, final int y) {
        if (this.player.step == -1 && !this.player.falling && GameScreen.keyStates[3] && !this.player.jumping) {
            // With frameWidth 20, the columns tested are x and x + 16. Rows run from y in 16 px
            // steps down to the feet.
            int i = y;
            while (i <= this.player.y + this.player.frameHeight) {
                for (int j = x; j <= this.player.x + this.player.frameWidth; j += 16) {
                    if (this.player.tileAt(j, i) == 7) {
                        this.player.done = true;
                    }
                }
                i += 16;
            }
        }
    }
}

/*
 * Holds the player sprite's state and per-tick behaviour: ladder-style climbing, knockback after a
 * hit, the defeat fall-off with respawn, and the blink that follows. Tower and Trap lower energy,
 * set hurt and a knock direction, or call onDefeat; knockBack, runState and the climb methods then
 * act on those flags. scanForTile and snapToLadder find a run of tiles 5 and 4 in
 * GameScreen.tileMap and store its top and height in tileY and spanHeight, which climbUp and
 * climbDown use as end points. resetState is the shared reset that enterLevel and spawnAt begin
 * with, and clearFlags drops all four climb flags at once.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Chaser extends Sprite {
    
    public boolean onLadder;
    public boolean climbing;
    public boolean dismounting;
    public boolean mounting;
    /**
     * Column and pixel row of the top tile of the run found by snapToLadder; climbUp and climbDown
     * end against tileY.
     */
    public int tileX;
    public int tileY;
    public int clearance;
    /**
     * Height of that run in pixels: 16 for the top tile plus 16 for each tile 4 directly below it.
     */
    public int spanHeight;
    /**
     * Climb animation frame, toggled between 0 and 1 on each climb call.
     */
    public int frame;
    public int energy;
    public int power;
    /**
     * Health taken from a Trap or Tower per shot hit; Trap.attackPlayer treats the values 1 and 5
     * as special cases.
     */
    public byte shotDamage = 1;
    public boolean done;
    public byte phase;
    /**
     * Step of the defeat sequence in runState, from 0 up to 5, set back to 0 once the sprite has
     * dropped below the screen.
     */
    public byte defeatStep;
    /**
     * Counts the 20 blink calls of the recovery period in runState.
     */
    public byte blinkStep;
    /**
     * Lives in hand; onDefeat spends one, and runState respawns only while it stays above zero.
     */
    public int reserve;
    public int levelScore;
    /**
     * Six per-level counters, zeroed by enterLevel.
     */
    public int[] killCount;
    public boolean recovering;
    public boolean hurt;
    /**
     * Frame index sequences passed to setFrames; the standing sequences repeat each index three
     * times.
     */
    public static final int[] standLeftFrames = { 1, 1, 1, 3, 3, 3 };
    public static final int[] standRightFrames = { 0, 0, 0, 2, 2, 2 };
    public static final int[] walkLeftFrames = { 5, 7, 9, 7 };
    public static final int[] walkRightFrames = { 4, 6, 8, 6 };
    public static final int[] shootLeftFrames = { 17, 19, 19, 19 };
    public static final int[] jumpLeftFrames = { 16, 18, 18, 18 };
    public static final int[] jumpRightFrame = { 10 };
    public static final int[] shootRightFrame = { 11 };
    public static final int[] fallRightFrames = { 12, 14 };
    public static final int[] fallLeftFrames = { 13, 15 };
    public static final int[] deadFrame = { 22 };
    public static final int[] climbFrames = { 24, 25, 23 };
    public static final int[] knockedRightFrame = { 21 };
    public static final int[] knockedLeftFrame = { 20 };
    /**
     * Set on every third blink call of runState's recovery period.
     */
    public boolean flicker;
    /**
     * Bonus lives already granted; the next one needs totalScore of (bonusLives + 1) * 6000.
     */
    private byte bonusLives = 0;
    /**
     * Tick counter of knockBack, which ends the knock on its sixth call.
     */
    public int waitTicks;
    public int counter;

    public Chaser(Image image, int x, int y) {
        super(image, x, y);
        this.killCount = new int[6];

    }

    /**
     * Clears motion and climb flags, starts recovery, and refills energy and power to 30 only when
     * frozen was set by onDefeat.
     */
    public void resetState() {

        this.done = false;
        // recovering makes runState run its 20-call blink, and the damage checks in Tower and Trap
        // pass over the player meanwhile.
        this.recovering = true;
        if (this.frozen) {
            this.energy = 30;
            this.power = 30;
            this.frozen = false;
        }

        this.jumping = false;
        this.falling = false;
        this.phase = 0;
        this.blinkStep = 0;
        this.jumpDistance = 0;
        // Anchor at the bottom-left; spawnAt replaces it with 7, 11 afterward.
        setAnchor(0, super.frameHeight - 1);
        // step -1 pairs with the right-facing stand frames set next.
        super.step = -1;
        setFrames(standRightFrames);
        this.counter = 0;
        // limit is how many one-pixel steps each climb call takes.
        this.limit = 4;
        clearFlags();
    }

    /**
     * Starts a level: resets, zeroes the level score and bonus count, sets the jump values, and
     * falls back to the light shot.
     */
    public void enterLevel(GameScreen game) {
        resetState();
        this.levelScore = 0;
        this.jumpSpeed = 6;
        this.maxDrop = 6;
        this.jumpHeight = 54;
        this.bonusLives = 0;

        // A heavy shot is moved to 1000,1000 and replaced, so each level starts with lightShot
        // active.
        if (game.activeShot == game.heavyShot) {
            game.activeShot.setPosition(1000, 1000);
            game.activeShot = game.lightShot;
        }

        for (int i = 0; i < 6; i++) {
            this.killCount[i] = 0;
        }
    }

    /**
     * Uses up one reserve and stores the current position in respawnX and respawnY. runState
     * respawns there once the fall-off animation ends.
     */
    public void onDefeat(GameScreen game) {
        GameScreen.instance.playSound(0, 1);
        // frozen sends runState into the defeat sequence and makes the damage checks in Tower and
        // Trap skip the player.
        this.frozen = true;
        this.reserve--;
        // Respawn happens at this spot rather than at a level start.
        game.respawnX = super.x;
        game.respawnY = super.y;

    }

    /**
     * Restores the player at x, y: resetState refills energy if onDefeat set frozen, the heavy
     * shot is dropped, and falling is set so the sprite starts out dropping.
     */
    public void spawnAt(GameScreen game, int x, int y) {

        resetState();
        if (game.activeShot == game.heavyShot) {
            game.activeShot.setPosition(1000, 1000);
            game.activeShot = game.lightShot;

        }
        setPosition(x, y);
        setAnchor(7, 11);
        // Collision clip becomes a one-pixel row at the feet, inset one pixel on each side.
        setClip(1, super.frameHeight - 1, super.frameWidth - 2, 1);
        this.falling = true;
    }

    public void awardBonusLife() {
        // Grants at most one life per call; e.g. totalScore 12500 with bonusLives 0 passes 6000,
        // and the next call passes 12000 for a second life.
        if (GameScreen.totalScore >= (bonusLives + 1) * 6000) {
            bonusLives++;
            reserve++;
        }
    }

    /**
     * Climbs up to limit pixels per call. The first time y + 5 passes above tileY it shows frame
     * 2, lifts 10 more pixels and sets dismounting. Then meeting tileY exactly ends the climb.
     */
    public void climbUp() {
        for (int i = 0; i < limit; i++) {
            move(0, -1);
            if (super.y + 5 < this.tileY) {
                if (!this.dismounting) {
                    if (this.hidden == false) {
                        setFrame(2);
                    }
                    super.y -= 10;

                    this.dismounting = true;
                    break;
                }
                if (super.y + super.frameHeight == this.tileY) {
                    this.climbing = false;
                    this.onLadder = false;
                    this.dismounting = false;
                    if (super.step == 1) {
                        setFrames(standLeftFrames);
                    } else {
                        setFrames(standRightFrames);
                    }
                    break;
                }
                // Pins y one pixel below tileY - frameHeight so the next one-pixel step meets the
                // exit test exactly; e.g. tileY 160, frameHeight 24 gives y 137, then 136, and 136
                // + 24 = 160 ends the climb.
                super.y = this.tileY - super.frameHeight + 1;
            }
        }
        if (this.climbing && !this.dismounting) {
            // Alternates the climb frame 0, 1, 0, ...; setFrame is skipped while hurt so the
            // knocked frame set on a hit stays shown.
            if (this.frame >= 1) {
                this.frame = 0;
            } else {
                this.frame++;
            }
            if (this.hurt == false) {
                setFrame(this.frame);
            }
        }

    }

    /**
     * Descends up to limit pixels per call. When mounting, it snaps to tileY once within 15 pixels.
     * Otherwise it stops when the bottom meets the end of the span.
     */
    public void climbDown() {
        for (int i = 0; i < this.limit; i++) {
            move(0, 1);
            if (this.mounting) {
                // E.g. tileY 160 snaps once y reaches 145.
                if (super.y >= this.tileY - 15) {
                    this.mounting = false;
                    super.y = this.tileY;
                    if (hurt == false) {
                        setFrame(1);
                    }
                    return;
                }
            } else if (super.y + super.frameHeight == this.tileY + this.spanHeight) {
                this.mounting = false;
                this.onLadder = false;
                this.climbing = false;
                if (super.step == 1) {
                    setFrames(standLeftFrames);
                } else {
                    setFrames(standRightFrames);
                }
                break;
            }
        }
        if (this.climbing && !this.mounting) {
            if (this.frame >= 1) {
                this.frame = 0;
            } else {
                this.frame++;
            }
            if (this.hurt == false) {
                setFrame(this.frame);
            }
        }
    }

    /**
     * Samples tileMap every 16 pixels from x, y to the sprite's bottom-right corner, row by row,
     * and snaps to the first tile 4 or 5 found; returns false if none lies in that box.
     */
    public boolean scanForTile(int x, int y) {
        for (int i = y; i <= super.y + super.frameHeight; i += 16) {
            for (int j = x; j <= super.x + super.frameWidth; j += 16) {
                if (tileAt(j, i) == 4 || tileAt(j, i) == 5) {
                    snapToLadder(j, i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps a pixel to its 16-pixel tile, or -1 off the map. Integer division truncates toward
     * zero, so px or py from -15 to -1 still reach column or row 0.
     */
    public int tileAt(int px, int py) {
        int col = px / 16;
        int row = py / 16;
        if (col >= 0 && col < GameScreen.tileMap[0].length && row >= 0 && row < GameScreen.tileMap.length) {
            return GameScreen.tileMap[row][col];
        }
        return -1;
    }

    /**
     * Walks up from a tile 4 to the tile 5 above it, then counts the tiles 4 below that top; e.g.
     * a 5 at row 10 over 4s at rows 11 and 12 gives tileY 160 and spanHeight 48. Both walks assume
     * a 5 above every 4 and a non-4 tile below each run within the map.
     */
    private void snapToLadder(int x, int y) {
        int tx = x / 16;
        int ty = y / 16;
        this.clearance = 18;
        if (GameScreen.tileMap[ty][tx] == 4) {
            while (GameScreen.tileMap[ty][tx] != 5)
                ty--;
        }
        this.tileX = tx * 16;
        this.tileY = ty * 16;
        this.spanHeight = 16;
        do {
            ty++;
            if (GameScreen.tileMap[ty][tx] != 4)
                break;
            this.spanHeight += 16;
        } while (true);
    }

    /**
     * Tower.updateShots and Trap.attackPlayer call this on a hit, so a hit takes the player off a
     * climb.
     */
    public void clearFlags() {
        this.mounting = false;
        this.climbing = false;
        this.dismounting = false;
        this.onLadder = false;
    }

    /**
     * Draws an image centred on the sprite in screen space, world position minus camera, after
     * widening the clip to the whole screen since Tower and Trap paint code narrows it.
     */
    public void paintSprite(Image image, Graphics g) {
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        g.drawImage(image, super.x + (super.frameWidth / 2) - image.getWidth() / 2 - GameScreen.cameraX,
                super.y + (super.frameHeight / 2) - image.getHeight() / 2 - GameScreen.cameraY,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * One knock tick: bobs one pixel up on even ticks and down on odd ones unless hitTile reports
     * platform contact, and pushes 2 pixels along step, whose sign the damage code chose.
     */
    public void knockBack() {
        if (this.waitTicks % 2 == 0) {
            move(0, -1);
        } else if (hitTile(GameScreen.instance.platforms) == 0) {
            move(0, 1);
        }
        // waitTicks counts 0 to 5, so the sixth call ends the knock, starts the recovery blink and
        // picks falling or standing frames by platform contact.
        if (this.waitTicks > 4) {
            this.waitTicks = 0;
            this.hurt = false;
            this.recovering = true;
            if (hitTile(GameScreen.instance.platforms) == 0) {
                this.falling = true;
                if (super.step == 1) {
                    setFrames(fallLeftFrames);
                } else {
                    setFrames(fallRightFrames);
                }
            } else {
                if (super.step == 1) {
                    setFrames(standLeftFrames);
                } else {
                    setFrames(standRightFrames);
                }
            }
        } else {
            this.waitTicks++;
        }
        // Near the edges the push is turned inward, back inside leftBound or the 512 limit.
        if (super.x < Bounds.leftBound) {
            move(2, 0);
        } else if (super.x + super.frameWidth > 512) {
            move(-2, 0);
        } else {
            move(super.step * 2, 0);
        }
    }

    /**
     * Per-tick status handling: level end first, then the defeat sequence, then the recovery
     * blink; the first two return early so nothing after them runs that tick.
     */
    public void runState() {
        if (this.done) {
            // done is set by Tower.paintExplosion; gameState moves to 119 with the shot parked and
            // pickups cleared.
            GameScreen.gameState = 119;
            GameScreen.instance.activeShot.setPosition(1000, 1000);
            setFrame(0);

            GameScreen.instance.pickups.clear();
            return;
        }
        if (this.frozen) {
            // Defeat sequence: steps 0 to 2 rise 10 pixels each, step 3 dips 2 and step 4 lifts 2,
            // then the sprite drops 10 per call.
            if (this.defeatStep < 3) {
                if (this.defeatStep == 0) {
                    setFrames(deadFrame);
                }
                move(0, -10);
                this.defeatStep++;
            } else if (this.defeatStep < 5) {

                if (this.defeatStep == 3) {
                    move(0, 2);
                } else {
                    move(0, -2);
                }
                this.defeatStep++;
            } else {
                // diff is the distance from the sprite's top to the screen bottom; the drop ends
                // once the top reaches or passes it.
                int diff = GameScreen.screenHeight - (super.y - GameScreen.cameraY);
                if (diff > 0) {
                    move(0, 10);
                } else {
                    this.defeatStep = 0;
                    GameScreen.resetInput();
                    // With a life left, respawn at the spot saved by onDefeat; otherwise gameState
                    // becomes 130.
                    if (this.reserve > 0) {
                        this.spawnAt(GameScreen.instance, GameScreen.instance.respawnX,
                                GameScreen.instance.respawnY);

                        if (GameScreen.instance.boss != null) {
                            // A boss on the level gives more time after respawn, 180
                            // instead of 80.
                            GameScreen.instance.timeLeft = 180;
                        } else {
                            GameScreen.instance.timeLeft = 80;
                        }

                    } else {
                        GameScreen.gameState = 130;
                    }
                }
            }
            return;
        }
        if (this.recovering) {
            if (this.blinkStep < 20) {
                // Of the 20 blink calls, those with blinkStep 0, 3, ..., 18 set flicker, seven in
                // all.
                if (this.blinkStep % 3 == 0) {
                    this.flicker = true;
                } else {
                    this.flicker = false;
                }
                this.blinkStep++;
            } else {
                this.blinkStep = 0;
                this.flicker = false;
                this.recovering = false;
            }
        }
    }
}

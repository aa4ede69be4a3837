/*
 * Runs a two-piece enemy: this sprite and a partner sprite kept beside it, moved, animated and
 * hit-tested together through the overridden Sprite methods. updateAI is the per-tick step:
 * contact damage, a speed of 4 or 2 pixels by whether the player stands on its level, then either
 * patrol with random jumps and drops or, while firing, a shot burst. Reaching a Bounds limit
 * reverses it and starts a burst of four shots circling a centre that travels forward and hurts
 * the player on touch. Once frozen, paint shows paintExplosion, which hides both pieces and
 * finally sets the player's done flag. resetTo must run before any burst, since it creates the
 * shots.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tower extends Sprite {

    /**
     * Frame sequences applyFacing sets: spreadX for step 1, spreadY otherwise.
     */
    public static final int[] spreadX = { 3, 3, 5, 5, 7, 7, 9, 9, 11, 11, 13, 13 };
    public static final int[] spreadY = { 2, 2, 4, 4, 6, 6, 8, 8, 10, 10, 12, 12 };
    /**
     * Single-frame sets that setFacing holds for three updateAI calls.
     */
    public static final int[] facingRight = { 1 };
    public static final int[] facingLeft = { 0 };
    /**
     * Second sprite kept beside this one, on its left for step 1 and its right otherwise.
     */
    public Sprite partner;
    public int health;
    public Sprite[] shots = new Sprite[4];
    private boolean firing;
    private int fireTimer;
    /**
     * Centre of the shot burst; it moves 6 pixels along direction per fire call.
     */
    public int shotX;
    public int shotY;
    /**
     * Distance of each shot from the burst centre; starts at 8 and grows by 4 on each fire call
     * that finds phase 0.
     */
    public int speed;
    /**
     * Picks one of four angles in updateShots, cycling 0 to 3 on each call.
     */
    public int phase;
    /**
     * Burst travel direction, -step when firing starts, the same way patrol moves.
     */
    public int direction;
    public boolean charging;
    public boolean awake;
    /**
     * Counts charging calls in updateAI.
     */
    public byte chargeTicks;
    /**
     * Call count of paintExplosion, 0 to 6.
     */
    public int flashFrame;

    public Tower(Image image, int x, int y, Image p, int ax, int ay) {
        super(image, x, y);
        this.partner = new Sprite(p, ax, ay);

    }

    /**
     * Places the tower, sets jump height from limit with speed and drop 10, health 30, and builds
     * four shots parked at 1000,1000.
     */
    public void resetTo(int limit, int x, int y) {
        this.chargeTicks = 0;
        setAnchor(0, super.frameHeight - 1);
        centerAt(x, y);
        this.jumpHeight = limit;
        this.jumpSpeed = 10;
        this.maxDrop = 10;
        this.health = 30;
        createShots(GameScreen.tileImages[13], 10, 10);
    }

    private void createShots(Image image, int x, int y) {
        for (int i = 0; i < 4; i++) {
            this.shots[i] = new Sprite(image, x, y);
            this.shots[i].setAnchor(5, 5);
            this.shots[i].centerAt(1000, 1000);
        }
    }

    /**
     * The burst starts at the front edge for the travel direction, 5 pixels below the top.
     */
    private void startFiring() {
        this.firing = true;
        this.fireTimer = 0;
        this.speed = 8;
        this.direction = -super.step;
        if (this.direction == 1) {
            this.shotX = super.x + super.frameWidth;
            this.shotY = super.y + 5;
        } else {
            this.shotX = super.x;
            this.shotY = super.y + 5;
        }
    }

    /**
     * One burst tick: the centre moves 6 pixels and fireTimer grows by 6, so firing ends on the
     * 21st call (126 > 120). speed grows before updateShots advances phase.
     */
    private void fire() {
        for (int i = 0; i < 6; i++) {
            moveShot(this.direction, 0);
        }
        this.fireTimer += 6;
        if (this.fireTimer > 120) {
            this.firing = false;
        }
        if (this.phase == 0) {
            this.speed += 4;
        }
        updateShots();
    }

    private void moveShot(int dx, int dy) {
        this.shotX += dx;
        this.shotY += dy;
    }

    /**
     * (offsetX, offsetY) is a vector of length about speed at four angles: along y, rise 2 in run
     * 1, 45 degrees, and rise 1 in run 2. E.g. speed 12 in phase 1 gives isqrt(144 / 5) =
     * isqrt(28) = 5, so offsets 5 and 10.
     */
    private void updateShots() {
        int offsetX = 0;
        int offsetY = 0;
        switch (this.phase) {
            case 0:
                offsetX = 0;
                offsetY = this.speed;
                break;
            case 1:
                offsetX = (int) isqrt((this.speed * this.speed) / 5);
                offsetY = 2 * offsetX;
                break;
            case 2:
                offsetX = (int) isqrt((this.speed * this.speed) / 2);
                offsetY = offsetX;
                break;
            case 3:
                offsetY = (int) isqrt((this.speed * this.speed) / 5);
                offsetX = 2 * offsetY;
                break;
        }
        // The four shots use that vector turned by quarter turns, so offsets 5 and 10 put them at
        // (+5, -10), (+10, +5), (-5, +10) and (-10, -5) around the centre.
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    this.shots[i].centerAt(this.shotX + offsetX, this.shotY - offsetY);
                    break;
                case 1:
                    this.shots[i].centerAt(this.shotX + offsetY, this.shotY + offsetX);
                    break;
                case 2:
                    this.shots[i].centerAt(this.shotX - offsetX, this.shotY + offsetY);
                    break;
                case 3:
                    this.shots[i].centerAt(this.shotX - offsetY, this.shotY - offsetX);
                    break;
            }
            // A hit sets hurt or, through onDefeat, frozen, so the remaining shots in this loop
            // cannot hit again on the same call.
            if (this.shots[i].collidesWith(GameScreen.instance.player) && GameScreen.instance.player.hurt == false
                    && GameScreen.instance.player.recovering == false && GameScreen.instance.player.frozen == false) {
                GameScreen.instance.player.energy -= 4;
                if (GameScreen.instance.player.energy <= 0) {
                    GameScreen.instance.player.energy = 0;
                    GameScreen.instance.player.onDefeat(GameScreen.instance);
                } else {
                    GameScreen.instance.player.hurt = true;
                    // Knock direction: step -1 when the player's centre lies left of the tower's
                    // right edge, step 1 otherwise.
                    if (GameScreen.instance.player.x + (GameScreen.instance.player.frameWidth / 2) < (super.x
                            + super.frameWidth)) {
                        GameScreen.instance.player.setFrames(Chaser.knockedLeftFrame);
                        GameScreen.instance.player.step = -1;
                    } else {
                        GameScreen.instance.player.setFrames(Chaser.knockedRightFrame);
                        GameScreen.instance.player.step = 1;

                    }
                }
                GameScreen.resetInput();
                GameScreen.instance.player.clearFlags();

            }
        }
        if (this.phase >= 3) {
            this.phase = 0;
        } else {
            this.phase++;
        }
    }

    /** Integer square root, computed bit by bit. */
    public long isqrt(int v) {
        long result = 0;
        long x = v;
        long msb = 0x4000000000000000L;
        // Digit-by-digit method: msb starts at the largest power of four a long holds and drops
        // two bits per pass; the result is the floor of the root, e.g. 28 gives 5.
        while (msb > 0) {
            if (x >= result + msb) {
                x -= result + msb;
                result = (result >> 1) + msb;
            } else {
                result >>= 1;
            }
            msb >>= 2;
        }
        return result;
    }

    /**
     * These overrides pass each frame change and move to partner as well, so both pieces stay in
     * step.
     */
    public void setFrame(int n) {
        this.partner.setFrame(n);
        super.setFrame(n);
    }

    public void setFrames(int[] set) {

        this.partner.setFrames(set);
        super.setFrames(set);

    }

    public void nextFrame() {
        this.partner.nextFrame();
        super.nextFrame();
    }

    /**
     * A hit on either piece counts.
     */
    public boolean collidesWith(Sprite sprite) {
        if (this.partner.collidesWith(sprite) || super.collidesWith(sprite)) {
            return true;
        }
        return false;
    }

    public void move(int dx, int dy) {
        this.partner.move(dx, dy);
        super.move(dx, dy);
    }

    /**
     * For step 1 the partner's right edge meets x; otherwise its left edge starts at this sprite's
     * right edge. Both share y.
     */
    public void setPosition(int x, int y) {
        if (super.step == 1) {
            this.partner.setPosition(x - this.partner.frameWidth, y);
        } else {
            this.partner.setPosition(x + super.frameWidth, y);
        }
        super.setPosition(x, y);
    }

    /**
     * For step 1 the partner is placed with setPosition at super.x minus its width; otherwise
     * partner.centerAt takes the right-edge point.
     */
    public void centerAt(int x, int y) {
        super.centerAt(x, y);
        if (super.step == 1) {
            this.partner.setPosition(super.x - this.partner.frameWidth, super.y);
        } else {
            this.partner.centerAt(super.x + super.frameWidth, super.y);

        }
    }

    public void paint(Graphics g) {
        // Re-places partner from the current x, y and step before drawing, so it follows any move
        // or turn since the last paint.
        setPosition(super.x, super.y);
        this.partner.paint(g);
        super.paint(g);

        if (super.frozen) {
            paintExplosion(g);

        }
        // Shots show only during a burst and not once frozen.
        if (this.firing && !super.frozen) {
            for (int i = 0; i < 4; i++) {
                this.shots[i].paint(g);
                this.shots[i].nextFrame();
            }
        }
    }

    /**
     * Drops at most maxDrop pixels per call, testing a one-pixel foot row 4 pixels above the
     * bottom. falling is cleared on the first platform hit.
     */
    public void dropToPlatform(Track track) {
        setAnchor(0, super.frameHeight - 4);
        setClip(2, super.frameHeight - 4, super.frameWidth - 4, 1);
        for (int i = 0; i < super.maxDrop; i++) {
            if (hitTile(track) != 0) {
                this.falling = false;
                break;
            }
            move(0, 1);
        }

    }

    /**
     * Shows the single facing frame and starts a charge; updateAI restores the walk sequence on
     * the third call after.
     */
    public void setFacing() {
        if (super.step == 1) {
            setFrames(facingRight);
        } else {
            setFrames(facingLeft);
        }
        this.charging = true;
    }

    public void updateAI() {
        // Contact damage runs first, with full-body clips. The foot-row clips set next serve the
        // same-level test and the platform checks in patrol and dropToPlatform.
        ramPlayer();
        GameScreen.instance.player.setClip(1, GameScreen.instance.player.frameHeight - 1,
                GameScreen.instance.player.frameWidth - 2, 1);
        setClip(2, super.frameHeight - 4, super.frameWidth - 4, 1);
        // Same-level test: the player's last row equals the tower's foot row. E.g. tower y 100,
        // frameHeight 32 gives row 128, met by a 24-high player at y 105; the tower then moves 4
        // pixels per call instead of 2.
        if (GameScreen.instance.player.y + GameScreen.instance.player.frameHeight
                - 1 == super.y + super.frameHeight - 4) {
            if (this.limit != 4) {
                this.limit = 4;
            }

        } else {
            if (this.limit != 2) {
                this.limit = 2;
            }
        }

        if (this.charging) {
            if (this.chargeTicks > 1) {
                this.chargeTicks = 0;
                this.charging = false;
                applyFacing(super.step);

            } else {
                this.chargeTicks++;
            }
        }
        // While firing, the tower neither patrols nor jumps; only fire runs.
        if (!this.firing) {

            if (!this.jumping && !this.falling) {
                maybeJump();
            }
            patrol();
            if (this.jumping) {
                jumpStep(this);
            } else {

                if (this.falling) {
                    dropToPlatform(GameScreen.instance.platforms);
                }
            }

        } else {
            fire();
        }

    }

    /**
     * Turns around and starts a burst only when dir equals step; any other dir leaves the tower as
     * it is.
     */
    public void flipIfFacing(int dir) {
        if (dir == super.step) {
            super.step = -super.step;
            applyFacing(super.step);
            startFiring();
        }
    }

    private void maybeJump() {
        // Sets jumping when randomInt(100) gives 11, and only while y exceeds frameHeight. jumping
        // makes updateAI use jumpStep.
        if (super.y > super.frameHeight && GameScreen.randomInt(100) == 11) {
            this.jumping = true;
        }
    }

    /**
     * Contact damage of 6 using an inset body clip against the player's full frame; none while the
     * player is recovering, frozen or hurt, or the tower is frozen. Energy is clamped at 0, and
     * reaching it calls onDefeat instead of knocking back.
     */
    private void ramPlayer() {
        setClip(4, 4, super.frameWidth - 10, super.frameHeight - 6);
        GameScreen.instance.player.setClip(0, 0, GameScreen.instance.player.frameWidth,
                GameScreen.instance.player.frameHeight);
        if (GameScreen.instance.player.recovering == false
                && GameScreen.instance.player.frozen == false
                && GameScreen.instance.player.hurt == false
                && super.frozen == false) {
            if (this.collidesWith(GameScreen.instance.player)) {
                GameScreen.instance.player.energy -= 6;
                if (GameScreen.instance.player.energy <= 0) {
                    GameScreen.instance.player.energy = 0;
                    GameScreen.instance.player.onDefeat(GameScreen.instance);

                } else {
                    GameScreen.instance.player.hurt = true;
                    if (GameScreen.instance.player.x + (GameScreen.instance.player.frameWidth / 2) < (super.x
                            + super.frameWidth)) {
                        GameScreen.instance.player.setFrames(Chaser.knockedLeftFrame);
                        GameScreen.instance.player.step = -1;
                    } else {
                        GameScreen.instance.player.setFrames(Chaser.knockedRightFrame);
                        GameScreen.instance.player.step = 1;
                    }
                }

            }
        }

    }

    /**
     * Moves limit pixels along -step, one at a time. Any step without platform contact sets
     * falling, which dropToPlatform clears; crossing a Bounds limit reverses direction, steps back
     * one pixel and starts a burst.
     */
    private void patrol() {
        for (int i = 0; i < this.limit; i++) {
            move(-super.step, 0);
            if (hitTile(GameScreen.instance.platforms) == 0) {
                this.falling = true;
            }
            if (Bounds.isOutOfBounds(this)) {
                super.step = -super.step;
                applyFacing(super.step);
                move(-super.step, 0);
                startFiring();
            }
        }

    }

    private void applyFacing(int dir) {
        if (dir == 1) {
            setFrames(spreadX);
        } else {
            setFrames(spreadY);
        }
    }

    /**
     * Runs over seven calls: flashFrame 0 to 4 show one 40-pixel cell of the strip in
     * tileImages[9] on each piece, the image shifted 40 pixels left per frame behind a 40 by 40
     * clip. Both pieces hide after the second call; the seventh sets player.done and rewinds.
     */
    public void paintExplosion(Graphics g) {
        if (this.flashFrame < 5) {

            // This piece's window sits 30 pixels above its centre, the partner's 20.
            g.setClip(
                    super.x + (super.frameWidth / 2) - 20 - GameScreen.cameraX,
                    super.y + (super.frameHeight / 2) - 30 - GameScreen.cameraY, 20 + 20, 20 + 20);
            g.drawImage(
                    GameScreen.tileImages[9],
                    super.x + (super.frameWidth / 2) - GameScreen.cameraX - 20
                            - flashFrame * 40,
                    super.y + (super.frameHeight / 2) - 30 - GameScreen.cameraY, Graphics.TOP | Graphics.LEFT);

            g.setClip(
                    this.partner.x + (this.partner.frameWidth / 2) - 20 - GameScreen.cameraX,
                    this.partner.y + (this.partner.frameHeight / 2) - 20 - GameScreen.cameraY, 20 + 20, 20 + 20);
            g.drawImage(
                    GameScreen.tileImages[9],
                    this.partner.x + (this.partner.frameWidth / 2) - GameScreen.cameraX - 20 - flashFrame * 40,
                    this.partner.y + (this.partner.frameHeight / 2) - 20 - GameScreen.cameraY, Graphics.TOP | Graphics.LEFT);

        }

        this.flashFrame++;
        if (this.flashFrame > 6) {
            GameScreen.instance.player.done = true;
            this.flashFrame = 0;
        } else if (this.flashFrame == 2) {

            this.partner.hidden = true;
            super.hidden = true;
        }
    }
}

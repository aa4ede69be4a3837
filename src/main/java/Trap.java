/*
 * Drives an enemy sprite that engages once it overlaps the camera view, turns toward the player,
 * hurts the player on contact and loses health to the player's active shot. detectPlayer,
 * leaveRange and releaseIfAway switch inRange and engaged by comparing its position, or its saved
 * home position, with the camera x. attackPlayer reads those flags and sets busy or frozen on a
 * shot hit; paintBlink then plays the short hit blink that clears busy, and paintSlash plays the
 * defeat effect and finally reports the kill to GameScreen.killEnemy.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Trap extends Sprite {
    
    /**
     * Kind code: 4 swaps frames around the hit blink, 0 requires an EnemySpawner.FacingTrap
     * instance, and killEnemy receives it.
     */
    public byte state;
    public boolean launching;
    /**
     * Set while on or near the screen; only then can the active shot hit it.
     */
    public boolean inRange;
    /**
     * Set by detectPlayer, cleared by releaseIfAway when the home spot leaves the view.
     */
    public boolean engaged;
    /**
     * Set by a shot hit, cleared when paintBlink finishes.
     */
    public boolean busy;
    /**
     * Home position restored by releaseIfAway.
     */
    public int savedX;
    public int savedY;
    private int blinkFrame;
    private int slashFrame;
    public int health;
    /**
     * Energy taken from the player per contact.
     */
    public int damage;

    public Trap(Image image, int x, int y) {
        super(image, x, y);
    }

    public void startAnimation() {
        // step 1 uses leftFrames, any other step rightFrames; detectPlayer calls this after
        // choosing step.
        if (super.step == 1) {
            setFrames(EnemySpawner.leftFrames);
        } else {
            setFrames(EnemySpawner.rightFrames);
        }
    }

    public void attackPlayer() {
        // The contact test uses a box inset 2 pixels on each side.
        setClip(2, 2, super.frameWidth - 4, super.frameHeight - 4);
        if (collidesWith(GameScreen.instance.player)
                && GameScreen.instance.player.recovering == false
                && GameScreen.instance.player.hurt == false
                && GameScreen.instance.player.frozen == false) {
            GameScreen.instance.player.energy -= this.damage;
            if (GameScreen.instance.player.energy <= 0) {
                GameScreen.instance.player.energy = 0;
                GameScreen.instance.player.onDefeat(GameScreen.instance);
            } else {
                GameScreen.instance.player.hurt = true;
                // Player centre left of this sprite's right edge knocks it with step -1, otherwise
                // step 1.
                if (GameScreen.instance.player.x
                        + (GameScreen.instance.player.frameWidth / 2) < super.x + super.frameWidth) {
                    GameScreen.instance.player.setFrames(Chaser.knockedLeftFrame);
                    GameScreen.instance.player.step = -1;
                } else {
                    GameScreen.instance.player.setFrames(Chaser.knockedRightFrame);
                    GameScreen.instance.player.step = 1;
                }
            }
            // Input is reset and climb flags cleared, so the hit takes the player off any climb.
            GameScreen.resetInput();
            GameScreen.instance.player.clearFlags();
        }
        // The shot test runs only while a shot is flying, the sprite is in range and not already
        // beaten, and uses the full frame.
        if (GameScreen.shotFlying && this.inRange && this.frozen == false) {
            setClip(0, 0, super.frameWidth, super.frameHeight);
            if (collidesWith(GameScreen.instance.activeShot)) {

                // state 4 shows frame 0 during the blink; state 0 turns toward the shot through
                // flipIfFacing, whose cast needs a FacingTrap.
                if (this.state == 4) {
                    setFrame(0);
                    this.busy = true;
                } else if (this.state == 0) {
                    ((EnemySpawner.FacingTrap) this).flipIfFacing(GameScreen.instance.activeShot.step);
                }
                // Damage equals player.shotDamage. Health at or below zero marks the sprite beaten
                // instead of starting a blink.
                this.health -= GameScreen.instance.player.shotDamage;
                if (this.health <= 0) {
                    this.frozen = true;
                } else if (GameScreen.instance.player.shotDamage == 5) {
                    this.busy = true;
                    this.busy = true;
                }
                // Restarts paintBlink from its first cell.
                this.blinkFrame = 0;
                // With shotDamage 1, the hit effect shows 10 pixels left of a right-moving shot or
                // 16 pixels right of a left-moving one.
                if (GameScreen.instance.player.shotDamage == 1) {
                    if (GameScreen.instance.activeShot.step == 1) {
                        GameScreen.instance.setHitEffect(
                                GameScreen.instance.activeShot.x - 10,
                                GameScreen.instance.activeShot.y);
                    } else {
                        GameScreen.instance.setHitEffect(
                                GameScreen.instance.activeShot.x + 16,
                                GameScreen.instance.activeShot.y);
                    }
                } else {
                    this.busy = true;
                }
            }
            // Afterward the clip is left as the bottom pixel row of the frame.
            setClip(0, super.frameHeight - 1, super.frameWidth, 1);
        }

    }

    public void leaveRange(int cx, int cy) {
        // Leaves range only when more than 8 pixels past either screen edge, while detectPlayer
        // needs an actual overlap. E.g. cx 100 and screenWidth 240: x + frameWidth below 92 or x
        // above 348.
        if (super.x + super.frameWidth < cx - 8 || super.x > cx + GameScreen.screenWidth + 8) {
            this.inRange = false;
        }
    }

    public void detectPlayer(int cx, int cy) {
        if (super.x + super.frameWidth >= cx && super.x <= cx + GameScreen.screenWidth) {
            this.inRange = true;
            this.engaged = true;
            // Faces the player: step -1 when the player's x is right of this sprite's centre, else
            // 1.
            if (GameScreen.instance.player.x > super.x + (super.frameWidth / 2)) {
                super.step = -1;
            } else {
                super.step = 1;
            }
            startAnimation();
        }
    }

    public void releaseIfAway(int cx, int cy) {
        // Tests the home position, not the current one: once savedX is wholly outside the view the
        // sprite disengages and jumps back home.
        if (this.savedX + super.frameWidth < cx || this.savedX > cx + GameScreen.screenWidth) {
            this.engaged = false;
            setPosition(this.savedX, this.savedY);
        }
    }

    public void paintBlink(Graphics g) {
        // A 14 by 14 clip shows one cell of the strip in tileImages[10], the image shifted 14
        // pixels left per blinkFrame. After two calls busy clears and a state-4 sprite returns to
        // frame 1.
        g.setClip(
                super.x + (super.frameWidth / 2)
                        - GameScreen.tileImages[10].getWidth() / 2 - GameScreen.cameraX,
                super.y + (super.frameHeight / 2)
                        - GameScreen.tileImages[10].getHeight() / 2 - GameScreen.cameraY, 12 + 2, 12 + 2);
        g.drawImage(
                GameScreen.tileImages[10],
                super.x + (super.frameWidth / 2)
                        - GameScreen.tileImages[10].getWidth() / 2 - (blinkFrame * 14) - GameScreen.cameraX,
                super.y + (super.frameHeight / 2)
                        - GameScreen.tileImages[10].getHeight() / 2 - GameScreen.cameraY, Graphics.TOP | Graphics.LEFT);
        blinkFrame++;
        if (blinkFrame > 1) {
            if (state == 4) {
                setFrame(1);
            }
            blinkFrame = 0;
            this.busy = false;
        }
    }

    public void paintSlash(Graphics g) {
        // Eight calls: slashFrame 0 to 4 show 40-pixel cells of tileImages[9]; 5 and 6 show the
        // image shifted 180 pixels and lowered 7 then 14 pixels; 7 shows it at that shift
        // unlowered.
        if (slashFrame < 5) {
            g.setClip(
                    super.x + (super.frameWidth / 2) - 20 - GameScreen.cameraX,
                    super.y + (super.frameHeight / 2) - 20 - GameScreen.cameraY, 20 + 20, 20 + 20);
            g.drawImage(
                    GameScreen.tileImages[9],
                    super.x + (super.frameWidth / 2) - GameScreen.cameraX - 20 - slashFrame * 40,
                    super.y + (super.frameHeight / 2) - 20 - GameScreen.cameraY, Graphics.TOP | Graphics.LEFT);
        } else if (slashFrame == 7) {
            g.setClip(
                    super.x + (super.frameWidth / 2) - 20 - GameScreen.cameraX,
                    super.y + (super.frameHeight / 2) - 20 - GameScreen.cameraY, 20 + 20, 20 + 20);
            g.drawImage(
                    GameScreen.tileImages[9],
                    super.x + (super.frameWidth / 2) - GameScreen.cameraX - 180,
                    super.y + (super.frameHeight / 2) - 20 - GameScreen.cameraY, Graphics.TOP | Graphics.LEFT);

        } else {
            g.setClip(
                    super.x + (super.frameWidth / 2) - 20 - GameScreen.cameraX,
                    super.y + (super.frameHeight / 2) - 20 - GameScreen.cameraY, 20 + 20, 20 + 20);
            g.drawImage(
                    GameScreen.tileImages[9],
                    super.x + (super.frameWidth / 2) - GameScreen.cameraX - 180,
                    super.y + (super.frameHeight / 2) - 20 + ((slashFrame - 4) * 7)
                            - GameScreen.cameraY, Graphics.TOP | Graphics.LEFT);
        }
        slashFrame++;
        // After the eighth call the kill goes to GameScreen with state and a point 5 pixels up and
        // left of the centre, and frozen and inRange are cleared.
        if (slashFrame > 7) {
            GameScreen.instance.killEnemy(
                    state,
                    super.x + (super.frameWidth / 2) - 5,
                    super.y + (super.frameHeight / 2) - 5);
            this.frozen = false;
            this.inRange = false;
            slashFrame = 0;

        }
    }
}

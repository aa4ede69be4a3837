/*
 * Builds and keeps the list of enemies for a level. spawn picks one of six anonymous Trap
 * subclasses by type code, sets its frames, stats and state, places it at the given point, records
 * that point in savedX and savedY, and appends it to a Vector. Each subclass overrides
 * attackPlayer, which calls the base version first and then runs its own movement, firing or
 * spawning for that call; most read the player and platforms from the shared GameScreen.instance.
 * Type 4 calls spawn on GameScreen.instance.items to create type 5 enemies and steers them while
 * their launching flag is set. Other code reads the list by index through getEnemy and
 * getEnemyCount.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EnemySpawner {

	/* enemy frames */
	public static final int rightFrames[] = {0, 2, 4};
	public static final int leftFrames[] = {1, 3, 5};
	/**
	 * Two-entry sequences chosen by turn and startAnimation only when state is 5.
	 */
	public static final int turnLeftFrames[] = {1, 3};
	public static final int turnRightFrames[] = {0, 2};
	/**
	 * Nine entries, alternating 6 and 0 before running 1 to 5; type 3 uses this as its starting
	 * sequence instead of calling the base startAnimation.
	 */
	public static final int deathFrames[] = {6, 0, 6, 0, 1, 2, 3, 4, 5};
	
	/**
	 * The kind-0 enemy, which Trap turns round when a shot hits it from behind.
	 */
	public static abstract class FacingTrap extends Trap {
		public FacingTrap(Image image, int x, int y) {
			super(image, x, y);
		}

		/**
		 * Implemented only by the type 0 enemy below, which reverses step and frames when the
		 * given direction equals its current step.
		 */
		public abstract void flipIfFacing(int direction);
	}
	
	/**
	 * Enemies in the order they were added; indexes passed to getEnemy and removeEnemy refer to
	 * this order, and removing one shifts later entries down by one.
	 */
	private Vector enemies = new Vector();
	/**
	 * Holds an enemy only while spawn builds it; it is set back to null once the enemy is added.
	 */
	private Trap newEnemy;
	
	public EnemySpawner() {
	}
	
	public void clear() {
		enemies.removeAllElements();
	}
	
	/**
	 * type must be 0 to 5; any other value throws Error before anything is added. Each case sets
	 * state equal to the type before calling startAnimation, because types 0 and 5 pick their
	 * frames and stats from state.
	 */
	public void spawn(byte type, int x, int y) {
		switch(type) {
			case 0:
				newEnemy = new FacingTrap(GameScreen.tileImages[14], 25, 31) {

					private int counter;
					
					{
						// step is a facing sign, and walk moves by -step, so -1 moves toward
						// larger x by up to limit pixels per call.
						step = -1;
						limit = 2;
						jumpHeight = 36;
						jumpSpeed = 4;
						maxDrop = 4;
					}
					
					public void startAnimation() {
						if(state == 5) {
							if(step == 1)
								setFrames(turnRightFrames);
							else
								setFrames(turnLeftFrames);
							health = 1;
							damage = 2;
							inRange = true;
						}else {
							super.startAnimation();
							health = 3;
							damage = 4;
						}
					}
					
					private void turn(int direction) {
						if(state == 5) {
							if(direction == 1)
								setFrames(turnRightFrames);
							else
								setFrames(turnLeftFrames);
						}else {
							if(direction == 1)
								setFrames(leftFrames);
							else
								setFrames(rightFrames);
						}
					}
					
					public void attackPlayer() {
						super.attackPlayer();
						// On the ground it waits, showing frame 0 and counting up. On the call
						// where counter reaches 10 it probes a one-pixel strip at its feet and
						// starts a jump only if that strip touches a platform tile. counter resets
						// either way, so a jump is tried every 11th grounded call.
						if(!jumping && !falling) {
							if(counter >= 10) {
								setClip(0, frameHeight - 1, frameWidth, 1);
								if(hitTile(GameScreen.instance.platforms) != 0) {
									if(state == 5 && !jumping && !falling) {
										// Only state 5 turns toward the player before it starts
										// jumping.
										if(x > GameScreen.instance.player.x && step == -1) {
											// The player is to the left, so step becomes 1 and
											// walk moves toward smaller x.
											step = 1;
											turn(-step);
										}else if(x < GameScreen.instance.player.x && step == 1) {
												step = -1;
												turn(-step);
										}
										
									}
									jumping = true;
									setFrame(1);
								}
								counter = 0;
							}else {
								setFrame(0);
								counter++;
							}
						}else {
							// While airborne it never counts; walk moves it sideways and advances
							// the jump or fall.
							walk();
						}
					}
					
					// snake walk
					private void walk() {
						// The clip is the one-pixel strip at the feet, as in attackPlayer.
						setClip(0, frameHeight - 1, frameWidth, 1);
						// Moves one pixel at a time so an out-of-bounds step is undone at once:
						// step is reversed, the frames swapped and the sprite moved one pixel back
						// the new way, ending the loop early.
						for(int i = 0; i < limit; i++) {
							move(-step, 0);
							if(Bounds.isOutOfBounds(this)) {
								setAnchor(frameWidth / 2, frameHeight / 2);
								step = -step;
								if(step == 1)
									setFrames(leftFrames);
								else
									setFrames(rightFrames);
								move(-step, 0);
								break;
							}
						}
						
						// A jumping enemy advances with jumpStep. Once falling is set, it
						// drops until blocked instead.
						if(jumping) {
							jumpStep(this);
							setFrame(1);
						}else if(falling) {
							dropUntilBlocked(this, GameScreen.instance.platforms);
							if(state == 5)
								setFrame(1);
							else
								setFrame(2);
						}
					}
					
					// reverse snake directions
					public void flipIfFacing(int direction) {
						// Example: with step -1 and direction -1, step becomes 1 and turn(1) shows
						// leftFrames outside state 5; any other direction leaves it unchanged.
						if(direction == step) {
							step = -step;
							turn(step);
						}
					}
					
				};
				newEnemy.state = 0;
				newEnemy.startAnimation();
				break;
			case 1:
				newEnemy = new Trap(GameScreen.tileImages[15], 21, 24) {
					
					// One projectile, parked at (1000, 1000) while no shot is in flight.
					private Sprite ball;
					private int timer;
					// Sum of ballStep over throwBall calls; at 6 per call it first exceeds
					// resetTicks 60 on the 11th call, so a shot covers at most 66 pixels.
					private int travel;
					private final int spawnTicks = 50;
					private final int ballStep = 6;
					private final int resetTicks = 60;
					private boolean shooting;
					// Walk animation index: aimBall shows frame 0, then frame 2, then spends one
					// call resetting it to 0 without setting a frame, a three-call cycle.
					public int wave;
					
					{
						step = -1;
						limit = 4;
						createBall();
					}
					
					public void startAnimation() {
						super.startAnimation();
						health = 3;
						damage = 4;
					}
					
					private void createBall() {
						ball = new Sprite(GameScreen.tileImages[13], 10, 10);
						ball.setAnchor(5, 5);
						ball.centerAt(1000, 1000);
					}
					
					private void face(int direction) {
						if(direction == 1)
							setFrames(leftFrames);
						else
							setFrames(rightFrames);
					}
					
					public void attackPlayer() {
						super.attackPlayer();
						// launchBall runs on every call before the choice between throwing and
						// walking, so a shot starts moving on the same call it is launched.
						launchBall();
						if(shooting)
							throwBall();
						else
							aimBall();
					}
					
					private void aimBall() {
						for(int i = 0; i < limit; i++) {
							move(-step, 0);
							if(Bounds.isOutOfBounds(this)) {
								setAnchor(frameWidth / 2, frameHeight / 2);
								step = -step;
								face(step);
								move(-step, 0);
								break;
							}

							// turn around where there is no ground below
							setClip(0, frameHeight - 1, frameWidth, 1);
							// Turns back where nothing is below the sprite, unless jumping is set.
							if(hitTile(GameScreen.instance.platforms) == 0 && !jumping) {
								setAnchor(frameWidth / 2, frameHeight / 2);
								step = -step;
								face(step);
								move(-step, 0);
								break;
							}
						}
						if(wave > 2)
							wave = 0;
						else {
							setFrame(wave);
							wave += 2;
						}
					}
					
					private void launchBall() {
						// timer counts 0 to 49 over 50 calls and the next call launches, so a shot
						// starts every 51st call.
						if(timer < spawnTicks)
							timer++;
						else {
							shooting = true;
							setFrame(1);
							// ball.step is set here, but throwBall moves the ball by this enemy's
							// own -step.
							if(step == 1) {
								ball.centerAt(getCenterX(), getCenterY());
								ball.step = 1;
							}else {
								ball.centerAt(getCenterX() - 5, getCenterY());
								ball.step = -1;
							}
							timer = 0;
						}
					}
					
					private void throwBall() {
						setAnchor(0, frameHeight / 2);
						for(int t = 0; t < ballStep; t++) {
							// Collision is checked before each of up to 6 one-pixel moves per
							// call. A hit costs 2 energy and is skipped while the player is hurt,
							// recovering or frozen, so the hurt flag set by a non-fatal hit blocks
							// further hits while it stays set. At 0 or below, energy is clamped to
							// 0 and onDefeat runs.
							if(ball.collidesWith(GameScreen.instance.player) && !GameScreen.instance.player.hurt && !GameScreen.instance.player.recovering && !GameScreen.instance.player.frozen) {
								// damage player
								GameScreen.instance.player.energy -= 2;
								if(GameScreen.instance.player.energy <= 0) {
									GameScreen.instance.player.energy = 0;
									GameScreen.instance.player.onDefeat(GameScreen.instance);
								}else {
									GameScreen.instance.player.hurt = true;
									// Knockback side compares the player's centre with this
									// enemy's right edge. Example: player x 100 and width 20 give
									// centre 110; enemy x 95 and width 21 give edge 116, so the
									// player gets knockedLeftFrame and step -1.
									if(GameScreen.instance.player.x + GameScreen.instance.player.frameWidth / 2 < x + frameWidth) {
										GameScreen.instance.player.setFrames(Chaser.knockedLeftFrame);
										GameScreen.instance.player.step = -1;
									}else {
										GameScreen.instance.player.setFrames(Chaser.knockedRightFrame);
										GameScreen.instance.player.step = 1;
									}
								}
								GameScreen.resetInput();
								GameScreen.instance.player.clearFlags();
							}
							// shoot ball
							ball.move(-step, 0);
						}
						travel += ballStep;
						ball.nextFrame();
						// The shot ends once travel passes 60 or the ball's centre leaves 0 to
						// 512; the ball is parked and aiming resumes on the next call.
						if(travel > resetTicks || ball.getCenterX() < 0 || ball.getCenterX() > 512) {
							ball.centerAt(1000, 1000);
							travel = 0;
							shooting = false;
						}
					}
					
					public void paint(Graphics g) {
						// The ball is drawn before the enemy, so the enemy covers it where they
						// overlap.
						if(shooting)
							ball.paint(g);
						super.paint(g);
					}
					
				};
				newEnemy.state = 1;
				newEnemy.startAnimation();
				break;
			case 2: 
				newEnemy = new Trap(GameScreen.tileImages[16], 13, 12) {
					
					private final int turnDelay = 5;
					private int counter;
					
					{
						step = -1;
						limit = 1;
					}
					
					public void startAnimation() {
						super.startAnimation();
						health = 1;
						damage = 4;
					}
					
					private void face(int direction) {
						if(direction == 1)
							setFrames(leftFrames);
						else
							setFrames(rightFrames);
					}
					
					public void attackPlayer() {
						super.attackPlayer();
						walk();
						// counter runs a cycle ending at 35: it resets to 0 and then increments to
						// 1, so after the first pass the tracking window covers counter 1 to 5.
						if(counter >= 30 + turnDelay)
							counter = 0;
						else if(counter <= turnDelay) {
							// Moves vertically toward a band where y lies from 10 to 20 pixels
							// below the player's y, one pixel per limit.
							if(y > GameScreen.instance.player.y + 20) {
								for(int i = 0; i < limit; i++)
									move(0, -1);
							}else if(y < GameScreen.instance.player.y + 10) {
								for(int i = 0; i < limit; i++)
									move(0, 1);
							}

							// Faces the player with a dead zone: step -1, which moves toward
							// larger x, when x is below player.x + 2, and step 1 when x is above
							// player.x + 14.
							if(x < GameScreen.instance.player.x + 2) {
								step = -1;
								face(step);
							}else if(x > GameScreen.instance.player.x + 14) {
								step = 1;
								face(step);
							}
						}
						
						counter++;
					}
					
					private void walk() {
						for(int i = 0; i < limit; i++) {
							move(-step, 0);
							if(Bounds.isOutOfBounds(this)) {
								setAnchor(frameWidth / 2, frameHeight / 2);
								step = -step;
								face(step);
								move(-step, 0);
								break;
							}
						}
						// The animation advances on every call, whether or not the enemy tracked
						// the player.
						nextFrame();
					}
					
				};
				newEnemy.state = 2;
				newEnemy.startAnimation();
				break;
			case 3: 
				newEnemy = new Trap(GameScreen.tileImages[17], 12, 25) {

					private final int burstSize = 5;
					private int counter;
					private Sprite balls[];
					private int ballTimer;
					private int travel;
					private final int spawnTicks = 50;
					private final int ballStep = 6;
					private final int resetTicks = 60;
					private boolean shooting;
					
					{
						step = -1;
						limit = 1;
						createBalls();
					}
					
					public void startAnimation() {
						// Takes deathFrames without calling the base startAnimation.
						setFrames(deathFrames);
						health = 2;
						damage = 4;
					}
					
					private void createBalls() {
						// 5 / 2 + 1 = 3 balls. throwBalls gives indexes 0, 1 and 2 their own
						// paths, so any further index would never move.
						balls = new Sprite[burstSize / 2 + 1];
						for(int i = 0; i < balls.length; i++) {
							balls[i] = new Sprite(GameScreen.tileImages[13], 10, 10);
							balls[i].setAnchor(5, 5);
							balls[i].centerAt(1000, 1000);
						}
					}
					
					private void launchBalls() {
						if(ballTimer < spawnTicks)
							ballTimer++;
						else {
							shooting = true;
							setFrame(1);
							for(int i = 0; i < balls.length; i++) {
								// Every ball starts at the enemy's centre, with no left offset as
								// type 1 uses.
								balls[i].centerAt(getCenterX(), getCenterY());
								
									if(step == 1)
										balls[i].step = 1;
									else
										balls[i].step = -1;
							}
							ballTimer = 0;
						}
					}
					
					private void throwBalls() {
						setAnchor(0, frameHeight / 2);
						for(int i = 0; i < balls.length; i++) {
							for(int t = 0; t < ballStep; t++) {
								if(balls[i].collidesWith(GameScreen.instance.player) && !GameScreen.instance.player.hurt && !GameScreen.instance.player.recovering && !GameScreen.instance.player.frozen) {
									// damage player
									GameScreen.instance.player.energy -= 2;
									if(GameScreen.instance.player.energy <= 0) {
										GameScreen.instance.player.energy = 0;
										GameScreen.instance.player.onDefeat(GameScreen.instance);
									}else {
										GameScreen.instance.player.hurt = true;
										
										if(GameScreen.instance.player.x + GameScreen.instance.player.frameWidth / 2 < x + frameWidth) {
											GameScreen.instance.player.setFrames(Chaser.knockedLeftFrame);
											GameScreen.instance.player.step = -1;
										}else {
											GameScreen.instance.player.setFrames(Chaser.knockedRightFrame);
											GameScreen.instance.player.step = 1;
										}
									}
									GameScreen.resetInput();
									GameScreen.instance.player.clearFlags();
								}
								
								// Ball 0 flies level while balls 1 and 2 drift one pixel down or
								// up per horizontal pixel, so after a 6-pixel call they are 6
								// pixels below and above it.
								switch(i) {
									case 0:
										balls[i].move(-step, 0);
										break;
									case 1:
										balls[i].move(-step, 1);	
										break;
									case 2:
										balls[i].move(-step, -1);	
										break;
								}
								
							}
							balls[i].nextFrame();
						}
						
						travel += ballStep;
						// Only ball 0 is checked against the 0 to 512 range; all three balls are
						// parked and the shot ends together.
						if(travel > resetTicks || balls[0].getCenterX() < 0 || balls[0].getCenterX() > 512) {
							for(int i = 0; i < balls.length; i++) {
								balls[i].centerAt(1000, 1000);
								travel = 0;
								shooting = false;
							}
						}
					}
					
					public void attackPlayer() {
						super.attackPlayer();
						launchBalls();
						// Unlike type 2, it walks and tracks the player only while no shot is in
						// flight.
						if(shooting) {
							throwBalls();
						}else {
							walk();
							// The same 35-call cycle and dead zones as type 2, with turnDelay
							// written as 5.
							if(counter >= 30 + 5)
								counter = 0;
							else if(counter <= 5) {
								if(y > GameScreen.instance.player.y + 20) {
									for(int i = 0; i < limit; i++)
										move(0, -1);
								}else if(y < GameScreen.instance.player.y + 10) {
									for(int i = 0; i < limit; i++)
										move(0, 1);
								}
	
								if(x < GameScreen.instance.player.x + 2) {
									// Only step changes here; frames stay as set, since this type
									// has no face method.
									step = -1;
								}else if(x > GameScreen.instance.player.x + 14) {
									step = 1;
								}
							}
							counter++;
						}
					}
					
						private void walk() {
							for(int i = 0; i < limit; i++) {
								move(-step, 0);
								if(Bounds.isOutOfBounds(this)) {
									setAnchor(frameWidth / 2, frameHeight / 2);
									// Reverses without swapping frames, matching the tracking code
									// above.
									step = -step;
									move(-step, 0);
									break;
								}
							}
							nextFrame();
						}
						
						public void paint(Graphics g) {
							// Balls are drawn under the enemy and only while a shot is in flight.
							if(shooting)
								for(int i = 0; i < balls.length; i++)
									balls[i].paint(g);
							
							super.paint(g);
						}
						
					};
				
				newEnemy.state = 3;
				newEnemy.startAnimation();
				break;
			case 4: 
				newEnemy = new Trap(GameScreen.tileImages[18], 43, 27) {
					
					// Second sprite placed by startAnimation at this enemy's x and 12 pixels above
					// y; it follows this enemy's frame index through the setFrame override.
					public Sprite partner;
					// frameDelay spaces the partner's own animation and partnerFrame is the next
					// frame it shows.
					private int frameDelay;
					private int partnerFrame;
					public boolean attacking;
					
					{
						partner = new Sprite(GameScreen.tileImages[19], 43, 12);
					}
					
					public void startAnimation() {
						super.startAnimation();
						health = 6;
						damage = 4;
						step = 1;
						setFrames(leftFrames);
						setFrame(1);
						partner.step = step;
						partner.setFrames(leftFrames);
						partner.setFrame(1);
						partnerFrame = 1;
						partner.x = x;
						partner.y = y - 12;
					}
					
					// Every setFrame call on this enemy, including any made by the base class,
					// also sets the partner, so they share a frame index unless partner.setFrame
					// is called directly.
					public void setFrame(int frame) {
						partner.setFrame(frame);
						super.setFrame(frame);
					}
					
					public void attackPlayer() {
						super.attackPlayer();
						// Turns only once the player is fully past it: with step 1 the player's x
						// must exceed this enemy's right edge, and with step -1 the player's right
						// edge must be left of x.
						if(step == 1) {
							if(GameScreen.instance.player.x > x + frameWidth) {
								setFrames(rightFrames);
								partner.setFrames(rightFrames);
								setFrame(1);
								step = -1;
							}
						}else {
							if(GameScreen.instance.player.x + GameScreen.instance.player.frameWidth < x) {
								setFrames(leftFrames);
								partner.setFrames(leftFrames);
								setFrame(1);
								step = 1;
							}
						}
						
						// Partner animation: frameDelay counts 0 to 8 and the 10th call shows
						// partnerFrame and advances it; once partnerFrame passes 2 it wraps to 1
						// on a call that shows nothing new, giving frames 1, 2, 1, 2.
						if(partnerFrame > 2)
							partnerFrame = 1;
						else if(frameDelay > 8) {
							frameDelay = 0;
							partner.setFrame(partnerFrame);
							partnerFrame++;
						}else
							frameDelay++;
						
						if(GameScreen.instance.items.getEnemyCount() == 0) {  // if spawned enemies are defeated
							for(int i = 0; i < 3; i++) {
								// spawn appends each new enemy, so getLastEnemy returns the one
								// just made and the three settings below apply to it.
								GameScreen.instance.items.spawn((byte) 5, x + frameWidth / 2, y + frameHeight / 2);
								// jumpHeight 80 and launching mark these spawned enemies for
								// trackSpawned.
								GameScreen.instance.items.getLastEnemy().jumpHeight = 80; 
								GameScreen.instance.items.getLastEnemy().launching = true;
								GameScreen.instance.items.getLastEnemy().step = step;  // moves depending on dragon direction
							}
							attacking = true;
							setFrame(2);
						}else if(attacking)
							trackSpawned();  // move pars and check their state
						
						
					}
					
					private void trackSpawned() {
						for(int i = 0; i < GameScreen.instance.items.getEnemyCount(); i++) {
							if(GameScreen.instance.items.getEnemy(i).launching) {
								// A launching entry that is neither jumping nor falling is set
								// jumping, so it starts climbing on this same call.
								if(!GameScreen.instance.items.getEnemy(i).jumping && !GameScreen.instance.items.getEnemy(i).falling)
									GameScreen.instance.items.getEnemy(i).jumping = true;
								if(GameScreen.instance.items.getEnemy(i).jumping) {
									// Each rises 16 per call and shifts left by 10 times its list
									// position. It stops rising once jumpDistance exceeds 80, 64
									// or 48 for positions 0, 1 and 2.
									GameScreen.instance.items.getEnemy(i).move(-i * 10, -16);
									GameScreen.instance.items.getEnemy(i).jumpDistance += 16;
									if(GameScreen.instance.items.getEnemy(i).jumpDistance > GameScreen.instance.items.getEnemy(i).jumpHeight - i * 16) {
										GameScreen.instance.items.getEnemy(i).launching = false;
										// Switches the enemy to ordinary jump settings with
										// falling set.
										GameScreen.instance.items.getEnemy(i).jumpHeight = 36;  
										GameScreen.instance.items.getEnemy(i).limit = 3;
										GameScreen.instance.items.getEnemy(i).jumpSpeed = 6;
										GameScreen.instance.items.getEnemy(i).maxDrop = 6;
										GameScreen.instance.items.getEnemy(i).jumping = false;
										GameScreen.instance.items.getEnemy(i).falling = true;
									}
								}
							}
						}
						
						// attacking stays true while any listed enemy is still launching. Each
						// entry without it sets frame 1.
						for(int i = 0; i < GameScreen.instance.items.getEnemyCount(); i++)  // check if pars are active.
						if(GameScreen.instance.items.getEnemy(i).launching) {
							attacking = true;
							break;
						}else {
							// With an empty list the loop body never runs and attacking keeps its
							// value.
							attacking = false;
							setFrame(1);
						}
					}
					
					public void paint(Graphics g) {
						// The partner is drawn first, so this enemy covers it where they overlap.
						partner.paint(g);
						super.paint(g);
					}
				};
				newEnemy.state = 4;
				// Position is set before startAnimation because startAnimation copies x and y into
				// the partner; spawn sets the same position again afterwards.
				newEnemy.setPosition(x, y);
				newEnemy.startAnimation();
				break;
				
			case 5: 
				// A 9 by 9 enemy running the type 0 logic. With state 5 set before startAnimation
				// it takes the turn frames, 1 health and 2 damage and sets inRange.
				newEnemy = new Trap(GameScreen.tileImages[20], 9, 9) {

					private int counter;
					
					{
						step = -1;
						limit = 2;
						jumpHeight = 36;
						jumpSpeed = 4;
						maxDrop = 4;
					}
					
					public void startAnimation() {
						if(state == 5) {
							if(step == 1)
								setFrames(turnRightFrames);
							else
								setFrames(turnLeftFrames);
							health = 1;
							damage = 2;
							inRange = true;
						}else {
							super.startAnimation();
							health = 3;
							damage = 4;
						}
					}
					
					private void turn(int direction) {
						if(state == 5) {
							if(direction == 1)
								setFrames(turnRightFrames);
							else
								setFrames(turnLeftFrames);
						}else {
							if(direction == 1)
								setFrames(leftFrames);
							else
								setFrames(rightFrames);
						}
					}
					
					public void attackPlayer() {
						super.attackPlayer();
						if(!jumping && !falling) {
							if(counter >= 10) {
								setClip(0, frameHeight - 1, frameWidth, 1);
								if(hitTile(GameScreen.instance.platforms) != 0) {
									// With state 5, as spawn sets it, this enemy faces the player
									// before each jump.
									if(state == 5 && !jumping && !falling) {
										if(x > GameScreen.instance.player.x && step == -1) {
											step = 1;
											turn(-step);
										}else if(x < GameScreen.instance.player.x && step == 1) {
												step = -1;
												turn(-step);
										}
										
									}
									jumping = true;
									setFrame(1);
								}
								counter = 0;
							}else {
								setFrame(0);
								counter++;
							}
						}else {
							walk();
						}
					}
					
					private void walk() {
						setClip(0, frameHeight - 1, frameWidth, 1);
						for(int i = 0; i < limit; i++) {
							move(-step, 0);
							if(Bounds.isOutOfBounds(this)) {
								setAnchor(frameWidth / 2, frameHeight / 2);
								step = -step;
								if(step == 1)
									setFrames(leftFrames);
								else
									setFrames(rightFrames);
								move(-step, 0);
								break;
							}
						}
						
						if(jumping) {
							jumpStep(this);
							setFrame(1);
						}else if(falling) {
							dropUntilBlocked(this, GameScreen.instance.platforms);
								if(state == 5)
									setFrame(1);
								else
									setFrame(2);
						}
					}
					
					// reverse directions
					public void flip(int direction) {
						// Example: with step 1 and direction 1, step becomes -1 and turn(-1) shows
						// turnLeftFrames while state is 5.
						if(direction == step) {
							step = -step;
							turn(step);
						}
					}
					
				};
				
				newEnemy.state = 5;
				newEnemy.startAnimation();
				break;
			default: throw new Error("Enemy haven't the type!");
		}
		
		// Each case that completes assigns newEnemy and the default throws, so this branch runs
		// after every successful spawn.
		if(newEnemy != null) {
			newEnemy.setPosition(x, y);
			// savedX and savedY keep the spawn point after the enemy moves.
			newEnemy.savedX = x;
			newEnemy.savedY = y;
			addEnemy(newEnemy);
			newEnemy = null;
		}
	}
	
	public void addEnemy(Trap enemy) {
		enemies.addElement(enemy);
	}
	
	public Trap getLastEnemy() {
		// Returns null for an empty list instead of letting lastElement throw
		// NoSuchElementException.
		return (enemies.size() == 0) ? null : (Trap) enemies.lastElement();
	}
	
	public void removeEnemy(int index) {
		// Out-of-range indexes are ignored without error.
		if(index >= 0 && index < enemies.size())
			enemies.removeElementAt(index);
	}
	
	public Trap getEnemy(int index) {
		// No bounds check; a bad index makes elementAt throw ArrayIndexOutOfBoundsException.
		return (Trap) enemies.elementAt(index);
	}
	
	public int getEnemyCount() {
		return enemies.size();
	}
	
}

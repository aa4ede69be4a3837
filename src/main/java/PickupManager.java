/*
 * Keeps the level's pickups in a Vector, builds them from a byte type code, rolls random type
 * codes, and applies each touched pickup's effect to the shared GameScreen player. Types 1 and 2
 * add energy, 3 and 4 add power, and 5 adds score.
 */
import java.util.Random;
import java.util.Vector;

public class PickupManager {
	public static final int[] defaultFrames = { 0, 0, 1, 0 };
	private Vector pickups = new Vector();
	private Pickup lastCreated;
	private int roll;

	public void clear() {
		this.pickups.removeAllElements();
	}

	/**
	 * Codes 1 to 5 pick tileImages 26 to 30 with their own frame sizes, and only types 1 and 2 get
	 * the defaultFrames sequence; any other code stores null in lastCreated, adds nothing and
	 * returns null.
	 */
	public Pickup createPickup(final byte b) {
		switch (b) {
		case 1:
			(this.lastCreated = new Pickup(GameScreen.tileImages[26], 12, 12)).setFrames(PickupManager.defaultFrames);
			this.lastCreated.type = 1;
			this.addPickup(this.lastCreated);
			break;
		case 2:
			(this.lastCreated = new Pickup(GameScreen.tileImages[27], 8, 8)).setFrames(PickupManager.defaultFrames);
			this.lastCreated.type = 2;
			this.addPickup(this.lastCreated);
			break;
		case 3:
			(this.lastCreated = new Pickup(GameScreen.tileImages[28], 12, 12)).type = 3;
			this.addPickup(this.lastCreated);
			break;
		case 4:
			(this.lastCreated = new Pickup(GameScreen.tileImages[29], 8, 9)).type = 4;
			this.addPickup(this.lastCreated);
			break;
		case 5:
			(this.lastCreated = new Pickup(GameScreen.tileImages[30], 14, 10)).type = 5;
			this.addPickup(this.lastCreated);
			break;
		default:
			this.lastCreated = null;
			break;
		}
		return this.lastCreated;
	}

	private void addPickup(final Pickup pickup) {
		this.pickups.addElement(pickup);
	}

	/**
	 * An empty list gives null, where Vector.lastElement would throw NoSuchElementException.
	 */
	public Pickup getLast() {
		if (this.pickups.size() == 0) {
			return null;
		}
		return (Pickup) this.pickups.lastElement();
	}

	public void removeAt(final int n) {
		if (n >= 0 && n < this.pickups.size()) {
			this.pickups.removeElementAt(n);
		}
	}

	public Pickup get(final int n) {
		return (Pickup) this.pickups.elementAt(n);
	}

	public int size() {
		return this.pickups.size();
	}

	/**
	 * nextInt() % 101 lies in -100..100 and abs folds it to 0..100. Roll 57 gives type 1; 11–20
	 * gives 2, 61–70 gives 3, 31–40 gives 4, 1–5 gives 5, and every other roll, 0 included, gives
	 * 0.
	 */
	public byte randomType() {
		this.roll = Math.abs(new Random(System.currentTimeMillis()).nextInt() % 101);
		if (this.roll >= 51 && this.roll <= 60) {
			return 1;
		}
		if (this.roll >= 11 && this.roll <= 20) {
			return 2;
		}
		if (this.roll >= 61 && this.roll <= 70) {
			return 3;
		}
		if (this.roll >= 31 && this.roll <= 40) {
			return 4;
		}
		if (this.roll >= 1 && this.roll <= 5) {
			return 5;
		}
		return 0;
	}

	/**
	 * A pickup overlapping the player applies only if not yet collected and the player is not
	 * frozen; a frozen player leaves it uncollected, so it can still apply later. Energy and power
	 * cap at 30: with energy 25, a type-1 pickup sees 30-25=5, which is under 12, and sets 30
	 * instead of 37.
	 */
	public void applyPickups() {
		for (int i = 0; i < this.size(); ++i) {
			if (this.get(i).collidesWith(GameScreen.instance.player)) {
				if (!this.get(i).collected) {
					if (!GameScreen.instance.player.frozen) {
						switch (this.get(i).type) {
						case 1:
							if (30 - GameScreen.instance.player.energy < 12) {
								GameScreen.instance.player.energy = 30;
								break;
							}
							GameScreen.instance.player.energy += 12;
							break;
						case 2:
							if (30 - GameScreen.instance.player.energy < 5) {
								GameScreen.instance.player.energy = 30;
								break;
							}
							GameScreen.instance.player.energy += 5;
							break;
						case 3:
							if (30 - GameScreen.instance.player.power < 12) {
								GameScreen.instance.player.power = 30;
								break;
							}
							GameScreen.instance.player.power += 12;
							break;
						case 4:
							if (30 - GameScreen.instance.player.power < 5) {
								GameScreen.instance.player.power = 30;
								break;
							}
							GameScreen.instance.player.power += 5;
							break;
						case 5:
							GameScreen.totalScore += 500;
							break;
						}
						// The pickup stays in the list; collected keeps it from applying twice.
						this.get(i).collected = true;
						this.get(i).consumed = true;
					}
				}
			}
		}
	}
}

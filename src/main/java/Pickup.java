/*
 * Carries the state other game code reads and sets on each dropped pickup; the constructor only
 * hands the sheet and frame size to Sprite.
 */
import javax.microedition.lcdui.Image;

/**
 * A dropped pickup. collected stops it drawing once taken; consumed then removes it 15 frames
 * later. age counts the frames it has lain untaken.
 */
public class Pickup extends Sprite {

	public int type;
	public int age;
	public int explodeTicks;
	public boolean collected;
	public boolean consumed;

	public Pickup(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
	}
}

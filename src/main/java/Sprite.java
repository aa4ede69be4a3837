/*
 * Sheet-based sprite: an image cut into equal frames, a world position drawn relative to
 * GameScreen's camera, a collision box (clip) offset from that position, and jump and fall fields
 * used against a Track's segments. setAnchor and centerAt move the position by an anchor point,
 * setFrames and nextFrame choose what paint draws, and the jump and drop helpers change another
 * sprite's state between paints.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	public Image image;
	public int x, y, imageWidth, imageHeight, 
	frameWidth, frameHeight, columns, rows, 
	offsetX, offsetY, 
	clipX, clipY, clipWidth, clipHeight;
	public int frameIndices[], frameIndex;
	public int step = 	1; 
	public boolean hidden, frozen, jumping, falling;
	public int	limit, jumpSpeed, maxDrop, jumpHeight, jumpDistance;
	
	/**
	 * A 48x16 image with 16x16 frames gives 3 columns, 1 row and the frame sequence 0,1,2; sizes
	 * that don't divide evenly throw Error.
	 */
	public Sprite(Image i, int fWidth, int fHeight) {
		
		this.imageWidth = i.getWidth();		
		this.imageHeight = i.getHeight();
		image = i;
		
		if (imageWidth % fWidth != 0 || imageHeight % fHeight != 0)
			throw new Error("Image's width or height is error");
		else {
			this.frameWidth = fWidth; this.clipWidth = fWidth;
			this.frameHeight = fHeight; this.clipHeight = fHeight;
			this.clipX = 0;
			this.clipY = 0;		
			this.columns = imageWidth / fWidth; 
			this.rows = imageHeight / fHeight;
			frameIndices = new int[rows * columns];
			for (int j = 0; j < frameIndices.length; j++)
				frameIndices[j] = j;
			frameIndex = 0;
		}
	}
	
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public void move(int dx, int dy) {
		this.x += dx;
		this.y += dy;
	}	
	
	public void setClip(int x, int y, int clipWidth, int clipHeight) {
		this.clipX = x;
		this.clipY = y;
		this.clipWidth = clipWidth;
		this.clipHeight = clipHeight;
	}
	
	/**
	 * On each axis the boxes overlap if s starts at or before this box and reaches its start, or
	 * starts inside it; the comparisons are inclusive, so touching edges count as a hit.
	 */
	public boolean collidesWith(Sprite s) {
		return ((s.x + s.clipX <= this.x + this.clipX && 
				 s.x + s.clipX + s.clipWidth >= this.x + this.clipX) 
				||
				(s.x + s.clipX >= this.x + this.clipX && 
				 s.x + s.clipX <= this.x + this.clipX + this.clipWidth) 
				)
				&&
			   ((s.y + s.clipY <= this.y + this.clipY && 
				 s.y + s.clipY + s.clipHeight >= this.y + this.clipY) 
				||
				(s.y + s.clipY >= this.y + this.clipY && 
				 s.y + s.clipY <= this.y + this.clipY + this.clipHeight) 
				);
	}
	
	/**
	 * Entry j is a horizontal segment from xs[j] to xs[j]+ids[j] at row ys[j]. With the one-pixel
	 * foot clip from dropUntilBlocked, the row test passes only when ys[j] equals that foot row.
	 * The first match in array order wins, and a tag of 0 reads as no hit.
	 */
	public int hitTile(Track t) {
		for (int j = 0; j < t.xs.length; j++) {
			if (((t.xs[j] <= this.x + this.clipX && 
				 t.xs[j] + t.ids[j] >= this.x + this.clipX) 
				||
				(t.xs[j] >= this.x + this.clipX && 
				t.xs[j] <= this.x + this.clipX + this.clipWidth) 
				)
				&&
			   ((t.ys[j] <= this.y + this.clipY && 
				 t.ys[j] + 1 >= this.y + this.clipY +this.clipHeight) 
				||
				(t.ys[j] >= this.y + this.clipY && 
				 t.ys[j] + 1 <= this.y + this.clipY + this.clipHeight) 
				)) {	

				return t.tags[j]; 	
			}
		}
		return 0;
	}
	
	public void setAnchor(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public void centerAt(int centerX, int centerY) {
		x = centerX - offsetX;
		y = centerY - offsetY;
	}
	
	public int getCenterX() {
		return x + offsetX;
	}
	
	public int getCenterY() {
		return y + offsetY;
	}

	public void setFrame(int nIndex) {
		frameIndex = nIndex;		
	}
	
	public void setFrames(int fIndex[]) {
		frameIndex = 0;
		frameIndices = fIndex;		
	}
	
	/**
	 * With defaultFrames {0,0,1,0}, successive calls step through positions 1, 2, 3, then wrap to
	 * 0.
	 */
	public void nextFrame() {
		if (frameIndex < frameIndices.length - 1)
			frameIndex++;
		else
			frameIndex = 0;
	}
	
	/**
	 * Clips to one frame at its screen position, then shifts the whole sheet left and up by the
	 * frame's column and row so only that frame shows; frame 4 in a 3-column sheet of 16px frames
	 * shifts it 16 left and 16 up.
	 */
	public void paint(Graphics g) {
		if (!hidden) {
			g.setClip(x - GameScreen.cameraX, y - GameScreen.cameraY, frameWidth, frameHeight);
			g.drawImage(image, 
						x - ( frameIndices[frameIndex] % columns * frameWidth) - GameScreen.cameraX, 
						y - ( frameIndices[frameIndex] / columns * frameHeight) - GameScreen.cameraY, 
						Graphics.LEFT | Graphics.TOP);
		}
	}
	
	/**
	 * Acts on the argument, not on this. With jumpSpeed 3 and jumpHeight 10, the fourth step
	 * reaches 12, ends the rise and starts the fall.
	 */
	public void jumpStep(Sprite player) {
		player.falling = false;
		player.move(0, -(player.jumpSpeed));
		player.jumpDistance += player.jumpSpeed;
		if (player.jumpDistance > player.jumpHeight) {
			player.jumping = false;
			player.jumpDistance = 0;
			player.falling = true;
		}
	}
	
	/**
	 * Replaces the player's anchor and clip with a one-pixel strip on its bottom row, inset a
	 * pixel each side, then moves down one pixel at a time for at most maxDrop steps; falling is
	 * cleared only when the strip lands on a segment.
	 */
	public void dropUntilBlocked(Sprite player, Track t) {
		player.setAnchor(0, player.frameHeight - 1);
		player.setClip(1, player.frameHeight - 1, player.frameWidth - 2, 1);
		for (int j = 0; j < player.maxDrop; j++) {
			if (player.hitTile(t) != 0) {
				 player.falling = false;
				 break;
			}
			player.move(0, 1);
		}
	}
}

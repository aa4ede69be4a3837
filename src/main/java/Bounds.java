/**
 * Tells whether a sprite has passed a horizontal limit: with step 1 it tests x below leftBound,
 * otherwise its right edge beyond 512.
 */
public class Bounds {
    
    public static int leftBound = 0;
    
    public static boolean isOutOfBounds(Sprite sprite) {
        if (sprite.step == 1) {
            if (sprite.x < leftBound)
                return true;
            else
                return false;
        } else {
            if (sprite.x > 512 - sprite.frameWidth)
                return true;
            else
                return false;
        }
    }
}

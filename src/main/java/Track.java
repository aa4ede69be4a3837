/**
 * Stores entries as four parallel arrays, index i of xs, ys, ids and tags forming one entry; Tower
 * passes one to hitTile for platform tests. append grows every array by one slot per call, copying
 * the old contents, and clear swaps in empty arrays.
 */
public class Track {
    
    public int[] xs;
    public int[] ys;
    public int[] tags;
    public int[] ids;

    public Track() {
        this.xs = new int[0];
        this.ys = new int[0];
        this.ids = new int[0];
        this.tags = new int[0];
    }

    /**
     * All four arrays are replaced together, so their lengths stay equal; the parameter order is
     * x, y, id, tag.
     */
    public void append(int x, int y, int id, int tag) {
        int[] newXs = new int[this.xs.length + 1];
        int[] newYs = new int[this.ys.length + 1];
        int[] newIds = new int[this.ids.length + 1];
        int[] newTags = new int[this.tags.length + 1];

        System.arraycopy(this.xs, 0, newXs, 0, this.xs.length);
        newXs[newXs.length - 1] = x;
        this.xs = newXs;

        System.arraycopy(this.ys, 0, newYs, 0, this.ys.length);
        newYs[newYs.length - 1] = y;
        this.ys = newYs;

        System.arraycopy(this.ids, 0, newIds, 0, this.ids.length);
        newIds[newIds.length - 1] = id;
        this.ids = newIds;

        System.arraycopy(this.tags, 0, newTags, 0, this.tags.length);
        newTags[newTags.length - 1] = tag;
        this.tags = newTags;
    }

    /**
     * Clears the track data, leaving empty arrays in place.
     */
    public void clear() {
        this.xs = null;
        this.ys = null;
        this.ids = null;
        this.tags = null;

        this.xs = new int[0];
        this.ys = new int[0];
        this.ids = new int[0];
        this.tags = new int[0];
    }

}

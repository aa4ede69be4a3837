/*
 * Starts level 1 once for the class and pauses it, then tests Bounds, Sprite, Track, map loading,
 * scoring, bonus reserves, menu skipping, hit blinks and Ranking against known numbers.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, checked on level 1 held paused so the frame loop leaves them be. */
public class RulesTest {
    private static GameScreen game;

    @BeforeClass
    public static void startPaused() throws Exception {
        game = Game.toPlay();
        // RIGHT_SOFT pauses, so the frame loop does not move sprites or change the score while the
        // tests set them.
        Game.tap(Game.RIGHT_SOFT);
    }

    private static Sprite sprite(int x, int y, int width, int height) {
        // The image is exactly one frame, so the sprite has a single frame.
        Sprite sprite = new Sprite(Image.createImage(width, height), width, height);
        sprite.setPosition(x, y);
        return sprite;
    }

    @Test
    public void boundsCheckOnlyTheEdgeAheadOfTheSprite() {
        // With the default step, the left edge counts: x -1 is out and x 0 is in. With step -1,
        // the right edge counts instead: x 492 ends the 20-wide sprite at 512, 493 goes past, and
        // x -50 passes.
        Sprite sprite = sprite(-1, 0, 20, 30);
        assertTrue(Bounds.isOutOfBounds(sprite));
        sprite.x = 0;
        assertFalse(Bounds.isOutOfBounds(sprite));
        sprite.step = -1;
        sprite.x = 492;
        assertFalse(Bounds.isOutOfBounds(sprite));
        sprite.x = 493;
        assertTrue(Bounds.isOutOfBounds(sprite));
        sprite.x = -50;
        assertFalse(Bounds.isOutOfBounds(sprite));
    }

    @Test
    public void spritesCollideWhenEdgesTouchAndTilesHitOnlyAtTheFootRow() {
        Sprite a = sprite(0, 0, 10, 10);
        // Edges count as touching: a 10-wide sprite at 0 meets one at 10, but not one at 11.
        assertTrue(a.collidesWith(sprite(10, 10, 5, 5)));
        assertFalse(a.collidesWith(sprite(11, 0, 5, 5)));
        assertFalse(a.collidesWith(sprite(0, 11, 5, 5)));
        try {
            // A 25-wide sheet does not divide into 10-wide frames, so the constructor throws an
            // Error.
            new Sprite(Image.createImage(25, 10), 10, 10);
            fail("a sheet that frames do not divide");
        } catch (Error expected) {
        }
        Track track = new Track();
        track.append(20, 10, 30, 0);
        track.append(0, 10, 30, 2);
        track.append(0, 10, 30, 3);
        // The collision clip is the sprite's bottom row, y 9 to 10, so only the foot row is tested
        // against spans.
        a.setClip(0, 9, 10, 1);
        // At y 0 the foot row is 9, which misses the spans at 10 and gives 0. At y 1 the first
        // span overlapping x 0 to 9 has tag 2. At x 15 the span starting at 20 comes first and
        // gives its tag 0. At y 2 the row is 11, which misses.
        assertEquals(0, a.hitTile(track));
        a.y = 1;
        assertEquals(2, a.hitTile(track));
        a.x = 15;
        assertEquals(0, a.hitTile(track));
        a.x = 0;
        a.y = 2;
        assertEquals(0, a.hitTile(track));
        track.clear();
        // clear empties all four arrays.
        assertEquals(0, track.xs.length + track.ys.length + track.ids.length + track.tags.length);
    }

    @Test
    public void levelOneMapGivesTheFloorAndMergedPlatformSpans() {
        Track spans = game.platforms;
        // Level 1 yields a 512-wide floor span at y 208 with tag 1, plus two platform spans with
        // tag 2: 32 wide at x 230, y 144, and 28 wide at x 106, y 160.
        assertArrayEquals(new int[] { 0, 230, 106 }, spans.xs);
        assertArrayEquals(new int[] { 208, 144, 160 }, spans.ys);
        assertArrayEquals(new int[] { 512, 32, 28 }, spans.ids);
        assertArrayEquals(new int[] { 1, 2, 2 }, spans.tags);
        assertEquals(0, GameScreen.tileMap[12][2]);
        assertEquals(5, GameScreen.tileMap[9][14]);
        assertEquals(4, GameScreen.tileMap[12][14]);
        assertEquals(7, GameScreen.tileMap[11][30]);
    }

    @Test
    public void imagePacksReadTheirCountAndSizes() {
        // loadImages reads an image count and per-image sizes from the pack: g2 holds four images,
        // the first 32 by 18, and a missing pack gives null.
        Image[] floor = game.loadImages("g2");
        assertEquals(4, floor.length);
        assertEquals(32, floor[0].getWidth());
        assertEquals(18, floor[0].getHeight());
        assertEquals(16, floor[3].getWidth());
        assertEquals(70, GameScreen.tileImages[31].getHeight());
        assertNull(game.loadImages("missing"));
    }

    @Test
    public void killsScoreByKindIntoTheirResultRows() {
        Chaser player = game.player;
        int score = GameScreen.totalScore;
        // Kinds 4, 5 and 3 go into kill rows 5, 4 and 3 and add 200 in all to both the level score
        // and the total; kind 6 throws an Error.
        game.killEnemy((byte) 4, 0, 0);
        game.killEnemy((byte) 5, 0, 0);
        game.killEnemy((byte) 3, 0, 0);
        assertEquals(1, player.killCount[5]);
        assertEquals(1, player.killCount[4]);
        assertEquals(1, player.killCount[3]);
        assertEquals(200, player.levelScore);
        assertEquals(score + 200, GameScreen.totalScore);
        try {
            game.killEnemy((byte) 6, 0, 0);
            fail("no kind 6");
        } catch (Error expected) {
        }
    }

    @Test
    public void aReserveComesAtEachSixThousandOnePerCall() {
        Chaser player = game.player;
        int reserve = player.reserve;
        // 5999 is short of 6000, so nothing is granted. At 12000, two thresholds are passed, but
        // each call grants at most one, so the second call reaches reserve plus 2 and the third
        // adds nothing.
        GameScreen.totalScore = 5999;
        player.awardBonusLife();
        assertEquals(reserve, player.reserve);
        GameScreen.totalScore = 12000;
        player.awardBonusLife();
        assertEquals(reserve + 1, player.reserve);
        player.awardBonusLife();
        player.awardBonusLife();
        assertEquals(reserve + 2, player.reserve);
    }

    @Test
    public void theMenuSkipsResumeOutsidePauseAndStartWithinIt() throws Exception {
        MainMenu menu = (MainMenu) Game.get(game, "menuBar");
        GameScreen.paused = false;
        menu.selectedItem = 0;
        // Arguments are the Canvas game actions DOWN, 6, and UP, 1. Outside pause, item 1 is
        // skipped both ways; in pause, item 0 is skipped, so DOWN wraps 6 to 1 and UP wraps 1 to
        // 6.
        menu.moveSelection(6);
        assertEquals(2, menu.selectedItem);
        menu.moveSelection(1);
        assertEquals(0, menu.selectedItem);
        GameScreen.paused = true;
        menu.selectedItem = 6;
        menu.moveSelection(6);
        assertEquals(1, menu.selectedItem);
        menu.moveSelection(1);
        assertEquals(6, menu.selectedItem);
    }

    @Test
    public void aHitBlinksItsCellOverTheEnemysCentre() {
        Trap snake = game.enemies.getEnemy(2);
        // The snake is placed 40 pixels into the view, so screen coordinates equal its position
        // minus the camera.
        snake.setPosition(GameScreen.cameraX + 40, GameScreen.cameraY + 40);
        Image screen = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        snake.paintBlink(screen.getGraphics());
        int[] cell = new int[1], drawn = new int[1];
        GameScreen.tileImages[10].getRGB(cell, 0, 1, 0, 0, 1, 1);
        // Tile image 10 is drawn with its top-left pixel one left of the sprite's centre column,
        // on its centre row.
        screen.getRGB(drawn, 0, 1, 40 + snake.frameWidth / 2 - 1, 40 + snake.frameHeight / 2, 1, 1);
        assertEquals(cell[0], drawn[0]);
    }

    @Test
    public void rankingKeepsTheTenBestInOrder() {
        // Eleven submissions from 100 to 1100 keep the top ten, so 100 drops out and 200 is the
        // lowest, and 0 is refused. 650 lands below 1100 to 700 at index 5, pushing 200 out.
        for (int score = 100; score <= 1100; score += 100) {
            Ranking.submit(score, "P" + score);
        }
        Ranking.submit(0, "ZERO");
        assertEquals(1100, Ranking.getScore(0));
        assertEquals("P1100", Ranking.getName(0));
        assertEquals(200, Ranking.getScore(9));
        assertFalse(Ranking.qualifies(200));
        assertTrue(Ranking.qualifies(201));
        Ranking.submit(650, "MID");
        assertEquals("MID", Ranking.getName(5));
        assertEquals(300, Ranking.getScore(9));
    }
}

/*
 * Checks the game's rules on the running MIDlet's own objects, reached by reflection: line
 * scoring, when a move remains, the master Ai's choice and the highscore tables. Each board test
 * rewrites the one shared board in place.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the games rest on, on the running game's own board, Ai and highscore tables.
 */
public class GameRulesTest extends MidletHarness {

    /**
     * Cell values as these tests use them, with 3 marking a free field.
     */
    private static final byte WHITE = 0, BLACK = 1, OBSTACLE = 2, NULL = 3;

    @BeforeClass
    public static void english() throws Exception {
        start();
        chooseLanguage(0);
    }

    /** the game's board, emptied, with the given fields (x, y pairs) of the colour */
    private static Object board(byte colour, int... xy) throws Exception {
        // Every cell is made free before the given x, y pairs are coloured, so nothing from an
        // earlier test or game is left on the board.
        Object board = get(canvas(), "board");
        byte[][] b = (byte[][]) get(board, "board");
        for (byte[] row : b) {
            Arrays.fill(row, NULL);
        }
        for (int i = 0; i < xy.length; i += 2) {
            b[xy[i]][xy[i + 1]] = colour;
        }
        return board;
    }

    private static int score(Object board, byte colour) throws Exception {
        return (Integer) call(board, "getScore", colour);
    }

    @Test
    public void linesScoreByLengthInBothDirectionsAndAnObstacleSplitsThem() throws Exception {
        // Three in a row score 3, four score 10 across or down, seven score 119, and an obstacle
        // at (3,2) leaves two threes worth 3 each.
        Object board = board(BLACK, 0, 0, 1, 0, 2, 0);
        assertEquals(3, score(board, BLACK));
        assertEquals(0, score(board, WHITE));
        assertEquals(10, score(board(BLACK, 0, 0, 1, 0, 2, 0, 3, 0), BLACK));
        assertEquals(10, score(board(BLACK, 5, 1, 5, 2, 5, 3, 5, 4), BLACK));
        board = board(BLACK, 0, 2, 1, 2, 2, 2, 3, 2, 4, 2, 5, 2, 6, 2);
        assertEquals(119, score(board, BLACK));
        ((byte[][]) get(board, "board"))[3][2] = OBSTACLE;
        assertEquals(3 + 3, score(board, BLACK));
    }

    @Test
    public void theGameGoesOnWhileOneFieldIsFree() throws Exception {
        Object board = board(WHITE);
        byte[][] b = (byte[][]) get(board, "board");
        for (int x = 0; x < 7; x++) {
            for (int y = 0; y < 7; y++) {
                // (x + y) % 3 fills all 49 fields with white, black or obstacle, leaving none
                // free.
                b[x][y] = (byte) ((x + y) % 3);
            }
        }
        assertFalse((Boolean) call(board, "isMovePossible"));
        b[4][5] = NULL;
        assertTrue((Boolean) call(board, "isMovePossible"));
    }

    @Test
    public void masterAiCompletesALineOfFourAndBlocksTheOpponentsOne() throws Exception {
        Object ai = get(canvas(), "ai");
        // Level 3 is the master Ai; it takes (3,0) to make its own four, and (6,3) to stop black's
        // column.
        call(ai, "setAi", (byte) 3);
        Object board = board(WHITE, 0, 0, 1, 0, 2, 0);
        assertArrayEquals(new byte[]{3, 0}, (byte[]) call(ai, "bestMove", board, WHITE));
        board = board(BLACK, 6, 6, 6, 5, 6, 4);
        assertArrayEquals(new byte[]{6, 3}, (byte[]) call(ai, "bestMove", board, WHITE));
    }

    @Test
    public void highscoreTablesStaySortedAndHoldSevenEntries() throws Exception {
        Class<?> res = gameClass("Resources");
        Vector<?> master = ((Vector[]) get(res, "scores"))[2];
        // Storing 10 to 70 fills the seven rows, each new higher score going to the front; white's
        // 45 then lands after 50 and pushes 10 out. Entries read name-player=value.
        for (int v = 10; v <= 70; v += 10) { // each goes before the lower ones
            call(res, "storeHighscore", (byte) 2, BLACK, "P" + v, v);
        }
        call(res, "storeHighscore", (byte) 2, WHITE, "Q", 45);
        assertEquals(Arrays.asList("P70-1=70", "P60-1=60", "P50-1=50", "Q-0=45", "P40-1=40", "P30-1=30",
                "P20-1=20"), master);
        assertEquals(7, get(res, "MAX_HIGHSCORES"));
        assertEquals(-1, call(res, "isQualified", (byte) 2, 15, BLACK));
        assertEquals(0, call(res, "isQualified", (byte) 2, 80, BLACK));
        // 15 earns no row, 80 would be first, and a new 45 goes after the stored 45 at place 3.
        assertEquals(4, call(res, "isQualified", (byte) 2, 45, WHITE)); // a tie goes after
    }
}

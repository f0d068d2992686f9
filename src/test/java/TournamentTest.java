/*
 * Drives a running MIDlet through its tournament by simulated keys and by reading and writing the
 * game's private fields through the harness. The helpers fetch the canvas's tournament object with
 * its state number and table, press Next until a state is left, and run board edits on the game's
 * own thread so they land between passes of its loop. The four tests build on each other in name
 * order: job10 starts the MIDlet, job11 reuses its main menu, rule1 continues on the land job11
 * resumed at, and rule2 finishes the match rule1 left running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 10 and 11: a tournament from its start story to its highscore; leaving it and resuming it.
 * Then the rules they rest on. All tests share one MIDlet and run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TournamentTest extends MidletHarness {

    /**
     * Yields null once the canvas has dropped the tournament, which next and saveHighscore test
     * for.
     */
    static Object t() throws Exception {
        return get(canvas(), "tournament");
    }

    static int num(Object o, String field) throws Exception {
        return ((Number) get(o, field)).intValue();
    }

    static int state() throws Exception {
        return num(t(), "tournamentState");
    }

    /**
     * The tests index rows by land and read column 0 as the land's score, column 4 as its result
     * and column 5 as its special obstacle.
     */
    static short[][] table() throws Exception {
        return (short[][]) get(t(), "TOURNAMENT");
    }

    /** New game, Tournament, then New tournament or Resume */
    static void open(boolean resume) throws Exception {
        mainMenu(NEW_GAME);
        keys(DOWN, SELECT);
        // From New tournament, one extra DOWN moves the highlight to Resume.
        keys(resume ? new int[]{DOWN, SELECT} : new int[]{SELECT});
    }

    /** Next (SELECT) until the tournament leaves the given state */
    static void next(int from) throws Exception {
        // The cap of 40 presses makes a stuck state fail the assertion below instead of hanging,
        // and a dropped tournament ends the loop early.
        for (int i = 0; i < 40 && t() != null && state() == from; i++) {
            keys(SELECT);
            // Waits until the game has consumed the key, seen as bKeyPressed cleared, so that no
            // press is lost or taken twice.
            waitFor("Next taken", () -> t() == null || !(Boolean) get(t(), "bKeyPressed"));
            settle(); // the loop's pass that took it is over
        }
        assertTrue(t() == null || state() != from);
    }

    interface Action {
        void run() throws Exception;
    }

    /** runs the action on the game's thread, between two passes of its loop */
    static void onGame(Action a) throws Exception {
        // The one-slot array carries an exception out of the lambda, and the latch lets the test
        // thread wait up to 15 seconds for callSerially to run it.
        Exception[] failed = {null};
        CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(() -> {
            try {
                a.run();
            } catch (Exception e) {
                failed[0] = e;
            }
            done.countDown();
        });
        assertTrue(done.await(15, TimeUnit.SECONDS));
        // Rethrown here, so a failure inside the action fails the calling test.
        if (failed[0] != null) {
            throw failed[0];
        }
    }

    /** fills the board; rows below playerRows are the player's, -1 a checkerboard */
    static void fill(int playerRows, boolean leaveCentre) throws Exception {
        Object board = get(canvas(), "board");
        byte p = (Byte) call(board, "getPlayer"), c = (Byte) call(board, "getComputer");
        byte[][] b = (byte[][]) get(board, "board");
        onGame(() -> {
            for (int x = 0; x < 7; x++) {
                for (int y = 0; y < 7; y++) {
                    // Example: playerRows 5 gives columns x 0 to 4 to the player, 35 fields, and x
                    // 5 to 6 to the computer, 14; -1 alternates, 25 to 24, with (0,0) the
                    // player's.
                    b[x][y] = (playerRows < 0 ? (x + y) % 2 == 0 : x < playerRows) ? p : c;
                }
            }
            if (leaveCentre) {
                // Writing 3 at (3,3) is what rule1 uses as its one free field under the cursor.
                b[3][3] = 3;
            }
        });
    }

    static void waitState(int s) throws Exception {
        waitFor("tournament state " + s, () -> state() == s);
        // Settling after the state is reached keeps the next key out of the pass that made the
        // change.
        settle();
    }

    /** the highscore entry after the end: saves the name, Back to the main menu */
    static void saveHighscore() throws Exception {
        waitFor("the end of the tournament", () -> t() == null);
        assertEquals(HIGHSCORE_MODE, mode());
        Object hs = get(canvas(), "highScore");
        assertTrue((Boolean) call(hs, "isEditing"));
        assertEquals(4, num(hs, "scoreType"));
        // The first SELECT saves the name and the second takes Back.
        keys(SELECT, SELECT);
        waitFor("the main menu", () -> mode() == MENU_MODE);
    }

    @Test
    public void job10NewTournamentFromStartStoryToHighscore() throws Exception {
        start();
        chooseLanguage(0);
        open(false);
        assertEquals(TOURNAMENT_MODE, mode());
        assertEquals(0, state());
        next(0);
        assertEquals(1, state());
        // State 1 highlights land 1; LEFT moves to the player's own land, which state 2 only
        // shows.
        assertEquals(1, num(t(), "selectedLandIndex"));
        assertEquals(28, menuItem()); // MENU_OPPONENT0 + 1
        keys(LEFT, SELECT); // the player's own land
        assertEquals(2, state());
        assertEquals(24, menuItem()); // MENU_NEXT
        keys(SELECT);
        assertEquals(1, state());
        keys(RIGHT, SELECT);
        assertEquals(3, state());
        next(3);
        assertEquals(6, state());
        assertEquals(TOURNAMENT_MODE, mode());
        assertEquals(1, num(get(canvas(), "ai"), "nType")); // Novice
        assertEquals(1, num(canvas(), "currentFaceIdx"));
        // With 35 of 49 fields the match is won, so land 1 is marked 1, stores the player's score,
        // and lands to conquer drop from 6 to 5.
        fill(5, false);
        waitState(7);
        short[][] tab = table();
        assertEquals(1, tab[1][4]);
        assertEquals(num(canvas(), "playerScore"), tab[1][0]);
        assertEquals(5, num(t(), "landsToConquer"));
        next(7);
        assertEquals(1, state());
        assertEquals(2, num(t(), "selectedLandIndex"));

        // Marks lands 3 to 6 won at 10 points each and leaves one land, so the next match decides
        // the ending.
        for (int land = 3; land <= 6; land++) {
            tab[land][4] = 1;
            tab[land][0] = 10;
        }
        set(t(), "landsToConquer", 1);
        keys(SELECT);
        next(3);
        // With 14 of 49 fields the match is lost: land 2 is marked 2, yet lands to conquer still
        // drops from 1 to 0.
        fill(2, false);
        waitState(7);
        assertEquals(2, tab[2][4]);
        assertEquals(0, num(t(), "landsToConquer"));
        next(7);
        assertEquals(8, state());
        assertEquals(text(35), get(t(), "text")); // lost: not all six conquered
        // Example: land 1's score plus 4 lands at 10 each; lost land 2 adds nothing.
        int total = tab[1][0] + 40;
        next(8);
        saveHighscore();
        Class<?> res = gameClass("Resources");
        // Slot 4 matches the highscore's scoreType 4, and its first entry is the best.
        String best = (String) ((Vector<?>[]) get(res, "scores"))[4].elementAt(0);
        assertEquals(total, call(res, "getHighScoreValue", best));
    }

    @Test
    public void job11LeaveByMainMenuAndResume() throws Exception {
        open(false);
        next(0);
        short[][] tab = table();
        // Progress is planted before leaving so that resuming can prove it was kept.
        tab[1][4] = 1;
        tab[1][0] = 50;
        set(t(), "landsToConquer", 5);
        keys(DOWN, DOWN, DOWN);
        assertEquals(16, menuItem()); // MENU_MAIN_MENU
        keys(SELECT);
        waitFor("the tournament dropped", () -> t() == null);
        assertEquals(MENU_MODE, mode());

        open(true);
        assertEquals(TOURNAMENT_MODE, mode());
        assertEquals(1, state());
        assertEquals(1, table()[1][4]);
        assertEquals(50, table()[1][0]);
        assertEquals(5, num(t(), "landsToConquer"));
        // Resuming returns to land selection with land 2, the next one, highlighted.
        assertEquals(2, num(t(), "selectedLandIndex"));
    }

    @Test
    public void rule1MatchPausesAndItsSpecialEffectHoldsTheEnd() throws Exception {
        keys(SELECT); // land 2, QUAKE
        next(3);
        assertEquals(6, state());
        // STAR pauses into state 12 with Resume highlighted, and SELECT returns to the match.
        keys(STAR);
        assertEquals(12, state());
        assertEquals(14, menuItem()); // MENU_RESUME
        keys(SELECT);
        assertEquals(6, state());

        Object board = get(canvas(), "board");
        fill(-1, true); // one free field, under the cursor
        waitFor("the loop to count it", () -> num(board, "possibleMoves") == 1);
        int[] seen = new int[2];
        Object canvas = canvas();
        // The key and both reads share one serial call, so they are seen before the loop's next
        // pass can change the effect.
        onGame(() -> { // SELECT on the last free field, seen before the loop's next pass
            call(canvas, "keyPressed", SELECT);
            seen[0] = num(board, "specialObstacle");
            seen[1] = ((Boolean) call(board, "isMovePossible")) ? 1 : 0;
        });
        assertEquals(table()[2][5], seen[0]); // QUAKE, and the board is full
        assertEquals(0, seen[1]);
        // Moves becoming possible again while the match stays in state 6 shows the quake reshaped
        // the full board instead of ending the match.
        waitFor("the quake's end", () -> num(board, "specialObstacle") == 3);
        assertEquals(6, state()); // the full board did not end the match
        assertTrue((Boolean) call(board, "isMovePossible"));
    }

    @Test
    public void rule2DrawKeepsTheLandOpenEndStoryWonAndEndStoresAFreshTable() throws Exception {
        fill(-1, false); // a checkerboard: 0 to 0
        waitState(7);
        assertEquals(0, table()[2][4]);
        assertEquals(5, num(t(), "landsToConquer"));

        // With every land marked won and none left to conquer, Next leads to the won ending.
        for (int land = 2; land <= 6; land++) {
            table()[land][4] = 1;
        }
        set(t(), "landsToConquer", 0);
        next(7);
        assertEquals(8, state());
        assertEquals(text(34), get(t(), "text")); // won: all six conquered
        next(8);
        saveHighscore();

        // Resuming after a finished tournament yields a fresh table: all zeros, six lands to
        // conquer, state 1.
        open(true);
        assertNotNull(t());
        short[][] tab = table();
        for (int land = 1; land <= 6; land++) {
            assertEquals(0, tab[land][4]);
            assertEquals(0, tab[land][0]);
        }
        assertEquals(6, num(t(), "landsToConquer"));
        assertEquals(1, state());
    }
}

/*
 * Plays the game through its keys, in name order on one running MIDlet: a classic and a two-player
 * game to their end with the winner's name saved, the in-game menu, the highscore tables after a
 * restart, and a pause from the phone. Each test starts from the main menu and leaves at it for
 * the next, and job07 needs the entry job04 saved.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * Jobs 4, 5, 6, 7 and 12: a classic and a two-player game to their end, highscores, the in-game menu, pause.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest extends MidletHarness {

    /**
     * Set by job04 and checked by job07 after a restart, so it depends on the name order the class
     * fixes.
     */
    private static String saved; // the entry job 4 saves, looked for by job 7

    @BeforeClass
    public static void english() throws Exception {
        start();
        chooseLanguage(0);
    }

    private static Object board() throws Exception {
        return get(canvas(), "board");
    }

    private static byte[][] cells() throws Exception {
        return (byte[][]) get(board(), "board");
    }

    private static int count(int value) throws Exception {
        int n = 0;
        for (byte[] row : cells()) {
            for (byte b : row) {
                n += b == value ? 1 : 0;
            }
        }
        return n;
    }

    private static Object inMenu(String name) throws Exception {
        return get(menu(), name);
    }

    private static Object highScore() throws Exception {
        return get(canvas(), "highScore");
    }

    private static int scoreType() throws Exception {
        return ((Byte) get(highScore(), "scoreType")).intValue();
    }

    private static String bestOf(int table) throws Exception {
        return (String) ((Vector[]) get(gameClass("Resources"), "scores"))[table].elementAt(0);
    }

    /** SELECT on the field under the cursor, freed of an obstacle first */
    private static void placeStone() throws Exception {
        // A new game places obstacles, so the field under the cursor is first made free (3) to let
        // SELECT put a stone there.
        cells()[(Integer) get(canvas(), "playerFieldLocationX")][(Integer) get(canvas(), "playerFieldLocationY")] = 3;
        keys(SELECT);
    }

    /** fills the board, winner's stones on four lines, and plays its one free field (6,6) */
    private static void playLastField(byte winner, byte loser) throws Exception {
        // Columns 0 to 3 get the winner and 4 to 6 the loser, 28 stones against 20 once (6,6) is
        // freed; the cursor is moved there so SELECT fills the last field and ends the game.
        byte[][] b = cells();
        for (int x = 0; x < 7; x++) {
            for (int y = 0; y < 7; y++) {
                b[x][y] = x < 4 ? winner : loser;
            }
        }
        b[6][6] = 3;
        set(canvas(), "playerFieldLocationX", 6);
        set(canvas(), "playerFieldLocationY", 6);
        call(canvas(), "calculatePlayerLocation");
        keys(SELECT);
        waitFor("the end of the game", () -> mode() == SPLASH_MODE);
    }

    @Test
    public void job04ClassicGameIsWonAndTheScoreSaved() throws Exception {
        // New game, Classic and Novice give Ai type 1; the cursor starts on (3,3), so RIGHT moves
        // it to column 4.
        keys(SELECT, SELECT, SELECT); // New game, Classic, Novice
        assertEquals(GAME_MODE, mode());
        assertTrue(count(2) > 0);
        assertEquals(1, ((Byte) get(get(canvas(), "ai"), "nType")).intValue());
        keys(RIGHT);
        assertEquals(4, get(canvas(), "playerFieldLocationX"));
        placeStone();
        assertEquals(1, cells()[4][3]); // the player is black
        assertEquals(1, count(0)); // the computer's answer

        // After the win the splash shows text 44; Continue opens the name entry, where UP turns
        // 'A' into 'B' and SELECT stores it first in table 0, leaving Back (15) as the menu item.
        playLastField((byte) 1, (byte) 0);
        assertEquals(text(44), get(canvas(), "sSplashMessage"));
        keys(SELECT); // Continue
        assertEquals(HIGHSCORE_MODE, mode());
        assertTrue((Boolean) call(highScore(), "isEditing"));
        assertEquals("A", get(highScore(), "name").toString());
        keys(UP);
        assertEquals("B", get(highScore(), "name").toString());
        keys(SELECT); // Save
        saved = "B-1=" + get(canvas(), "playerScore");
        assertEquals(saved, bestOf(0));
        assertEquals(15, menuItem()); // Back
        keys(SELECT);
        waitFor("the main menu", () -> mode() == MENU_MODE);
    }

    @Test
    public void job05TwoPlayersAlternateAndTheWinnerIsSaved() throws Exception {
        // The player to move places on (3,3), and the turn passes to the other colour, 1 - first.
        keys(SELECT, DOWN, DOWN, SELECT); // New game, 2 players
        assertEquals(GAME_2PLAYER_MODE, mode());
        byte first = (Byte) call(board(), "getPlayer");
        placeStone();
        assertEquals(first, cells()[3][3]);
        assertEquals(1 - first, ((Byte) call(board(), "getPlayer")).intValue());

        // Black fills four columns and wins; its entry, still named 'A', heads table 3.
        playLastField((byte) 1, (byte) 0);
        assertEquals(text(47), get(canvas(), "sSplashMessage")); // Black wins
        keys(SELECT); // Continue
        assertTrue((Boolean) call(highScore(), "isEditing"));
        keys(SELECT); // Save
        assertEquals("A-1=" + get(canvas(), "playerScore"), bestOf(3));
        keys(SELECT); // Back
        waitFor("the main menu", () -> mode() == MENU_MODE);
    }

    @Test
    public void job06InGameMenuResumesUndoesRedoesAndLeaves() throws Exception {
        keys(SELECT, SELECT, SELECT);
        placeStone();
        // last2Moves holds each colour's last field, the computer's at index 0 and the player's at
        // 1. Undo frees both fields and leaves Redo (35) selected, and Redo puts both stones back.
        int[][] last = (int[][]) get(board(), "last2Moves"); // by colour: 0 computer, 1 player
        assertArrayEquals(new int[]{3, 3}, last[1]);
        byte[][] b = cells();
        assertEquals(0, b[last[0][0]][last[0][1]]);

        keys(STAR);
        assertEquals(MENU_MODE, mode());
        assertSame(inMenu("inGameMenu"), inMenu("currentMenu"));
        keys(SELECT); // Resume
        assertEquals(GAME_MODE, mode());

        keys(STAR, DOWN, SELECT); // Undo
        assertEquals(3, b[3][3]);
        assertEquals(3, b[last[0][0]][last[0][1]]);
        assertEquals(35, menuItem()); // Redo
        keys(SELECT);
        assertEquals(1, b[3][3]);
        assertEquals(0, b[last[0][0]][last[0][1]]);

        Class<?> res = gameClass("Resources");
        boolean sound = (Boolean) get(res, "isSoundOn");
        // The item below Redo toggles the sound, and two further down is Main menu.
        keys(DOWN, SELECT);
        assertEquals(!sound, get(res, "isSoundOn"));
        keys(DOWN, DOWN, SELECT); // Main menu
        assertEquals(MENU_MODE, mode());
        assertSame(inMenu("mainMenu"), inMenu("currentMenu"));
    }

    @Test
    public void job07HighscoresAreKeptAndBrowsed() throws Exception {
        // The restart keeps the in-memory record stores, so job04's entry is still first. RIGHT
        // goes from table 0 to 1, two LEFTs wrap from 1 through 0 to 4, and Next wraps from 4 back
        // to 0.
        restart();
        passIntro();
        assertEquals(saved, bestOf(0));
        mainMenu(HIGHSCORE);
        assertEquals(HIGHSCORE_MODE, mode());
        assertEquals(0, scoreType());
        keys(RIGHT);
        assertEquals(1, scoreType());
        keys(LEFT, LEFT);
        assertEquals(4, scoreType());
        keys(SELECT); // Next
        assertEquals(0, scoreType());
        keys(DOWN, SELECT); // Back
        waitFor("the main menu", () -> mode() == MENU_MODE);
    }

    @Test
    public void job12PauseByThePhoneTurnsTheGameToItsMenu() throws Exception {
        keys(SELECT, SELECT, SELECT);
        assertEquals(GAME_MODE, mode());
        // hideNotify turns the running game into the in-game menu; the MIDlet is then paused and
        // started again through the emulator before showNotify, and Resume returns to the game.
        call(canvas(), "hideNotify");
        assertEquals(MENU_MODE, mode());
        assertSame(inMenu("inGameMenu"), inMenu("currentMenu"));
        MIDletAccess phone = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
        phone.pauseApp();
        phone.startApp();
        call(canvas(), "showNotify");
        keys(SELECT); // Resume
        assertEquals(GAME_MODE, mode());
    }
}

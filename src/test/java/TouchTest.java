import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 13: a tap on the first language list chooses, a tap on the menu's areas selects and scrolls.
 */
public class TouchTest extends MidletHarness {

    @Test
    public void tapsReachTheLanguageListAndTheMenu() throws Exception {
        start();
        waitFor("the language list", () -> mode() == LANG_SELECT_MODE);
        // Screen coordinates; this tap hits the FRENCH label.
        tap(60, 80); // the drawn label FRENCH
        passIntro();
        assertEquals("Nouveau jeu", text(66));
        // Taps at y 260 hit the menu's bottom bar; the left arrow wraps from New game to Exit.
        tap(20, 260); // left arrow: previous item
        assertEquals(8, menuItem()); // MENU_EXIT
        tap(220, 260); // right arrow: next item
        // The right arrow returns to New game, and the middle tap selects it.
        tap(100, 260); // select: New game
        assertEquals(17, menuItem()); // MENU_CLASSIC, first item of the new game menu
    }
}

/*
 * Runs Help and About from the main menu, then changes the language and checks it after a restart.
 * job9 chooses no language, as one has already been chosen in this JVM, by job8 at the latest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 8 and 9: Help paged with Next, About with Back; the change of language, kept across a restart.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HelpLanguageTest extends MidletHarness {

    private static void waitForBox() throws Exception {
        // The box's text and menu are read only once the box has fully opened and the game loop
        // has settled.
        waitFor("the open box", () -> ((Boolean) call(get(canvas(), "messageBox"), "isExtended")).booleanValue());
        settle();
    }

    @Test
    public void job8HelpPagesThroughAndAboutGoesBack() throws Exception {
        start();
        chooseLanguage(0);
        mainMenu(HELP);
        assertEquals(HELP_MODE, mode());
        waitForBox();
        int pages = 1;
        // Item 24 is Next; a page is counted when mpmIndex is past 0 after it, and 20 pages end
        // the loop.
        while (menuItem() == 24 && pages < 20) { // Next
            keys(SELECT);
            if (((Integer) get(canvas(), "mpmIndex")).intValue() > 0) {
                pages++;
            }
        }
        assertTrue("help has more than one page", pages > 1);
        waitFor("the main menu", () -> mode() == MENU_MODE);

        mainMenu(ABOUT);
        assertEquals(ABOUT_MODE, mode());
        waitForBox();
        // DOWN then SELECT picks Back; once at the main menu the canvas has dropped its message
        // box.
        keys(DOWN, SELECT);
        waitFor("the main menu", () -> mode() == MENU_MODE);
        settle();
        assertNull(get(canvas(), "messageBox"));
    }

    @Test
    public void job9LanguageChangeSwitchesTheMenuAndIsStored() throws Exception {
        start();
        waitFor("the main menu", () -> mode() == MENU_MODE);
        mainMenu(LANGUAGE);
        assertEquals(LANG_CHANGE_MODE, mode());
        // The second language is French; record 1 of the canvas's record store keeps its file
        // path, and the restart reads it back.
        keys(DOWN, SELECT);
        assertEquals(MENU_MODE, mode());
        assertEquals("Nouveau jeu", text(66));
        RecordStore rs = (RecordStore) get(gameClass("GameCanvas"), "rs");
        assertEquals("/lang_fr.dat", new String(rs.getRecord(1)));

        restart();
        passIntro();
        assertEquals("Nouveau jeu", text(66));
    }
}

/*
 * Walks the main menu by item id: a toggle keeps its place and switches id, 2 and 3 for sound, 4
 * and 5 for music.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Job 3: the main menu's items, Sound and Music kept across a restart, Exit.
 */
public class MainMenuTest extends MidletHarness {

    @Test
    public void soundAndMusicAreKeptAndExitEndsTheMidlet() throws Exception {
        start();
        chooseLanguage(0);
        Object menu = menu();
        keys(UP);
        // UP from the first place wraps to the last, EXIT (8); three DOWNs wrap back to place 2.
        assertEquals(8, menuItem()); // MENU_EXIT, the menu wraps around
        keys(DOWN, DOWN, DOWN);
        assertEquals(2, menuItem()); // MENU_SOUND_ON
        keys(SELECT);
        assertEquals(3, menuItem()); // MENU_SOUND_OFF
        // LEFT toggles music as SELECT toggled sound.
        keys(DOWN, LEFT);
        assertEquals(5, menuItem()); // MENU_MUSIC_OFF
        assertFalse(((Boolean) get(gameClass("Resources"), "isSoundOn")).booleanValue());

        restart();
        passIntro();
        Class<?> resources = gameClass("Resources");
        assertFalse(((Boolean) get(resources, "isSoundOn")).booleanValue());
        assertFalse(((Boolean) get(resources, "isMusicOn")).booleanValue());
        keys(DOWN, DOWN);
        assertEquals(3, menuItem());

        Class<?> game = gameClass("Game");
        keys(DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(8, menuItem()); // MENU_EXIT
        // No settle follows this press, since the MIDlet is ending; Game.instance turns null once
        // it has gone.
        display().keyPressed(SELECT);
        waitFor("the end of the MIDlet", () -> get(game, "instance") == null);
    }
}

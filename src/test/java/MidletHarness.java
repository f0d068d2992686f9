import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Game in MicroEmulator's Headless (record stores in memory), presses its keys
 * and reads its objects by reflection (the emulator loads the game's classes in its own loader).
 */
public abstract class MidletHarness {

    /**
     * Codes MicroEmulator sends for the arrows and soft keys; STAR is the code of '*'.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, STAR = 42;
    public static final byte INTRO_MODE = 0, GAME_MODE = 1, MENU_MODE = 2, HIGHSCORE_MODE = 3, ABOUT_MODE = 4,
            HELP_MODE = 5, SPLASH_MODE = 6, TOURNAMENT_MODE = 7, GAME_2PLAYER_MODE = 8, LANG_SELECT_MODE = 11,
            LANG_CHANGE_MODE = 12;
    // main menu items, in the order of Menu.mainMenu
    public static final int NEW_GAME = 0, HIGHSCORE = 1, SOUND = 2, MUSIC = 3, LANGUAGE = 4, HELP = 5, ABOUT = 6, EXIT = 7;

    private static boolean started;

    /** starts the MIDlet once in this JVM, on a first start (no language stored) */
    public static void start() throws Exception {
        // One emulator per JVM, shared by all test classes; later calls only wait for the current
        // MIDlet.
        if (!started) {
            started = true;
            // "--rms memory" keeps record stores in memory: they survive restart() but not a new
            // JVM.
            Headless.main(new String[]{"--rms", "memory", "Game"});
        }
        waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != null && display().getCurrent() != null);
    }

    /** ends the running MIDlet and starts it again, with fresh classes and the same record stores */
    public static void restart() throws Exception {
        MIDlet old = MIDletBridge.getCurrentMIDlet();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // Waits for a different MIDlet object, so the old one still shown is not taken for the new
        // one.
        waitFor("a new MIDlet", () -> MIDletBridge.getCurrentMIDlet() != old && display().getCurrent() != null);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    public static Object canvas() {
        return display().getCurrent();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitFor(String what, Condition c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try {
                if (c.holds()) {
                    return;
                }
            } catch (NullPointerException e) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** presses the keys one after the other, letting the game loop run between them */
    public static void keys(int... codes) throws Exception {
        for (int code : codes) {
            display().keyPressed(code);
            // Releasing too, so the game never sees a key held down.
            display().keyReleased(code);
            settle();
        }
    }

    /** waits until the events sent so far have been handled and the game loop has run twice */
    public static void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            // callSerially runs after the events queued before it. Two rounds also let the game
            // loop pass.
            display().getDisplay().callSerially(done::countDown);
            if (!done.await(15, java.util.concurrent.TimeUnit.SECONDS)) {
                throw new AssertionError("the event queue does not move");
            }
        }
    }

    public static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    public static Class<?> gameClass(String name) throws Exception {
        // The emulator loads the game in its own loader, so classes must come from the canvas's
        // loader to match its objects.
        return canvas().getClass().getClassLoader().loadClass(name);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField sees one class only, so the search walks up the superclasses.
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** a field of an object, or a static field when target is a Class */
    public static Object get(Object target, String name) throws Exception {
        return target instanceof Class ? field((Class<?>) target, name).get(null)
                : field(target.getClass(), name).get(target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        if (target instanceof Class) {
            field((Class<?>) target, name).set(null, value);
        } else {
            field(target.getClass(), name).set(target, value);
        }
    }

    public static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Methods are matched by name and argument count only, and the first match wins.
                // Boxed arguments are unboxed by invoke.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target instanceof Class ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static byte mode() throws Exception {
        return ((Byte) call(canvas(), "getMode")).byteValue();
    }

    public static Object menu() throws Exception {
        return get(canvas(), "menu");
    }

    /** the id of the menu item shown */
    public static int menuItem() throws Exception {
        byte[] current = (byte[]) get(menu(), "currentMenu");
        // currentMenu holds item ids; the index picks the one shown.
        return current[((Integer) get(menu(), "currentMenuIndex")).intValue()];
    }

    /** first start: chooses the language at the given place in the list, then passes the intro */
    public static void chooseLanguage(int place) throws Exception {
        waitFor("the language list", () -> mode() == LANG_SELECT_MODE);
        for (int i = 0; i < place; i++) {
            keys(DOWN);
        }
        keys(SELECT);
        passIntro();
    }

    /** waits for the intro, ends its waiting screen with a key, then waits for the main menu */
    public static void passIntro() throws Exception {
        waitFor("the intro", () -> mode() == INTRO_MODE);
        waitFor("the intro's last screen", () -> ((Integer) get(get(canvas(), "introSplash"), "current")).intValue() == 1);
        Thread.sleep(3100);
        keys(SELECT);
        // The board is waited for too, because tests read it right after.
        waitFor("the main menu", () -> mode() == MENU_MODE && get(canvas(), "board") != null);
    }

    /** selects the item at the given place of the main menu */
    public static void mainMenu(int place) throws Exception {
        for (int i = 0; i < place; i++) {
            keys(DOWN);
        }
        keys(SELECT);
    }

    public static String text(int id) throws Exception {
        return ((String[]) get(gameClass("Resources"), "texts"))[id];
    }
}

/*
 * Central static store for the game's localized texts, images, sounds and saved data. Class
 * initialization first loads the text table from a language data file chosen through state held in
 * GameCanvas and Game, then builds the derived label arrays from it. Images load in two steps:
 * initImages creates the array and the two splash pictures, and loadImages fills the rest. Sounds
 * go through one shared MMAPI Player that playFile swaps between files, and the settings,
 * tournament and high-score data live in RMS record stores, with each high-score entry kept as a
 * "name-player=value" string.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Resources {

    /**
     * Filled by loadText with one string per text id, so each id constant below is an index into
     * this array.
     */
    public static String[] texts;
    // text ids
    public static final byte
            APP_NAME = 0,
            VERSION = 1,
            //Land names for Player
            TOURNAMENT_LAND_NAME_PLAYER = 2,
            //Land names for opponents
            TOURNAMENT_OPPONENT_1_LAND_NAME = 3,
            TOURNAMENT_OPPONENT_2_LAND_NAME = 4,
            TOURNAMENT_OPPONENT_3_LAND_NAME = 5,
            TOURNAMENT_OPPONENT_4_LAND_NAME = 6,
            TOURNAMENT_OPPONENT_5_LAND_NAME = 7,
            TOURNAMENT_OPPONENT_6_LAND_NAME = 8,
            //Opponent Names
            TOURNAMENT_OPPONENT_1_NAME = 9,
            TOURNAMENT_OPPONENT_2_NAME = 10,
            TOURNAMENT_OPPONENT_3_NAME = 11,
            TOURNAMENT_OPPONENT_4_NAME = 12,
            TOURNAMENT_OPPONENT_5_NAME = 13,
            TOURNAMENT_OPPONENT_6_NAME = 14,
            //Land ownership info for opponents
            TOURNAMENT_OPPONENT_1_LAND_STORY = 15,
            TOURNAMENT_OPPONENT_2_LAND_STORY = 16,
            TOURNAMENT_OPPONENT_3_LAND_STORY = 17,
            TOURNAMENT_OPPONENT_4_LAND_STORY = 18,
            TOURNAMENT_OPPONENT_5_LAND_STORY = 19,
            TOURNAMENT_OPPONENT_6_LAND_STORY = 20,
            //Match epilog
            TOURNAMENT_OPPONENT_1_GAME_DIALOG_WIN = 21,
            TOURNAMENT_OPPONENT_1_GAME_DIALOG_LOSE = 22,
            TOURNAMENT_OPPONENT_2_GAME_DIALOG_WIN = 23,
            TOURNAMENT_OPPONENT_2_GAME_DIALOG_LOSE = 24,
            TOURNAMENT_OPPONENT_3_GAME_DIALOG_WIN = 25,
            TOURNAMENT_OPPONENT_3_GAME_DIALOG_LOSE = 26,
            TOURNAMENT_OPPONENT_4_GAME_DIALOG_WIN = 27,
            TOURNAMENT_OPPONENT_4_GAME_DIALOG_LOSE = 28,
            TOURNAMENT_OPPONENT_5_GAME_DIALOG_WIN = 29,
            TOURNAMENT_OPPONENT_5_GAME_DIALOG_LOSE = 30,
            TOURNAMENT_OPPONENT_6_GAME_DIALOG_WIN = 31,
            TOURNAMENT_OPPONENT_6_GAME_DIALOG_LOSE = 32,
            //Prologue & epilog
            TOURNAMENT_START_STORY = 33,
            TOURNAMENT_END_STORY_WON = 34,
            TOURNAMENT_END_STORY_LOST = 35,
            //Misc
            TOURNAMENT_CANT_PLAY_LAND = 36,
            TOURNAMENT_MATCH = 37,
            TOURNAMENT_WON_GAME = 38,
            TOURNAMENT_POINTS = 39,
            TOURNAMENT_DRAW_GAME = 40,
            TOURNAMENT_LOST_GAME = 41,
            TOURNAMENT_CONQUERED_LAND = 42,
            TOURNAMENT_LOST_LAND = 43,
            // Win messages
            SPLASH_MSG_YOU_WIN = 44,
            SPLASH_MSG_YOU_LOSE = 45,
            SPLASH_MSG_DRAW = 46,
            SPLASH_MSG_BLACK_WINS = 47,
            SPLASH_MSG_WHITE_WINS = 48,
            TEXT_HELP = 49,
            TEXT_HELP_CONTROLS = 50,
            GAME_SUPPORT_PART1 = 51,
            GAME_SUPPORT_PART2 = 52,
            GAME_WEB_PART1 = 53,
            GAME_WEB_PART2 = 54,
            GAME_COPYRIGHT_PART1 = 55,
            GAME_COPYRIGHT_PART2 = 56,
            //Highscore text
            HIGHSCORE_TITLE = 57,
            NOVICE = 58,
            EXPERT = 59,
            MASTER = 60,
            TWO_PLAYERS = 61,
            TOURNAMENT = 62,
            // menu items
            CLASSIC_GAME = 63,
            PLAYER_BLACK = 64,
            PLAYER_WHITE = 65,
            NEW_GAME = 66,
            HIGHSCORE = 67,
            SOUND = 68,
            MUSIC = 69,
            ON = 70,
            OFF = 71,
            HELP = 72,
            ABOUT = 73,
            EXIT = 74,
            CONTINUE = 75,
            BACK = 76,
            MAIN_MENU = 77,
            OK = 78,
            LANGUAGE = 79,
            SAVE = 80,
            NEXT = 81,
            CONTINUE_TOURNAMENT = 82,
            NEW_TOURNAMENT = 83,
            UNDO = 84,
            REDO = 85;
    
    // texts must be loaded before the text based fields below are initialized
    static {
        // Static initializers run in source order, so this block must stay above the first
        // getText-based field; moved below it, getText would index a null array while the class is
        // initialized.
        try {
            loadText();
        } catch (Exception e) {
            // Any loading failure is rethrown unchecked, so the class fails to initialize and none
            // of its static members become usable.
            throw new RuntimeException(e.toString());
        }
    }
    
    /**
     * Built once from the texts loaded at class initialization. A later loadText call replaces the
     * texts array but does not rebuild this or the other final text arrays.
     */
    public static final String TEXT_ABOUT = "" + getText(Resources.APP_NAME)
            + "" + getText(Resources.VERSION)
            + "" + getText(Resources.GAME_COPYRIGHT_PART1)
            + "" + getText(Resources.GAME_COPYRIGHT_PART2)
            + " " + getText(Resources.GAME_SUPPORT_PART1)
            + "" + getText(Resources.GAME_SUPPORT_PART2)
            + "   " + getText(Resources.GAME_WEB_PART1)
            + "" + getText(Resources.GAME_WEB_PART2)
            + "";
    
    
    /**
     * One more than IMAGE_PLAYER0..IMAGE_PLAYER6 would need, since those seven slots are exactly
     * this count.
     */
    public final static int MAX_IMAGES_PLAYERS = 7;
    
    // sounds
    private static Player soundPlayer;
    /**
     * Matches the sound ids below, which run from AMR_GRAVITY = 0 to MID_TOURNAMENT_WON = 12,
     * giving 13 slots in soundFiles.
     */
    public static final int MAX_SOUNDS = 13;
    /**
     * Indexed by the sound ids; loadSoundsNames must run before playFile, which reads this array
     * without a null check.
     */
    private static String[] soundFiles;
    // Storage of sound which is being played.
    private static int previousSound = -1;
    /**
     * Read by playFile for SOUND_MUSIC only and by the settings record as its first character.
     */
    public static boolean isMusicOn = true;
    /**
     * Gates every sound id other than SOUND_MUSIC and is stored as the second character of the
     * settings record.
     */
    public static boolean isSoundOn = true;
    /**
     * Each id is its predecessor plus one, so ids stay contiguous from 0; SOUND_MUSIC aliases
     * MID_PAHTUM_THEME (10), and playFile treats that id as the looping music track.
     */
    public static final byte
            AMR_GRAVITY = 0,
            AMR_MENU_SCROLL = AMR_GRAVITY + 1,
            AMR_PLACE_ERROR = AMR_MENU_SCROLL + 1,
            AMR_PLACE_STONE = AMR_PLACE_ERROR + 1,
            AMR_QUAKE = AMR_PLACE_STONE + 1,
            AMR_SPACE_SHIP_ARRIVE = AMR_QUAKE + 1,
            AMR_SPACE_SHIP_SHOOT = AMR_SPACE_SHIP_ARRIVE + 1,
            MID_GAME_DRAW = AMR_SPACE_SHIP_SHOOT + 1,
            MID_LAND_LOST = MID_GAME_DRAW + 1,
            MID_LAND_WON = MID_LAND_LOST + 1,
            MID_PAHTUM_THEME = MID_LAND_WON + 1,
            MID_TOURNAMENT_LOST = MID_PAHTUM_THEME + 1,
            MID_TOURNAMENT_WON = MID_TOURNAMENT_LOST + 1,
            SOUND_MUSIC =  MID_PAHTUM_THEME; //the music field from the sounds array
    
    // images
    public static Image[] images;
    /**
     * Image ids run from IMAGE_BOARD_CONTENT = 0 to IMAGE_SPLASH2 = 15, filling all 16 slots.
     */
    public static final int MAX_IMAGES = 16;
    public static final byte
            IMAGE_BOARD_CONTENT = 0,
            IMAGE_BOARD = IMAGE_BOARD_CONTENT + 1,
            IMAGE_FLASH = IMAGE_BOARD + 1,
            IMAGE_FRAME = IMAGE_FLASH + 1,
            IMAGE_PLAYER0 = IMAGE_FRAME + 1,
            IMAGE_PLAYER1 = IMAGE_PLAYER0 + 1,
            IMAGE_PLAYER2 = IMAGE_PLAYER1 + 1,
            IMAGE_PLAYER3 = IMAGE_PLAYER2 + 1,
            IMAGE_PLAYER4 = IMAGE_PLAYER3 + 1,
            IMAGE_PLAYER5 = IMAGE_PLAYER4 + 1,
            IMAGE_PLAYER6 = IMAGE_PLAYER5 + 1,
            IMAGE_MAP = IMAGE_PLAYER6 + 1,
            IMAGE_PLAYER_HIGHSCORE = IMAGE_MAP + 1,
            IMAGE_SPECIAL_ET = IMAGE_PLAYER_HIGHSCORE + 1,
            IMAGE_SPLASH1 = IMAGE_SPECIAL_ET + 1,
            IMAGE_SPLASH2 = IMAGE_SPLASH1 + 1;
    public static final byte //frames
            FI_1 = 0,
            FI_2 = 4,
            FI_3 = 8,
            FI_4 = 12,
            UPPER_FRAME_INDEX = 16,
            MIDDLE_FRAME_INDEX = 20,
            LOWER_FRAME_INDEX = 24;
    
    public static final char[] splashTileMap = new char[]{
    };
    
    
    public static final byte LAND_START = 0,
            LAND_ONE = 4,
            LAND_TWO = 8,
            LAND_THREE = 12,
            LAND_FOUR = 16,
            LAND_FIVE = 20,
            LAND_SIX = 24;
    
    public static final byte
            TOURNAMENTTileMapOffsetX = 18,
            TOURNAMENTTileMapOffsetY = 26;
    
    public static final char[] TOURNAMENTTileMap = new char[]{
    };
    public static final byte[] TOURNAMENTDirectionMap = new byte[]{
    };
    //Texts for the names of the lands
    public static final String[] TOURNAMENTLandNames = {
        getText(TOURNAMENT_LAND_NAME_PLAYER) /*LandName*/, getText(TOURNAMENT_OPPONENT_1_LAND_NAME),
                getText(TOURNAMENT_OPPONENT_2_LAND_NAME),
                getText(TOURNAMENT_OPPONENT_3_LAND_NAME),
                getText(TOURNAMENT_OPPONENT_4_LAND_NAME),
                getText(TOURNAMENT_OPPONENT_5_LAND_NAME),
                getText(TOURNAMENT_OPPONENT_6_LAND_NAME)
    };
    
    
    //Texts for the land info
    public static final String[] TOURNAMENTLandStory = {
            "",
                getText(TOURNAMENT_OPPONENT_1_LAND_STORY),
                getText(TOURNAMENT_OPPONENT_2_LAND_STORY),
                getText(TOURNAMENT_OPPONENT_3_LAND_STORY),
                getText(TOURNAMENT_OPPONENT_4_LAND_STORY),
                getText(TOURNAMENT_OPPONENT_5_LAND_STORY),
                getText(TOURNAMENT_OPPONENT_6_LAND_STORY)
    };
    //Texts for the opponent names
    public static final String[] TOURNAMENTOpponentNames = {
            "",
                getText(TOURNAMENT_OPPONENT_1_NAME),
                getText(TOURNAMENT_OPPONENT_2_NAME),
                getText(TOURNAMENT_OPPONENT_3_NAME),
                getText(TOURNAMENT_OPPONENT_4_NAME),
                getText(TOURNAMENT_OPPONENT_5_NAME),
                getText(TOURNAMENT_OPPONENT_6_NAME)
    };
    //Texts for the after match dialogs
    public static final String[][] TOURNAMENTOpponentMatchEpilog = {
            {"" , ""},
                {getText(TOURNAMENT_OPPONENT_1_GAME_DIALOG_WIN) /*win_text*/, getText(TOURNAMENT_OPPONENT_1_GAME_DIALOG_LOSE)},
                {getText(TOURNAMENT_OPPONENT_2_GAME_DIALOG_WIN) /*win_text*/, getText(TOURNAMENT_OPPONENT_2_GAME_DIALOG_LOSE)},
                {getText(TOURNAMENT_OPPONENT_3_GAME_DIALOG_WIN) /*win_text*/, getText(TOURNAMENT_OPPONENT_3_GAME_DIALOG_LOSE)},
                {getText(TOURNAMENT_OPPONENT_4_GAME_DIALOG_WIN) /*win_text*/, getText(TOURNAMENT_OPPONENT_4_GAME_DIALOG_LOSE)},
                {getText(TOURNAMENT_OPPONENT_5_GAME_DIALOG_WIN) /*win_text*/, getText(TOURNAMENT_OPPONENT_5_GAME_DIALOG_LOSE)},
                {getText(TOURNAMENT_OPPONENT_6_GAME_DIALOG_WIN) /*win_text*/, getText(TOURNAMENT_OPPONENT_6_GAME_DIALOG_LOSE)}
    };
    
    /**
     * Order follows HIGHSCORE_TYPE_NOVICE..HIGHSCORE_TYPE_TOURNAMENT (0..4), so a score type
     * indexes its title directly.
     */
    public static String[] highscoreTitles = new String[]{getText(Resources.NOVICE), getText(Resources.EXPERT),
            getText(Resources.MASTER), getText(Resources.TWO_PLAYERS), getText(Resources.TOURNAMENT)};

    /**
     * Each toggle has two prebuilt labels that join the SOUND or MUSIC text with ON or OFF, for
     * example "Sound" + "On". An entry's position is its only key, so inserting or removing one
     * shifts all later labels.
     */
    public static String[] menuText = new String[]{
            Resources.getText(Resources.NEW_GAME),
                    Resources.getText(Resources.HIGHSCORE),
                    Resources.getText(Resources.SOUND) + Resources.getText(Resources.ON),
                    Resources.getText(Resources.SOUND) + Resources.getText(Resources.OFF),
                    Resources.getText(Resources.MUSIC) + Resources.getText(Resources.ON),
                    Resources.getText(Resources.MUSIC) + Resources.getText(Resources.OFF),
                    Resources.getText(Resources.HELP),
                    Resources.getText(Resources.ABOUT),
                    Resources.getText(Resources.EXIT),
                    Resources.getText(Resources.NOVICE),
                    Resources.getText(Resources.EXPERT),
                    Resources.getText(Resources.MASTER),
                    Resources.getText(Resources.PLAYER_BLACK),
                    Resources.getText(Resources.PLAYER_WHITE),
                    Resources.getText(Resources.CONTINUE),

                    Resources.getText(Resources.BACK),
                    Resources.getText(Resources.MAIN_MENU),
                    Resources.getText(Resources.CLASSIC_GAME),
                    Resources.getText(Resources.TOURNAMENT),
                    Resources.getText(Resources.TWO_PLAYERS),
                    Resources.getText(Resources.CONTINUE_TOURNAMENT),
                    Resources.getText(Resources.LANGUAGE),
                    Resources.getText(Resources.SAVE),
                    Resources.getText(Resources.NEXT),
                    Resources.getText(Resources.NEXT),
                    Resources.getText(Resources.LANGUAGE),
                    Resources.getText(Resources.LANGUAGE),
                    "",
                    // opponent names for tournament menu item
                    Resources.getText(Resources.TOURNAMENT_OPPONENT_1_NAME),
                    Resources.getText(Resources.TOURNAMENT_OPPONENT_2_NAME),
                    Resources.getText(Resources.TOURNAMENT_OPPONENT_3_NAME),
                    Resources.getText(Resources.TOURNAMENT_OPPONENT_4_NAME),
                    Resources.getText(Resources.TOURNAMENT_OPPONENT_5_NAME),
                    Resources.getText(Resources.TOURNAMENT_OPPONENT_6_NAME),
                    Resources.getText(Resources.UNDO), Resources.getText(Resources.REDO), Resources.getText(Resources.NEW_TOURNAMENT), Resources.getText(Resources.CONTINUE)
                    
    };
    
    public static int[] coords;
    
    /**
     * Seven entries per score type, matching the row length of highscores_default and the number
     * of strings each high-score record holds.
     */
    public static int MAX_HIGHSCORES = 7;
    public static final byte MAX_HIGHSCORE_TYPES = 5,
            HIGHSCORE_TYPE_NOVICE = 0,
            HIGHSCORE_TYPE_EXPERT = 1,
            HIGHSCORE_TYPE_MASTER = 2,
            HIGHSCORE_TYPE_2PLAYER = 3,
            HIGHSCORE_TYPE_TOURNAMENT = 4;
    /**
     * One Vector of encoded entries per score type; the slots stay null until loadHighscores fills
     * them, and storeHighscore and isQualified need that to have happened.
     */
    public static Vector[] scores = new Vector[MAX_HIGHSCORE_TYPES];
    public static String highscoreDbName = "PahtumHighscores", settingsDbName = "PahtumSettings";
    /**
     * Five rows of seven entries, one row per score type. Each "-0=0" decodes to an empty name,
     * player 0 and value 0, so any positive score ranks above it.
     */
    public static String[][] highscores_default = new String[][]{
            {"-0=0", "-0=0", "-0=0", "-0=0", "-0=0", "-0=0", "-0=0"},
            {"-0=0", "-0=0", "-0=0", "-0=0", "-0=0", "-0=0", "-0=0"},
            {"-0=0", "-0=0", "-0=0", "-0=0", "-0=0", "-0=0", "-0=0"},
            {"-0=0", "-0=0", "-0=0", "-0=0", "-0=0", "-0=0", "-0=0"},
            {"-0=0", "-0=0", "-0=0", "-0=0", "-0=0", "-0=0", "-0=0"}
    };
    public static String tournamentDbName = "PahtumTournament";
    public static boolean loading = false;
    public static boolean lang=false;
    
    /**
     * Must run before loadImages, which writes into the array created here. Only the two splash
     * images load at this point.
     */
    public static void initImages() throws IOException {
        images = new Image[MAX_IMAGES];
        images[IMAGE_SPLASH2] = Image.createImage("/s2.png");
        images[IMAGE_SPLASH1] = Image.createImage("/s1.png");
        
    }
    
    /**
     * Needs initImages first; otherwise images is still null and the first store fails. Any
     * missing resource throws IOException and leaves the later slots unset.
     */
    public static void loadImages() throws IOException {
        images[IMAGE_BOARD] = Image.createImage("/bg.png");
        images[IMAGE_BOARD_CONTENT] = Image.createImage("/b.png");
        images[IMAGE_FLASH] = Image.createImage("/fl.png");
        images[IMAGE_PLAYER0] = Image.createImage("/f0.png");
        images[IMAGE_PLAYER1] = Image.createImage("/f1.png");
        images[IMAGE_PLAYER2] = Image.createImage("/f2.png");
        images[IMAGE_PLAYER3] = Image.createImage("/f3.png");
        images[IMAGE_PLAYER4] = Image.createImage("/f4.png");
        images[IMAGE_PLAYER5] = Image.createImage("/f5.png");
        images[IMAGE_PLAYER6] = Image.createImage("/f6.png");
        images[IMAGE_FRAME] = Image.createImage("/fr.png");
        images[IMAGE_MAP] = Image.createImage("/mp.png");
        images[IMAGE_PLAYER_HIGHSCORE] = Image.createImage("/bh.png");
        images[IMAGE_SPECIAL_ET] = Image.createImage("/ET.png");
    }
    
    /**
     * loads the sound file names, but not the sound data
     */
    public static void loadSoundsNames() {
        // The ids are consecutive, so every slot from 0 to MAX_SOUNDS - 1 gets a file name.
        try {
            soundFiles = new String[MAX_SOUNDS];
            soundFiles[AMR_GRAVITY] = "GameDraw.mid";
            soundFiles[AMR_MENU_SCROLL] = "MenuScroll.mid";
            soundFiles[AMR_PLACE_ERROR] = "PlaceError.mid";
            soundFiles[AMR_PLACE_STONE] = "PlaceStone.amr";
            soundFiles[AMR_QUAKE] = "Quake.amr";
            soundFiles[AMR_SPACE_SHIP_ARRIVE] = "SpaceShipArrive.amr";
            soundFiles[AMR_SPACE_SHIP_SHOOT] = "SpaceShipShoot.amr";
            soundFiles[MID_GAME_DRAW] = "GameDraw.mid";
            soundFiles[MID_LAND_LOST] = "LandLost.mid";
            soundFiles[MID_LAND_WON] = "LandWon.mid";
            soundFiles[MID_PAHTUM_THEME] = "PahtumTheme.mid";
            soundFiles[MID_TOURNAMENT_LOST] = "TournamentLost.mid";
            soundFiles[MID_TOURNAMENT_WON] = "TournamentWon.mid";
        } catch (Exception ex) {
        }
    }
    
    /**
     * plays the sound with the given id
     */
    public static void playFile(int fileID) {
        // Music and effects have separate switches; SOUND_MUSIC checks only isMusicOn and every
        // other id checks only isSoundOn.
        if ((fileID == SOUND_MUSIC && !isMusicOn) || (fileID != SOUND_MUSIC && !isSoundOn)) {
            return;
        }
        // While the looping theme is started or prefetched, every request returns here, so no
        // effect interrupts the music. After stopAllSounds deallocates the player, its state falls
        // back and this check no longer blocks.
        if ((previousSound == SOUND_MUSIC)
                && (soundPlayer.getState() == Player.STARTED
                || soundPlayer.getState() == Player.PREFETCHED)) {
            return;
        }
        // Index into mediaType below: 0 selects MIDI and 1 selects AMR. A name with neither
        // extension keeps 0.
        int mediaID = 0;
        try {
            Object o = new Object();
            String[] mediaType = {"audio/midi", "audio/amr"};
            // Asking again for the sound that was played last skips this block and restarts the
            // existing player.
            if (fileID != previousSound) {
                // The previous player is released before the new one is created, so at most one
                // player holds audio resources. previousSound is reset first so a failure below
                // does not leave it pointing at a closed player.
                if (previousSound != -1) {
                    soundPlayer.deallocate();
                    soundPlayer.close();
                    previousSound = -1;
                }
                // Resource names are absolute from the archive root, for example "PlaceStone.amr"
                // becomes "/PlaceStone.amr".
                InputStream inputstream = o.getClass().getResourceAsStream(new StringBuffer().append("/").append(soundFiles[fileID]).toString());
                if (soundFiles[fileID].endsWith("mid")) {
                    mediaID = 0;
                } else if (soundFiles[fileID].endsWith("amr")) {
                    mediaID = 1;
                }
                soundPlayer = Manager.createPlayer(inputstream, mediaType[mediaID]);
                soundPlayer.realize();
                // One pass for effects; a loop count of -1 makes the music track repeat until
                // stopped.
                soundPlayer.setLoopCount(1);
                if (fileID == SOUND_MUSIC) {
                    soundPlayer.setLoopCount(-1);
                }
                // Both branches set the same maximum level of 100; the volume control is optional,
                // so a player without one just keeps its default level.
                if (mediaID == 0) {
                    VolumeControl volume = (VolumeControl) soundPlayer.getControl("javax.microedition.media.control.VolumeControl");
                    if (volume != null) volume.setLevel(100);
                } else if (mediaID == 1) {
                    final VolumeControl volume = (VolumeControl) soundPlayer.getControl("javax.microedition.media.control.VolumeControl");
                    if (volume != null) volume.setLevel(100);
                }
            }
            soundPlayer.start();
            // Updated only after start succeeds; any exception is swallowed, so a failed request
            // plays nothing.
            previousSound = fileID;
        } catch (Exception ex) {
        }
    }
    
    /**
     * Stops only a started player, then deallocates it to free the device. previousSound is left
     * as it was, so a later playFile with the same id reuses this player, and MMAPI start
     * reacquires what it needs. If no sound was ever played, the null player throws and the
     * exception is swallowed.
     */
    public static void stopAllSounds() {
        try {
            if ((previousSound != -1) && (soundPlayer.getState() == Player.STARTED)) {
                soundPlayer.stop();
            }
            soundPlayer.deallocate();
        } catch (Exception ex) {
        }
    }
    
    /**
     * Loads a set of messages or string from the application package.
     */
    public static void loadText() throws Exception {
        // With no pending language change, the stored language path is matched case-insensitively
        // and normalized to lowercase, for example "/LANG_DE.DAT" becomes "/lang_de.dat". An
        // unmatched value falls back to treating languageString as a bare code.
        if (GameCanvas.languageChanged==0){
            if (Game.storedLanguage.equalsIgnoreCase("/lang_en.dat")) {
                GameCanvas.languageString = "/lang_en.dat";
            } else if (Game.storedLanguage.equalsIgnoreCase("/lang_fr.dat")) {
                GameCanvas.languageString = "/lang_fr.dat";
            } else if (Game.storedLanguage.equalsIgnoreCase("/lang_de.dat")) {
                GameCanvas.languageString = "/lang_de.dat";
            } else if (Game.storedLanguage.equalsIgnoreCase("/lang_it.dat")) {
                GameCanvas.languageString = "/lang_it.dat";
            } else if (Game.storedLanguage.equalsIgnoreCase("/lang_es.dat")) {
                GameCanvas.languageString = "/lang_es.dat";
            } else if (Game.storedLanguage.equalsIgnoreCase("/lang_sl.dat")) {
                GameCanvas.languageString = "/lang_sl.dat";
            } else {
                GameCanvas.languageString = "/lang_" + GameCanvas.languageString + ".dat";
            }
        } else {
            // After a language change, languageString must hold a bare code such as "fr", which
            // becomes "/lang_fr.dat". The flag is then cleared, so the next call takes the
            // stored-language branch again.
            GameCanvas.languageString = "/lang_" + GameCanvas.languageString + ".dat";
            GameCanvas.languageChanged=0;
        }
        Object o = new Object();
        InputStream is = o.getClass().getResourceAsStream(GameCanvas.languageString);
        DataInputStream dis = new DataInputStream(is);
        if (dis == null) {
            throw new Exception();
        }
        // The file starts with a big-endian int count followed by that many modified-UTF strings.
        // It must hold at least 86 strings, because ids run up to REDO = 85 and the static fields
        // read all of them.
        int size = dis.readInt();
        texts = new String[size];
        for (int i = 0; i < size; i++) {
            texts[i] = dis.readUTF();
        }
        dis.close();
        dis = null;
        is = null;
    }
    
    
    /**
     * The byte id constants widen to short here. An id past the loaded count throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getText(short id) {
        return texts[id];
    }
    
    
    /**
     * The settings record is two characters, music flag then sound flag, for example "10" means
     * music on and sound off. When the store is empty, the current field values are written as the
     * first record instead of being read.
     */
    public static void loadSettings() {
        RecordStore db = null;
        try {
            db = RecordStore.openRecordStore(settingsDbName, true);
            RecordEnumeration re = db.enumerateRecords(null, null, false);
            if (re.hasNextElement()) {
                String s = new String(re.nextRecord());
                isMusicOn = (s.charAt(0) == '1');
                isSoundOn = (s.charAt(1) == '1');
            } else {
                String s = new StringBuffer().append((isMusicOn ? "1" : "0")).append((isSoundOn ? "1" : "0")).toString();
                db.addRecord(s.getBytes(), 0, s.length());
            }
            db.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Overwrites the first record with the current flags in the same two-character layout, so
     * loadSettings must already have created that record.
     */
    public static void storeSettings() {
        RecordStore db = null;
        try {
            db = RecordStore.openRecordStore(settingsDbName, true);
            RecordEnumeration re = db.enumerateRecords(null, null, false);
            String s = new StringBuffer().append((isMusicOn ? "1" : "0")).append((isSoundOn ? "1" : "0")).toString();
            db.setRecord(re.nextRecordId(), s.getBytes(), 0, s.length());
            db.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Fills the caller's array in row-major order from shorts in the first record and returns true
     * only when every value was read. If reading stops early, the array keeps the values read so
     * far and false is returned. An empty store leaves the array untouched and returns false.
     */
    public static boolean loadTournament(short[][] tournament) {
        RecordStore db = null;
        boolean loaded = false;
        try {
            db = RecordStore.openRecordStore(tournamentDbName, true);
            RecordEnumeration re = db.enumerateRecords(null, null, false);
            if (re.hasNextElement()) {
                byte[] bar = re.nextRecord();
                ByteArrayInputStream bis = new ByteArrayInputStream(bar);
                DataInputStream dis = new DataInputStream(bis);
                for (int i = 0; i < tournament.length; i++) {
                    for (int j = 0; j < tournament[i].length; j++) {
                        tournament[i][j] = dis.readShort();
                    }
                }
                loaded = true;
            }
            db.closeRecordStore();
        } catch (Exception e) {
        }
        return loaded;
    }
    
    /**
     * Writes two bytes per element in row-major order, for example 42 bytes for a 7x3 array. The
     * first record is overwritten when one exists and otherwise added, so the store keeps a single
     * tournament record that loadTournament reads back with the same shape.
     */
    public static void storeTournament(short[][] tournament) {
        RecordStore db = null;
        try {
            db = RecordStore.openRecordStore(tournamentDbName, true);
            RecordEnumeration re = db.enumerateRecords(null, null, false);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            for (int i = 0; i < tournament.length; i++) {
                for (int j = 0; j < tournament[i].length; j++) {
                    dos.writeShort(tournament[i][j]);
                }
            }
            if (re.hasNextElement()) {
                db.setRecord(re.nextRecordId(), bos.toByteArray(), 0, bos.size());
            } else {
                db.addRecord(bos.toByteArray(), 0, bos.size());
            }
            db.closeRecordStore();
        } catch (Exception e) {
        }
    }
    
    
    /**
     * On first run, five records are created, each a type byte followed by seven UTF default
     * entries, and the in-memory Vectors are filled to match. Later runs read five records and
     * place each by its stored type byte, so record order does not matter. Errors are swallowed
     * and the shared array is returned either way.
     */
    public static Vector[] loadHighscores() {
        try {
            RecordStore db = RecordStore.openRecordStore(highscoreDbName, true);
            RecordEnumeration r = db.enumerateRecords(null, null, false);
            if (!r.hasNextElement()) {
                for (int hst = 0; hst < MAX_HIGHSCORE_TYPES; hst++) {
                    scores[hst] = new Vector(MAX_HIGHSCORES);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    dos.writeByte(hst);
                    for (int i = 0; i < Resources.MAX_HIGHSCORES; i++) {
                        dos.writeUTF(highscores_default[hst][i]);
                        scores[hst].addElement(highscores_default[hst][i]);
                    }
                    db.addRecord(bos.toByteArray(), 0, bos.size());
                }
            } else {
                for (int hst = 0; hst < MAX_HIGHSCORE_TYPES; hst++) {
                    ByteArrayInputStream bis = new ByteArrayInputStream(r.nextRecord());
                    DataInputStream dis = new DataInputStream(bis);
                    byte hstb = dis.readByte();
                    scores[hstb] = new Vector(Resources.MAX_HIGHSCORES);
                    for (int i = 0; i < Resources.MAX_HIGHSCORES; i++) {
                        String s = dis.readUTF();
                        scores[hstb].addElement(s);
                    }
                }
            }
            db.closeRecordStore();
        } catch (Exception e) {
        }
        return scores;
    }
    
    
    /**
     * The entry is encoded as name, "-", player, "=", value, for example "Ann-1=120". It is
     * inserted at the rank isQualified finds, then the list is trimmed back to seven.
     */
    public static void storeHighscore(byte _scoreType, byte _playerType, String _sName, int _iValue) {
        RecordStore db = null;
        String entry = new StringBuffer().append(_sName).append("-").append(_playerType).append("=").append(_iValue).toString();
        if (scores[_scoreType].size() == 0) {
            scores[_scoreType].addElement(entry);
        } else {
            scores[_scoreType].insertElementAt(entry, (isQualified(_scoreType, _iValue, _playerType)));
            if (scores[_scoreType].size() > Resources.MAX_HIGHSCORES) {
                scores[_scoreType].removeElementAt(scores[_scoreType].size() - 1);
            }
        }
        try {
            db = RecordStore.openRecordStore(highscoreDbName, true);
            RecordEnumeration re = db.enumerateRecords(null, null, false);
            // Only the record whose leading type byte matches is rewritten, with the first seven
            // entries of the updated list, so the list must hold at least seven entries, as
            // loadHighscores guarantees.
            while (re.hasNextElement()) {
                int reid = re.nextRecordId();
                ByteArrayInputStream bis = new ByteArrayInputStream(db.getRecord(reid));
                DataInputStream dis = new DataInputStream(bis);
                byte hstb = dis.readByte();
                if (hstb == _scoreType) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    dos.writeByte(_scoreType);
                    for (int i = 0; i < Resources.MAX_HIGHSCORES; i++) {
                        String s = (String) scores[_scoreType].elementAt(i);
                        dos.writeUTF(s);
                    }
                    db.setRecord(reid, bos.toByteArray(), 0, bos.size());
                }
            }
            db.closeRecordStore();
        } catch (Exception e) {
        }
    }
    
    /**
     * Returns the first position whose entry has a lower value, or the same value with a higher
     * player number, so ties favour player 0. If nothing is beaten, i ends equal to the list size.
     * For values 50, 40, 30 where the 40 belongs to player 1, a 40 for player 0 returns 1. Any
     * position of seven or more returns -1.
     */
    public static int isQualified(byte scoreType, int value, byte player) {
        int i, v;
        byte p;
        for (i = 0; i < scores[scoreType].size(); i++) {
            v = getHighScoreValue((String) scores[scoreType].elementAt(i));
            p = getHighScorePlayer((String) scores[scoreType].elementAt(i));
            if ((value > v) || ((value == v) && (player < p))) {
                break;
            }
        }
        if ((i <= scores[scoreType].size()) && (i < Resources.MAX_HIGHSCORES)) {
            return i;
        } else {
            return -1;
        }
    }
    
    
    /**
     * Parses everything after the first "=", so "Ann-1=120" gives 120; text that is not a number
     * gives 0.
     */
    public static int getHighScoreValue(String _sEncodedValue) {
        int iNumber = 0;
        String valueText = _sEncodedValue.substring(_sEncodedValue.indexOf("=") + 1, _sEncodedValue.length());
        try {
            iNumber = Integer.parseInt(valueText);
        } catch (NumberFormatException nfe) {
        }
        return iNumber;
    }
    
    
    /**
     * The name is everything before the first "-", so a name that itself contains "-" is cut at
     * that dash.
     */
    public static String getHighScoreName(String _sEncodedValue) {
        return _sEncodedValue.substring(0, _sEncodedValue.indexOf("-"));
    }
    
    /**
     * Reads the single character after the first "-"; "0" maps to 0 and any other character maps
     * to 1.
     */
    public static byte getHighScorePlayer(String _sEncodedValue) {
        String playerText = _sEncodedValue.substring(_sEncodedValue.indexOf("-") + 1, _sEncodedValue.indexOf("-") + 2);
        return (byte) (playerText.equals("0") ? 0 : 1);
    }
    
}

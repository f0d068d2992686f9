/*
 * Runs a tournament as a state machine over a seven-row table of lands, working through the shared
 * GameCanvas (its menu, message box, AI, board and text paging counters). setState switches state
 * and prepares that state's text, menu or saved table. update, called each tick, ends a running
 * match once the board allows no move and no special obstacle is pending, and otherwise moves on
 * only after bKeyPressed is set. keyPress hands keys to the game during a match, moves the map
 * selection, or passes them to the menu. paint draws the match, or the map image with either the
 * land markers or the message box text.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Le tournoi : sept terres sur une carte, six adversaires a vaincre
 * @see GameCanvas
 */
public class Tournament {

    //Etats du tournoi
    public static final byte STATE_START_STORY = 0,
            STATE_MAP = 1,
            STATE_CANT_PLAY = 2,
            STATE_LAND_STORY = 3,
            STATE_MATCH = 6,
            STATE_RESULT = 7,
            STATE_END_STORY = 8,
            STATE_ENDED = 9,
            STATE_PAUSED = 12,
            STATE_LEFT = 13;

    //Colonnes de la table TOURNAMENT
    public static final byte POINTS = 0,
            MAP_X = 1,
            MAP_Y = 2,
            OPPONENT = 3,
            STATUS = 4,
            SPECIAL = 5;
    //Etat d'une terre
    public static final byte LAND_OPEN = 0,
            LAND_CONQUERED = 1,
            LAND_LOST = 2;

    //Une ligne par terre : points, x et y sur la carte, adversaire, etat, effet special
    public short[][] TOURNAMENT;
    /**
     * Change this only through setState, which also clears bKeyPressed and the canvas paging
     * counters.
     */
    public byte tournamentState;
    /**
     * Row index into TOURNAMENT, 0 to 6; row 0 is the player's land and starts conquered, so
     * selectNextLand never picks it.
     */
    public int selectedLandIndex = 0;
    /**
     * Counts down on a win or a loss but not on a draw; once it reaches 0 after a result, update
     * goes to the end story.
     */
    public int landsToConquer;
    //Suivant a ete choisi dans le menu
    public boolean bKeyPressed = false;

    private GameCanvas canvas;
    //Le texte de la boite en cours
    private String text = "";

    public Tournament(GameCanvas _canvas) {
        canvas = _canvas;
        // A new tournament always starts from a fresh table; 6 matches the six LAND_OPEN rows it
        // contains.
        TOURNAMENT = newTournament();
        landsToConquer = 6;
        setState(STATE_START_STORY);
    }

    /**
     * La table d'un nouveau tournoi : la terre du joueur est a lui, les six autres sont a jouer
     */
    private static short[][] newTournament() {
        // A new array on each call, so STATE_ENDED can store a blank table without sharing rows
        // with TOURNAMENT.
        return new short[][]{
            {0, 20, 100, 0, LAND_CONQUERED, Board.NULL},
            {0, 45, 78, 1, LAND_OPEN, Board.GRAVITY},
            {0, 84, 96, 2, LAND_OPEN, Board.QUAKE},
            {0, 104, 62, 3, LAND_OPEN, Board.ZAP},
            {0, 62, 44, 4, LAND_OPEN, Board.GRAVITY},
            {0, 24, 34, 5, LAND_OPEN, Board.QUAKE},
            {0, 92, 20, 6, LAND_OPEN, Board.ZAP}
        };
    }

    public void setState(byte _state) {
        tournamentState = _state;
        bKeyPressed = false;
        // Resets paging so the next text is drawn from its first character.
        canvas.mpmIndex = canvas.mpmLength = canvas.mpmDrawnChars = 0;
        Menu menu = canvas.menu;
        switch (_state) {
            case STATE_START_STORY:
                showText(Resources.getText(Resources.TOURNAMENT_START_STORY));
                break;
            case STATE_MAP:
                selectLand(selectedLandIndex);
                menu.setMenu(menu.tournamentGameMenu, true);
                break;
            case STATE_CANT_PLAY:
                // Puts Next in the first menu slot; selectLand puts the opponent entry back when
                // the map is shown again.
                menu.tournamentGameMenu[0] = menu.MENU_NEXT;
                menu.setMenu(menu.tournamentGameMenu, true);
                showText(Resources.getText(Resources.TOURNAMENT_CANT_PLAY_LAND));
                break;
            case STATE_LAND_STORY:
                int opponent = TOURNAMENT[selectedLandIndex][OPPONENT];
                // The opponent column indexes both the name array and the story array.
                showText(Resources.TOURNAMENTOpponentNames[opponent] + ": "
                        + Resources.TOURNAMENTLandStory[opponent]);
                break;
            case STATE_END_STORY:
                boolean won = true;
                // Starts at 1 to skip the player's land; a single row that is lost or still open
                // makes won false.
                for (int i = 1; i < TOURNAMENT.length; i++) {
                    won &= TOURNAMENT[i][STATUS] == LAND_CONQUERED;
                }
                Resources.playFile(won ? Resources.MID_TOURNAMENT_WON : Resources.MID_TOURNAMENT_LOST);
                showText(Resources.getText(won ? Resources.TOURNAMENT_END_STORY_WON : Resources.TOURNAMENT_END_STORY_LOST));
                break;
            case STATE_ENDED:
                //La table enregistree devient celle d'un nouveau tournoi
                Resources.storeTournament(newTournament());
                break;
            case STATE_LEFT:
                Resources.storeTournament(TOURNAMENT);
                break;
        }
        // Asks for the box text to be drawn again for the new state.
        canvas.requestPaint(canvas.PREQ_TOURNAMENT_DRAW_MSGBOX);
    }

    /**
     * Ouvre la boite avec un texte, et le menu des histoires sauf pour "terre injouable"
     */
    private void showText(String _text) {
        text = _text;
        // In STATE_CANT_PLAY the game menu set just before stays; every other state gets the story
        // menu.
        if (tournamentState != STATE_CANT_PLAY) {
            canvas.menu.setMenu(canvas.menu.tournamentStoryMenu, true);
        }
        // The box is created on first use and then reused, with its animation restarted each time.
        if (canvas.messageBox == null) {
            canvas.messageBox = new MessageBox(canvas);
        }
        canvas.messageBox.startAnimationUp();
    }

    public boolean isEndState() {
        return tournamentState == STATE_ENDED;
    }

    /**
     * Selectionne la prochaine terre encore a jouer
     */
    public void selectNextLand() {
        // i runs from 1 up to the length, so every other land is tried and the current one last;
        // with 7 lands and land 2 selected, the order is 3,4,5,6,0,1,2. If none is open the
        // selection stays as it is.
        for (int i = 1; i <= TOURNAMENT.length; i++) {
            int land = (selectedLandIndex + i) % TOURNAMENT.length;
            if (TOURNAMENT[land][STATUS] == LAND_OPEN) {
                selectLand(land);
                return;
            }
        }
    }

    private void selectLand(int _land) {
        selectedLandIndex = _land;
        // The menu's first entry names this land's opponent, at MENU_OPPONENT0 plus the opponent
        // column.
        canvas.menu.tournamentGameMenu[0] = (byte) (canvas.menu.MENU_OPPONENT0 + TOURNAMENT[_land][OPPONENT]);
        canvas.requestPaint(canvas.PREQ_MENU_PAINT);
    }

    /**
     * Le match sur la terre choisie : niveau et visage de son adversaire
     */
    private void startMatch() {
        int opponent = TOURNAMENT[selectedLandIndex][OPPONENT];
        // Opponents 0 to 2 play at NOVICE, 3 and 4 at EXPERT, 5 and 6 at MASTER.
        canvas.ai.setAi(opponent <= 2 ? Ai.NOVICE : (opponent <= 4 ? Ai.EXPERT : Ai.MASTER));
        canvas.setAiImage(opponent);
        canvas.newGame(canvas.menu.inGameMenu, GameCanvas.TOURNAMENT_MODE);
        setState(STATE_MATCH);
    }

    /**
     * Fin du match : le resultat va dans la table
     */
    private void endMatch() {
        // Scores are refreshed before they are compared.
        canvas.setGameScore();
        int opponent = TOURNAMENT[selectedLandIndex][OPPONENT];
        boolean won = canvas.playerScore > canvas.computerScore;
        String result = Resources.getText(Resources.TOURNAMENT_MATCH);
        if (won) {
            TOURNAMENT[selectedLandIndex][POINTS] = (short) canvas.playerScore;
            TOURNAMENT[selectedLandIndex][STATUS] = LAND_CONQUERED;
            landsToConquer--;
            Resources.playFile(Resources.MID_LAND_WON);
            result += Resources.getText(Resources.TOURNAMENT_WON_GAME);
        } else if (canvas.playerScore == canvas.computerScore) {
            Resources.playFile(Resources.MID_GAME_DRAW);
            result += Resources.getText(Resources.TOURNAMENT_DRAW_GAME);
        } else {
            TOURNAMENT[selectedLandIndex][STATUS] = LAND_LOST;
            landsToConquer--;
            Resources.playFile(Resources.MID_LAND_LOST);
            result += Resources.getText(Resources.TOURNAMENT_LOST_GAME);
        }
        result += Resources.getText(Resources.TOURNAMENT_POINTS) + canvas.playerScore + " ";
        // Only a conquered or lost land gets the land line; won picks which.
        if (TOURNAMENT[selectedLandIndex][STATUS] != LAND_OPEN) {
            result += Resources.getText(won ? Resources.TOURNAMENT_CONQUERED_LAND : Resources.TOURNAMENT_LOST_LAND);
        }
        // The table is stored after every match, so progress is saved.
        Resources.storeTournament(TOURNAMENT);
        // setState comes before showText because showText reads tournamentState to choose the
        // story menu, and setState has no case for STATE_RESULT that would overwrite the text.
        setState(STATE_RESULT);
        // Epilog column 0 is used for a win, column 1 for a draw or a loss.
        showText(result + Resources.TOURNAMENTOpponentMatchEpilog[opponent][won ? 0 : 1]);
    }

    public void update() {
        // Once the table has been stored in STATE_LEFT, the next update drops the tournament from
        // the canvas.
        if (tournamentState == STATE_LEFT) {
            canvas.tournament = null;
            return;
        }
        // The match ends when no move is left and no special obstacle is pending.
        if (tournamentState == STATE_MATCH && !canvas.board.isMovePossible()
                && canvas.board.getSpecialObstacle() == Board.NULL) {
            endMatch();
        }
        // Every other transition waits for the menu to set bKeyPressed.
        if (!bKeyPressed) {
            return;
        }
        bKeyPressed = false;
        switch (tournamentState) {
            case STATE_START_STORY:
                selectNextLand();
                setState(STATE_MAP);
                break;
            case STATE_LAND_STORY:
                startMatch();
                break;
            case STATE_RESULT:
                // After a draw the counter is still above 0, so the map is shown again.
                if (landsToConquer > 0) {
                    selectNextLand();
                    setState(STATE_MAP);
                } else {
                    setState(STATE_END_STORY);
                }
                break;
            case STATE_END_STORY:
                setState(STATE_ENDED);
                break;
        }
    }

    public void keyPress(int _key) {
        if (tournamentState == STATE_MATCH) {
            canvas.keyPressedGame(_key);
            return;
        }
        // Selection keys act only while the menu cursor is on its first entry.
        if (tournamentState == STATE_MAP && canvas.menu.currentMenuIndex == 0) {
            switch (_key) {
                case Canvas.KEY_NUM4:
                case Canvas.LEFT:
                case -3:
                    // Adding the length keeps the remainder non-negative: from land 0 with 7 lands
                    // this gives 6.
                    selectLand((selectedLandIndex + TOURNAMENT.length - 1) % TOURNAMENT.length);
                    return;
                case Canvas.KEY_NUM6:
                case Canvas.RIGHT:
                case -4:
                    selectLand((selectedLandIndex + 1) % TOURNAMENT.length);
                    return;
                case Canvas.KEY_NUM5:
                case Canvas.FIRE:
                case -6:
                case -7:
                    // Only an open land leads to its story and match; others show the cannot-play
                    // text.
                    setState(TOURNAMENT[selectedLandIndex][STATUS] == LAND_OPEN ? STATE_LAND_STORY : STATE_CANT_PLAY);
                    return;
            }
        }
        // Keys not handled above go to the menu.
        canvas.menu.keyPressed(_key);
        canvas.requestPaint(canvas.PREQ_TOURNAMENT_DRAW_MSGBOX);
    }

    public void paint(Graphics _g) {
        switch (tournamentState) {
            case STATE_MATCH:
                canvas.paintGame(_g);
                return;
            // Nothing is drawn by the tournament in these states.
            case STATE_PAUSED:
            case STATE_LEFT:
            case STATE_ENDED:
                return;
        }
        _g.setColor(0);
        _g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        _g.drawImage(Resources.images[Resources.IMAGE_MAP], 0, 0, Graphics.TOP | Graphics.LEFT);
        if (tournamentState == STATE_MAP) {
            paintMap(_g);
        } else if (canvas.messageBox != null) {
            canvas.messageBoxPaint(_g, canvas.msgboxX, canvas.msgboxY, canvas.msgboxWidth, canvas.msgboxHeight);
            // Text is drawn only when the box is fully open and a box redraw is pending;
            // drawString returns how many characters fit, kept in mpmDrawnChars, and drawing
            // starts from mpmIndex.
            if (canvas.messageBox.isExtended() && canvas.paintRequested[canvas.PREQ_TOURNAMENT_DRAW_MSGBOX]) {
                canvas.mpmLength = text.length();
                canvas.abc.setAlign(Alphabet.ALIGN_EQUALLY_SPACED);
                canvas.mpmDrawnChars = canvas.abc.drawString(_g, text.substring(canvas.mpmIndex, canvas.mpmLength),
                        canvas.msgboxX + 2, canvas.msgboxY + 4, canvas.msgboxWidth, canvas.msgboxHeight - 20, -1);
            }
        }
        canvas.menu.paint(_g, canvas.menuX, canvas.menuY, canvas.menuWidth, canvas.menuHeight);
    }

    /**
     * La carte : chaque terre marquee selon son etat, la terre choisie encadree et nommee
     */
    private void paintMap(Graphics _g) {
        for (int i = 0; i < TOURNAMENT.length; i++) {
            int status = TOURNAMENT[i][STATUS];
            // Player land blue, conquered green, lost red, open white.
            _g.setColor(i == 0 ? 0x3060FF : (status == LAND_CONQUERED ? 0x30C030 : (status == LAND_LOST ? 0xE03030 : 0xFFFFFF)));
            // A 7x7 square centered on the land's map point, from -3 to +3.
            _g.fillRect(TOURNAMENT[i][MAP_X] - 3, TOURNAMENT[i][MAP_Y] - 3, 7, 7);
        }
        _g.setColor(0xFFFF00);
        // A 12-pixel yellow frame around the selected land.
        _g.drawRect(TOURNAMENT[selectedLandIndex][MAP_X] - 6, TOURNAMENT[selectedLandIndex][MAP_Y] - 6, 12, 12);
        canvas.abc.setAlign(Alphabet.ALIGN_CENTER);
        // Names are indexed by land row, not by opponent.
        canvas.abc.drawString(_g, Resources.TOURNAMENTLandNames[selectedLandIndex], 0, 110, canvas.getWidth(), 14, -1);
    }
}

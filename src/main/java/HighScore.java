/*
 * Runs the highscore screen: after a game it asks Resources whether the finished score earns a
 * row, lets the player spell a name of up to eight characters key by key, then stores it with the
 * player and score. highScoreEditing(true) must come first, because it fills the player, value,
 * place, name and cursor that keyPressed and paint read. While no name is being edited, keys go to
 * the menu, and paint draws the stored rows with the edited one slotted in at its place.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Les tables des meilleurs scores et la saisie du nom
 * @see GameCanvas
 */
public class HighScore {

    //Longueur maximale du nom
    private static final int MAX_NAME_LENGTH = 8;

    //Table affichee et enregistree (Resources.HIGHSCORE_TYPE_*)
    public byte scoreType = Resources.HIGHSCORE_TYPE_NOVICE;

    private GameCanvas canvas;
    //Saisie du nom en cours ?
    private boolean bEditing = false;
    //Le nom saisi et la position du curseur
    private StringBuffer name = new StringBuffer("A");
    private int cursor = 0;
    //Le joueur (couleur), le score et la place de l'entree saisie
    private byte player;
    private int value;
    private int place;

    public HighScore(GameCanvas _canvas) {
        canvas = _canvas;
    }

    public void setScoreType(byte _scoreType) {
        scoreType = _scoreType;
        canvas.requestPaint(canvas.PREQ_HIGHSCORE_PAINT);
    }

    /**
     * Lance la saisie du nom si le score a une place dans la table, ou l'arrete
     */
    public void highScoreEditing(boolean _bEditing) {
        // Editing is switched off first, so a call with false, or with a score that earns no row,
        // leaves the table only browsable.
        bEditing = false;
        if (!_bEditing) {
            return;
        }
        // In a two-player game the higher score is entered: 12 against 20 gives player 0 with 20,
        // and a tie also gives player 0 because the comparison is strict.
        if (canvas.previous_mode == GameCanvas.GAME_2PLAYER_MODE) {
            //En multi, le score du gagnant : joueur 1 = playerScore, joueur 0 = computerScore
            player = (byte) (canvas.playerScore > canvas.computerScore ? 1 : 0);
            value = Math.max(canvas.playerScore, canvas.computerScore);
        } else {
            player = canvas.board.getPlayer();
            value = canvas.playerScore;
        }
        place = Resources.isQualified(scoreType, value, player);
        // A negative place means no row, so no name is asked for.
        if (place >= 0) {
            bEditing = true;
            name = new StringBuffer("A");
            cursor = 0;
        }
        canvas.requestPaint(canvas.PREQ_HIGHSCORE_PAINT);
    }

    public boolean isEditing() {
        return bEditing;
    }

    /**
     * Le caractere suivant (ou precedent) parmi l'espace, les chiffres et les lettres
     */
    private char nextChar(char _c, int _step) {
        // Steps from space up to 'Z', wrapping at both ends, and skips any character the alphabet
        // counts as neither letter, digit nor space; UP on 'A' gives 'B', and a step up from 'Z'
        // tries space next.
        do {
            _c += _step;
            if (_c > 'Z') {
                _c = ' ';
            } else if (_c < ' ') {
                _c = 'Z';
            }
        } while (!canvas.abc.isLetter(_c) && !canvas.abc.isDigit(_c) && !canvas.abc.isSpace(_c));
        return _c;
    }

    public void keyPressed(int _key) {
        if (!bEditing) {
            canvas.menu.keyPressed(_key);
            return;
        }
        switch (_key) {
            case Canvas.KEY_NUM2:
            case Canvas.UP:
            // The raw codes -1 to -4 are matched as well as the number keys and game actions.
            case -1:
                name.setCharAt(cursor, nextChar(name.charAt(cursor), 1));
                break;
            case Canvas.KEY_NUM8:
            case Canvas.DOWN:
            case -2:
                name.setCharAt(cursor, nextChar(name.charAt(cursor), -1));
                break;
            case Canvas.KEY_NUM4:
            case Canvas.LEFT:
            case -3:
                if (cursor > 0) {
                    cursor--;
                }
                break;
            case Canvas.KEY_NUM6:
            case Canvas.RIGHT:
            case -4:
                // The cursor stops at index 7, the eighth character; moving onto the end appends
                // an 'A', so the cursor always points inside the name and setCharAt stays in
                // range.
                if (cursor < MAX_NAME_LENGTH - 1) {
                    cursor++;
                    if (cursor == name.length()) {
                        name.append('A');
                    }
                }
                break;
            case Canvas.KEY_NUM5:
            case Canvas.FIRE:
            case GameCanvas.KEY_SOFTKEY1:
            case GameCanvas.KEY_SOFTKEY2:
                // Spaces at either end are trimmed before storing, and the key is then passed to
                // the menu, so one press both saves and acts on the menu item.
                Resources.storeHighscore(scoreType, player, name.toString().trim(), value);
                bEditing = false;
                canvas.menu.keyPressed(_key);
                break;
        }
        canvas.requestPaint(canvas.PREQ_HIGHSCORE_PAINT);
    }

    /**
     * Clignotement du curseur
     */
    public void update() {
        // The blink phase is read from the clock only in paint, so repaints are asked for on each
        // tick while editing.
        if (bEditing) {
            canvas.requestPaint(canvas.PREQ_HIGHSCORE_PAINT);
            canvas.requestPaint(canvas.PREQ_MSGBOX_PAINT);
        }
    }

    public void paint(Graphics _g) {
        Alphabet abc = canvas.abc;
        int x = canvas.msgboxX, y = canvas.msgboxY - 6, w = canvas.msgboxWidth;
        abc.setAlign(Alphabet.ALIGN_CENTER);
        abc.drawString(_g, Resources.getText(Resources.HIGHSCORE_TITLE), x, y, w, 12, -1);
        abc.drawString(_g, Resources.highscoreTitles[scoreType], x, y + 12, w, 12, -1);
        // row walks the table's screen rows and i the stored entries; the edited row does not
        // advance i, so entries from place on move down one. With place 3, rows 0 to 2 show
        // entries 0 to 2, row 3 the name, rows 4 to 6 entries 3 to 5.
        for (int row = 0, i = 0; row < Resources.MAX_HIGHSCORES; row++) {
            int rowY = y + 28 + row * 13;
            if (bEditing && row == place) {
                //L'entree saisie, avec son curseur clignotant
                _g.setColor(0xFFFF00);
                abc.setAlign(Alphabet.ALIGN_LEFT);
                abc.drawString(_g, name.toString(), x + 18, rowY, w - 50, 12,
                        (System.currentTimeMillis() / 300) % 2 == 0 ? cursor : -1);
                // An empty name draws only the stone and the score, the name having just been
                // drawn with its cursor.
                drawEntry(_g, player, "", value, x, rowY, w);
            } else if (i < Resources.scores[scoreType].size()) {
                String entry = (String) Resources.scores[scoreType].elementAt(i++);
                drawEntry(_g, Resources.getHighScorePlayer(entry), Resources.getHighScoreName(entry),
                        Resources.getHighScoreValue(entry), x, rowY, w);
            }
        }
        abc.setAlign(Alphabet.ALIGN_LEFT);
    }

    /**
     * Une ligne de la table : la pierre du joueur, le nom et le score
     */
    private void drawEntry(Graphics _g, byte _player, String _name, int _value, int _x, int _y, int _w) {
        // The 10 by 10 clip shows one stone of the image; shifting it left by player times 10
        // picks player 0's stone from the first 10 pixels and player 1's from the next 10, then
        // the clip is reset to the whole canvas.
        _g.setClip(_x + 6, _y + 3, 10, 10);
        _g.drawImage(Resources.images[Resources.IMAGE_PLAYER_HIGHSCORE], _x + 6 - _player * 10, _y + 3,
                Graphics.TOP | Graphics.LEFT);
        _g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.abc.setAlign(Alphabet.ALIGN_LEFT);
        canvas.abc.drawString(_g, _name, _x + 18, _y, _w - 50, 12, -1);
        canvas.abc.setAlign(Alphabet.ALIGN_RIGHT);
        canvas.abc.drawInt(_g, _value, _x + _w - 48, _y, 40, 12);
    }
}

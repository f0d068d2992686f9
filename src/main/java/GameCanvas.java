import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Classe principale du jeu
 * @see Game
 */
public class GameCanvas extends Canvas implements Runnable {

/**
 * Off-screen buffer matching the fixed 128x160 size returned by getWidth and getHeight.
 */
Image bufi=Image.createImage(128,160);
    //Identificateurs de mode
    /**
     * Intro générale du jeu
     */
    public static final byte INTRO_MODE = 0,

    //Modes de jeu
    GAME_MODE = 1,
            /**
             * Menu
             */
            MENU_MODE = 2,
            /**
             * High-Score
             */
            HIGHSCORE_MODE = 3,
            /**
             * A propos
             */
            ABOUT_MODE = 4,
            /**
             * Aide aux commandes
             */
            HELP_MODE = 5,
            MOREGAMES_MODE=10,
            SPLASH_MODE=6,
            TOURNAMENT_MODE=7,
             GAME_2PLAYER_MODE = 8,
             LANG_SELECT_MODE=11,
             LANG_CHANGE_MODE=12;

    //Symbôles de touche (DEPENDANTS DU DEVICE)
    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = -7;
    public static final int KEY_SOFTKEY3 = '*';
    public static final int KEY_SOFTKEY4 = '#';

    //Identifiants des demandes de dessin
    public byte PREQ_INTROSPLASH = 0x0000,
            PREQ_CANVAS_PLAYERLOCATION = 0x0001,
            PREQ_CANVAS_SCORE = 0x0002,
            PREQ_CANVAS_AITHINKING = 0x0003,
            PREQ_CANVAS_SPLASH = 0x0004,
            PREQ_BOARD_ET = 0x0005,
            PREQ_BOARD_ETBEAM = 0x0006,
            PREQ_BOARD_BACKGROUND = 0x0007,
            PREQ_BOARD_GAMEBOARD = 0x0008,
            PREQ_TOURNAMENT_DRAW_MSGBOX = 0x0009,
            PREQ_HIGHSCORE_PAINT = 0x000A,
            PREQ_MENU_PAINT = 0x000B,
            PREQ_MSGBOX_PAINT = 0x000C,
            PREQ_MSGBOX_TEXT_PAINT = 0x000D,
            PREQ_MAX = 0x000F;
    
    /**
     * Indexed by the PREQ_ ids. A flag set to true asks for that part to be drawn again.
     */
    public boolean[] paintRequested;

    //Identifiant de mode en cours
    private byte mode = MENU_MODE;

    //Identifiant de mode précedent
    public byte previous_mode = MENU_MODE;

    //Splash d'intro
    public Splash introSplash;

    //Offset appliqué sur le jeu (Affichage TOTAL)
    protected int screenXOrigin = 0, screenYOrigin = 0;

    //La boite claire
    protected MessageBox messageBox = null;
    //Position et dimension de la boite claire
    public byte msgboxX = 0,
            msgboxY = 10;
    public int msgboxWidth = 128,
            msgboxHeight = 90;

    //Position et dimension du menu
    protected int menuX, menuY,menuWidth=114,menuHeight=12;

    //Menu
    protected Menu menu = null;

    //Types de splash
    protected static final byte SPLASH_NONE = 0,
            SPLASH_GAME_OVER = 1;

    protected String sSplashMessage;
    protected byte splash = SPLASH_NONE;
    protected int splashX = 5,
            splashY = 60,
            splashWidth = 128,
            splashHeight = 30;

    //Votre High-Score
    protected HighScore highScore;

    //Affichage suivant
    protected Displayable next;

    //Le Game MIDLET
    protected Game midlet;

    /**Le plateau de jeu**/
    //Largeurs des cases (pixels)
    protected byte fieldWidth = 18,
            fieldHeight = 18;
    //Position ( Top-Left, dimension en X & Y ) du plateau
    protected int boardX = 0,
            boardY = 0;
    protected int boardWidth = 128,
            boardHeight = 160;
    protected int drawScoreX,
            drawScoreY;
    protected int drawScoreWidth = 105,
            drawScoreHeight = 17;
    protected int drawComputerAvatarX,
            drawComputerAvatarY;
    protected int drawComputerAvatarWidth = 30,
            drawComputerAvatarHeight = 30;
    //Coordonnées du joueur (pixels et cases)
    protected int playerLocationX = 0,
            playerFieldLocationX = 0,
            playerLocationY = 0,
            playerFieldLocationY = 0,
            oldplayerFieldLocationX = 0,
            oldplayerFieldLocationY = 0;

    
    boolean bRun = false;
    boolean loadDone = false;
    boolean nowPainting = false;
    boolean nowUpdating = false;
    //Déssiner la position du joueur?
    boolean paintPlayerLocation = true;

    //Est-ce que l'ordinateur réfléchit ?
    protected boolean bAiIsThinking = false;

    //L'intelligence artificielle de l'ordinateur
    protected Ai ai;

    /**
     * Static, so the selected entry is kept between visits to the more-games screen.
     */
    public static int moreGamesIndex = 0;
    public static boolean gmgconnect = false;

    /**
     * Le plateau de jeu
     */

    protected Board board;

    //Score de manche
    protected int playerScore = 0,
            //Score de partie
            playerMatch = 0,
            computerScore = 0,
            computerMatch = 0,
            //La face de l'ordinateur en cours (pour changer d'expression)
            currentFaceIdx = -1;
    //Couleur des shades
    protected final static int SHADES_COLOR = 0x9C9C9C;
    //Un coup est-il encore possible ?
    private boolean isMove = true;
    //Alphabet
    protected Alphabet abc = null;
    //Message de la boite claire;
    protected int mpmLength = 0,
            mpmIndex = 0,
            mpmDrawnChars = 0;
    /**
     * Le tournoi
     */
    protected Tournament tournament = null;
    //Est-ce qu'une partie est en cours ?
    protected boolean bGameInProgress = false;

    /**
     * La largeur de l'affichage
     */
    public static int canvasWidth = 0,
    /**
     * La hauteur de l'affichage
     */
            canvasHeight = 0;

    public Image langImage[] = new Image[4];
    public Image linkImages[] = new Image[7];
    public Image pauseImg;

    /**
     * Retourne la largeur du canvas
     * @return la largeur
     */
    public int getWidth() {
        //Ici on retourne une largeur constante
        return 128;
    }

    /**
     * Retourne la hauteur du canvas
     * @return la hauteur
     */
    public int getHeight() {
        //Ici on retourne une hauteur constante
        return 160;
    }

    /**
     * Lorsque le jeu redevient visible
     */
    public void showNotify() {
        //Si le jeu est chargé
        if (loadDone) {
            //Si on n'est pas dans l'écran des autres jeux
            if (getMode() != MOREGAMES_MODE) {
                //Remettre la musique
                menu.setMusic(Resources.isMusicOn);
            }
        }
        //Tout redessiner
        for (int i = 0; i < PREQ_MAX; ++i) {
            // Every part of the screen is marked for repaint. Music comes back only after loading
            // has finished and outside the more-games screen.
            paintRequested[i] = true;
        }
    }

    /**
     * Lorsque le jeu devient invisible
     */
    public void hideNotify() {
        //Si le jeu est chargé
        if (loadDone) {
            //Couper tous les sons
            Resources.stopAllSounds();
        }
        //Si on est en jeu
        if (getMode() == GAME_MODE || getMode() == GAME_2PLAYER_MODE ||
                (getMode() == TOURNAMENT_MODE && (tournament.tournamentState == Tournament.STATE_MATCH))) {
            // Outside tournaments the game switches to the menu with the in-game entries. A
            // tournament stays in its mode, but a running match is paused.
            if (getMode() != TOURNAMENT_MODE) {
                //Equiper le jeu avec un menu In Game
                setMode(MENU_MODE);
                menu.setMenu(menu.inGameMenu, true);
            } else if (tournament.tournamentState == Tournament.STATE_MATCH) {
                tournament.setState(Tournament.STATE_PAUSED);
                //Equiper le jeu avec un menu In Game
                menu.setMenu(menu.inGameMenu, true);
            }
        }
    }

    /**
     * Constructeur de la classe
     * @param midlet Référence au Game MIDLET
     */
    public GameCanvas(Game midlet) {
        // One flag per paint request id. Each PREQ_ id must stay below PREQ_MAX (15).
        paintRequested = new boolean[PREQ_MAX];
        for (int i = 0; i < PREQ_MAX; ++i) {
            paintRequested[i] = true;
        }
        //Le chargement n'est pas encore fait
        loadDone = false;
        this.midlet = midlet; //Sauvegarder la référence au MIDLET

        //Mettre en plein écran
       setFullScreenMode(true);
        
        //Recuperer la largeur de l'affichage
        canvasWidth = getWidth();
        //Recuperer la hauteur de l'affichage
        canvasHeight = getHeight();

       
       // Only these stored language files build the splash and the main menu here. For any other
       // value, introSplash and menu stay null until a language is picked on the selection screen.
       if (midlet.storedLanguage.equalsIgnoreCase("/lang_en.dat")) {
            introSplash = new Splash(this);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH1], 0xffffff, 3000);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH2], 0xB4AD9B, 3000, true);
            menu = new Menu(this);

             menu.setMenu(menu.mainMenu, true);
            
        } else if (midlet.storedLanguage.equalsIgnoreCase("/lang_fr.dat")) {
            introSplash = new Splash(this);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH1], 0xffffff, 3000);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH2], 0xB4AD9B, 3000, true);
            menu = new Menu(this);
             menu.setMenu(menu.mainMenu, true);

        } else if (midlet.storedLanguage.equalsIgnoreCase("/lang_de.dat")) {
            introSplash = new Splash(this);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH1], 0xffffff, 3000);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH2], 0xB4AD9B, 3000, true);
            menu = new Menu(this);
             menu.setMenu(menu.mainMenu, true);

        } else if (midlet.storedLanguage.equalsIgnoreCase("/lang_it.dat")) {
            introSplash = new Splash(this);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH1], 0xffffff, 3000);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH2], 0xB4AD9B, 3000, true);
            menu = new Menu(this);
             menu.setMenu(menu.mainMenu, true);

        }else if (midlet.storedLanguage.equalsIgnoreCase("/lang_sl.dat")) {
            introSplash = new Splash(this);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH1], 0xffffff, 3000);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH2], 0xB4AD9B, 3000, true);
            menu = new Menu(this);
             menu.setMenu(menu.mainMenu, true);

        }else if (midlet.storedLanguage.equalsIgnoreCase("/lang_rm.dat")) {
            introSplash = new Splash(this);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH1], 0xffffff, 3000);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH2], 0xB4AD9B, 3000, true);
            menu = new Menu(this);
               menu.setMenu(menu.mainMenu, true);
            
        }
        
        // All images share one try block. If any file fails, that slot and every slot after it
        // stay null.
        try{
        langImage[0] = Image.createImage("/flag_united_kingdom.png");
        langImage[1] = Image.createImage("/flag_france.png");
        langImage[2] = Image.createImage("/flag_germany.png");
        langImage[3] = Image.createImage("/flag_italy.png");

        
        linkImages[0] = Image.createImage("/anno_en.png");
        linkImages[1] = Image.createImage("/iq_booster_en.png");
        linkImages[2] = Image.createImage("/office_dares_en.png");
        linkImages[3] = Image.createImage("/generic_operator.png");
        linkImages[4] = Image.createImage("/arrow_left.png");
        linkImages[5] = Image.createImage("/arrow_right.png");
        linkImages[6] = Image.createImage("/Tick.png");
        }
        catch (Exception e) {
        }

    }

    /**
     * Initialisation du GameCanvas
     */
    public void initGameCanvas() {

        //Initialisation du plateau
        board = new Board(this, (byte) 1, (byte) 0);

        //Creer l'intelligence artificielle
        ai = new Ai();

        //Definir le niveau d'intelligence
        ai.setAi(Ai.NOVICE);

        //Placer le joueur
        playerFieldLocationX = 3;
        playerFieldLocationY = 3;

        //Initialiser l'alphabet
        abc = new Alphabet();

        //Mettre les coordonnées de l'écran
        setXYOrigin(0, 0);

        //Calculer les positions
        calculatePlayerLocation();
        
    }

    public void requestPaint(byte preqId) {
        paintRequested[preqId] = true;
    }

    public void donePaint(byte preqId) {
    }

    /**
     * Change le mode
     * @param newMode le nouveau mode
     */
    public void setMode(byte newMode) {
        // Every paint flag is raised so the new screen is drawn in full on its first frame.
        for (int i = 0; i < PREQ_MAX; ++i) {
            paintRequested[i] = true;
        }
        //Sauvegarde du mode précedent
        previous_mode = mode;
        //Changer le mode actuel
        mode = newMode;
    }

    /**
     * Retourne le mode en cours
     * @return le mode en cours
     */
    public byte getMode() {
        //Retourner le mode actuel
        return mode;
    }

    /**
     * Rétabli le mode à son origine
     */
    public void restoreMode() {
        // Unlike setMode, this does not raise the paint flags and does not change previous_mode.
        mode = previous_mode;
    }

    /**
     * Definir les coordonnées de l'écran
     * @param x L'offset x global
     * @param y L'offset y global
     */
    public void setXYOrigin(int x, int y) {
        //Equiper les variables d'offset
        screenXOrigin = x;
        screenYOrigin = y;
        //Le menu est à la position de l'offset + 130
        menuX = screenXOrigin;
        // With origin (0,0) the layout is: menu at y 130, splash at y 60, board at (18,13), score
        // at (16,175) and avatar at (49,130).
        menuY = screenYOrigin + 130;
        //Le splash est à la position de l'offset + 60
        splashX = screenXOrigin;
        splashY = screenYOrigin + 60;
        //Position du plateau
        boardX = screenXOrigin + 18;
        boardY = screenYOrigin + 13;

        drawScoreX = screenXOrigin + 16;
        // The score is drawn 50 pixels higher than this, so 175 becomes y 125.
        drawScoreY = screenYOrigin + 175;

        drawComputerAvatarX = screenXOrigin + 49;
        drawComputerAvatarY = screenYOrigin + 130;
    }

    Graphics bufGraphics= bufi.getGraphics();

    /**
     * Lancer le jeu
     */
    public void startGameCanvas() {
         // For these stored language files the intro plays. For any other value the language
         // selection screen is shown first.
         if (midlet.storedLanguage.equalsIgnoreCase("/lang_en.dat")) {
                setMode(INTRO_MODE);
                introSplash.startSplash();
            } else if (midlet.storedLanguage.equalsIgnoreCase("/lang_fr.dat")) {
                setMode(INTRO_MODE);
                introSplash.startSplash();
            } else if (midlet.storedLanguage.equalsIgnoreCase("/lang_de.dat")) {
                setMode(INTRO_MODE);
                introSplash.startSplash();
            } else if (midlet.storedLanguage.equalsIgnoreCase("/lang_it.dat")) {
                setMode(INTRO_MODE);
                introSplash.startSplash();
            } else if (midlet.storedLanguage.equalsIgnoreCase("/lang_es.dat")) {
                setMode(INTRO_MODE);
                introSplash.startSplash();
            } else {
                //Choix de la langue
                setMode(LANG_SELECT_MODE);

            }

        bRun = true;
         // This first run() call starts the loop that paint then keeps going through callSerially.
         run();
    }

    /**
     * Stopper le jeu
     */
    public void destroyGameCanvas() {
    }

    /**
     * One game tick: it updates the state for the current mode, then asks for a full repaint.
     * startGameCanvas calls it once, and after that paint schedules it through callSerially.
     */
    public void run() {
       
        // Both game modes always update. Among the other modes, the intro handles loading and the
        // language screens skip update entirely.
        if (getMode() != GAME_MODE && getMode() != GAME_2PLAYER_MODE) {
            switch (getMode()) {
                case INTRO_MODE:
                    // Resources are loaded only once. If loading fails, loadDone stays false and
                    // the next tick tries again.
                    if (!loadDone) {
                        try {

                            Resources.loadHighscores();
                        Resources.loadImages();
                            Resources.loadSoundsNames();
                            loadDone = true;
                        } catch (Exception e) {
                        }

                    }

                    // The intro ends only when the splash has finished and the loading has
                    // succeeded.
                    if (!introSplash.update() && loadDone) {

                        //L'intro est finie ...
                        introSplash.destroySplash();//Supprimer le splashscreen
                        introSplash = null;
                        // The splash images are released before System.gc so their memory can be
                        // reclaimed ahead of initGameCanvas.
                        Resources.images[Resources.IMAGE_SPLASH1] = null;
                        Resources.images[Resources.IMAGE_SPLASH2] = null;
                        //Lancer le ramasse-miettes
                        System.gc();
                        //Initialiser le jeu
                        initGameCanvas();
                        setMusic(Resources.isMusicOn);
                        //Allumer les sons
                        setSound(Resources.isSoundOn);

                        // Music and sound are applied before the mode changes, so the menu starts
                        // with the stored settings.
                        setMode(MENU_MODE);

                    }
                    break;
                case LANG_SELECT_MODE:
                case LANG_CHANGE_MODE:

                    break;
                default:
                    update();
                    break;
            }

        } else {
            update();
        }

        // The repaint is always for the whole 128x160 area, which matches the buffer.
        repaint(0, 0, 128, 160);

    }

    /**
     * Afficher l'écran des autres jeux
     * @param g Context graphique
     */
    private void drawMoreGame(Graphics g) {

       // gmgconnect is set here and decides whether sounds are stopped when a link is chosen.
       gmgconnect = true;
            try {
                g.setColor(0x000000);
                g.fillRect(0,0,240,320);
                    // moreGamesIndex ranges from 0 to 3 and picks one of the first four link
                    // images. Slots 4 and 5 hold the arrows.
                    g.drawImage(linkImages[moreGamesIndex], 15, 20, 0);

            } catch (Exception e) {
            }

            g.setColor(0xFBB117);
            g.drawString("Buy", 5, 155, Graphics.BOTTOM | Graphics.LEFT);
            g.setColor(0xFBB117);
            g.drawString("Back", 115, 155, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(linkImages[4], -1, 80, 0);
            g.drawImage(linkImages[5], 115, 80, 0);
        repaint();

    }

    /**
     * Attend une seconde puis indique le succès
     * @param link Le lien
     * @return Toujours true
     */
    public static boolean goToMIDP2Link(String link) {
            // This sleeps twice for 500 ms, about one second in total. An interrupted sleep is
            // ignored and the result is true in every case.
            try {
                Thread.sleep(500L);
                Thread.sleep(500L);
            } catch (Exception e) {

           }
            return true;
    }

    /**
     * Gestion des touches
     * @param keyCode Le code de la touche enfoncé
     */
    public void keyPressedGame(int keyCode) {
        //Gérer en fonction de la touche enfoncée
        switch (keyCode) {

            case -4:
            case RIGHT:
            case KEY_NUM6:
                oldplayerFieldLocationX = playerFieldLocationX;
                oldplayerFieldLocationY = playerFieldLocationY;
                playerFieldLocationX = playerMoveRight();
                break;
            case -3:
            case LEFT:
            case KEY_NUM4:
                oldplayerFieldLocationX = playerFieldLocationX;
                oldplayerFieldLocationY = playerFieldLocationY;
                playerFieldLocationX = playerMoveLeft();
                break;
            case -2:
            case DOWN:
            case KEY_NUM8:
                oldplayerFieldLocationX = playerFieldLocationX;
                oldplayerFieldLocationY = playerFieldLocationY;
                playerFieldLocationY = playerMoveDown();
                break;
            case -1:
            case UP:
            case KEY_NUM2:
                oldplayerFieldLocationX = playerFieldLocationX;
                oldplayerFieldLocationY = playerFieldLocationY;
                playerFieldLocationY = playerMoveUp();
                break;

            // A stone may go down only when no special effect is running, the cell is Board.NULL
            // or holds a value above 2, and at least one move remains.
            case FIRE:
            case KEY_NUM5:
                //Verifier si le joueur peut poser un pion sur la case
                if ((board.specialEffectDurationCounter == 0) &&
                        ((board.getValue(playerFieldLocationX, playerFieldLocationY) == Board.NULL) ||
                        (board.getValue(playerFieldLocationX, playerFieldLocationY) > 2))
                        && isMove) {

                    //Placer l'obstacle spécial en tournoi
                    if (getMode() == TOURNAMENT_MODE) {
                        // In a tournament the special obstacle is set before the stone goes down.
                        // aiMove keeps the same order.
                        board.setSpecialObstacle();
                    }

                    //Placer le pion dans la case
                    board.setValue(playerFieldLocationX, playerFieldLocationY, board.getPlayer());
                    // The latest cell each side played is kept per side index in last2Moves.
                    board.last2Moves[board.getPlayer()][0] = playerFieldLocationX;
                    board.last2Moves[board.getPlayer()][1] = playerFieldLocationY;
                  
                    menu.inGameMenu[1] = 34;
                    //Emettre un son
                    Resources.playFile(Resources.AMR_PLACE_ERROR);
                    //Mettre à jour les scores
                    setGameScore();
                    requestPaint(PREQ_CANVAS_AITHINKING);
                    requestPaint(PREQ_CANVAS_SCORE);
                    requestPaint(PREQ_BOARD_BACKGROUND);
                    requestPaint(PREQ_BOARD_GAMEBOARD);
                    // The cursor is hidden and the board is painted at once with serviceRepaints,
                    // so the stone just placed shows before aiMove runs on this same thread.
                    paintPlayerLocation = false;
                    repaint(0, 0, 128, 160);
                    // serviceRepaints blocks until the pending paint has finished, which keeps the
                    // cursor flag at false for that whole frame.
                    serviceRepaints();

                    paintPlayerLocation = true;
                    //Un coup est-il encore possible ?
                    isMove = board.isMovePossible();

                    //En multi, passer la main à l'autre joueur
                    if (getMode() == GAME_2PLAYER_MODE) {
                        // In two-player mode the side to move is swapped, so the next FIRE places
                        // the other colour.
                        if (board.getPlayer() == 1) {
                            board.setPlayer((byte) 0);
                        } else {
                            board.setPlayer((byte) 1);
                        }
                    //En solo, faire jouer l'ordinateur
                    } else if (isMove) {
                        // In solo play the computer answers straight away, but only while a move
                        // is still possible after the player's stone.
                        aiMove();
                    }

                    // The scores and isMove are read again after the reply. A false isMove lets
                    // update() close the round on the next tick.
                    setGameScore();
                    isMove = board.isMovePossible();
                } else {
                    Resources.playFile(Resources.AMR_PLACE_ERROR);
                }
                break;
            case KEY_SOFTKEY4:
            case KEY_SOFTKEY3:
             if(getMode()!=TOURNAMENT_MODE){
    setMode(MENU_MODE);
                        menu.setMenu(menu.inGameMenu,true);
             
             }
             else{
                 if(tournament.tournamentState==Tournament.STATE_MATCH){
                        
                                        tournament.setState(Tournament.STATE_PAUSED);
                                        //Equiper le jeu avec un menu In Game
                                        menu.setMenu(menu.inGameMenu, true);
                                        
                                    }
             }
             break;
            // Diagonal keys move the row first and then the column. Each axis wraps on its own, so
            // from the corner (0,0) key 1 leads to (6,6).
            case KEY_NUM1:
                oldplayerFieldLocationX = playerFieldLocationX;
                oldplayerFieldLocationY = playerFieldLocationY;
                playerFieldLocationY = playerMoveUp();
                playerFieldLocationX = playerMoveLeft();
                break;
            case KEY_NUM3:
                oldplayerFieldLocationX = playerFieldLocationX;
                oldplayerFieldLocationY = playerFieldLocationY;
                playerFieldLocationY = playerMoveUp();
                playerFieldLocationX = playerMoveRight();
                break;
            case KEY_NUM7:
                oldplayerFieldLocationX = playerFieldLocationX;
                oldplayerFieldLocationY = playerFieldLocationY;
                playerFieldLocationY = playerMoveDown();
                playerFieldLocationX = playerMoveLeft();
                break;
            case KEY_NUM9:
                oldplayerFieldLocationX = playerFieldLocationX;
                oldplayerFieldLocationY = playerFieldLocationY;
                playerFieldLocationY = playerMoveDown();
                playerFieldLocationX = playerMoveRight();
                break;
            default:
                break;
        }

        // The pixel position is computed again after every key. Every paint request is raised,
        // whether or not the key did anything.
        calculatePlayerLocation();

        //Repeindre le jeu
        requestPaint(PREQ_CANVAS_PLAYERLOCATION);
        requestPaint(PREQ_CANVAS_SCORE);
        requestPaint(PREQ_CANVAS_AITHINKING);
        requestPaint(PREQ_BOARD_ET);
        requestPaint(PREQ_BOARD_ETBEAM);
        requestPaint(PREQ_BOARD_BACKGROUND);
        requestPaint(PREQ_BOARD_GAMEBOARD);
        requestPaint(PREQ_CANVAS_SPLASH);
        requestPaint(PREQ_MSGBOX_PAINT);
        requestPaint(PREQ_MSGBOX_TEXT_PAINT);
        requestPaint(PREQ_MENU_PAINT);
      
    }
    /**
     * Gestion des touches dans le mode GMG
      * @param keyCode keyCode Le code de la touche enfoncé
     */
    public void keyPressedGMG(int keyCode) {
        switch (keyCode) {

            case KEY_SOFTKEY2:
                    setMode(MENU_MODE);
                    menu.setMenu(menu.mainMenu, true);
                    break;

            case KEY_SOFTKEY1:
            case FIRE:
            case KEY_NUM5:
                // There are no braces here, so only stopAllSounds depends on gmgconnect. The try
                // block below always runs.
                if(gmgconnect)
                Resources.stopAllSounds();
            try {
            
                    // Each entry opens its page through platformRequest and then exits the MIDlet.
                    // Index 2 exits without the 500 ms wait.
                    if (moreGamesIndex == 0) {
                        Game.instance.platformRequest("http://www.games.example/product_1.htm");
                        Thread.sleep(500L);
                        midlet.exit();
                    }
                    if (moreGamesIndex == 1) {
                        Game.instance.platformRequest("http://www.games.example/product_2.htm");
                        Thread.sleep(500L);
                        midlet.exit();
                    }
                    if (moreGamesIndex == 2) {
                        Game.instance.platformRequest("http://www.games.example/product_3.htm");
                        midlet.exit();
                    }
                    if(moreGamesIndex==3){
                     Game.instance.platformRequest("http://www.operator.example/");
                       Thread.sleep(500L);
                        midlet.exit();
                    }

                }
            catch (Exception e) {
                }
                break;

            case -4:
            case RIGHT:
            case KEY_NUM6:
                // The selection wraps around: right from 3 goes to 0, and left from 0 goes to 3.
                moreGamesIndex++;
                if (moreGamesIndex > 3) {
                    moreGamesIndex = 0;
                }
                break;

            case -3:
            case LEFT:
            case KEY_NUM4:
                moreGamesIndex--;
                if (moreGamesIndex < 0) {
                    moreGamesIndex = 3;
                }
                break;
            default:
                break;
        }

    }

    public static String languageString = null;
    public static RecordStore rs;//Languages variables
    public void pointerPressedLangSelect(int xPos, int yPos) {

        // The rows are 20 pixels high between x 39 and 95: 55–74 English, 75–94 French, 95–114
        // German and 115–134 Italian.
        if ( xPos >= 39 && yPos >= 55 && xPos <= 95 && yPos <= 134) {


            // The outer bounds check means one of these four rows always matches.
            if (xPos >= 39 && yPos >= 55 && xPos <= 95 && yPos <= 74) {
                //on English Select Touch
                languageString = "en";
                lsImg = 0;
                lsY = 55;
            } else if (xPos >= 39 && yPos >= 75 && xPos <= 95 && yPos <= 94) {
                //on French Select Touch
                languageString = "fr";
                lsImg = 1;
                lsY = 75;
            } else if (xPos >= 39 && yPos >= 95 && xPos <= 95 && yPos <= 114) {
                //on German Select Touch
                languageString = "de";
                lsImg = 2;
                lsY = 95;
            } else if (xPos >= 39 && yPos >= 115 && xPos <= 95 && yPos <= 134) {
                //on Italian Select Touch
                languageString = "it";
                lsImg = 3;
                lsY = 115;
            }


            //save the chosen language
            try {
                Resources.initImages();
                Resources.loadSettings();
                byte[] b = languageString.getBytes();
                // On first launch the choice is added as a new record. The change screen
                // overwrites record 1 instead.
                rs.addRecord(b, 0, b.length);
            } catch (Exception e) {
            }

            // The first splash lasts 1000 ms here, compared with 3000 ms in the constructor.
            introSplash = new Splash(this);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH1], 0xffffff, 1000);
            introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH2], 0xB4AD9B, 3000, true);
            menu = new Menu(this);
            setMode(INTRO_MODE);
            introSplash.startSplash();
           
        }

    }

    
    public void pointerPressedLangChange(int xPos, int yPos) {
       

        // Taps are handled only once a language has been chosen earlier.
        if (languageString != null) {
            
            try {

                languageString = null;
                if (xPos >= 39 && yPos >= 55 && xPos <= 95 && yPos <= 74) {
                    //on English Select Touch
                    languageString = "en";
                    lsImg = 0;
                    lsY = 55;
                }
                if (xPos >= 39 && yPos >= 75 && xPos <= 95 && yPos <= 94) {
                    //on French Select Touch
                    languageString = "fr";
                    lsImg = 1;
                    lsY = 75;
                }
                if (xPos >= 39 && yPos >= 95 && xPos <= 95 && yPos <= 114) {
                    //on German Select Touch

                    languageString = "de";
                    lsImg = 2;
                    lsY = 95;
                }
                if (xPos >= 39 && yPos >= 115 && xPos <= 95 && yPos <= 134) {
                    //on Italian Select Touch
                    languageString = "it";
                    lsImg = 3;
                    lsY = 115;
                }

                languageChanged = 1;
                Resources.loadText();
                Resources.loadSettings();
                //save language
                byte[] b = languageString.getBytes();
                // The saved language replaces the contents of record 1.
                rs.setRecord(1, b, 0, b.length);

                update();
                setMode(MENU_MODE);
                menu.setMenu(menu.mainMenu, true);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Choix de la langue au premier lancement
     */
    public void keyPressedLangSelect(int keyCode) {
        switch (keyCode) {
            case -5:
            case FIRE:
            case KEY_NUM5:
                // lsY only ever holds 55, 75, 95 or 115, so one of these branches always sets the
                // language.
                if (lsY == 55) {
                    languageString = "en";
                } else if (lsY == 75) {
                    languageString = "fr";
                } else if (lsY == 95) {
                    languageString = "de";
                } else if (lsY == 115) {
                    languageString = "it";
                }


                //save the chosen language
                try {
                    Resources.initImages();
                    Resources.loadSettings();
                    byte[] b = languageString.getBytes();
                    rs.addRecord(b, 0, b.length);
                } catch (Exception e) {
                }

                introSplash = new Splash(this);
                introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH1], 0xffffff, 1000);
                introSplash.addSplashScreen(Resources.images[Resources.IMAGE_SPLASH2], 0xB4AD9B, 3000, true);
                menu = new Menu(this);
                setMode(INTRO_MODE);
                introSplash.startSplash();
                break;
            case UP:
            case KEY_NUM2:
                // lsY steps by 20 and lsImg by 1, and both wrap together so the highlight stays in
                // step with the flag.
                lsY -= 20;

                lsImg -= 1;
                if (lsY < 55) {
                    lsY = 115;
                }
                if (lsImg < 0) {
                    lsImg = 3;
                }
                break;
            case DOWN:
            case KEY_NUM8:
                lsY += 20;

                lsImg += 1;
                if (lsY > 115) {
                    lsY = 55;
                }
                if (lsImg > 3) {
                    lsImg = 0;
                }
                break;
            default:
                break;
        }
    }
 public static int languageChanged = 0;
    
    public void keyPressedLangChange(int keyCode) {
        switch (keyCode) {
            case KEY_SOFTKEY1:
            case -5:
            case FIRE:
            case KEY_NUM5:
                if (languageString != null) {

                    
                    try {
                       

                        languageString = null;
                        if (lsY == 55) {
                            //on English Select Touch
                            languageString = "en";


                        } else if (lsY == 75) {
                            //on French Select Touch
                            languageString = "fr";

                        } else if (lsY == 95) {
                            //on German Select Touch
                            languageString = "de";

                        } else if (lsY == 115) {
                            //on Italian Select Touch
                            languageString = "it";

                        }
                        languageChanged = 1;
                        Resources.loadText();
                        Resources.loadSettings();
                        //save language
                        byte[] b = languageString.getBytes();
                        // The saved language replaces the contents of record 1, as with a tap.
                        rs.setRecord(1, b, 0, b.length);

                        update();
                        setMode(MENU_MODE);
                        menu.setMenu(menu.mainMenu, true);

                    } catch (Exception e) {
                    }
                   
                }

                break;
            case UP:
            case KEY_NUM2:
                lsY -= 20;

                lsImg -= 1;
                if (lsY < 55) {
                    lsY = 115;
                }
                if (lsImg < 0) {
                    lsImg = 3;
                }
                break;
            case DOWN:
            case KEY_NUM8:
                lsY += 20;

                lsImg += 1;
                if (lsY > 115) {
                    lsY = 55;
                }
                if (lsImg > 3) {
                    lsImg = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Soft keys in the more-games and language screens, '*' and '#' outside the menu and
     * more-games screens, and the digit keys keep their raw codes. Every other code is turned into
     * a game action before it is dispatched.
     */
    public void keyPressed(int keyCode) {

         if (keyCode == KEY_SOFTKEY1 && getMode() == MOREGAMES_MODE) {
            keyCode = KEY_SOFTKEY1;
        } else if (keyCode == KEY_SOFTKEY2 && getMode() == MOREGAMES_MODE) {
            keyCode = KEY_SOFTKEY2;
        } else if (keyCode == KEY_SOFTKEY1 && getMode() == LANG_SELECT_MODE) {
            keyCode = KEY_SOFTKEY1;
        } else if (keyCode == KEY_SOFTKEY1 && getMode() == LANG_CHANGE_MODE) {
            keyCode = KEY_SOFTKEY1;
        } else if (keyCode == KEY_SOFTKEY3 && getMode() != MOREGAMES_MODE && getMode() != MENU_MODE) {
            keyCode = KEY_SOFTKEY3;
        } else if (keyCode == KEY_SOFTKEY4 && getMode() != MOREGAMES_MODE && getMode() != MENU_MODE) {
            keyCode = KEY_SOFTKEY4;
        } else if (keyCode < KEY_NUM0 || keyCode > KEY_NUM9) {
            keyCode = getGameAction(keyCode);
        }



        // Both game modes go to keyPressedGame. Every other mode has its own handler, and the menu
        // is the fallback.
        if (getMode() != GAME_MODE && getMode() != GAME_2PLAYER_MODE) {
            switch (getMode()) {
                case INTRO_MODE:
                    introSplash.keyPressed(keyCode);
                    break;
                case HIGHSCORE_MODE:
                    
                    highScore.keyPressed(keyCode);
                    requestPaint(PREQ_MENU_PAINT);
                    break;
                case TOURNAMENT_MODE:
                    tournament.keyPress(keyCode);
                    break;
                case MOREGAMES_MODE:

                    keyPressedGMG(keyCode);
                    break;
                case LANG_SELECT_MODE:
                    keyPressedLangSelect(keyCode);
                    break;
                case LANG_CHANGE_MODE:
                    keyPressedLangChange(keyCode);
                    break;
                default:
                    menu.keyPressed(keyCode);
    
                    requestPaint(PREQ_CANVAS_AITHINKING);
                    requestPaint(PREQ_CANVAS_SCORE);
                    requestPaint(PREQ_TOURNAMENT_DRAW_MSGBOX);
                    
                    break;
            }
        } else {

            keyPressedGame(keyCode);
        }

    }

    /**
     * Gestion du toucher, selon le mode comme les touches
     */
    public void pointerPressed(int x, int y) {
        // Taps are handled only in the language screens and in the modes that show the menu.
        // In-game taps are ignored.
        switch (getMode()) {
            case LANG_SELECT_MODE:
                pointerPressedLangSelect(x, y);
                break;
            case LANG_CHANGE_MODE:
                pointerPressedLangChange(x, y);
                break;
            case MENU_MODE:
            case ABOUT_MODE:
            case HELP_MODE:
            case SPLASH_MODE:
            case MOREGAMES_MODE:
                menu.pointerPressed(x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Déplacer le joueur vers le haut
     */
    private int playerMoveUp() {
        //Déplacer le joueur en y vers le haut
        if ((playerFieldLocationY - 1) >= 0) {
            // Each move helper changes the field and also returns the new value, and callers
            // assign that value back. The grid is 7x7 and wraps around: up from row 0 returns 6.
            return --playerFieldLocationY;
        }
        return 6;
    }

    /**
     * Déplacer le joueur vers le bas
     */
    private int playerMoveDown() {
        //Déplacer le joueur en y vers le bas
        if ((playerFieldLocationY + 1) < 7) {
            return ++playerFieldLocationY;
        }
        // Down from row 6 wraps to row 0.
        return 0;
    }

    /**
     * Déplacer le joueur vert la gauche
     */
    private int playerMoveLeft() {
        //Déplacer le joueur en x vers la gauche
        if ((playerFieldLocationX - 1) >= 0) {
            return --playerFieldLocationX;
        }
        // Left from column 0 wraps to column 6.
        return 6;
    }

    /**
     * Déplacer le joueur vers la droite
     */
    private int playerMoveRight() {
        //Déplacer le joueur en x vers la droite
        if ((playerFieldLocationX + 1) < 7) {
            return ++playerFieldLocationX;
        }
        // Right from column 6 wraps to column 0.
        return 0;
    }

    /**
     * Calculer les coordonnées du joueur en fonction de sa position sur le plateau
     */
    public void calculatePlayerLocation() {
        //La nouvelle coordonnée X
        playerLocationX = getXLocation(playerFieldLocationX);
        //La nouvelle coordonnée Y
        playerLocationY = getYLocation(playerFieldLocationY);
    }

    /**
     * Retourne la coordonnée écran correspondant à la colonne x
     * @param x Le x en terme de plateau de jeu (cases)
     * @return le x de l'ecran en pixels
     */
    private int getXLocation(int x) {
        // The cells are 18 pixels wide and boardX is 18 at origin 0. For example, column 3 gives 3
        // * 18 + 18 = 72.
        return (x * fieldWidth) + boardX;//Rajouter l'offset du plateau en X
    }

    /**
     * Retourne la coordonnée écran correspondant à la ligne y
     * @param y Le y en terme de plateau de jeu (cases)
     * @return le y de l'ecran en pixels
     */
    private int getYLocation(int y) {
        // Rows work the same way with boardY at 13. For example, row 3 gives 3 * 18 + 13 = 67.
        return (y * fieldHeight) + boardY;//Rajouter l'offset du plateau en Y
    }

    /**
     * Demande si une partie à été entammée
     * @return est ce qu'une partie est entammée?
     */
    public boolean isGameInProgress() {
        return bGameInProgress;
    }

    /**
     * Met à jour le score du match
     */
    private void setMatchScore() {
        //Si le joueur a gagné le match ...
        if (playerScore > computerScore) {
            // A won round gives 2 match points and a drawn round gives 1 to each side. For
            // example, rounds of win, draw and loss give player 3 and computer 3.
            playerMatch += 2;
          
        } //Sinon si l'ordinateur gagne
        else if (playerScore < computerScore) {
           computerMatch += 2;
         
        } //Et la si c'est une égalité
        else {
          computerMatch++;
             playerMatch++;
           
        }
    }

    /**
     * Appliquer le score de la manche
     */
    public void setGameScore() {
        // In two-player mode playerScore holds side 1, which the splash reports as black, and
        // computerScore holds side 0.
        if (getMode() == GAME_2PLAYER_MODE) {
            playerScore = board.getScore((byte) 1);
            computerScore = board.getScore((byte) 0);
        } else {
            playerScore = board.getScore(board.getPlayer());
            computerScore = board.getScore(board.getComputer());
        }
    }

    /**
     * Definir si le son doit etre actif
     * @param value Oui ou Non
     */
    private void setSound(boolean value) {
        Resources.isSoundOn = value;
        menu.setSound(Resources.isSoundOn);
    }

    /**
     * Definir si la musique doit etre active
     * @param value Oui ou Non
     */
    private void setMusic(boolean value) {
        Resources.isMusicOn = value;
        menu.setMusic(Resources.isMusicOn);
    }

    /**
     * Demarre une nouvelle manche
     * @param newMenu Le nouveau menu
     * @param newMode Le nouveau mode de jeu
     */
    public void newGame(byte newMenu[], byte newMode) {
        //Si un plateau à été déclaré
        if (board != null) {
                //Couper tous les sons
                Resources.stopAllSounds();
         
                //Une partie est en cours
                bGameInProgress = true;
             
                //Nouvelle partie pour le plateau
                board.newGame();
                //Creation des obstacles
                board.createObstacles();
                //Nouveau score
                setGameScore();
                isMove = board.isMovePossible();
               //Selection du nouveau mode
                setMode(newMode);
    
                //Si l'ordinateur commence a jouer le premier ...
                if ((board.getPlayer() == 0) && (getMode() != GAME_2PLAYER_MODE)) {
                // setMode has already run, so the two-player check sees the new mode. In solo
                // play, if board player 0 is to move, the computer takes side 1 and moves first.
                board.setComputer((byte) 1);
                    aiMove();
                } //Sinon c'est au joueur de commencer
                else {
                   
                    board.setComputer((byte) 0);
                   
                   }
               
                // The face picked here is left alone in tournament mode.
                if (getMode() != TOURNAMENT_MODE) {
                    // The face index is 1 + (nType - 1) * 2 + computer side. For example, nType 1
                    // with the computer on side 1 gives index 2.
                    setAiImage(1 + ((ai.nType - 1) * 2) +
                            board.getComputer());
                }
           
                menu.setMenu(newMenu, true);
            
                menu.inGameMenu[1] = 34;
               
            
        }
    }

    protected void splashAnimation() {
         //Si la boite de messages est inexistante ...
        if (messageBox == null) {
            //Déclaration de la boite de message
            messageBox = new MessageBox(this);
        }
       //Faire apparaître la boite
        messageBox.startAnimationUp();
    }

    /**
     * Returner l'image de l'ordinateur
     * @return image de l'ordinateur
     */
    public Image getAiImage() {
        return Resources.images[Resources.IMAGE_PLAYER0 + currentFaceIdx];

    }

    /**
     * Definir l'image de l'ordinateur
     * @param aiImageIndex L'index de l'image
     */
    public void setAiImage(int aiImageIndex) {
        requestPaint(PREQ_CANVAS_AITHINKING);
        currentFaceIdx = aiImageIndex;
    }

    /**
     * Affiche le message de fin de manche
     * @param type Type de splash
     */
    private void setSplash(byte type) {
        //Equiper le splash
        splash = type;
        //Si égalité ...
        if (playerScore == computerScore) {
            Resources.playFile(Resources.MID_GAME_DRAW);
            //Afficher le message d'égalité
             sSplashMessage = Resources.getText(Resources.SPLASH_MSG_DRAW);

        } //En mode 2 joueurs
        else if (getMode() == GAME_2PLAYER_MODE) {
            Resources.playFile(Resources.MID_LAND_WON);
            if (playerScore > computerScore) {
                sSplashMessage = Resources.getText(Resources.SPLASH_MSG_BLACK_WINS);
            } else {
                sSplashMessage = Resources.getText(Resources.SPLASH_MSG_WHITE_WINS);

            }

        //Si le joueur a gagné
        } else if (playerScore > computerScore) {
            Resources.playFile(Resources.MID_LAND_WON);
            //Definir le splash comme quoi le joueur a gagné
            sSplashMessage = Resources.getText(Resources.SPLASH_MSG_YOU_WIN);
        } //Le joueur a perdu
        else {
            Resources.playFile(Resources.MID_LAND_LOST);
            //Definir le splash comme quoi l'ordinateur a gagné
            sSplashMessage = Resources.getText(Resources.SPLASH_MSG_YOU_LOSE);
        }

        setMode(SPLASH_MODE);
        //Afficher le splash
        splashAnimation();
        menu.setMenu(menu.splashMenu, true);
    }

    /**
     * Gérer le paint de la boite claire
     * @param g Contexte graphique
     * @param x La position X de la messageBox
     * @param y La position Y de la messageBox
     * @param w La largeur de la messageBox
     * @param h La hauteur de la messageBox
     */
    public void messageBoxPaint(Graphics g, int x, int y, int w, int h) {
        //Si le paint est requis ...
        if (paintRequested[PREQ_MSGBOX_PAINT]) {
            // In splash mode the splash text is also requested, so it is drawn again on top of the
            // box.
            donePaint(PREQ_MSGBOX_PAINT);
            //Si on est dans le mode SPLASH
            if (getMode() == SPLASH_MODE) {
                //Requerir le splash
                 requestPaint(PREQ_CANVAS_SPLASH);
            }
            messageBox.paint(g, x, y, w, h);
        }

    }

    /**
     * Paint la position du joueur
     * @param g Le contexte graphique
     */
    private void drawPlayerLocation(Graphics g) {
        //Si l'affiche de la position du joueur est autorisé
        if (paintPlayerLocation == true) {
            //Et si le paint de la position du joueur est requis ...
            if (paintRequested[PREQ_CANVAS_PLAYERLOCATION] == true) {
                // Two outlines are drawn, offset by one pixel, to make a 2-pixel cursor. For the
                // cell at (72,67), the outer one starts at (56,54).
                donePaint(PREQ_CANVAS_PLAYERLOCATION);
                //Mettre la couleur NOIR
                g.setColor(0x000000);
                //Dessiner le carré de la position du joueur
                g.drawRect(playerLocationX + 2 - 18, playerLocationY + 2 - 15,
                        board.TILE_WIDTH,
                        board.TILE_WIDTH);
                 g.drawRect(playerLocationX + 1 - 18, playerLocationY + 1 -15,
                        board.TILE_WIDTH,
                        board.TILE_WIDTH);
            }
        }
    }

    /**
     * Draw les scores du joueur et de l'ordinateur
     * @param g Le contexte graphique
     */
    private void drawScore(Graphics g) {
        abc.setAlign(Alphabet.ALIGN_LEFT);
        //Paint le score du joueur
        abc.drawInt(g, playerScore, drawScoreX + 7, drawScoreY - 50, drawScoreWidth,
                drawScoreHeight);
        abc.setAlign(Alphabet.ALIGN_RIGHT);
        //paint le score de l'ordinateur
        if (getMode() == GAME_2PLAYER_MODE || previous_mode == GAME_2PLAYER_MODE) {
    // The two-player score box starts at x 16 + 30 - 55 = -9 and is 105 wide. The solo box starts
    // at x 9.
    abc.drawInt(g, computerScore, drawScoreX + drawComputerAvatarWidth - 55,
                    drawScoreY - 50, drawScoreWidth, drawScoreHeight);
        } else {
            abc.drawInt(g, computerScore, drawScoreX-7, drawScoreY-50, drawScoreWidth,
                    drawScoreHeight);
        }

    }

    /**
     * Dessiner la face de l'ordinateur selon le score
     * @param g Le contexte graphique
     */
    public void drawAiThinking(Graphics g) {
    int shiftPicture=0;
       // Shift 2 is used when the player leads, 1 on a tie and 0 when the computer leads.
       if (playerScore > computerScore) {
        shiftPicture=2;
        }
        else if (playerScore == computerScore) {
            shiftPicture=1;
        } else {
           shiftPicture=0;
        }
       drawAiThinking(g,shiftPicture);
    }
/**
 * The avatar image is a strip of expressions, each 30 pixels wide. The clip limits drawing to one
 * 30-pixel window at x 49, so only one frame shows.
 */
public void drawAiThinking(Graphics g, int shiftPicture) {
        donePaint(PREQ_CANVAS_AITHINKING);

        // The clip is opened back to the full 128x160 at the end, because later draws assume the
        // full screen.
        g.setClip(drawComputerAvatarX, 0, drawComputerAvatarWidth,
        160);

        //Chaque expression occupe une colonne de l'image
        int picturePosX = drawComputerAvatarX - (shiftPicture *
                drawComputerAvatarWidth);
        // With avatar x at 49, shift 0, 1 and 2 put the strip at x 49, 19 and -11, which selects
        // the first, second or third frame.
        int picturePosY = drawComputerAvatarY;
        g.setColor(0x000000);
        g.fillRect(drawComputerAvatarX, drawComputerAvatarY,
                drawComputerAvatarWidth, drawComputerAvatarHeight);

        g.drawImage(this.getAiImage(), picturePosX, picturePosY, (Graphics.TOP | Graphics.LEFT));
        g.setClip(0, 0, 128, 160);

    }

    private void drawSplash(Graphics g) {
        //Si le dessin du splash est requis ...
        if (paintRequested[PREQ_CANVAS_SPLASH]) {
            donePaint(PREQ_CANVAS_SPLASH);
            //Si il y a quelque chose à dire ...
            if (splash != SPLASH_NONE) {
                 //Si la boite de messages est inexistante ...
                if(messageBox == null)
                 //Déclaration de la boite de messages
                messageBox = new MessageBox(this);
                //Paint la MessageBox
                messageBoxPaint(g, splashX, splashY - 12, splashWidth,
                        splashHeight * 2);
                //Si la boite est etendu ...
                if (messageBox.isExtended()) {
                    // The message is drawn only once the box has fully opened.
                    abc.setAlign(Alphabet.ALIGN_EQUALLY_SPACED);
                    abc.drawString(g, sSplashMessage, splashX + 6 + 19, splashY -
                            5, splashWidth, splashHeight * 2, -1);
                }

            }
        }
    }

    /**
     * Paint générale du jeu
     * @param g La référence graphique
     */
   public void paintGame(Graphics g) {
        //Si l'ai ne reflechit pas
        if (!bAiIsThinking) {

            //Dessin du fond du plateau
            board.drawBackground(g, screenXOrigin, screenYOrigin,
                    getWidth(), getHeight());

            //Face de l'ordinateur hors mode 2 joueurs
            if (getMode() != GAME_2PLAYER_MODE) {
                this.drawAiThinking(g);

            }

            //Dessin du plateau de jeu
            board.drawGameBoard(g, getMode(), boardX - 4, boardY - 4,
                    getWidth(), getHeight());

            //Position du joueur
            this.drawPlayerLocation(g);

            //Si on est en tournoi, dessiner l'effet spécial en cours
            if ((getMode() == TOURNAMENT_MODE) && (board.specialObstacle == Board.ZAP) && (board.specialEffectDurationCounter > 0)) {
                // The zapped stone's y offset is (counter - 64) / 2. At counter 64 this is 0 and
                // at 32 it is -16.
                if (board.ET_OBDUCTION) {
                    board.drawPlayer(g, board.zappedstonecolor,
                            boardX + board.xET - 32,
                            boardY + board.yET + 4 + ((board.specialEffectDurationCounter - 64) / 2), getWidth(), getHeight(), false);
                }
                board.drawET(g, boardX + board.xET - board.ET_BEAM_OFFSET_X,
                        boardY + board.yET - board.ET_BEAM_OFFSET_Y + 4,
                        getWidth(), getHeight());
            }

            // The clip is reset between parts because the board and avatar drawing leave their own
            // clips set.
            g.setClip(0, 0, 128, 160);

            //Dessine les scores
            drawScore(g);

            g.setClip(0, 0, 128, 160);

            //Paint splash screen
            drawSplash(g);

            //Réinitialiser le clip
            g.setClip(0, 0, 128, 160);

        }
    }
  public static int lsImg = 0;
    public static int lsX = 41;
    public  static int lsY = 55;

     static long currentTime;
    public void paintLangChange(Graphics g) {
        try {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0x999999);
            g.fillRect(0, 0, 128, 160);
            g.setClip(0, 0, 128, 160);
            g.setColor(0x99CCFF);
            g.fillRect(lsX, lsY, 46, 12);
            g.setColor(0xffffff);

            
                g.drawString(" ENGLISH", 39,  55, Graphics.TOP | Graphics.LEFT);

                 g.drawString(" FRENCH", 39,   75, Graphics.TOP | Graphics.LEFT);
               

            
                g.drawString(" GERMAN", 39,  95, Graphics.TOP | Graphics.LEFT);
                           

                g.drawString(" ITALIAN", 39,  115, Graphics.TOP | Graphics.LEFT);
              
            g.drawImage(langImage[lsImg], 45, 15, 0);

            
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            g.setColor(0xffffff);
            
         g.drawImage(linkImages[6], 5, 135, 0);

        } catch (Exception e) {
        }

       

        repaint();
    }
    public void paintLangSelect(Graphics g) {
        try {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0x999999);
            g.fillRect(0, 0, 128, 160);
            g.setClip(0, 0, 128, 160);
            g.setColor(0x99CCFF);
            // The highlight is a 46x12 bar at x 41 on the current row.
            g.fillRect(lsX, lsY, 46, 12);
            g.setColor(0xffffff);
        
               g.drawString(" ENGLISH", 39,  55, Graphics.TOP | Graphics.LEFT);

                 g.drawString(" FRENCH", 39,   75, Graphics.TOP | Graphics.LEFT);
               

            
                g.drawString(" GERMAN", 39,  95, Graphics.TOP | Graphics.LEFT);
                           

                g.drawString(" ITALIAN", 39,  115, Graphics.TOP | Graphics.LEFT);

               
            // lsImg, from 0 to 3, picks the flag for the highlighted row.
            g.drawImage(langImage[lsImg], 45, 15, 0);


        } catch (Exception e) {
        }
       

        // A repaint is requested every time this screen is drawn.
        repaint();
    }
    
          long prevTime = System.currentTimeMillis();
    
   
    public  void paint(Graphics graphics) {
        
            
           currentTime = System.currentTimeMillis();
         // This is the gap since the previous paint. prevTime is updated on every call, so only a
         // single long gap triggers the pause below.
         long timePause = currentTime - prevTime;
           
        nowPainting = true; 
         
        // Nothing is drawn until startGameCanvas has set bRun.
        if (bRun) {
            
                     
            // Every frame is drawn into the 128x160 buffer bufi and then copied to the screen in a
            // single drawImage.
            Graphics g = bufi.getGraphics();
            if (getMode() != GAME_MODE && getMode() != GAME_2PLAYER_MODE) {
                
                
                switch (getMode()) {
                    case INTRO_MODE:
                        introSplash.paint(g, 0, 0, getWidth(), getHeight());
                        break;
                    case MENU_MODE:
                    case TOURNAMENT_MODE:
                        if (tournament != null) {
                            tournament.paint(g);
                        }
                        //En tournoi, le plateau n'est dessiné qu'à l'état 12
                        if (getMode() != MENU_MODE) {
                            if (tournament == null || getMode() != TOURNAMENT_MODE) {
                                break;
                            }
                            // In tournament mode the board and menu are drawn over the tournament
                            // only while it is paused. In menu mode they are always drawn.
                            if (tournament.tournamentState != Tournament.STATE_PAUSED) {
                                break;
                            }
                        }

                        //Dessin du fond du plateau
                        board.drawBackground(g, screenXOrigin, screenYOrigin,
                                getWidth(), getHeight());

                        //Dessin du plateau de jeu
                         board.drawGameBoard(g, getMode(), boardX - 4, boardY - 4,
                                 getWidth(), getHeight());

                        menu.paint(g, menuX, menuY, menuWidth, menuHeight);
                        // This is called on every frame spent on the menu or in a paused
                        // tournament.
                        Resources.playFile(Resources.SOUND_MUSIC);
                        break;

                    case HIGHSCORE_MODE:
                        //Dessin du fond
                        board.drawBackground(g, screenXOrigin, screenYOrigin,
                                getWidth(), getHeight());
                        //Dessin du plateau de jeu
                        board.drawGameBoard(g, getMode(), boardX - 4,
                                boardY - 4, getWidth(), getHeight());

                        //boite d'info
                        if (messageBox != null) {
                            // msgboxY is 10, so the high-score box covers y 0 and is 130 pixels
                            // tall.
                            messageBoxPaint(g, msgboxX,
                                    msgboxY - 10, msgboxWidth,
                                    msgboxHeight + 40);
                            if (messageBox.isExtended()) {
                                if (highScore != null) {
                                    //Paint du high-score
                                    highScore.paint(g);
                                }
                            }
                        }

                        menu.paint(g, menuX, menuY, menuWidth, menuHeight);


                        break;
                    case ABOUT_MODE:
                        if (messageBox != null) {
                            if (messageBox.isExtended()) {
                                messageBoxPaint(g, msgboxX, msgboxY, msgboxWidth,
                                        msgboxHeight);
                                abc.setAlign(Alphabet.ALIGN_CENTER);

                                String sAbout = Resources.TEXT_ABOUT;

                                // mpmIndex marks the first character of the visible page. The
                                // value returned by drawString is kept in mpmDrawnChars, and
                                // update() resets both when the box shrinks.
                                mpmLength = sAbout.length();
                                if (paintRequested[PREQ_MSGBOX_TEXT_PAINT]) {
                                    donePaint(PREQ_MSGBOX_TEXT_PAINT);
                                    mpmDrawnChars = abc.drawString(g,
                                            sAbout.substring(mpmIndex,
                                            mpmLength), msgboxX + 2, msgboxY + 4,
                                            msgboxWidth , msgboxHeight - 20,
                                            -1);
                                }
                            } else {
                                board.drawBackground(g, screenXOrigin, screenYOrigin,
                                        getWidth(), getHeight());
                                board.drawGameBoard(g, getMode(), boardX - 4,
                                        boardY - 4, getWidth(), getHeight());

                                messageBoxPaint(g, msgboxX, msgboxY, msgboxWidth,
                                        msgboxHeight);
                            }

                        }
                        g.setColor(0);
                        // The strip from menuY - 5 to menuY + menuHeight (y 125 to 137) is cleared
                        // to black before the menu is drawn.
                        g.fillRect(menuX,  menuY-5 , menuWidth, menuHeight +5);
                       menu.paint(g, menuX, menuY, menuWidth, menuHeight);
                        break;
                    case HELP_MODE:
                        if (messageBox != null) {
                            if (messageBox.isExtended()) {
                                messageBoxPaint(g, msgboxX, msgboxY, msgboxWidth,
                                        msgboxHeight);
                                abc.setAlign(Alphabet.ALIGN_EQUALLY_SPACED);
                                String sHelp = "" + Resources.getText(Resources.TEXT_HELP) +
                                        Resources.getText(Resources.TEXT_HELP_CONTROLS);

                                mpmLength = sHelp.length();
                                if (paintRequested[PREQ_MSGBOX_TEXT_PAINT] && messageBox.isExtended()) {
                                    donePaint(PREQ_MSGBOX_TEXT_PAINT);
                                    mpmDrawnChars = abc.drawString(g,
                                            sHelp.substring(mpmIndex, mpmLength),
                                            msgboxX + 24, msgboxY, msgboxWidth - 30,
                                            msgboxHeight - 30, -1);
                                }

                            } else {
                                board.drawBackground(g, screenXOrigin, screenYOrigin,
                                        getWidth(), getHeight());
                                board.drawGameBoard(g, getMode(), boardX - 4,
                                        boardY - 4, getWidth(), getHeight());
                                messageBoxPaint(g, msgboxX, msgboxY, msgboxWidth,
                                        msgboxHeight);
                            }

                        }
                        g.setColor(0);
                        g.fillRect(menuX,  menuY-5 , menuWidth, menuHeight +5);
                       menu.paint(g, menuX, menuY, menuWidth, menuHeight);
                        break;
                    case SPLASH_MODE:
                        //Dessin du fond
                        board.drawBackground(g, screenXOrigin, screenYOrigin,
                                getWidth(), getHeight());
                        //Face de l'ordinateur hors mode 2 joueurs
                        if (previous_mode != GAME_2PLAYER_MODE) {
                            this.drawAiThinking(g);
                        }
                        //Dessin du plateau de jeu
                        board.drawGameBoard(g, getMode(), boardX - 4, boardY - 4,
                                getWidth(), getHeight());
                        //Dessiner le texte
                        drawSplash(g);

                        menu.paint(g, menuX, menuY, menuWidth, menuHeight);
                        break;
                    case MOREGAMES_MODE:
                        
                        drawMoreGame(g);
                        break;
                    case LANG_SELECT_MODE:
                        paintLangSelect(g);
                        break;
                    case LANG_CHANGE_MODE:
                        paintLangChange(g);
                        break;
                    default:
                        break;
                        
                }
            } //Sinon on est en jeu
            else {
               paintGame(g);
            }

            g.setClip(0, 0, 128, 160);
            
            graphics.drawImage(bufi,0,0,Graphics.TOP | Graphics.LEFT);

            // Asks the display to call run() on this canvas once the pending repaints are served.
            // run() ends by calling repaint(), so paint and run drive each other in a loop, and it
            // only keeps going while bRun is true.
            midlet.display.callSerially(this);
        
        
        }
         //Après une longue pause, simuler une mise en arrière-plan
         if (timePause > 3000){
             // This runs when more than 3000 ms pass between two paint calls. Calling hideNotify
             // and then showNotify puts a running game into the in-game menu (a tournament match
             // is paused) and marks every paint request.
             prevTime = currentTime;
              hideNotify();
              showNotify();

        }else {prevTime = currentTime;}

       
        nowPainting = false;

    }

    /**
     * L'ordinateur joue son coup
     */
    private void aiMove() {
       
            //L'ordinateur réfléchit
            bAiIsThinking = true;

                // bAiIsThinking is set first so that paintGame draws nothing while the board is
                // being changed. The computer's side must already be set through setComputer.
                byte[] move = ai.bestMove(board, board.getComputer());

                if (getMode() == TOURNAMENT_MODE) {
                    board.setSpecialObstacle();
                }

                //Placer le pion
                board.setValue(move[0], move[1], board.getComputer());
                board.last2Moves[board.getComputer()][0] = move[0];
                board.last2Moves[board.getComputer()][1] = move[1];


                //Mettre à jour les scores
                playerScore = board.getScore(board.getPlayer());
                computerScore = board.getScore(board.getComputer());
               

            //Fin de la réflexion
            bAiIsThinking = false;
                move = null;

    }

    /**
     * Updating des entités du jeu
     */
    protected void update() {

        nowUpdating = true;
        if (bRun) {

            //Si on est en mode TOURNOI
            if (tournament != null) {
                // At the end of a tournament the player's total is the sum of the POINTS column
                // over the 7 rows of TOURNAMENT.
                if (tournament.isEndState()) {
                    //Ici le tournoi est terminé
                  
                    playerScore = 0;//Reset
                    computerScore = 0;

                    for (int i = 0; i < 7;
                            ++i) {
                        playerScore += tournament.TOURNAMENT[i][Tournament.POINTS];
                    }//Cumul des points
                    // Only a positive total opens high-score editing. A total of zero or less goes
                    // straight back to the main menu.
                    if (playerScore > 0) {

                        //Activation de l'édition du High Score
                        highScore.highScoreEditing(true);
                        //Mettre le High Score en mode edition
                        setMode(HIGHSCORE_MODE);
                        if (highScore.isEditing()) {
                            menu.setMenu(menu.highscoreSaveMenu, true);
                        } else {
                            menu.setMenu(menu.mainMenu, true);
                        }
                        //Lancement de l'animation de la boite
                        if (messageBox == null) {
                            //Déclaration de la boite de messages
                            messageBox = new MessageBox(this);
                        }
                        messageBox.startAnimationUp();
                    } else {
                        menu.setMenu(menu.mainMenu, true);
                    }

                    // If no editing is under way, the menu resumes and any message box is dropped,
                    // including one started just above.
                    if (!highScore.isEditing()) {

                        if (getMode() != MENU_MODE) {
                            setMode(MENU_MODE);
                        }
                        Resources.playFile(Resources.SOUND_MUSIC);

                        //Couper le messageBox
                        messageBox = null;

                    }
                    // The tournament is released here, so this end-of-tournament block runs only
                    // once.
                    tournament = null;
                }
            }

            //Update du menu
            menu.update();
            //Updating du high-score
            if (highScore != null) {
                highScore.update();
            }

            //Mise a jour du Tournoi si existe
            if (tournament != null) {
                
                tournament.update();
            }

            //Update de la messageBox si different de NULL

            if (messageBox != null) {
                messageBox.update();
                //Si la MSGBOX est totalement rétrecie
                if (messageBox.isShrunk()) {
                    // Once the box has fully shrunk, the text paging is reset so the next box
                    // starts on its first page.
                    mpmIndex = mpmLength = mpmDrawnChars = 0;
                   
                    
                    // Outside the tournament and the menu, a shrunk box returns to the menu and is
                    // discarded. In tournament mode the box is kept.
                    if ((getMode() != TOURNAMENT_MODE)&&(getMode()!=MENU_MODE)) {
                        //Revenir au menu
                          if (getMode() != MENU_MODE) {
                        setMode(MENU_MODE);
                        }
                        if (loadDone) {
                            Resources.playFile(Resources.SOUND_MUSIC);
                        }
                        //Couper le messageBox
                        messageBox = null;
                        
                    }

                }
            }

            // The special effect is only advanced while an obstacle is set on the board.
            if (board.getSpecialObstacle() != Board.NULL) {
                board.updateSpecialEffect();
            }
            
            //Si plus aucun coup n'est possible, la manche est finie
            if (!isMove) {
                //Calcule le score
                setMatchScore();
              
                // The end-of-round splash is shown at most once while splash is not SPLASH_NONE,
                // and never in tournament mode.
                if ((splash == SPLASH_NONE) && (getMode() != TOURNAMENT_MODE)) {
                    //Afficher le splash
                    setSplash(SPLASH_GAME_OVER);
                }
                // Setting isMove back to true stops this end-of-round block from running again on
                // the next tick.
                isMove = true;
                bGameInProgress = false;
            
            }
            
        }

        nowUpdating = false;
    }

}

/*
 * Drives a single-item menu for a board game drawn on a Java ME lcdui screen. Each menu is a byte
 * array of item ids. currentMenu and currentMenuIndex pick the one visible item, and paint draws
 * only that item's localized label. Key and pointer input turns into menuUp/menuDown (cycle
 * items), menuLeft/menuRight (toggle settings, cycle highscore types) and menuSelect (switch on
 * the id to change menus, change the GameCanvas mode, or start games and tournaments). setMenu and
 * item moves restart a short animation that update advances and paint draws, and the label stays
 * hidden while it runs. The code shares the message box, mpm paging counters, board, highScore and
 * tournament with GameCanvas, and reads the sound and music flags from Resources.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu
{
  /**
   * MENU_NONE is -1. paint compares both the index and the item id against it, and no array here
   * holds it.
   */
  public final byte MENU_NONE = -1;
  
  /**
   * These ids are the values stored in the menu arrays and switched on in menuSelect, menuLeft,
   * menuRight and paint. They must stay unique, and because of the gaps (21, 25) they are not
   * array positions.
   */
  public final byte MENU_NEW_GAME = 0;
  public final byte MENU_HIGHSCORE = 1;
  public final byte MENU_SOUND_ON = 2;
  public final byte MENU_SOUND_OFF = 3;
  public final byte MENU_MUSIC_ON = 4;
  public final byte MENU_MUSIC_OFF = 5;
  public final byte MENU_HELP = 6;
  public final byte MENU_ABOUT = 7;
  public final byte MENU_EXIT = 8;
  public final byte MENU_MOREGAMES = 21;
  public final byte MENU_MOREGAMES1 = 25;

  public final byte MENU_NEW_NOVICE = 9;
  public final byte MENU_NEW_EXPERT = 10;
  public final byte MENU_NEW_MASTER = 11;
  public final byte MENU_PLAY_BLACK = 12;
  public final byte MENU_PLAY_WHITE = 13;
  public final byte MENU_RESUME = 14;
  public final byte MENU_BACK = 15;
  public final byte MENU_MAIN_MENU = 16;
  
  public final byte MENU_CLASSIC = 17;
  public final byte MENU_TOURNAMENT = 18;
  public final byte MENU_2PLAYER = 19;
  
  public final byte MENU_LANGUAGE = 20;

  public final byte MENU_SAVE = 22;
  public final byte MENU_CONTINUE = 23;
  public final byte MENU_NEXT = 24;

  public final byte MENU_END_TOURNAMENT = 26;
  public final byte MENU_OPPONENT0 = 27;
  public final byte MENU_OPPONENT1 = 28;
  public final byte MENU_OPPONENT2 = 29;
  public final byte MENU_OPPONENT3 = 30;
  public final byte MENU_OPPONENT4 = 31;
  public final byte MENU_OPPONENT5 = 32;
  public final byte MENU_OPPONENT6 = 33;
  
  public final byte MENU_UNDO = 34;
  public final byte MENU_REDO = 35;
  
  public final byte MENU_NEW_TOURNAMENT = 36;
  public final byte MENU_RESUME_TOURNAMENT = 37;

  /**
   * Each index constant must equal the slot of its toggle item in the matching array: mainMenu
   * holds MENU_SOUND_ON at 2 and MENU_MUSIC_ON at 3. setSound and setMusic overwrite exactly those
   * slots, so reordering an array means changing these constants too.
   */
  protected final byte MAIN_MENU_SOUND_INDEX = 2;
  protected final byte MAIN_MENU_MUSIC_INDEX = 3;
  /**
   * The array references are final but their contents change, because toggles rewrite items in
   * place. Navigation compares arrays by reference (currentMenu == highscoreMenu), so which array
   * object is showing matters, not just what it holds.
   */
  protected final byte mainMenu[] = {MENU_NEW_GAME, MENU_HIGHSCORE, MENU_SOUND_ON, MENU_MUSIC_ON, MENU_LANGUAGE, MENU_HELP, MENU_ABOUT, MENU_EXIT};
  protected final byte IN_GAME_MENU_UNDO_INDEX = 1;
  protected final byte IN_GAME_MENU_SOUND_INDEX = 2;
  protected final byte IN_GAME_MENU_MUSIC_INDEX = 3;
  protected final byte inGameMenu[] = {MENU_RESUME, MENU_UNDO, MENU_SOUND_ON, MENU_MUSIC_ON, MENU_MAIN_MENU};
  protected final byte tournamentMenu[] = {MENU_NEW_TOURNAMENT, MENU_RESUME_TOURNAMENT, MENU_BACK};
  protected final byte TOURNAMENT_STORY_MENU_SOUND_INDEX = 1;
  protected final byte TOURNAMENT_STORY_MENU_MUSIC_INDEX = 2;
  /**
   * tournamentStoryMenu and tournamentGameMenu hold the same ids but are separate arrays, and
   * MENU_NEXT tells them apart only by reference.
   */
  protected final byte tournamentStoryMenu[] = {MENU_NEXT,MENU_SOUND_ON, MENU_MUSIC_ON, MENU_MAIN_MENU};
  protected final byte TOURNAMENT_GAME_MENU_SOUND_INDEX = 1;
  protected final byte TOURNAMENT_GAME_MENU_MUSIC_INDEX = 2;
  protected final byte tournamentGameMenu[] = {MENU_NEXT,MENU_SOUND_ON, MENU_MUSIC_ON, MENU_MAIN_MENU};
  protected final byte newGameMenu[] = {MENU_CLASSIC, MENU_TOURNAMENT, MENU_2PLAYER, MENU_BACK};
  /**
   * Slot 3 of difficultyMenu flips between MENU_PLAY_BLACK and MENU_PLAY_WHITE. The difficulty
   * items read it to pick the board player: the label MENU_PLAY_WHITE gives player 0, and any
   * other label gives player 1.
   */
  protected final byte DIFF_MENU_BLACK_WHITE_INDEX = 3;
  protected final byte difficultyMenu[] = {MENU_NEW_NOVICE, MENU_NEW_EXPERT, MENU_NEW_MASTER, MENU_PLAY_BLACK, MENU_BACK};
  /**
   * HIGHSCORE_MENU_BACK_INDEX matches MENU_BACK's slot in highscoreMenu. MENU_SAVE jumps to that
   * slot with a literal 1.
   */
  protected final byte HIGHSCORE_MENU_BACK_INDEX = 1;
  
  protected final byte highscoreMenu[] = {MENU_NEXT, MENU_BACK};
  protected final byte highscoreSaveMenu[] = {MENU_SAVE};
  protected final byte splashMenu[] = {MENU_CONTINUE};
  
  protected final byte onePageMenu[] = {MENU_BACK};
  protected final byte multiPageNextMenu[] = {MENU_NEXT, MENU_BACK};
 
  protected final byte MENU_ANIMATION_UP = 0;
  protected final byte MENU_ANIMATION_DOWN = 1;
  /**
   * menuAnimationState and nCurrentFrame form a two-phase counter run by update. The frame climbs
   * to 4 in the up phase, then falls back to 0 in the down phase, and at that point bMenuAnimation
   * clears.
   */
  protected byte menuAnimationState = MENU_ANIMATION_UP;
  /**
   * currentMenuIndex is a position in currentMenu, not an item id, and setMenu resets it to 0.
   */
  protected int currentMenuIndex = 0;
  protected byte[] currentMenu = mainMenu;
  
  protected int nCurrentFrame = 0;
  /**
   * Starts true, so the first menu shown runs its animation before its label is drawn.
   */
  protected boolean bMenuAnimation = true;
  
  /**
   * Both arrow images stay null if loading fails, because the constructor catches and ignores the
   * exception.
   */
  public Image arrowLeft;
  public Image arrowRight;
  
  private GameCanvas canvas;

  /**
   * Creates the HighScore on the canvas, which the menu handlers later reach through
   * canvas.highScore. A missing arrow image does not abort construction.
   */
  public Menu(GameCanvas _canvas) 
  {
    canvas = _canvas;
    canvas.highScore = new HighScore(_canvas);
    
    try
    {
      arrowLeft = Image.createImage("/arrow_left.png");
      arrowRight = Image.createImage("/arrow_right.png");
    }catch(Exception e){}
  }
  
  /**
   * Writes the sound item into the sound slot of all four menus that carry it, so the label
   * matches the flag whichever menu is showing, then stores the settings. It does not change
   * Resources.isSoundOn itself, so callers flip that flag first.
   */
  public void setSound(boolean _isSoundOn)
  {
    if(_isSoundOn)
    {
      mainMenu[MAIN_MENU_SOUND_INDEX] = MENU_SOUND_ON;
      inGameMenu[IN_GAME_MENU_SOUND_INDEX] = MENU_SOUND_ON;
      tournamentStoryMenu[TOURNAMENT_STORY_MENU_SOUND_INDEX] = MENU_SOUND_ON;
      tournamentGameMenu[TOURNAMENT_GAME_MENU_SOUND_INDEX] = MENU_SOUND_ON;
    }
    else
    {
      mainMenu[MAIN_MENU_SOUND_INDEX] = MENU_SOUND_OFF;
      inGameMenu[IN_GAME_MENU_SOUND_INDEX] = MENU_SOUND_OFF;
      tournamentStoryMenu[TOURNAMENT_STORY_MENU_SOUND_INDEX] = MENU_SOUND_OFF;
      tournamentGameMenu[TOURNAMENT_GAME_MENU_SOUND_INDEX] = MENU_SOUND_OFF;
    }
    Resources.storeSettings();
  }
  
  /**
   * Follows the same pattern as setSound but also starts or stops playback. Playback is touched
   * only once canvas.loadDone is set; the menu labels and stored settings update either way.
   * Stopping calls stopAllSounds, so any other sound also stops.
   */
  public void setMusic(boolean _isMusicOn)
  {
    if(_isMusicOn)
    {
      if(canvas.loadDone)
        Resources.playFile(Resources.SOUND_MUSIC);
      mainMenu[MAIN_MENU_MUSIC_INDEX] = MENU_MUSIC_ON;
      inGameMenu[IN_GAME_MENU_MUSIC_INDEX] = MENU_MUSIC_ON;
      tournamentStoryMenu[TOURNAMENT_STORY_MENU_MUSIC_INDEX] = MENU_MUSIC_ON;
      tournamentGameMenu[TOURNAMENT_GAME_MENU_MUSIC_INDEX] = MENU_MUSIC_ON;
    }
    else
    {
      if(canvas.loadDone)
        Resources.stopAllSounds();
      mainMenu[MAIN_MENU_MUSIC_INDEX] = MENU_MUSIC_OFF;
      inGameMenu[IN_GAME_MENU_MUSIC_INDEX] = MENU_MUSIC_OFF;
      tournamentStoryMenu[TOURNAMENT_STORY_MENU_MUSIC_INDEX] = MENU_MUSIC_OFF;
      tournamentGameMenu[TOURNAMENT_GAME_MENU_MUSIC_INDEX] = MENU_MUSIC_OFF;
    }
    Resources.storeSettings();
  }
  
  /**
   * Searches linearly for the first slot holding _findIndex, and bFound ends the loop early. It
   * returns 0 both when the id is at slot 0 and when it is absent: searching MENU_EXIT in
   * inGameMenu gives 0.
   */
  public int getMenuIndex(byte[] _menu, byte _findIndex)
  {
    boolean bFound = false;
    int returnIndex = 0;
    
    for(int i = 0; i<_menu.length && !bFound; i++)
    {
      if(_menu[i] == _findIndex)
      {
        bFound = true;
        returnIndex = i;
      }
    }
    return returnIndex;
  }
  
  /**
   * Restarts the up phase without resetting nCurrentFrame, so the counter continues from its
   * current value.
   */
  private void menuAnimation()
  {
    bMenuAnimation = true;
    menuAnimationState = MENU_ANIMATION_UP;
  }
  
  /**
   * Every menu switch goes through here. The cursor returns to the first item, and the background,
   * menu and score areas are queued for repaint. With _bAnimate false the menu changes without
   * hiding the label.
   */
  public void setMenu(byte[] _menu, boolean _bAnimate)
  {
    currentMenu = _menu;
    currentMenuIndex = 0;
    if(_bAnimate)
      menuAnimation();
    
    canvas.requestPaint(canvas.PREQ_BOARD_BACKGROUND);
    canvas.requestPaint(canvas.PREQ_MENU_PAINT);
    canvas.requestPaint(canvas.PREQ_CANVAS_SCORE);
  }
  
  public void menuUp()
  {
    Resources.playFile(Resources.AMR_MENU_SCROLL);
    // In Java the remainder keeps the sign of the dividend, so from index 0 this gives -1 % 5 =
    // -1. The check below then wraps to length - 1, which is 4 in inGameMenu. The animation
    // restart that follows hides the label until it ends.
    currentMenuIndex = --currentMenuIndex%currentMenu.length;
    if(currentMenuIndex < 0)
      currentMenuIndex = currentMenu.length - 1;
    menuAnimation();
  }
  
  public void menuDown()
  {
    Resources.playFile(Resources.AMR_MENU_SCROLL);
    // Pre-increment followed by modulo wraps forward: at index 4 of inGameMenu, 5 % 5 gives 0.
    currentMenuIndex = ++currentMenuIndex%currentMenu.length;
    menuAnimation();
  }
  
  /**
   * Left acts only on items showing their "on" id and turns them off, while menuRight acts only on
   * "off" ids. Pressing left on MENU_SOUND_OFF therefore only plays the click sound.
   */
  public void menuLeft()
  {
    Resources.playFile(Resources.AMR_PLACE_STONE);
    // On the highscore screen, left steps the score type back and wraps below 0 to
    // HIGHSCORE_TYPE_TOURNAMENT. The switch below then sees MENU_NEXT or MENU_BACK, which have no
    // case.
    if(currentMenu == highscoreMenu)
    {
      --canvas.highScore.scoreType;
      if(canvas.highScore.scoreType < 0)
        canvas.highScore.scoreType = Resources.HIGHSCORE_TYPE_TOURNAMENT;
      canvas.highScore.setScoreType(canvas.highScore.scoreType);
    }
    switch(currentMenu[currentMenuIndex])
    {
      case MENU_SOUND_ON:
        Resources.isSoundOn = !Resources.isSoundOn;
        setSound(Resources.isSoundOn);
      break;
      case MENU_MUSIC_ON:
        Resources.isMusicOn = !Resources.isMusicOn;
        setMusic(Resources.isMusicOn);
      break;
      // Left on the white label sets player 1 and shows the black label, the reverse of
      // menuRight's MENU_PLAY_BLACK case.
      case MENU_PLAY_WHITE:
        canvas.board.setPlayer((byte) 1);
        difficultyMenu[DIFF_MENU_BLACK_WHITE_INDEX] = MENU_PLAY_BLACK;
      break;
    }
  }
  
  public void menuRight()
  {
    Resources.playFile(Resources.AMR_PLACE_STONE);
    // Right steps the score type forward and wraps to 0 once it reaches MAX_HIGHSCORE_TYPES.
    if(currentMenu == highscoreMenu)
    {
      ++canvas.highScore.scoreType;
      if(canvas.highScore.scoreType >= Resources.MAX_HIGHSCORE_TYPES)
        canvas.highScore.scoreType = 0;
      canvas.highScore.setScoreType(canvas.highScore.scoreType);
    }
    switch(currentMenu[currentMenuIndex])
    {
      case MENU_SOUND_OFF:
        Resources.isSoundOn = !Resources.isSoundOn;
        setSound(Resources.isSoundOn);
      break;
      case MENU_MUSIC_OFF:
        Resources.isMusicOn = !Resources.isMusicOn;
        setMusic(Resources.isMusicOn);
      break;
      case MENU_PLAY_BLACK:
        canvas.board.setPlayer((byte) 0);
        difficultyMenu[DIFF_MENU_BLACK_WHITE_INDEX] = MENU_PLAY_WHITE;
      break;
    }
  }
  
  /**
   * Dispatches on the id under the cursor. The text screens (highscore, about, help, language,
   * more games) follow one order: create the message box if absent, reset the mpm paging counters,
   * set the paging menu, switch the canvas mode, then call startAnimationUp, which needs the box
   * to exist already.
   */
  public void menuSelect()
  {
    switch(currentMenu[currentMenuIndex])
    {
      case MENU_NEW_GAME:
        canvas.messageBox = null;
        setMenu(newGameMenu, true);
      break;
      
      case MENU_HIGHSCORE:
        if(canvas.messageBox == null)
          canvas.messageBox = new MessageBox(canvas);
        setMenu(highscoreMenu,true);
        canvas.setMode(GameCanvas.HIGHSCORE_MODE);
        canvas.highScore.setScoreType(Resources.HIGHSCORE_TYPE_NOVICE);
        canvas.messageBox.startAnimationUp();
      break;
      
      case MENU_ABOUT:
        if(canvas.messageBox == null)
          canvas.messageBox = new MessageBox(canvas);
        // Zeroing mpmIndex, mpmLength and mpmDrawnChars makes the paged text start again from its
        // first character.
        canvas.mpmIndex = 0;
        canvas.mpmLength = 0;
        canvas.mpmDrawnChars = 0;
        setMenu(multiPageNextMenu, true);
        canvas.setMode(GameCanvas.ABOUT_MODE);
        canvas.messageBox.startAnimationUp();
      break;
      
      // Both the on and off ids land here, so selecting toggles from either state. The scroll
      // sound plays only when the new state is on.
      case MENU_SOUND_ON:
      case MENU_SOUND_OFF:
        Resources.isSoundOn = !Resources.isSoundOn;
        setSound(Resources.isSoundOn);
        if(Resources.isSoundOn)
          Resources.playFile(Resources.AMR_MENU_SCROLL);
      break;
      
      case MENU_MUSIC_ON:
      case MENU_MUSIC_OFF:
        Resources.isMusicOn = !Resources.isMusicOn;
        setMusic(Resources.isMusicOn);
      break;
      
      case MENU_HELP:
        if(canvas.messageBox == null)
          canvas.messageBox = new MessageBox(canvas);
        canvas.mpmIndex = 0;
        canvas.mpmLength = 0;
        canvas.mpmDrawnChars = 0;
        setMenu(multiPageNextMenu, true);
        canvas.setMode(GameCanvas.HELP_MODE);
        canvas.messageBox.startAnimationUp();
      break;
      
      case MENU_EXIT:
        canvas.midlet.exit();
      break;
      
      // Back moves one level up depending on which array is showing. The difficulty and tournament
      // menus return to newGameMenu, newGameMenu returns to mainMenu, and text or highscore pages
      // return to mainMenu while the box animates down. The paging counters are reset on every
      // path.
      case MENU_BACK:
        if(currentMenu == difficultyMenu || currentMenu == tournamentMenu)
          setMenu(newGameMenu, true);
        else if(currentMenu == newGameMenu)
          setMenu(mainMenu, true);
        else if(currentMenu == multiPageNextMenu || currentMenu == multiPageNextMenu || 
           currentMenu == onePageMenu || currentMenu == highscoreMenu)
        {
          setMenu(mainMenu, true);
          canvas.messageBox.startAnimationDown();
        }
        canvas.mpmIndex = 0;
        canvas.mpmLength = 0;
        canvas.mpmDrawnChars = 0;
      break;
      
      // The three difficulty cases differ only in score type and AI level. The player comes from
      // slot 3 of difficultyMenu, and the game starts with inGameMenu in GAME_MODE.
      case MENU_NEW_MASTER:
        if(difficultyMenu[DIFF_MENU_BLACK_WHITE_INDEX] == MENU_PLAY_WHITE)
          canvas.board.setPlayer((byte) 0);
        else
          canvas.board.setPlayer((byte) 1);
        canvas.highScore.setScoreType(Resources.HIGHSCORE_TYPE_MASTER);
        canvas.ai.setAi(Ai.MASTER);
        canvas.newGame(inGameMenu, GameCanvas.GAME_MODE);
      break;
      
      case MENU_NEW_EXPERT:
        if(difficultyMenu[DIFF_MENU_BLACK_WHITE_INDEX] == MENU_PLAY_WHITE)
          canvas.board.setPlayer((byte) 0);
        else
          canvas.board.setPlayer((byte) 1);
        canvas.highScore.setScoreType(Resources.HIGHSCORE_TYPE_EXPERT);
        canvas.ai.setAi(Ai.EXPERT);
        canvas.newGame(inGameMenu, GameCanvas.GAME_MODE);
      break;
      
      case MENU_NEW_NOVICE:
        if(difficultyMenu[DIFF_MENU_BLACK_WHITE_INDEX] == MENU_PLAY_WHITE)
          canvas.board.setPlayer((byte) 0);
        else
          canvas.board.setPlayer((byte) 1);
        canvas.highScore.setScoreType(Resources.HIGHSCORE_TYPE_NOVICE);
        canvas.ai.setAi(Ai.NOVICE);
        canvas.newGame(inGameMenu, GameCanvas.GAME_MODE);
      break;
      
      case MENU_PLAY_BLACK:
        canvas.board.setPlayer((byte) 0);
        difficultyMenu[DIFF_MENU_BLACK_WHITE_INDEX] = MENU_PLAY_WHITE;
      break;
      
      case MENU_PLAY_WHITE:
        canvas.board.setPlayer((byte) 1);
        difficultyMenu[DIFF_MENU_BLACK_WHITE_INDEX] = MENU_PLAY_BLACK;
      break;
      
      // restoreMode runs only while the canvas is still in MENU_MODE, and a paused tournament
      // returns to STATE_MATCH. Calling setMenu on the same array puts the cursor back on its
      // first item and replays the animation.
      case MENU_RESUME:
        Resources.stopAllSounds();
        if(canvas.getMode() == GameCanvas.MENU_MODE)
          canvas.restoreMode();
        
        if (canvas.getMode() == GameCanvas.TOURNAMENT_MODE)
        {
          if (canvas.tournament.tournamentState == Tournament.STATE_PAUSED)
            canvas.tournament.setState(Tournament.STATE_MATCH);
        }
        setMenu(currentMenu, true);
      break;
      
      case MENU_CLASSIC:
        setMenu(difficultyMenu, true);
      break;
      
      case MENU_TOURNAMENT:
        setMenu(tournamentMenu, true);
      break;
      
      // Two-player games skip the difficulty menu and use their own score type.
      case MENU_2PLAYER:
        canvas.highScore.setScoreType(Resources.HIGHSCORE_TYPE_2PLAYER);
        canvas.newGame(inGameMenu, GameCanvas.GAME_2PLAYER_MODE);
      break;
      
      // Leaving from a tournament marks it STATE_LEFT and drops the message box first. In every
      // mode the board and score are then reset, the menu returns to mainMenu and the music
      // restarts. A box that is already shrunk is discarded too.
      case MENU_MAIN_MENU:
        if (canvas.getMode() == GameCanvas.TOURNAMENT_MODE)
        {
          canvas.messageBox = null;
          canvas.tournament.setState(Tournament.STATE_LEFT);
        }
        canvas.board.newGame();
        canvas.setGameScore();
        canvas.setMode(GameCanvas.MENU_MODE);
        setMenu(mainMenu, true);
        Resources.playFile(Resources.SOUND_MUSIC);
        if(canvas.messageBox != null && 
                 canvas.messageBox.isShrunk())
          canvas.messageBox = null;
      break;
      
      // The tournament object is created on first use and shared by both tournament entries. When
      // loading succeeds, the map state is entered and landsToConquer is recounted from the status
      // column of the first 7 rows, so 3 rows marked LAND_OPEN give 3. If loading fails, the mode
      // still switches with the object as it was.
      case MENU_RESUME_TOURNAMENT:
        canvas.highScore.setScoreType(Resources.HIGHSCORE_TYPE_TOURNAMENT);
        if(canvas.tournament == null)
          canvas.tournament = new Tournament(canvas);
        
        if(Resources.loadTournament(canvas.tournament.TOURNAMENT))
        {
          canvas.tournament.setState(Tournament.STATE_MAP);
          canvas.tournament.selectNextLand();
          canvas.tournament.landsToConquer = 0;
          
          for(int i = 0 ; i < 7;i++)
            if(canvas.tournament.TOURNAMENT[i][Tournament.STATUS] == Tournament.LAND_OPEN)
              canvas.tournament.landsToConquer ++;
        }
        canvas.setMode(GameCanvas.TOURNAMENT_MODE);
        canvas.board.newGame();
      break;
      
      // A new tournament skips loading and goes straight to TOURNAMENT_MODE with a fresh board.
      case MENU_NEW_TOURNAMENT:
        canvas.highScore.setScoreType(Resources.HIGHSCORE_TYPE_TOURNAMENT);
        if(canvas.tournament == null)
          canvas.tournament = new Tournament(canvas);
        
        canvas.setMode(GameCanvas.TOURNAMENT_MODE);
        canvas.board.newGame();
      break;
      
      case MENU_LANGUAGE:
        if(canvas.messageBox == null)
          canvas.messageBox = new MessageBox(canvas);
        canvas.mpmIndex = 0;
        canvas.mpmLength = 0;
        canvas.mpmDrawnChars = 0;
        setMenu(multiPageNextMenu, true);
        canvas.setMode(GameCanvas.LANG_CHANGE_MODE);
        canvas.messageBox.startAnimationUp();
      break;
      
      case MENU_MOREGAMES:
        Resources.stopAllSounds();
        if(canvas.messageBox == null)
          canvas.messageBox = new MessageBox(canvas);
        canvas.mpmIndex = 0;
        canvas.mpmLength = 0;
        canvas.mpmDrawnChars = 0;
        setMenu(multiPageNextMenu, true);
        canvas.setMode(GameCanvas.MOREGAMES_MODE);
        canvas.messageBox.startAnimationUp();
      break;
      
      // After saving, the highscore menu opens with the cursor on MENU_BACK at slot 1.
      case MENU_SAVE:
        setMenu(highscoreMenu, true);
        currentMenuIndex = 1;
      break;
      
      // In a tournament, continue only sets bKeyPressed for the tournament to act on. Otherwise
      // the canvas splash state decides what happens.
      case MENU_CONTINUE:
        if(canvas.getMode() == GameCanvas.TOURNAMENT_MODE)
        {
          canvas.tournament.bKeyPressed = true;
        }
        else
        {
          switch(canvas.splash)
          {
            // With no splash pending, the game begins: inGameMenu is set without animation, the
            // music starts and restoreMode is called.
            case GameCanvas.SPLASH_NONE:
              canvas.splashAnimation();
              setMenu(inGameMenu, false);
              Resources.playFile(Resources.SOUND_MUSIC);
              canvas.restoreMode();
              break;

            // The splash is cleared first. Example: a two-player game ending 10 to 14 gives a
            // difference of -4, and its absolute value 4 leads to the highscore screen. The same
            // score in a one-player game goes to the main menu instead.
            case GameCanvas.SPLASH_GAME_OVER:
              canvas.splash = GameCanvas.SPLASH_NONE;
              canvas.splashAnimation();
              // highscore entry when the player is ahead or a two-player game was decided
              if(canvas.playerScore-canvas.computerScore > 0 ||
                 (canvas.previous_mode==GameCanvas.GAME_2PLAYER_MODE&&
                  Math.abs(canvas.playerScore-canvas.computerScore) > 0))
              {
                if(canvas.messageBox == null)
                  canvas.messageBox = new MessageBox(canvas);
                // After highScoreEditing(true), isEditing picks the menu: while editing,
                // highscoreSaveMenu is shown, otherwise highscoreMenu. Both run in HIGHSCORE_MODE
                // with the box animating up.
                canvas.highScore.highScoreEditing(true);
                if(!canvas.highScore.isEditing())
                {
                  canvas.setMode(GameCanvas.HIGHSCORE_MODE);
                  setMenu(highscoreMenu, true);
                }
                else
                {
                  canvas.setMode(GameCanvas.HIGHSCORE_MODE);
                  setMenu(highscoreSaveMenu, true);
                }
                canvas.messageBox.startAnimationUp();
                break;
              }
              else
              {
                canvas.splashAnimation();
                canvas.setMode(GameCanvas.MENU_MODE);
                setMenu(mainMenu, true);
                Resources.playFile(Resources.SOUND_MUSIC);
                canvas.board.newGame();
                canvas.setGameScore();
                break;
              }

            default:
              break;
          }
          break;
        }
      break;
      
      // Next has several meanings. On a tournament story page, mpmIndex advances by the number of
      // characters the last page drew. A page that drew nothing resets the counters and hands
      // control to the tournament through bKeyPressed.
      case MENU_NEXT:
        if(canvas.getMode() == GameCanvas.TOURNAMENT_MODE)
        {
          if(currentMenu == tournamentStoryMenu)
          {
            canvas.requestPaint(canvas.PREQ_TOURNAMENT_DRAW_MSGBOX);
            canvas.mpmIndex += canvas.mpmDrawnChars;
            if(canvas.mpmDrawnChars == 0)
            {
              canvas.mpmIndex = 0;
              canvas.mpmLength = 0;
              canvas.mpmDrawnChars = 0;
              canvas.tournament.bKeyPressed = true;
            }
          }
          else if(canvas.tournament.tournamentState == Tournament.STATE_CANT_PLAY)
          {
            // Slot 0 of the current menu is overwritten with an opponent id. Opponent 3 on the
            // selected land gives 27 + 3 = 30, which is MENU_OPPONENT3, and paint then shows that
            // opponent's name.
            byte opponent = (byte)canvas.tournament.TOURNAMENT[canvas.tournament.selectedLandIndex][Tournament.OPPONENT];
            this.currentMenu[0] = (byte)(MENU_OPPONENT0+opponent);
            canvas.tournament.setState(Tournament.STATE_MAP);
          }
          else
          {
            canvas.tournament.bKeyPressed = true;
          }
        }
        else
        {
          // Outside tournaments, Next either cycles the highscore type with wrap-around or pages
          // text. When mpmDrawnChars is 0 the last page has been shown, so the menu returns to
          // mainMenu and the box animates down; otherwise the start moves past the drawn
          // characters.
          if(currentMenu == highscoreMenu)
          {
            canvas.highScore.setScoreType((byte)(++canvas.highScore.scoreType%Resources.MAX_HIGHSCORE_TYPES));
          }
          else
          {
            if(canvas.mpmDrawnChars == 0)
            {
              setMenu(mainMenu, true);
              if(canvas.messageBox == null)
                canvas.messageBox = new MessageBox(canvas);
              canvas.messageBox.startAnimationDown();
              canvas.mpmLength = 0;
              canvas.mpmDrawnChars = 0;
            }
            else 
            {
              canvas.mpmIndex += canvas.mpmDrawnChars;
            }
          }
        }
      break;
      
      case MENU_UNDO:
        // A -1 in last2Moves[0][0] skips the undo and leaves the label unchanged. Otherwise undo
        // swaps the slot to MENU_REDO and redo swaps it back, and both rescore and repaint the
        // board.
        if(canvas.board.last2Moves[0][0] == -1)
          break;
        canvas.board.undoLast2Moves();
        inGameMenu[IN_GAME_MENU_UNDO_INDEX] = MENU_REDO;
        canvas.setGameScore();
        canvas.requestPaint(canvas.PREQ_BOARD_BACKGROUND);
        canvas.requestPaint(canvas.PREQ_BOARD_GAMEBOARD);
        canvas.requestPaint(canvas.PREQ_CANVAS_PLAYERLOCATION);
      break;

      case MENU_REDO:
        canvas.board.redoLast2Moves();
        inGameMenu[IN_GAME_MENU_UNDO_INDEX] = MENU_UNDO;
        canvas.setGameScore();
        canvas.requestPaint(canvas.PREQ_BOARD_BACKGROUND);
        canvas.requestPaint(canvas.PREQ_BOARD_GAMEBOARD);
        canvas.requestPaint(canvas.PREQ_CANVAS_PLAYERLOCATION);
      break;
    }
  }
  
  /**
   * Each up-phase tick adds two to nCurrentFrame before the modulo, so from 0 it goes to 2 and
   * then to 0. At 0 the phase turns down with the frame set to 4. The down phase subtracts two per
   * tick (4 to 2 to 0) and then clears bMenuAnimation. Every tick in either phase queues a menu
   * repaint.
   */
  public void update()
  {
    if(bMenuAnimation)
    {
      switch(menuAnimationState)
      {
        case MENU_ANIMATION_UP:
          nCurrentFrame++;
          nCurrentFrame = ++nCurrentFrame%4;
          if(nCurrentFrame == 0)
          {
            menuAnimationState = MENU_ANIMATION_DOWN;
            nCurrentFrame = 4;
          }
          canvas.requestPaint(canvas.PREQ_MENU_PAINT); 
          break;
          
        case MENU_ANIMATION_DOWN:
          nCurrentFrame--;
          nCurrentFrame = --nCurrentFrame;
          bMenuAnimation = (nCurrentFrame==0 ? false : true);
          canvas.requestPaint(canvas.PREQ_MENU_PAINT);
          
          break;
      }
      
      
    }
  }

  public void pointerPressed(int x, int y)
  {
    // The hit boxes are fixed screen coordinates. The strip from 45 to 155 across and 250 to 270
    // down selects, and in MOREGAMES_MODE a second box from 194 to 240 across and 290 to 320 down
    // also selects. After handling, the same repaint set as keyPressed is queued.
    if(x >= 45 && y >= 250 && x <= 155 && y <= 270)
    {
      menuSelect();
    }
    if(canvas.getMode() == GameCanvas.MOREGAMES_MODE && 
       x >= 194 && y >= 290 && x <= 240 && y <= 320)
    {
      menuSelect();
    }
    // left and right arrows
    if(x >= 1 && y >= 252 && x <= 36 && y <= 284)
    {
      // The left box steps back through the items with menuUp, and the right box from 202 to 237
      // steps forward with menuDown.
      menuUp();
    }
    
    if(x >= 202 && y >= 252 && x <= 237 && y <= 284)
    {
      menuDown();
    }
    canvas.requestPaint(canvas.PREQ_MSGBOX_PAINT);
    if(canvas.messageBox != null && canvas.messageBox.isExtended())
      canvas.requestPaint(canvas.PREQ_MSGBOX_TEXT_PAINT);
    canvas.requestPaint(canvas.PREQ_BOARD_BACKGROUND);
    canvas.requestPaint(canvas.PREQ_BOARD_GAMEBOARD);
    canvas.requestPaint(canvas.PREQ_CANVAS_SPLASH);
    canvas.requestPaint(canvas.PREQ_MENU_PAINT);
    canvas.requestPaint(canvas.PREQ_CANVAS_SCORE);
  }

  /**
   * Each direction accepts the number key, the game action and one raw negative code, and softkeys
   * 1 and 2 select like fire. Whatever was pressed, the box, board, splash, menu and score are
   * queued for repaint, and the box text too only when the box is extended.
   */
  public void keyPressed(int _key)
  {
    switch(_key)
    {
        case Canvas.KEY_NUM2: // oben
        case Canvas.UP:
        case -1:
          menuUp();
        break;


        case Canvas.KEY_NUM8: // unten
        case Canvas.DOWN:
        case -2:
          menuDown();
        break;
        

        case Canvas.KEY_NUM6:
        case Canvas.RIGHT:
        case -4:
          menuRight();
        break;        
        
        case Canvas.KEY_NUM4:
        case Canvas.LEFT: 
        case -3:
          menuLeft();
        break;
        
        case Canvas.KEY_NUM5: // Select
        case Canvas.FIRE:
        case GameCanvas.KEY_SOFTKEY1:
        case GameCanvas.KEY_SOFTKEY2:
          menuSelect();
        break;
    }
    canvas.requestPaint(canvas.PREQ_MSGBOX_PAINT);
    if(canvas.messageBox != null && canvas.messageBox.isExtended())
      canvas.requestPaint(canvas.PREQ_MSGBOX_TEXT_PAINT);
    canvas.requestPaint(canvas.PREQ_BOARD_BACKGROUND);
    canvas.requestPaint(canvas.PREQ_BOARD_GAMEBOARD);
    canvas.requestPaint(canvas.PREQ_CANVAS_SPLASH);
    canvas.requestPaint(canvas.PREQ_MENU_PAINT);
    canvas.requestPaint(canvas.PREQ_CANVAS_SCORE);
  }
  
  /**
   * Clears a black area, then draws the flash image clipped to the menu box and raised according
   * to the frame. Frame 4 gives an offset of 0, frame 2 raises it 20 pixels and frame 0 raises it
   * 40. The full-canvas clip is restored before any text is drawn.
   */
  public void paint(Graphics _g, int _x, int _y, int _w, int _h)
  {
    _g.setColor(0);
    _g.fillRect(_x+5, _y-2-2, _w, _h+17);

    _g.setClip(_x, _y, _w+8, _h);
    _g.drawImage(Resources.images[Resources.IMAGE_FLASH], 5+_x, _y+3-((4-nCurrentFrame)*10), Graphics.LEFT | Graphics.TOP);
   _g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    // The label is drawn only after the animation stops, and only for an id with a branch below;
    // any other id draws nothing. Alignment is centred for the label and set back to left
    // afterwards, so later text drawing on the same Alphabet is not centred.
    if(!bMenuAnimation && 
      currentMenuIndex != MENU_NONE && 
      currentMenu[currentMenuIndex]!= MENU_NONE)
    {
      canvas.abc.setAlign(Alphabet.ALIGN_CENTER);
      
      if(currentMenu[currentMenuIndex] == MENU_NEW_GAME)
        canvas.abc.drawString(_g, Resources.getText(Resources.NEW_GAME), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_HIGHSCORE)
        canvas.abc.drawString(_g, Resources.getText(Resources.HIGHSCORE), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_SOUND_ON)
        canvas.abc.drawString(_g, Resources.getText(Resources.SOUND)+Resources.getText(Resources.ON), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_SOUND_OFF)
        canvas.abc.drawString(_g, Resources.getText(Resources.SOUND)+Resources.getText(Resources.OFF), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_MUSIC_ON)
        canvas.abc.drawString(_g, Resources.getText(Resources.MUSIC)+Resources.getText(Resources.ON), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_MUSIC_OFF)
        canvas.abc.drawString(_g, Resources.getText(Resources.MUSIC)+Resources.getText(Resources.OFF), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_MOREGAMES)
        canvas.abc.drawString(_g, Resources.getText(Resources.CONTINUE_TOURNAMENT), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_LANGUAGE)
        canvas.abc.drawString(_g, Resources.getText(Resources.LANGUAGE), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_HELP)
        canvas.abc.drawString(_g, Resources.getText(Resources.HELP), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_ABOUT)
        canvas.abc.drawString(_g, Resources.getText(Resources.ABOUT), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_EXIT)
        canvas.abc.drawString(_g, Resources.getText(Resources.EXIT), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_NEW_NOVICE)
        canvas.abc.drawString(_g, Resources.getText(Resources.NOVICE), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_NEW_EXPERT)
        canvas.abc.drawString(_g, Resources.getText(Resources.EXPERT), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_NEW_MASTER)
        canvas.abc.drawString(_g, Resources.getText(Resources.MASTER), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_PLAY_BLACK)
        canvas.abc.drawString(_g, Resources.getText(Resources.PLAYER_BLACK), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_PLAY_WHITE)
        canvas.abc.drawString(_g, Resources.getText(Resources.PLAYER_WHITE), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_RESUME)
        canvas.abc.drawString(_g, Resources.getText(Resources.CONTINUE), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_BACK)
        canvas.abc.drawString(_g, Resources.getText(Resources.BACK), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_MAIN_MENU)
        canvas.abc.drawString(_g, Resources.getText(Resources.MAIN_MENU), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_CLASSIC)
        canvas.abc.drawString(_g, Resources.getText(Resources.CLASSIC_GAME), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_TOURNAMENT)
        canvas.abc.drawString(_g, Resources.getText(Resources.TOURNAMENT), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_2PLAYER)
        canvas.abc.drawString(_g, Resources.getText(Resources.TWO_PLAYERS), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_SAVE)
        canvas.abc.drawString(_g, Resources.getText(Resources.SAVE), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_CONTINUE)
        canvas.abc.drawString(_g, Resources.getText(Resources.CONTINUE), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_NEXT)
        canvas.abc.drawString(_g, Resources.getText(Resources.NEXT), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_OPPONENT0)
        canvas.abc.drawString(_g, Resources.getText(Resources.TOURNAMENT_LAND_NAME_PLAYER), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_OPPONENT1)
        canvas.abc.drawString(_g, Resources.getText(Resources.TOURNAMENT_OPPONENT_1_NAME), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_OPPONENT2)
        canvas.abc.drawString(_g, Resources.getText(Resources.TOURNAMENT_OPPONENT_2_NAME), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_OPPONENT3)
        canvas.abc.drawString(_g, Resources.getText(Resources.TOURNAMENT_OPPONENT_3_NAME), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_OPPONENT4)
        canvas.abc.drawString(_g, Resources.getText(Resources.TOURNAMENT_OPPONENT_4_NAME), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_OPPONENT5)
        canvas.abc.drawString(_g, Resources.getText(Resources.TOURNAMENT_OPPONENT_5_NAME), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_OPPONENT6)
        canvas.abc.drawString(_g, Resources.getText(Resources.TOURNAMENT_OPPONENT_6_NAME), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_UNDO)
        canvas.abc.drawString(_g, Resources.getText(Resources.UNDO), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_REDO)
        canvas.abc.drawString(_g, Resources.getText(Resources.REDO), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_NEW_TOURNAMENT)
        canvas.abc.drawString(_g, Resources.getText(Resources.NEW_TOURNAMENT), _x-4, _y-5, _w, _h, -1);
      else if(currentMenu[currentMenuIndex] == MENU_RESUME_TOURNAMENT)
        canvas.abc.drawString(_g, Resources.getText(Resources.CONTINUE), _x-4, _y-5, _w, _h, -1);
      
      canvas.abc.setAlign(Alphabet.ALIGN_LEFT);     
    }      

  }
}

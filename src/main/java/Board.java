/*
 * Keeps a 7x7 byte grid of stones, obstacles and empty cells for a line-building game, and scores
 * each colour by looking up the length of every same-colour run in a table. Evaluation methods
 * rate a candidate cell by placing a stone on it for a moment, measuring the score gain and
 * putting the old value back. In tournament mode, setSpecialObstacle may arm a quake, zap or
 * gravity effect once per game; updateSpecialEffect then advances it one tick per call until its
 * counter reaches zero. Drawing methods paint into a J2ME Graphics only while the matching
 * paint-request flag on GameCanvas is set, and clear that flag as they draw. newGame must run
 * before play, and isMovePossible keeps possibleMoves current, which the special-effect code
 * reads.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Board{
	public int TILE_WIDTH 	= 18;
	public int TILE_HEIGHT 	= 18;
	/**
	 * Side length of one sprite frame in the board-content image; drawPlayer clips to this square
	 * and moves the image by multiples of it to pick a frame.
	 */
	public int PLAYER_TILE_WIDTH = 12;	
	public static final byte WHITE 	= 0;
	public static final byte BLACK 	= 1;
	public static final byte OBSTACLE = 2;
	/**
	 * Marks an empty cell. Free-cell tests use ">= NULL", so any code from NULL upward counts as
	 * empty.
	 */
	public static final byte NULL 	= 3;
	public static final byte QUAKE	= 4;
	public static final byte ZAP	= 5;
	public static final byte GRAVITY= 6;
	public int nObstacles 			= 0;
	int zapstonex = -1;
	int zapstoney = -1;
	byte zappedstonecolor = -1;
	public byte specialEffectDurationCounter  = 0;
	/**
	 * Indexed by effect code, so QUAKE lasts 16 ticks, ZAP 18 and GRAVITY 6; entries 0 to 3 are
	 * unused placeholders.
	 */
	public byte specialEffectDuration[] 	= {0,0,0,0,16,18,6} ;	
	public byte specialObstacle 	= NULL;
	public boolean specialDone   	= false;	
	/**
	 * Points for a run, indexed by its length: runs of 0 to 2 stones score nothing, 3 stones score
	 * 3, and 7 stones (a full line) score 119.
	 */
	private int[] scores 			= {0, 0, 0, 3, 10, 25, 56, 119};
	public byte[][] board;	
	/**
	 * Count of free cells, recomputed only by isMovePossible, so readers see the value from the
	 * last such call.
	 */
	protected int possibleMoves 	= 0;
	private byte computer;
	private byte player;
	private int lastMoveX;
	private int lastMoveY;	
	/**
	 * Indexed as [move][coordinate]. redoLast2Moves treats entry 0 as the white move and entry 1
	 * as the black one.
	 */
	public int[][] last2Moves;
	public int xET, yET;
	public int ET_BEAM_OFFSET_X 	= 20;
	public int ET_BEAM_OFFSET_Y 	= 49;
	public boolean ET_OBDUCTION		= false;
	public int quakeToDestroy=0;
	private Random random;
	private GameCanvas canvas;

	public Board(GameCanvas _canvas, byte _player, byte _computer){
		canvas = _canvas;
		// A new byte array holds zeros, which equal WHITE, so the grid reads as full of white
		// stones until newGame clears it.
		board = new byte[7][7];
		possibleMoves = board.length * board[0].length;
		setPlayer(_player);
		setComputer(_computer);
		random = new Random(System.currentTimeMillis());
	}
		
	/**
	 * undo last 2 moves computer and player
	 */
	public void undoLast2Moves(){	
    	// Both entries must hold real coordinates; after a reset they are -1 and would throw an
    	// index exception.
    	board[last2Moves[0][0]][last2Moves[0][1]] = NULL;
    	board[last2Moves[1][0]][last2Moves[1][1]] = NULL;
	}
	
	/**
	 * redo last 2 moves  computer and player
	 */
	public void redoLast2Moves(){    	
    	// Writes WHITE and BLACK no matter which colours player and computer were given.
    	board[last2Moves[0][0]][last2Moves[0][1]] = WHITE; //player        
        board[last2Moves[1][0]][last2Moves[1][1]] = BLACK;
	}
	
	/**
	 * new game
	 */
	public void newGame(){    	
    	initializeBoard(board);
	}
	
	/**
	 * Adds the score gain a stone on this cell would bring to each side, so a cell that completes
	 * a run for either side rates high. Returns -1 for an occupied cell; the sum is cut to a byte.
	 */
	public byte evalMove(int _x, int _y) {
		byte value = -1;
        byte _player = getPlayer();
        byte _computer = getComputer();
        if (getValue(_x, _y) >= NULL)
        {            
        	int playerScore = getScoreDiff(_x, _y, _player);
            int computerScore = getScoreDiff( _x, _y, _computer);           
            value = (byte) (playerScore + computerScore);
        }        
        return value;
	}
	
	/**
	 * For each axis through (x,y), finds the run of the given colour that contains the cell. If
	 * both ends of the run are free and it holds at least two stones, adds the gain of another
	 * stone at its far end. Example: stones at 2 and 3 on a line, 1 and 4 free, gives txl=1 and
	 * txr=4 (4-1>2), so the gain of a third stone at 4 is added. setValue updates the last-move
	 * marker, so after the restore it points at (x,y).
	 */
	public byte evalLines(int x, int y, byte player){		
		byte score = 0;
		byte previousValue = getValue(x,y);
		setValue(x, y, player);
		int txl = x - 1;
		int txr = x + 1;
		// Stops at index 0 without testing it, so the end test below still accepts 0 only if that
		// cell is free.
		while (txl > 0 && getValue(txl, y) == player) {
			txl--;
		}
		if ((txl >= 0) && (getValue(txl, y) >= NULL)) {
			while (txr < board[0].length -1 && getValue(txr, y) == player) {
					txr++;
			}
			if ((txr <= board[0].length -1 ) && (getValue(txr, y) >= NULL)) {
				if (txr - txl > 2)  {
					score += getScoreDiff(txr, y, player);
				}
			}
		}
		
		int tyu = y - 1;
		int tyd = y + 1;
		while (tyu > 0 && getValue(x, tyu) == player) {
			tyu--;
		}
		if ((tyu >= 0) && (getValue(x, tyu) >= NULL)) {
			while (tyd < board.length - 1 && getValue(x, tyd) == player) {
				tyd++;
			}
			if ((tyd <= board.length - 1) && (getValue(x, tyd) >= NULL)) {
				if (tyd - tyu > 2)  {
					score += getScoreDiff(x, tyd, player);
				}
			}
		}
		
		setValue(x, y, previousValue);
		return score;
	}
	
	/**
	 * return a number which represents the liberties of the current move: each free neighbouring position scores +3,
	 * and each free position beyond or beside such a neighbour scores +1
	 * @param x X position for move to evaluate
	 * @param y Y position for move to evaluate
	 * @return liberty score
	 */
	public char evalLiberties(int x, int y) {
		// Diagonal neighbours are checked from two sides, so each can add 2. Example: a lone
		// centre cell on an empty board scores 4×3 + 4×3 = 24.
		char libs = 0;
		if ((y > 0) && (getValue(x, y - 1) >= NULL)) {
			libs += 3;
			if ((y > 1) && (getValue(x, y - 2) >= NULL)) {
				libs++;
			}
			if ((x > 0) && (getValue(x - 1, y - 1) >= NULL)) {
				libs++;
			}
			if ((x < board.length - 1) && (getValue(x + 1, y - 1) >= NULL)) {
				libs++;
			}
		}
		if ((y < board.length - 1) && (getValue(x, y + 1) >= NULL)) {
			libs += 3;
			if ((y < board.length - 2) && (getValue(x, y + 2) >= NULL)) {
				libs++;
			}
			if ((x > 0) && (getValue(x - 1, y + 1) >= NULL)) {
				libs++;
			}
			if ((x < board.length - 1) && (getValue(x + 1, y + 1) >= NULL)) {
				libs++;
			}
		}
		if ((x > 0) && (getValue(x - 1, y) >= NULL)) {
			libs += 3;
			if ((x > 1) && (getValue(x - 2, y) >= NULL)) {
				libs++;
			}
			if ((y > 0) && (getValue(x - 1, y - 1) >= NULL)) {
				libs++;
			}
			if ((y < board.length - 1) && (getValue(x - 1, y + 1) >= NULL)) {
				libs++;
			}
		}
		if ((x < board.length - 1) && (getValue(x + 1, y) >= NULL)) {
			libs += 3;
			if ((x < board.length - 2) && (getValue(x + 2, y) >= NULL)) {
				libs++;
			}
			if ((y > 0) && (getValue(x + 1, y - 1) >= NULL)) {
				libs++;
			}
			if ((y < board.length - 1) && (getValue(x + 1, y + 1) >= NULL)) {
				libs++;
			}
		}
		
		return libs;
	}
	
	/**
	 * return 1 for each point of intersection around this position, +1 for extension and +2 for intersection
	 * @param _x X position for move to evaluate
	 * @param _y Y position for move to evaluate
	 * @param _player stone colour to look for
	 * @return Intersection value
	 */
	public byte intersect(int _x, int _y, byte _player) {
		// Example: with (x,y-1) free and (x,y-2) holding the colour, +1; if (x-1,y) also holds the
		// colour and (x+1,y) is free, +2 more, total 3.
		byte inters = 0;
		if (_y > 1 && getValue(_x, _y - 1) >= NULL && getValue(_x, _y - 2) == _player)  {
			inters++;									
		}
		if (_y < board[0].length - 2 && getValue(_x, _y + 1) >= NULL && getValue(_x, _y + 2) == _player)  {
			inters++;									
		}
		if (_x > 1&& getValue(_x - 1, _y) >= NULL && getValue(_x - 2, _y) == _player) {
			inters++;								
		}
		if (_x < board.length - 2 && getValue(_x + 1, _y) >= NULL && getValue(_x + 2, _y) == _player)  {
			inters++;									
		}
		if ((_x > 0) && (_x < board.length - 1) 
							&& (
								(getValue(_x - 1, _y) == _player && getValue(_x + 1, _y) >= NULL)	||
								(getValue(_x - 1, _y) >= NULL && getValue(_x + 1, _y) == _player))
		) { inters += 2; }
		if ((_y > 0) && (_y < board.length - 1) 
				&& (
					(getValue(_x, _y - 1) == _player && getValue(_x, _y + 1) >= NULL)	||
					(getValue(_x, _y - 1) >= NULL && getValue(_x, _y + 1) == _player))
				) {	inters += 2; }
		return inters;		
	}
	
	public void createObstacles(){
		// The remainder lies in -5..5, so its absolute value is 0..5; the even values are raised,
		// which leaves 1, 3 or 5 obstacles.
		nObstacles = Math.abs(random.nextInt() % 6);
		if (nObstacles % 2 == 0) 
			nObstacles++;
		int j = 0;
		int k = 0;
		for (int i = 0; i < nObstacles; i++){ // create obstacles
			// Retries random cells until one is free, so it needs at least nObstacles empty cells;
			// it is meant to run on a freshly cleared board.
			do { //find free tile
				j = Math.abs(random.nextInt() % 7);
				k = Math.abs(random.nextInt() % 7);
			} while ( getValue(j, k) != Board.NULL );
			board[j][k] = Board.OBSTACLE;
		}
	}
	
	private void initializeBoard(byte[][] _board){
		// Moves the canvas cursor back to the centre cell (3,3) before the grid is cleared.
		canvas.oldplayerFieldLocationX = 3;
		canvas.oldplayerFieldLocationY = 3;
		canvas.playerFieldLocationX = 3;
		canvas.playerFieldLocationY = 3;
		canvas.calculatePlayerLocation();
		for (int i = 0; i < _board.length; i++){
			for (int j = 0; j < _board[0].length; j++){
				_board[i][j] = NULL;
			}
		}
		lastMoveX = -1;
		lastMoveY = -1;
		last2Moves = new int[2][2];
		last2Moves[0][0] = -1;
		last2Moves[0][1] = -1;
		last2Moves[1][0] = -1;
		last2Moves[1][1] = -1;			
		specialDone = false;
	}
	
	/**
	 * Adds run scores over every line that fixes the first index and every line that fixes the
	 * second, so the two axes are each counted once.
	 */
	public int getScore(byte player) {
		int score = 0;		
		for (int i=0; i < board.length ;i++) {
			score += getHorizontalScore(i, player);						
		}
		for (int j=0; j < board[0].length ;j++) {
			score += getVerticalScore(j, player);					
		}
		return score;
	}
	
	/**
	 * Gain of putting the colour at (x,y): scores both lines through the cell with the stone in
	 * place, then takes away their scores with the old value back. Example: joining two stones
	 * into a run of 3 gives scores[3] - scores[2] = 3.
	 */
	public int getScoreDiff(int x, int y, byte player) {		
		int scorediff = 0;
		byte previousValue = getValue(x,y);
		board[x][y] = player;
		
		// add score
		scorediff += getVerticalScore(y, player);
		scorediff += getHorizontalScore(x, player);
		board[x][y] = previousValue;
		
		// subtract score
		scorediff -= getVerticalScore(y, player);
		scorediff  -= getHorizontalScore(x, player);
		
		return scorediff;
	}
	
	/**
	 * Walks the line with a fixed second index. Each cell that is not the colour closes the
	 * current run and adds its table score.
	 */
	public int getVerticalScore(int _nColumn, byte player){
		int noOfStonesInColumn = 0;
		int score = 0;
		
		for (int i = 0; i < board.length; i++){
			if (board[i][_nColumn] == player){
				noOfStonesInColumn++;
			}else{
				score += scores[noOfStonesInColumn];
				noOfStonesInColumn = 0;
			}
		}
		// Scores a run that reaches the end of the line, which no closing cell follows.
		score += scores[noOfStonesInColumn];
		noOfStonesInColumn = 0;
		
		return score;
	}
	
	public int getHorizontalScore(int _nRow, byte player){
		int noOfStonesInRow = 0;
		int score = 0;
		for (int j = 0; j < board[0].length; j++){
			if (board[_nRow][j] == player){
				noOfStonesInRow++;
			}else{
				score += scores[noOfStonesInRow];
				noOfStonesInRow = 0;
			}
		}
		score += scores[noOfStonesInRow];	
		noOfStonesInRow = 0;
		return score;
	}
	
	public boolean isMovePossible(){				
		refreshInternalState();
		return possibleMoves > 0;
	}
	
	public byte[][] getBoard(){
		return board;
	}
	
	public byte getValue(int x, int y){		
		// Only the upper bound is tested, and it allows index 7, so callers keep coordinates
		// within 0..6.
		return ((x <= board.length) && (y <= board[0].length)) ? board[x][y] : NULL;
	}
	
	public byte getPlayer() {
		return player;
	}
	public void setPlayer(byte _player) {
		this.player = _player;
	}
	
	public byte getComputer() {
		return computer;
	}
	
	public void setComputer(byte _computer) {
		this.computer = _computer;
	}
	
	/**
	 * set special Obstacle
	 */
	public void setSpecialObstacle(){
		// Fires at most once per game (specialDone) and only in tournament mode, after more than
		// 10 non-obstacle cells are filled. With more than 10 free cells it fires with a chance of
		// about 1/(free-10); with 10 or fewer it fires at once. Example: with 3 obstacles it needs
		// fewer than 36 free cells, and at 30 free the chance is about 1/20.
		if (specialObstacle == NULL) {
			if (canvas.getMode() == GameCanvas.TOURNAMENT_MODE  &&
					!specialDone &&	
					possibleMoves < board.length * board[0].length - nObstacles - 10   &&
					(
							(possibleMoves > 10 && random.nextInt() % (possibleMoves - 10) == 0	) || 
							(possibleMoves <= 10 ))
				){
					specialDone = true;
					short[] level = canvas.tournament.TOURNAMENT[canvas.tournament.selectedLandIndex];
					specialObstacle = (byte)level[Tournament.SPECIAL];
					
					// Starts the countdown that updateSpecialEffect decrements once per tick.
					specialEffectDurationCounter = specialEffectDuration[specialObstacle];
			}
		}
	}	
	
	public void setValue(int x, int y, byte value){
		// Each write also moves the last-move marker that isLastMove, and so the highlight drawn
		// in drawGameBoard, relies on.
		board[x][y] = value;
		lastMoveX = x;
		lastMoveY = y;
	}
	
	public boolean isLastMove(int _x, int _y){
		return (_x == lastMoveX) && (_y == lastMoveY);
	}
	
	public byte getSpecialObstacle(){
		return specialObstacle;
	}
	
	private void refreshInternalState(){
		int tempPossibleMoves = 0;
		for (int i = 0; i < board.length; i++){
			for (int j = 0; j < board[0].length; j++){
				if (board[i][j] >= NULL){
					tempPossibleMoves++;
				}
			}
		}
		this.possibleMoves = tempPossibleMoves;
	}
	
	/**
	 * Draws a single stone or obstacle at the given screen position; nothing is drawn for an empty field.
	 */
	public void drawPlayer(Graphics _g, byte _playerType, int _x, int _y, int canvasWidth, int canvasHeight, boolean isLastMove){		
		if (_playerType == NULL) {
			return;
		}				
		// The board-content image is a sprite sheet. Clipping to one 12-pixel square and drawing
		// the sheet shifted left picks a frame: BLACK uses frame 0, WHITE frame 1, OBSTACLE frame
		// 2, and any other value frame 16.
		int clipXPos = _x + 3 - 13;
		int clipYPos = _y + 3 - 10;						
		_g.setClip(clipXPos, clipYPos, PLAYER_TILE_WIDTH, PLAYER_TILE_WIDTH);
		int tokenImgXPos = clipXPos; 
		int tokenImgYPos = clipYPos; 
		switch (_playerType) {
			case WHITE: tokenImgXPos -= PLAYER_TILE_WIDTH;	break;
			case BLACK: 				     		break;
			case OBSTACLE: tokenImgXPos -= (PLAYER_TILE_WIDTH << 1); break;
			default: tokenImgXPos -= (PLAYER_TILE_WIDTH << 4);
		}
		_g.drawImage(Resources.images[Resources.IMAGE_BOARD_CONTENT], tokenImgXPos, tokenImgYPos, Graphics.TOP|Graphics.LEFT);
		if (isLastMove){
			// The last-move marker is the frame one step right and one row down in the same sheet,
			// drawn over the stone inside the same clip.
			int starsImgXPos = clipXPos - PLAYER_TILE_WIDTH * 1;
			int starsImgYPos = clipYPos - PLAYER_TILE_WIDTH;
			_g.drawImage(Resources.images[Resources.IMAGE_BOARD_CONTENT], starsImgXPos, starsImgYPos, Graphics.TOP|Graphics.LEFT);
		}
		// Resets the clip to the whole canvas so later drawing is not cut off.
		_g.setClip(0, 0, canvasWidth, canvasHeight);					
	}	
	
	public void drawET(Graphics _g, int _x, int _y, int canvasWidth, int canvasHeight){	
		// Clears the request first, so the sprite is drawn once per request and not on every
		// repaint.
		if (canvas.paintRequested[canvas.PREQ_BOARD_ET]) {
			canvas.donePaint(canvas.PREQ_BOARD_ET);
			_g.setClip(_x, _y, 60, 60);
			_g.drawImage(Resources.images[Resources.IMAGE_SPECIAL_ET], _x, _y, Graphics.TOP|Graphics.LEFT);
			_g.setClip(0, 0, canvasWidth, canvasHeight);		
		}
	}
	
	public void drawETBeam(Graphics _g, int _x, int _y, int canvasWidth, int canvasHeight){		
		if (canvas.paintRequested[canvas.PREQ_BOARD_ETBEAM]) {
			canvas.donePaint(canvas.PREQ_BOARD_ETBEAM);
			_g.setClip(_x, _y, 17, 18);
			_g.setColor(0x00ffffff);
			_g.fillRect(_x + 5, _y, 1, 16);
			_g.fillRect(_x + 7, _y, 1, 17);
			_g.fillRect(_x + 9, _y, 1, 17);
			_g.fillRect(_x + 11, _y, 1, 17);
			_g.fillRect(_x + 13, _y, 1, 16);
			_g.fillRect(_x + 3, _y, 1, 15);
			_g.fillRect(_x + 15, _y, 1, 15);	
			_g.setClip(0, 0, canvasWidth, canvasHeight);		
		}
	}
	
	public void drawBackground(Graphics _g, int _x, int _y, int _canvasWidth, int _canvasHeight){		
		if (canvas.paintRequested[canvas.PREQ_BOARD_BACKGROUND]) {			
			canvas.donePaint(canvas.PREQ_BOARD_BACKGROUND);
			_g.setClip(0, 0, _canvasWidth, _canvasHeight);		 
			_g.drawImage( Resources.images[Resources.IMAGE_BOARD],  
					canvas.screenXOrigin, canvas.screenYOrigin - 2, Graphics.TOP|Graphics.LEFT );
		}
	}
	
	public void drawGameBoard(Graphics _g, int _mode, int _x, int _y, int _canvasWidth, int _canvasHeight){
		if (canvas.paintRequested[canvas.PREQ_BOARD_GAMEBOARD]) {
			canvas.donePaint(canvas.PREQ_BOARD_GAMEBOARD);
			// && binds tighter than ||, so the menu check applies only to MENU_MODE, where the
			// board is drawn only behind the in-game menu.
			if (_mode == GameCanvas.GAME_MODE || 
				_mode == GameCanvas.GAME_2PLAYER_MODE ||
				_mode == GameCanvas.TOURNAMENT_MODE ||
				_mode == GameCanvas.MENU_MODE &&
				canvas.menu.currentMenu == canvas.menu.inGameMenu) {
					for (int j = 0; j < board.length ; j++) {
						for (int i = 0; i < board[0].length; i++) {
							// The first index maps to screen x and the second to screen y. Only
							// values 0..2 (stones and obstacles) are drawn.
							if (getValue(i, j) <= OBSTACLE && getValue(i, j) != NULL)  {
								drawPlayer(_g, getValue(i, j), 
										_x + TILE_WIDTH * i, _y + TILE_HEIGHT * j, _canvasWidth, _canvasHeight, isLastMove(i, j)
								);
									
							}
						}
					}
			}
		}
	}
	
	/**
	 * Return a random int, creating the generator if needed
	 * @return int
	 */
	public int getRandomInt(){
		if (random == null) {
			random = new Random(System.currentTimeMillis());
		}
		return random.nextInt();		
	}
	
	/**
	 * Advances the running special effect (quake, zap or gravity) by one step and requests a full repaint.
	 */
	public void updateSpecialEffect(){
		switch (specialObstacle){
		case QUAKE:
			// On the first tick, 30% of the stones are marked for removal, rounded down and then
			// raised to an even count because stones are removed in white/black pairs.
			if (specialEffectDurationCounter == specialEffectDuration[specialObstacle]){
				Resources.playFile(Resources.AMR_QUAKE);						
				int playerValues = 0;
				for (int i = 0; i < board.length; i++){
					for (int j = 0; j < board[0].length; j++){
						if (getValue(i,j) >= WHITE && getValue(i,j) <= BLACK){
							playerValues++;
						}
					}
				}			
				// Example: 13 stones gives 390/100 = 3, which is raised to 4.
				quakeToDestroy = (playerValues * 30) /100;
				if (quakeToDestroy % 2 == 1){
					quakeToDestroy++;
				}			
			}			
			specialEffectDurationCounter--;
			// Each remainder lies in -3..3, so the board origin jitters by up to 3 pixels each
			// tick to shake the screen.
			int newBoardX = getRandomInt() % 4;
			int newBoardY = getRandomInt() % 4;
			canvas.setXYOrigin(-newBoardX, -newBoardY);
			// While the counter is at least twice the pending count, pairs are removed only on
			// even ticks; below that, on every tick. Example: with 4 pending, ticks 15 and 13
			// skip, 14 and 12 each remove a pair, leaving 0.
			if (quakeToDestroy > 0 && 				
					(specialEffectDurationCounter > quakeToDestroy)
						&& (
							((specialEffectDurationCounter >= quakeToDestroy * 2) && ((specialEffectDurationCounter % 2) == 0))
								|| specialEffectDurationCounter < quakeToDestroy * 2
							) 
				) {
				
				int j = 0;
				int k = 0;
				// Each search loops until a white stone is found, and then a black one, so it
				// needs both colours on the board.
				do {
					j = Math.abs(random.nextInt() % 7);
					k = Math.abs(random.nextInt() % 7);
				} while (getValue(j, k) != WHITE);  // WHITE
				setValue(j, k, NULL);
				quakeToDestroy--;
				
				do { // find black stone
					j = Math.abs(random.nextInt() % 7);
					k = Math.abs(random.nextInt() % 7);
				} while (getValue(j, k) != BLACK); // BLACK
				setValue(j, k, NULL);
				quakeToDestroy--;
			}
			// Once the quake ends, the score is recomputed and the origin and cursor are put back.
			if (specialEffectDurationCounter == 0){
				canvas.setGameScore();
				canvas.setXYOrigin(0,0);
				canvas.calculatePlayerLocation();
				specialObstacle = NULL;
			}				
			break;
		case ZAP:
			if (specialEffectDurationCounter == specialEffectDuration[ZAP]){
				Resources.playFile(Resources.AMR_SPACE_SHIP_ARRIVE);
				// select stone
				int stones = 0;
				// Filled cells number 49 minus free minus obstacles, so possibleMoves must be
				// current and at least one stone must exist, or the modulus is zero. The scan
				// leaves zapstonex/zapstoney on the chosen stone.
				int selectstone = Math.abs(random.nextInt()) % (board.length * board[0].length - (possibleMoves+nObstacles));  // number of stones on the board
				for (zapstonex=0; zapstonex < board.length; zapstonex++)  {
					for (zapstoney=0; zapstoney < board[0].length; zapstoney++)  {
						if (getValue(zapstonex, zapstoney) == BLACK || getValue(zapstonex, zapstoney) == WHITE) { // select a filled position
							if (stones == selectstone) { 
								break;
							}
							stones++;
						}
						if (stones == selectstone && (getValue(zapstonex, zapstoney) == BLACK || getValue(zapstonex, zapstoney) == WHITE)) { 
							// found zap symbol pos
							break;
						}
					}
					if (stones == selectstone && (getValue(zapstonex, zapstoney) == BLACK || getValue(zapstonex, zapstoney) == WHITE)) { 
						// found zap symbol pos
						break;
					}
				}									
			}			
			specialEffectDurationCounter--;
			// The 18 ticks split into three parts of 6: ticks 17..12 fly the ET in, 11..6 beam the
			// stone up, and 5..0 fly the ET out, leaving an obstacle behind.
			int animPartLength = specialEffectDuration[ZAP] / 3;			
			if (specialEffectDurationCounter >= animPartLength * 2){
				zappedstonecolor = board[zapstonex][zapstoney];
				// pathDone falls from 83 to 0 over ticks 17..12, so accel rises from 32 to 100 and
				// the ET's offset nears the stone's pixel position with easing.
				int pathDone = ((specialEffectDurationCounter - animPartLength * 2) * 100) / animPartLength;
				int accel = 100 - (pathDone * pathDone) / 100;				
				xET = (accel * TILE_WIDTH * zapstonex) / 100;
				yET = (accel * TILE_WIDTH * zapstoney) / 100;
				if (specialEffectDurationCounter == animPartLength * 2){
					Resources.playFile(Resources.AMR_SPACE_SHIP_SHOOT);
				}
			} else if (specialEffectDurationCounter >= animPartLength){			
				// The stone's colour was saved in zappedstonecolor during the previous phase,
				// before its cell is cleared here.
				board[zapstonex][zapstoney] = NULL;
				ET_OBDUCTION = true;
				if (specialEffectDurationCounter == animPartLength){
					Resources.playFile(Resources.AMR_SPACE_SHIP_ARRIVE);
				}
			} else{
				ET_OBDUCTION = false;
				board[zapstonex][zapstoney] = OBSTACLE;
				// The formula runs in reverse: at tick 5 accel is 98, and at tick 0 it is 0, which
				// brings the ET back to the origin.
				int pathDone = 100 - (specialEffectDurationCounter * 100) / animPartLength;
				int accel = 100 - (pathDone * pathDone) / 100;				
				xET = (accel * TILE_WIDTH * zapstonex) / 100;
				yET = (accel * TILE_WIDTH * zapstoney) / 100;			
			}
			if (specialEffectDurationCounter == 0){
				canvas.setGameScore();
				specialObstacle = NULL;
			}			
			break;
		case GRAVITY:
			if (specialEffectDurationCounter == specialEffectDuration[specialObstacle]){
				Resources.playFile(Resources.AMR_GRAVITY);				
			}	
			// The counter, 6 down to 1, is the target row, walked from the bottom up. In each
			// column a free target cell takes the nearest filled cell above it, obstacles
			// included; row 0 is never a target.
			for (int i = 0; i < 7; i++){
				if (specialEffectDurationCounter > 0 && getValue(i, specialEffectDurationCounter) >= NULL){					
					int j = specialEffectDurationCounter - 1;
					while (j > 0 && getValue(i, j) >= NULL){
						j--;
					}
					// When every cell above the target is free, the loop stops at row 0; that cell
					// is moved only if it is filled.
					if (getValue(i, j) < NULL){
						setValue(i, specialEffectDurationCounter, getValue(i, j));
						setValue(i, j, NULL);
					}
				}
			}
			specialEffectDurationCounter--;
			if (specialEffectDurationCounter <= 0){
				canvas.setGameScore();
				specialObstacle = NULL;
			}
			break;
		}
		
		// Every effect tick changes the board or the origin, so every paint region is marked for
		// redrawing.
		for (int i = 0; i < canvas.PREQ_MAX; i++) {
			canvas.paintRequested[i]  = true;
		}		
	}

}

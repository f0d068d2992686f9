/*
 * Picks a computer move on a 7x7 board by scoring each candidate cell with Board's evaluation
 * methods, weighting them and adding random noise according to the level in nType, then returning
 * one of the top-scoring cells at random. setAi must run before bestMove for a level to apply,
 * since nType otherwise stays 0 (NONE), which uses only the evalMove term.
 */
import java.util.Random;
import java.util.Vector;

public class Ai {
    public static final byte NONE      = 0;
    public static final byte NOVICE    = 1;
    public static final byte EXPERT    = 2;
    public static final byte MASTER    = 3;
    private static final int INF        = 2147483647;
    public     byte nType;
    
    public void setAi(byte _nType) {
        nType        = _nType;
    }
    
    public byte[] bestMove(Board board, byte player) {
        Random rnd          = new Random(System.currentTimeMillis());
        // Players are numbered 0 and 1, so player 1 gives opponent 0 and player 0 gives opponent
        // 1.
        byte opponent       = (byte)((player + 1) % 2);
        // Holds {i, j} pairs of every cell tied at the current best score.
        Vector bestMoves    = new Vector();
        int maxValue        = -INF;
        int chosenValue     = 0;
        for(byte j = 0; j < 7; ++j) {
            for(byte i = 0; i < 7; ++i) {
                // Only cells whose value is at least Board.NULL are scored.
                if(board.getValue(i, j) >= Board.NULL) {
                    int fieldEval = 0;
                    
                    fieldEval += board.evalMove(i, j) * 7;
                    // The remainder keeps the sign of nextInt(), so NOVICE noise lies in -19..19
                    // and EXPERT noise in -9..9; MASTER gets none.
                    if(nType == NOVICE)
                        fieldEval += rnd.nextInt() % 20;
                    if(nType == EXPERT)
                        fieldEval += rnd.nextInt() % 10;
                    // EXPERT and MASTER add the same weights for the player's and the opponent's
                    // lines and intersections, so blocking scores as much as building.
                    if(nType > NOVICE) {
                        fieldEval += board.evalLiberties(i, j);
                        fieldEval += board.evalLines(i, j, player) * 5;
                        fieldEval += board.evalLines(i, j, opponent) * 5;
                        fieldEval += board.intersect(i, j, player) * 2;
                        fieldEval += board.intersect(i, j, opponent) * 2;
                    }
                    
                    // An equal score joins the list and a higher one clears it first, so the list
                    // always holds the current maximum's cells.
                    if(fieldEval >= maxValue) {
                        byte[] bestMove     = new byte[2];
                        bestMove[0]         = i;
                        bestMove[1]         = j;
                        if(fieldEval > maxValue)
                            bestMoves.removeAllElements();
                        bestMoves.addElement(bestMove);
                        maxValue            = fieldEval;
                    }
                }
            }
        }
        
        // pick randomly among equally rated moves
        chosenValue = 0;
        if(bestMoves.size() > 1) {
            chosenValue     = Math.abs(rnd.nextInt()) % bestMoves.size();
        }
        
        // With no qualifying cell the list is empty and elementAt(0) throws, so the board must
        // offer at least one candidate.
        return (byte[])bestMoves.elementAt(chosenValue);
    }
}

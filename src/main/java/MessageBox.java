import javax.microedition.lcdui.Graphics;

/**
 * La boite claire : s'ouvre et se ferme pas a pas, le texte est dessine par l'appelant
 * @see GameCanvas
 */
public class MessageBox {

    //Nombre de pas de l'animation
    private static final int STEPS = 8;
    //Couleurs du fond et du bord
    private static final int BOX_COLOR = 0x303840,
            BORDER_COLOR = 0xDDDDCC;

    private GameCanvas canvas;
    //Ouverture en cours (0 fermee, STEPS ouverte)
    private int step = 0;
    //Sens de l'animation : 1 ouverture, -1 fermeture, 0 arret
    private int direction = 0;
    //La fermeture est-elle finie ?
    private boolean shrunk = false;

    public MessageBox(GameCanvas _canvas) {
        canvas = _canvas;
    }

    public void startAnimationUp() {
        direction = 1;
        shrunk = false;
    }

    public void startAnimationDown() {
        direction = -1;
    }

    public boolean isExtended() {
        return step == STEPS;
    }

    public boolean isShrunk() {
        return shrunk;
    }

    /**
     * Avance l'animation d'un pas
     */
    public void update() {
        if (direction == 0) {
            return;
        }
        step += direction;
        if (step >= STEPS) {
            step = STEPS;
            direction = 0;
        } else if (step <= 0) {
            step = 0;
            direction = 0;
            shrunk = true;
        }
        canvas.requestPaint(canvas.PREQ_MSGBOX_PAINT);
        canvas.requestPaint(canvas.PREQ_MSGBOX_TEXT_PAINT);
        canvas.requestPaint(canvas.PREQ_BOARD_BACKGROUND);
        canvas.requestPaint(canvas.PREQ_BOARD_GAMEBOARD);
        canvas.requestPaint(canvas.PREQ_MENU_PAINT);
    }

    /**
     * Dessine la boite a son ouverture en cours, centree verticalement dans le rectangle
     */
    public void paint(Graphics _g, int _x, int _y, int _w, int _h) {
        int h = _h * step / STEPS;
        if (h <= 0) {
            return;
        }
        int y = _y + (_h - h) / 2;
        _g.setColor(BOX_COLOR);
        _g.fillRect(_x, y, _w, h);
        _g.setColor(BORDER_COLOR);
        _g.drawRect(_x, y, _w - 1, h - 1);
    }
}

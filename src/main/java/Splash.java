import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Ecrans d'intro : chaque ecran montre une image centree sur une couleur de fond
 * pendant une duree donnee (millisecondes)
 * @see GameCanvas
 */
public class Splash {

    //Le canvas du jeu
    private GameCanvas canvas;
    //Les ecrans : {Image, couleur, duree, attente d'une touche}
    private Vector screens = new Vector();
    //Ecran en cours
    private int current = 0;
    //Debut de l'ecran en cours
    private long startTime;
    //Une touche a-t-elle ete enfoncee ?
    private boolean bKeyPressed = false;

    public Splash(GameCanvas _canvas) {
        canvas = _canvas;
    }

    public void addSplashScreen(Image _image, int _backgroundColour, int _duration) {
        addSplashScreen(_image, _backgroundColour, _duration, false);
    }

    /**
     * @param _waitKey l'ecran reste, une fois son temps passe, jusqu'a ce qu'une touche soit enfoncee
     */
    public void addSplashScreen(Image _image, int _backgroundColour, int _duration, boolean _waitKey) {
        screens.addElement(new Object[]{_image, new Integer(_backgroundColour), new Integer(_duration),
                new Boolean(_waitKey)});
    }

    public void startSplash() {
        current = 0;
        bKeyPressed = false;
        startTime = System.currentTimeMillis();
        canvas.requestPaint(canvas.PREQ_INTROSPLASH);
    }

    /**
     * Passe a l'ecran suivant quand le temps de l'ecran en cours est passe
     * @return true tant qu'un ecran est encore montre
     */
    public boolean update() {
        if (current < screens.size()) {
            Object[] screen = (Object[]) screens.elementAt(current);
            boolean timeUp = System.currentTimeMillis() - startTime >= ((Integer) screen[2]).intValue();
            if (bKeyPressed || (timeUp && !((Boolean) screen[3]).booleanValue())) {
                current++;
                bKeyPressed = false;
                startTime = System.currentTimeMillis();
                canvas.requestPaint(canvas.PREQ_INTROSPLASH);
            }
        }
        return current < screens.size();
    }

    /**
     * Une touche termine l'ecran en cours
     */
    public void keyPressed(int _keyCode) {
        bKeyPressed = true;
    }

    public void paint(Graphics _g, int _x, int _y, int _w, int _h) {
        if (current < screens.size()) {
            Object[] screen = (Object[]) screens.elementAt(current);
            _g.setColor(((Integer) screen[1]).intValue());
            _g.fillRect(_x, _y, _w, _h);
            if (screen[0] != null) {
                _g.drawImage((Image) screen[0], _x + _w / 2, _y + _h / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    public void destroySplash() {
        screens.removeAllElements();
    }
}

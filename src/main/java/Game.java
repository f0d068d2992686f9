import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * MIDlet entry point. The static instance lets exit() reach the running MIDlet.
 */
public class Game extends MIDlet{
    public static Game instance;
    public  Display display;
    private GameCanvas gameCanvas = null;

    public Game() {
        instance = this;
    }
    public static String storedLanguage   = null;// Variable to store RMS Data
    /**
     * Runs on first launch and again on every resume; only the first call builds the canvas.
     */
    protected void startApp() {
        // First start: create the canvas; on resume only request a repaint
        if (gameCanvas == null){
	        
	        try{
              try {
                  // Opens or creates the record store holding the stored language setting
                  storedLanguage = "";
                  // The store is created if missing and kept in GameCanvas.rs for later use.
                  // Resources are loaded once for each record matching a listed language file; if
                  // none match, they are not loaded here.
                  GameCanvas.rs = RecordStore.openRecordStore("MyAppointments", true);
                  // Record ids start at 1; the buffer grows to fit the largest record read.
                  byte[] recData = new byte[5];
                  // Loop for fetching the data from record store
                  for(int i=1;i<=GameCanvas.rs.getNumRecords();i++){
                      if(GameCanvas.rs.getRecordSize(i)>recData.length){// grow the buffer if the record does not fit
                          recData = new byte[GameCanvas.rs.getRecordSize(i)];
                      }
                      int len = GameCanvas.rs.getRecord(i,recData,0);// record id, buffer, offset; returns number of bytes copied
                      storedLanguage = new String(recData,0,len);// convert the record bytes into a string
                      if(storedLanguage.equalsIgnoreCase("/lang_en.dat")==true) {
                          /** resources call */
                          Resources.initImages();
                          Resources.loadSettings();
                      }else if(storedLanguage.equalsIgnoreCase("/lang_fr.dat")==true) {
                          /** resources call */
                          Resources.initImages();
                          Resources.loadSettings();
                      }else if(storedLanguage.equalsIgnoreCase("/lang_de.dat")==true) {
                          /** resources call */
                          Resources.initImages();
                          Resources.loadSettings();
                      }else if(storedLanguage.equalsIgnoreCase("/lang_it.dat")==true) {
                          /** resources call */
                          Resources.initImages();
                          Resources.loadSettings();
                      }else if(storedLanguage.equalsIgnoreCase("/lang_es.dat")==true) {
                          /** resources call */
                          Resources.initImages();
                          Resources.loadSettings();
                      }
                  }
              }catch(Exception e) {
              }
          }catch(Exception exn) {
	        }
	        
	        
            gameCanvas = new GameCanvas(this);
            display = Display.getDisplay(this);
            display.setCurrent(gameCanvas);
            gameCanvas.startGameCanvas();
        }else{
            // On resume the canvas already exists, so the screen is only marked for a full
            // repaint.
            for (int i = 0; i < gameCanvas.PREQ_MAX; i++) {
                gameCanvas.paintRequested[i]  = true;
            }
        }
    }
    protected void pauseApp() {
        // Sounds are stopped only after loading is done.
        if (gameCanvas != null && gameCanvas.loadDone)  {
            Resources.stopAllSounds();
        }
    }
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }
    /**
     * Exit the application
     */
    public void exit() {
        if (instance != null) {
        instance.notifyDestroyed();
            // notifyDestroyed does not call destroyApp. Clearing instance makes a second call do
            // nothing.
            instance = null;
        }
    }
}

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 1 and 2: the first start asks for the language and stores it; a later start reads it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends MidletHarness {

    /**
     * Name order runs job1 before job2, which relies on the language job1 stores.
     */
    @Test
    public void job1FirstStartStoresTheChosenLanguage() throws Exception {
        start();
        // Place 2 in the list is German, as the asserted text shows.
        chooseLanguage(2);
        assertEquals("Neues Spiel", text(66));
        RecordStore rs = (RecordStore) get(gameClass("GameCanvas"), "rs");
        assertEquals("/lang_de.dat", new String(rs.getRecord(1)));
    }

    @Test
    public void job2LaterStartGoesStraightToTheIntroInTheStoredLanguage() throws Exception {
        // The restart keeps the in-memory record, so no language list is shown.
        restart();
        passIntro();
        assertEquals("Neues Spiel", text(66));
    }
}

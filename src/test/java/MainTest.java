/*
 * Checks that Settings.load reads the connection URL and batch size from the properties file named
 * by the program.settings system property. It also checks that a new Main window's first menu
 * holds nine items and that its first content component is a SettingsPanel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theSettingsAreReadAndTheMainWindowOffersEveryJob() throws Exception {
        File settings = folder.newFile("program.properties");
        Files.write(settings.toPath(), "connectionUrl=jdbc:h2:mem:main\nbatchSize=7\n".getBytes());
        System.setProperty("program.settings", settings.getPath());
        try {
            Settings.load();
        } finally {
            System.clearProperty("program.settings");
        }
        assertEquals("jdbc:h2:mem:main", Settings.connectionUrl);
        assertEquals(7, Settings.batchSize);

        Main main = new Main();
        assertEquals(9, main.getJMenuBar().getMenu(0).getItemCount());
        assertTrue(main.getContentPane().getComponent(0) instanceof SettingsPanel);
        main.dispose();
    }
}

/*
 * Runs the launcher end to end as main would, but with fixed input and realTime false: four typed
 * lines go through CodexLauncher.run with standard output captured, then the test checks the
 * printed sound, the screenshot listing, the image file and the saved player data.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.Game;
import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.obnevio.storage.CodexPlayerData;

class CodexLauncherTest {

    // The start: a player walks into a notable biome, opens the Discoveries tab and takes a screenshot.
    @Test
    void startRunsTypedLinesAndSavesTheWorld(@TempDir Path dir) throws Exception {
        Path shot = dir.resolve("shot.png");
        // There is no quit line, so the read loop ends at end of input and run still calls quit
        // before returning.
        String input = "biome minecraft:cherry_grove\ntick 20\n/codex discoveries\nscreenshot " + shot + "\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // The game prints to System.out, so it is swapped for a buffer; finally restores it even
        // when run throws.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            CodexLauncher.run(new String[] {"--dir", dir.toString()}, new StringReader(input), false);
        } finally {
            System.setOut(console);
        }
        String printed = out.toString(StandardCharsets.UTF_8);

        assertTrue(printed.contains("[sound] codex:discovery_rare"), printed);
        assertTrue(printed.contains("[screenshot] " + shot), printed);
        assertTrue(printed.contains("Search journal..."), "the Discoveries tab was drawn");
        // act prints each frame text after two spaces, so this matches a whole text of the drawn
        // tab.
        assertTrue(printed.contains("  Cherry Grove"), "the discovery is listed");
        BufferedImage image = ImageIO.read(shot.toFile());
        assertEquals(Game.WINDOW_WIDTH * Game.GUI_SCALE, image.getWidth());

        // With no --level the world is named New World, so the codex data lies under that save.
        class_2487 saved = class_2507.method_30613(dir.resolve("saves/New World/data/codex_data.dat"),
                class_2505.method_53898());
        CodexPlayerData data = CodexPlayerData.fromNbt(saved.method_10562("data").method_10554("players", 10).method_10602(0));
        assertTrue(data.hasDiscovered("biome:minecraft:cherry_grove"));
    }
}

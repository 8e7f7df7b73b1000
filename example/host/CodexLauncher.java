package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.Game;
import net.minecraft.WorldModel;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3341;

/**
 * The start: does the host's part for CODEX on the stand-in game. It reads fabric.mod.json,
 * creates the entrypoints named there and initialises them, opens a singleplayer world (or, with
 * --server, joins a remote server without the mod), and carries out one player action per line
 * of standard input until "quit" or the end of input.
 *
 * Options: --dir GAME_DIR (default "run"), --level WORLD_NAME (default "New World"),
 * --op LEVEL (the player's op level, default 0), --server ADDRESS, --dimension ID (with --server:
 * the dimension the player is in, e.g. minecraft:the_nether, built 0 to 256 high).
 */
public class CodexLauncher {

    public static void main(String[] args) throws Exception {
        run(args, new InputStreamReader(System.in, StandardCharsets.UTF_8), true);
    }

    /**
     * Used by main and by tests. It returns the game after quit so the caller can inspect it.
     * realTime is passed straight to the game.
     */
    public static Game run(String[] args, Reader input, boolean realTime) throws Exception {
        // Set before any game or screenshot code runs, because AWT reads this property when it
        // first initialises.
        System.setProperty("java.awt.headless", "true");
        Path gameDir = Paths.get("run");
        String level = "New World";
        String server = null;
        String dimension = null;
        int opLevel = 0;
        // Each option takes the next argument through ++i. An option given last with no value
        // throws ArrayIndexOutOfBoundsException, and a non-number --op throws
        // NumberFormatException, both before the mod loads.
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--dir" -> gameDir = Paths.get(args[++i]);
                case "--level" -> level = args[++i];
                case "--op" -> opLevel = Integer.parseInt(args[++i]);
                case "--server" -> server = args[++i];
                case "--dimension" -> dimension = args[++i];
                default -> throw new IllegalArgumentException("Unknown option: " + args[i]);
            }
        }
        // The entrypoints have run before any world or server connection exists.
        loadMod(gameDir);

        // --dimension only matters with --server, and without it the remote world is the overworld
        // model. Singleplayer ignores --server's dimension, and --server ignores --level and --op.
        Game game = server == null ? Game.singleplayer(gameDir, level, opLevel)
                : Game.remote(server, dimension == null ? WorldModel.overworld() : new WorldModel(class_2960.of(dimension), 0, 256));
        game.setRealTime(realTime);
        BufferedReader lines = new BufferedReader(input);
        String line;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so scripts can hold comments.
            // "quit" is compared after trimming.
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            // A failing line is reported and the loop goes on. Checked exceptions from act are not
            // caught: they end the run without game.quit.
            try {
                act(game, line);
            } catch (RuntimeException e) {
                System.out.println("[host] cannot do \"" + line + "\": " + e.getMessage());
            }
        }
        game.quit();
        return game;
    }

    /**
     * Points Fabric Loader at the game directory, then creates the entrypoint classes that
     * fabric.mod.json names and initialises them, main before client.
     */
    public static void loadMod(Path gameDir) throws Exception {
        FabricLoader.setGameDir(gameDir);
        JsonObject entrypoints;
        // getResourceAsStream gives null when fabric.mod.json is not on the classpath, and the
        // reader then throws NullPointerException.
        try (Reader reader = new InputStreamReader(
                CodexLauncher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Both "main" and "client" arrays must be present; a missing one is null and the loop
        // throws. Classes are created in listed order and each needs a public no-argument
        // constructor.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    /**
     * A leading "/" sends the rest as a command. Otherwise the first word picks the action, and
     * missing words throw, which run reports.
     */
    private static void act(Game game, String line) throws Exception {
        if (line.startsWith("/")) {
            game.command(line.substring(1));
            return;
        }
        String[] w = line.split("\\s+");
        // rest is everything after the first word and one separator. For example, "die fell off"
        // gives "fell off", and a one-word line gives "".
        String rest = line.length() > w[0].length() ? line.substring(w[0].length() + 1) : "";
        switch (w[0]) {
            // The fifth word is optional; without it, game.player().method_36454() is passed.
            case "tp" -> game.teleport(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                    w.length > 4 ? Float.parseFloat(w[4]) : game.player().method_36454());
            case "biome" -> game.setBiome(class_2960.of(w[1]));
            case "setblock" -> game.setBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), w[4]);
            case "summon" -> game.summon(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            // An id, then six integers passed to class_3341 in this order.
            case "structure" -> game.placeStructure(class_2960.of(w[1]), new class_3341(Integer.parseInt(w[2]),
                    Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]), Integer.parseInt(w[6]),
                    Integer.parseInt(w[7])));
            case "time" -> game.setTime(Long.parseLong(w[1]));
            case "die" -> game.die(rest);
            case "tick" -> game.tick(Integer.parseInt(w[1]));
            case "key" -> game.key(w[1]);
            case "type" -> game.type(rest);
            case "click" -> game.click(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            case "screenshot" -> {
                class_310.Frame frame = game.screenshot(Paths.get(rest));
                System.out.println("[screenshot] " + rest);
                for (String text : frame.texts()) System.out.println("  " + text);
            }
            default -> System.out.println("[host] unknown input: " + line);
        }
    }
}

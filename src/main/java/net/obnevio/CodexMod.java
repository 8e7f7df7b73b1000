/*
 * Common entry point that logs a start message, loads config, registers sounds and sets up
 * networking. After that it initializes the discovery manager and registers commands, then logs
 * success.
 */
package net.obnevio;

import net.obnevio.audio.CodexSounds;
import net.obnevio.command.CodexCommand;
import net.obnevio.config.CodexConfig;
import net.obnevio.discovery.DiscoveryManager;
import net.obnevio.network.CodexNetworking;
import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodexMod implements ModInitializer {

    public static final String MOD_ID = "codex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[CODEX] Initializing World Discovery & Exploration Journal...");

        CodexConfig.load();
        CodexSounds.register();
        CodexNetworking.initCommon();

        DiscoveryManager.init();
        CodexCommand.register();

        LOGGER.info("[CODEX] Successfully loaded.");
    }
}

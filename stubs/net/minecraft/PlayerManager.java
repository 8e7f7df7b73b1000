package net.minecraft;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for net.minecraft.server.PlayerManager: the server's online players. */
public class PlayerManager {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    /**
     * A read-only view here; the game returns its own player list.
     */
    public List<class_3222> method_14571() {
        return Collections.unmodifiableList(players);
    }

    public void add(class_3222 player) { players.add(player); }

    public void remove(class_3222 player) { players.remove(player); }

    public void replace(class_3222 oldPlayer, class_3222 newPlayer) {
        int i = players.indexOf(oldPlayer);
        if (i >= 0) players.set(i, newPlayer);
        else players.add(newPlayer);
    }
}

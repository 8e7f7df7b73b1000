package net.minecraft;

/** Stand-in for net.minecraft.world.SaveProperties: the world's level name. */
public class SaveProperties {
    private final String levelName;

    public SaveProperties(String levelName) {
        this.levelName = levelName;
    }

    public String method_150() { return levelName; }
}
